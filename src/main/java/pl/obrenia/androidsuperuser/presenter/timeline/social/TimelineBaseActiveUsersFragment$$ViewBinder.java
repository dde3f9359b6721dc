/*
 * Binds the toolbar, user list, error message and progress bar of a
 * TimelineBaseActiveUsersFragment from its view by resource id, and nulls all four on unbind.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.social;

import android.view.View;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class TimelineBaseActiveUsersFragment$$ViewBinder<T extends TimelineBaseActiveUsersFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each view is required: findRequiredView fails if the id is absent, naming the field in
        // the message, and castView converts the view to the field's type.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.social_active_users, "field 'mSocialActiveUsers'");
        target.mSocialActiveUsers = finder.castView(view, R.id.social_active_users, "field 'mSocialActiveUsers'");
        view = finder.findRequiredView(source, R.id.social_active_users_error_message, "field 'mErrorMessage'");
        target.mErrorMessage = finder.castView(view, R.id.social_active_users_error_message, "field 'mErrorMessage'");
        view = finder.findRequiredView(source, R.id.social_active_users_progress, "field 'mProgress'");
        target.mProgress = finder.castView(view, R.id.social_active_users_progress, "field 'mProgress'");
    }

    /**
     * After unbind the four fields are null, so the fragment must not touch them until the next
     * bind.
     */
    @Override public void unbind(T target) {
        target.mToolbar = null;
        target.mSocialActiveUsers = null;
        target.mErrorMessage = null;
        target.mProgress = null;
    }
}
