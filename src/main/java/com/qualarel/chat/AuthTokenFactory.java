/*
 * Source of authentication tokens, delivered as an RxJava Observable of strings.
 */
package com.qualarel.chat;

import javax.annotation.Nonnull;

import rx.Observable;

public interface AuthTokenFactory {
    @Nonnull
    Observable<String> authTokenObservable();
}
