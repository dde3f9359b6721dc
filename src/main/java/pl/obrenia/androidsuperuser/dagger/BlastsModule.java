/*
 * Declares the blasts bindings. It builds the phone contacts database and the DAO on top of it, a
 * mime type lookup, the task manager list and a cache provider, and it binds the audio player and
 * recorder interfaces to their implementations. The audio methods return the injected
 * implementation unchanged, while the others construct new objects from their parameters.
 */
package pl.obrenia.androidsuperuser.dagger;

import android.content.ContentResolver;
import android.content.Context;
import android.webkit.MimeTypeMap;

import com.garririx.api.retrofit.KingschatService;
import com.garririx.api.timeline.CacheProvider;
import com.garririx.model.PhoneContactsDao;
import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;
import com.qualarel.chat.dao.MessagesTasksDao;
import com.qualarel.files.MimeTypeGetter;
import com.qualarel.permissions.PermissionTest;
import com.qualarel.rx.dagger.NetworkScheduler;
import com.qualarel.rx.dagger.UiScheduler;

import dagger.Provides;

import java.util.List;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.files.MimeTypeGetterImpl;
import pl.obrenia.androidsuperuser.presenter.blast.AudioPlayerImpl;
import pl.obrenia.androidsuperuser.presenter.blast.AudioRecorderImpl;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter;
import pl.obrenia.androidsuperuser.presenter.blast.chat.task.LocationTaskManager;
import pl.obrenia.androidsuperuser.presenter.blast.helper.InternetConnection;
import pl.obrenia.androidsuperuser.presenter.blast.phoneContacts.PhoneContactsDatabaseImpl;

import rx.Scheduler;

/**
 * The blasts screen's bindings: phone contacts, attachments' tasks, audio and connectivity.
 */
@dagger.Module
public class BlastsModule {

    /**
     * The database is built from the application Context and the ContentResolver alone.
     */
    @Provides
    @Nonnull
    PhoneContactsDao.PhoneContactsDatabase providesPhoneContactsDatabase(@Nonnull @ForApplication Context context,
                                                                         @Nonnull ContentResolver contentResolver) {
        return new PhoneContactsDatabaseImpl(context, contentResolver);
    }

    @Provides
    @Nonnull
    PhoneContactsDao providesPhoneContactsDao(@Nonnull PhoneContactsDao.PhoneContactsDatabase phoneContactsDatabase,
                                              @Nonnull @NetworkScheduler Scheduler networkScheduler,
                                              @Nonnull @UiScheduler Scheduler uiScheduler,
                                              @Nonnull CacheProvider cacheProvider,
                                              @Nonnull KingschatService kingschatService,
                                              @Nonnull PermissionTest permissionTest) {
        // The constructor takes its arguments in a different order from this method's parameters,
        // with kingschatService second and the schedulers third and fourth. Both schedulers share
        // one type and differ only by qualifier, so swapping them would still compile.
        return new PhoneContactsDao(phoneContactsDatabase, kingschatService, networkScheduler, uiScheduler,
                cacheProvider, permissionTest);
    }

    @Provides
    @Nonnull
    MimeTypeGetter providesMimeTypeGetter(@Nonnull MimeTypeMap mimeTypeMap) {
        return new MimeTypeGetterImpl(mimeTypeMap);
    }

    @Provides
    @Nonnull
    List<MessagesTasksDao.TasksManager> providesTasksManagers(@Nonnull LocationTaskManager locationTaskManager) {
        // The explicit type witness makes the element type TasksManager rather than
        // LocationTaskManager; the Guava list is immutable and holds exactly one manager.
        return ImmutableList.<MessagesTasksDao.TasksManager>of(locationTaskManager);
    }

    @Provides
    @Nonnull
    BlastsPresenter.AudioPlayer audioPlayer(@Nonnull AudioPlayerImpl audioPlayer) {
        // Binds the interface to the injected AudioPlayerImpl by returning that same instance.
        return audioPlayer;
    }

    @Provides
    @Nonnull
    CacheProvider getCacheProvider(@Nonnull @ForApplication Context context, @Nonnull Gson gson) {
        // Builds the PreferencesCacheProvider nested in BaseModule from the application Context
        // and Gson.
        return new BaseModule.PreferencesCacheProvider(context, gson);
    }

    @Provides
    @Nonnull
    BlastsPresenter.AudioRecorder provideAudioRecorder(@Nonnull AudioRecorderImpl audioRecorder) {
        return audioRecorder;
    }

    @Provides
    @Nonnull
    @FragmentSingleton
    InternetConnection providesInternetConnection(@Nonnull @ForApplication Context context) {
        return new InternetConnection(context);
    }
}
