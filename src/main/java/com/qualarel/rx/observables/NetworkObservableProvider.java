package com.qualarel.rx.observables;

import javax.annotation.Nonnull;

import rx.Observable;

/**
 * Tells whether the device has a network connection.
 */
public interface NetworkObservableProvider {

    enum NetworkStatus {
        NO_NETWORK,
        NETWORK;

        public boolean isNetwork() {
            return this != NO_NETWORK;
        }
    }

    /**
     * The current status on subscribe, then each change.
     */
    @Nonnull
    Observable<NetworkStatus> networkObservable();
}
