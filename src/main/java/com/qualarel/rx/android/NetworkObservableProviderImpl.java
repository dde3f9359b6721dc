/*
 * Gives one shared stream of NETWORK or NO_NETWORK for the whole app. Each upstream subscription
 * reads the current status, registers a receiver that reads it again on every connectivity
 * broadcast, and unregisters that receiver when it ends. distinctUntilChanged drops broadcasts
 * that leave the status as it was, and behaviorRefCount lets all subscribers share one receiver
 * and hands the latest status to those who join later.
 */
package com.qualarel.rx.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qualarel.rx.ObservableExtensions;
import com.qualarel.rx.observables.NetworkObservableProvider;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Network status from ConnectivityManager: the current one on subscribe, then one per
 * connectivity broadcast. The receiver is registered while anybody is subscribed.
 */
public class NetworkObservableProviderImpl implements NetworkObservableProvider {
    @Nonnull
    private final Observable<NetworkStatus> networkObservable;

    public NetworkObservableProviderImpl(@Nonnull Context context) {
        // The receiver is registered on the application context so it does not hold an activity;
        // the given context is the fallback when there is no application context.
        final Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        networkObservable = Observable
                .create(new Observable.OnSubscribe<NetworkStatus>() {
                    @Override
                    public void call(final Subscriber<? super NetworkStatus> subscriber) {
                        // The intent is ignored; every broadcast makes a fresh query of
                        // ConnectivityManager.
                        final BroadcastReceiver receiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                subscriber.onNext(currentStatus(appContext));
                            }
                        };
                        // Emitted before registering, so a subscriber gets a status at once
                        // instead of waiting for the first broadcast.
                        subscriber.onNext(currentStatus(appContext));
                        appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                        // Runs on unsubscribe; through refCount that is when the last subscriber
                        // leaves, so the receiver is not left registered.
                        subscriber.add(Subscriptions.create(new Action0() {
                            @Override
                            public void call() {
                                appContext.unregisterReceiver(receiver);
                            }
                        }));
                    }
                })
                .distinctUntilChanged()
                .compose(ObservableExtensions.<NetworkStatus>behaviorRefCount());
    }

    @Nonnull
    private static NetworkStatus currentStatus(@Nonnull Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // NO_NETWORK is the answer when the service is missing, when there is no active network,
        // and when the active network exists but is not connected yet.
        final NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? NetworkStatus.NETWORK : NetworkStatus.NO_NETWORK;
    }

    @Nonnull
    @Override
    public Observable<NetworkStatus> networkObservable() {
        return networkObservable;
    }
}
