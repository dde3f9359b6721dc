package pl.obrenia.androidsuperuser.presenter.draft;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import pl.obrenia.androidsuperuser.BaseDialogFragment;
import pl.obrenia.androidsuperuser.R;

/**
 * Asked when the composer is left with unsent text: save it as a draft, discard it, or cancel and
 * stay. The listener is not kept across recreation; the host sets it again on the re-found dialog.
 */
public class SaveDraftDialog extends BaseDialogFragment {

    @Nullable
    private SaveDraftListener draftListener;

    @Nonnull
    public static SaveDraftDialog newInstance() {
        return new SaveDraftDialog();
    }

    public void setDraftListener(@Nullable SaveDraftListener draftListener) {
        this.draftListener = draftListener;
    }

    @Nonnull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.save_draft_title)
                .setMessage(R.string.save_draft_message)
                .setPositiveButton(R.string.dialog_save_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (draftListener != null) {
                            draftListener.saveDraft();
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_discard_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (draftListener != null) {
                            draftListener.discardDraft();
                        }
                    }
                })
                .setNeutralButton(R.string.cancel, null)
                .create();
    }

    @Override
    protected void inject(@Nonnull FragmentActivity activity) {
        // Nothing is injected: the dialog only reports the choice to its listener.
    }

    public interface SaveDraftListener {
        void saveDraft();

        void discardDraft();
    }
}
