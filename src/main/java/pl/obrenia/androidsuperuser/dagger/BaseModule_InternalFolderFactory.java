/*
 * Supplies a File by asking the module's internalFolder for it with the current Context on each
 * get() call.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.Context;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class BaseModule_InternalFolderFactory implements Factory<File> {
  private final BaseModule module;
  private final Provider<Context> contextProvider;

  public BaseModule_InternalFolderFactory(BaseModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {  
    File provided = module.internalFolder(contextProvider.get());
    // A null folder becomes a NullPointerException here, so code injecting this File never
    // receives null, and the failure shows up at injection time rather than at first use.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<File> create(BaseModule module, Provider<Context> contextProvider) {  
    return new BaseModule_InternalFolderFactory(module, contextProvider);
  }
}
