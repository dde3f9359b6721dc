/*
 * Supplies the TranscodeManager nested in FileUploadTaskManager by passing a FilesHelper to the
 * module's provideTranscodeManager; a null result becomes a NullPointerException.
 */
package pl.obrenia.androidsuperuser.dagger;

import com.qualarel.files.FilesHelper;
import com.qualarel.garririx.chat.task.FileUploadTaskManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseModule_ProvideTranscodeManagerFactory implements Factory<FileUploadTaskManager.TranscodeManager> {
  private final BaseModule module;
  /**
   * FilesHelper is resolved only inside get(), so constructing this factory does not build one.
   */
  private final Provider<FilesHelper> filesHelperProvider;

  public BaseModule_ProvideTranscodeManagerFactory(BaseModule module, Provider<FilesHelper> filesHelperProvider) {  
    assert module != null;
    this.module = module;
    assert filesHelperProvider != null;
    this.filesHelperProvider = filesHelperProvider;
  }

  @Override
  public FileUploadTaskManager.TranscodeManager get() {  
    // Each get() repeats the FilesHelper lookup and the module call; whether the manager is shared
    // depends on the module or on the component's scoping.
    FileUploadTaskManager.TranscodeManager provided = module.provideTranscodeManager(filesHelperProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FileUploadTaskManager.TranscodeManager> create(BaseModule module, Provider<FilesHelper> filesHelperProvider) {  
    return new BaseModule_ProvideTranscodeManagerFactory(module, filesHelperProvider);
  }
}
