/*
 * Holds the auth token: tokens pushed into authTokenObserver are written to AuthTokenDatabase.
 * authTokenObservable gives each subscriber the stored token, possibly null, read at subscription
 * time, followed by every token pushed later.
 */
package com.garririx.model;

import com.qualarel.chat.AuthTokenFactory;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.subjects.PublishSubject;

@Singleton
public class AuthTokenDao implements AuthTokenFactory {
    private final PublishSubject<String> authTokenSubject = PublishSubject.create();
    private final Observable<String> authTokenObservable;

    @Inject
    public AuthTokenDao(@Nonnull final AuthTokenDatabase authTokenDatabase) {
        // Subscribed in the constructor, so each token pushed through the subject is persisted
        // even when nobody observes authTokenObservable.
        authTokenSubject.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                authTokenDatabase.setAuthToken(s);
            }
        });
        // defer delays the database read until subscription, so a late subscriber gets the value
        // stored then rather than the one present at construction.
        this.authTokenObservable = Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                return Observable.just(authTokenDatabase.getAuthToken());
            }
        }).concatWith(authTokenSubject);
    }

    @Nonnull
    public Observer<String> authTokenObserver() {
        return authTokenSubject;
    }

    @Nonnull
    @Override
    public Observable<String> authTokenObservable() {
        return authTokenObservable;
    }

    public interface AuthTokenDatabase {
        @Nullable
        String getAuthToken();

        void setAuthToken(@Nullable String authToken);
    }
}
