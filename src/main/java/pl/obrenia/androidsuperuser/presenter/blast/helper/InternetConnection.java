/*
 * Wraps connectivity-change broadcasts in an RxJava Observable of online/offline flags. Each
 * subscription registers its own receiver on the injected context, emits a first reading right
 * away, pushes a new reading on every broadcast, and unregisters the receiver when the subscriber
 * unsubscribes.
 */
package pl.obrenia.androidsuperuser.presenter.blast.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.dagger.ForApplication;
import pl.obrenia.androidsuperuser.helper.Util;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Whether the device has a connected network, from the connectivity broadcasts.
 */
public class InternetConnection {

    /**
     * Receivers are registered and unregistered on this same instance, which unregistering
     * requires.
     */
    @Nonnull
    private final Context context;

    @Inject
    public InternetConnection(@ForApplication @Nonnull Context context) {
        this.context = context;
    }

    /**
     * Emits the current state on subscription and then every change, until unsubscribed.
     */
    @Nonnull
    public Observable<Boolean> isOnline() {
        // distinctUntilChanged passes a value only when it differs from the previous one: a first
        // reading of true followed by a broadcast that also reads true emits a single true.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        subscriber.onNext(Util.hasConnection(context));
                    }
                };
                // Registering before the first reading means a change right after that read still
                // arrives as a broadcast.
                context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                // Unregistering on unsubscribe ties the receiver's lifetime to this subscription;
                // without it the receiver would stay registered afterwards.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        context.unregisterReceiver(receiver);
                    }
                }));
                subscriber.onNext(Util.hasConnection(context));
            }
        }).distinctUntilChanged();
    }
}
