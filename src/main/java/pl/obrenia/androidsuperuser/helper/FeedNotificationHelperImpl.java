/*
 * Posts a high-priority notification when publishing a timeline post fails. Tapping it opens a
 * task stack with the main screen under the create-post screen, so the user can retry and pressing
 * back leads to the main screen.
 */
package pl.obrenia.androidsuperuser.helper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.garririx.api.timeline.presenter.TimelineBasePresenter;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.ForApplication;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;
import pl.obrenia.androidsuperuser.presenter.timeline.create.CreateFeedActivity;

public class FeedNotificationHelperImpl implements TimelineBasePresenter.TimelinePostNotificationHelper {

    @Nonnull
    private final Resources resources;
    @Nonnull
    private final Context context;
    @Nonnull
    private final NotificationManager notificationManager;

    @Inject
    public FeedNotificationHelperImpl(@Nonnull NotificationManager notificationManager, @Nonnull @ForApplication Resources resources, @Nonnull @ForApplication Context context) {
        this.notificationManager = notificationManager;
        this.resources = resources;
        this.context = context;
    }

    @Override
    public void createFailedFeedNotification(@Nonnull String info) {

        // Request code 1 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
        // extras on each failure; CLEAR_TOP removes screens above a main activity that is already
        // open.
        final PendingIntent pendingIntent = TaskStackBuilder.create(context)
                .addNextIntent(new Intent(Intent.ACTION_MAIN).setClass(context, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                .addNextIntent(CreateFeedActivity.newIntent(context))
                .getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT);

        // The fixed notification id means a new failure replaces the previous notification instead
        // of stacking. setOnlyAlertOnce(false) makes each replacement alert again, and auto-cancel
        // removes the notification once it is tapped.
        notificationManager.notify(R.id.notification_feed_failure, new NotificationCompat.Builder(context)
                .setContentTitle(resources.getString(R.string.create_feed_fail_notification_title))
                .setContentText(info)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_super_mini)
                .setOnlyAlertOnce(false)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build());
    }
}
