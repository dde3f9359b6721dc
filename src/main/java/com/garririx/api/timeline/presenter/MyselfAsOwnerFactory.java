/*
 * Declares a single method returning an Observable of CommentUser, annotated as never null.
 */
package com.garririx.api.timeline.presenter;

import com.garririx.api.retrofit.model.CommentUser;

import javax.annotation.Nonnull;

import rx.Observable;

public interface MyselfAsOwnerFactory {
    @Nonnull
    Observable<CommentUser> createMyselfAsOwnerObservable();
}
