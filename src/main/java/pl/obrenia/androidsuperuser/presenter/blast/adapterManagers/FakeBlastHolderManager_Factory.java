package pl.obrenia.androidsuperuser.presenter.blast.adapterManagers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new FakeBlastHolderManager on each get call, fetching the Context
 * from the provider for every build.
 */
public final class FakeBlastHolderManager_Factory implements Factory<FakeBlastHolderManager> {
    private final Provider<Context> contextProvider;

    public FakeBlastHolderManager_Factory(Provider<Context> contextProvider) {
        // The null check runs only when Java assertions are enabled.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public FakeBlastHolderManager get() {
        return new FakeBlastHolderManager(
                contextProvider.get());
    }

    /**
     * Wraps the provider in a new factory. Construction happens in get.
     */
    public static Factory<FakeBlastHolderManager> create(
            Provider<Context> contextProvider) {
        return new FakeBlastHolderManager_Factory(contextProvider);
    }
}
