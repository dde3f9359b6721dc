/*
 * Hands the current Context to the module's provideFilesHelper on each get() call and returns the
 * FilesHelper it builds, refusing null.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.Context;

import com.qualarel.files.FilesHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseModule_ProvideFilesHelperFactory implements Factory<FilesHelper> {
  private final BaseModule module;
  private final Provider<Context> contextProvider;

  public BaseModule_ProvideFilesHelperFactory(BaseModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public FilesHelper get() {  
    FilesHelper provided = module.provideFilesHelper(contextProvider.get());
    // Throwing here, at the point of injection, stops a null FilesHelper from reaching code that
    // would fail later, far from the cause.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FilesHelper> create(BaseModule module, Provider<Context> contextProvider) {  
    return new BaseModule_ProvideFilesHelperFactory(module, contextProvider);
  }
}
