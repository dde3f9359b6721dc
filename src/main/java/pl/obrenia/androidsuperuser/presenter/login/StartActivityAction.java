/*
 * An Rx action that starts the held Intent from the held Context each time it is called. The item
 * is ignored, so every emission starts the same Intent again.
 */
package pl.obrenia.androidsuperuser.presenter.login;

import android.content.Context;
import android.content.Intent;

import javax.annotation.Nonnull;

import rx.functions.Action1;

public class StartActivityAction implements Action1<Object> {
    @Nonnull
    private final Context context;
    @Nonnull
    private final Intent intent;

    public StartActivityAction(@Nonnull Context context, @Nonnull Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void call(Object o) {
        context.startActivity(intent);
    }
}
