/*
 * Supplies the BitmapManager nested in FileUploadTaskManager straight from the module's
 * providesBitmapManager, which needs no arguments.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.qualarel.garririx.chat.task.FileUploadTaskManager;

import dagger.internal.Factory;

public final class BaseModule_ProvidesBitmapManagerFactory implements Factory<FileUploadTaskManager.BitmapManager> {
  private final BaseModule module;

  public BaseModule_ProvidesBitmapManagerFactory(BaseModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public FileUploadTaskManager.BitmapManager get() {  
    // The result is null-checked on every call; this factory keeps nothing between calls, so each
    // get() reaches the module again.
    FileUploadTaskManager.BitmapManager provided = module.providesBitmapManager();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FileUploadTaskManager.BitmapManager> create(BaseModule module) {  
    return new BaseModule_ProvidesBitmapManagerFactory(module);
  }
}
