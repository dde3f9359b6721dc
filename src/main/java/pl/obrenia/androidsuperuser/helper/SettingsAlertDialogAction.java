/*
 * Rx action that ignores the emitted value and shows a confirmation dialog for deactivating the
 * account. Only the positive button pushes a new Object into the Observer that the listener
 * returns from deactivateAccount(). The negative button has no click listener, so it just
 * dismisses the dialog.
 */
package pl.obrenia.androidsuperuser.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.R;

import rx.Observer;
import rx.functions.Action1;

public class SettingsAlertDialogAction implements Action1<Object> {

    @Nonnull private final Context context;
    @Nonnull private final OnDeactivateConfirm listener;

    public SettingsAlertDialogAction(@Nonnull Context context,
                                     @Nonnull OnDeactivateConfirm listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void call(Object o) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.deactivate_page))
                .setMessage(context.getString(R.string.settings_alert_content))
                .setPositiveButton(context.getString(R.string.settings_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // deactivateAccount() is called on each confirmation, so the listener
                        // decides which Observer receives the event.
                        listener.deactivateAccount().onNext(new Object());
                    }
                })
                .setNegativeButton(context.getString(R.string.settings_cancel), null)
                .show();
    }

    public interface OnDeactivateConfirm {
        @Nonnull Observer<Object> deactivateAccount();
    }

}
