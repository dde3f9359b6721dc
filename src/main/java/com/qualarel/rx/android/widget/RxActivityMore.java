/*
 * Static helpers only, hence the private constructor. The action from finish keeps a strong
 * reference to the activity until the action itself is dropped.
 */
package com.qualarel.rx.android.widget;

import android.app.Activity;

import javax.annotation.Nonnull;

import rx.functions.Action1;

/**
 * Activity actions for subscribe.
 */
public class RxActivityMore {

    private RxActivityMore() {
    }

    /**
     * Finishes the activity on each item.
     */
    @Nonnull
    public static Action1<Object> finish(@Nonnull final Activity activity) {
        return new Action1<Object>() {
            @Override
            public void call(Object o) {
                activity.finish();
            }
        };
    }
}
