/*
 * Dagger factory for the provider. The single enum constant returns a new
 * FileObservableProviderImpl on every get call, since the class needs no dependencies.
 */
package pl.obrenia.androidsuperuser.rx;

import dagger.internal.Factory;

public enum FileObservableProviderImpl_Factory implements Factory<FileObservableProviderImpl> {
    INSTANCE;

    @Override public FileObservableProviderImpl get() {
        return new FileObservableProviderImpl();
    }

    public static Factory<FileObservableProviderImpl> create() {
        return INSTANCE;
    }
}
