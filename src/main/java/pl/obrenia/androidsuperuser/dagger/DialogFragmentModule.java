/*
 * Dagger module that holds the dialog fragment given at construction. Callers must pass a non-null
 * fragment.
 */
package pl.obrenia.androidsuperuser.dagger;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.BaseDialogFragment;

@dagger.Module
public class DialogFragmentModule {

    @Nonnull
    private final BaseDialogFragment fragment;

    public DialogFragmentModule(@Nonnull BaseDialogFragment fragment) {
        this.fragment = fragment;
    }
}
