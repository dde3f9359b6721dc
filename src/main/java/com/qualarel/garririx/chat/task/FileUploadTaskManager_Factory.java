/*
 * Builds FileUploadTaskManager instances from six providers. Each get() call pulls a value from
 * every provider and constructs a new manager, so this factory keeps no instance of its own.
 */
package com.qualarel.garririx.chat.task;

import com.garririx.model.AmazonDao;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class FileUploadTaskManager_Factory implements Factory<FileUploadTaskManager> {
    private final Provider<FileUploadTaskManager.BitmapManager> bitmapManagerProvider;
    private final Provider<FileUploadTaskManager.TranscodeManager> transcodeManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<AmazonDao> amazonDaoProvider;
    private final Provider<Scheduler> networkSchedulerProvider;
    private final Provider<FileUploadTaskManager.AudioManager> audioManagerProvider;

    /**
     * The null checks run only when the JVM has assertions enabled.
     */
    public FileUploadTaskManager_Factory(Provider<FileUploadTaskManager.BitmapManager> bitmapManagerProvider, Provider<FileUploadTaskManager.TranscodeManager> transcodeManagerProvider, Provider<Gson> gsonProvider, Provider<AmazonDao> amazonDaoProvider, Provider<Scheduler> networkSchedulerProvider, Provider<FileUploadTaskManager.AudioManager> audioManagerProvider) {
        assert bitmapManagerProvider != null;
        this.bitmapManagerProvider = bitmapManagerProvider;
        assert transcodeManagerProvider != null;
        this.transcodeManagerProvider = transcodeManagerProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
        assert amazonDaoProvider != null;
        this.amazonDaoProvider = amazonDaoProvider;
        assert networkSchedulerProvider != null;
        this.networkSchedulerProvider = networkSchedulerProvider;
        assert audioManagerProvider != null;
        this.audioManagerProvider = audioManagerProvider;
    }

    @Override
    public FileUploadTaskManager get() {
        // Arguments follow the constructor's order: bitmap, transcode, Gson, Amazon, scheduler,
        // audio.
        return new FileUploadTaskManager(bitmapManagerProvider.get(), transcodeManagerProvider.get(), gsonProvider.get(), amazonDaoProvider.get(), networkSchedulerProvider.get(), audioManagerProvider.get());
    }

    /**
     * Same as calling the constructor, returned under the Factory type.
     */
    public static Factory<FileUploadTaskManager> create(Provider<FileUploadTaskManager.BitmapManager> bitmapManagerProvider, Provider<FileUploadTaskManager.TranscodeManager> transcodeManagerProvider, Provider<Gson> gsonProvider, Provider<AmazonDao> amazonDaoProvider, Provider<Scheduler> networkSchedulerProvider, Provider<FileUploadTaskManager.AudioManager> audioManagerProvider) {
        return new FileUploadTaskManager_Factory(bitmapManagerProvider, transcodeManagerProvider, gsonProvider, amazonDaoProvider, networkSchedulerProvider, audioManagerProvider);
    }
}
