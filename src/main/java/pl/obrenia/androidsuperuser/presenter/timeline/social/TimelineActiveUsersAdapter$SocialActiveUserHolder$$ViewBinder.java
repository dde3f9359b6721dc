/*
 * Fills the avatar image and name views of a SocialActiveUserHolder from its row layout by
 * resource id, and clears both references again on unbind.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.social;

import android.view.View;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

public class TimelineActiveUsersAdapter$SocialActiveUserHolder$$ViewBinder<T extends TimelineActiveUsersAdapter.SocialActiveUserHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView looks the view up by id; the quoted field name only serves to describe
        // the failure if that view is missing.
        view = finder.findRequiredView(source, R.id.social_active_user_avatar, "field 'userAvatar'");
        target.userAvatar = finder.castView(view, R.id.social_active_user_avatar, "field 'userAvatar'");
        view = finder.findRequiredView(source, R.id.social_active_user_name, "field 'userName'");
        target.userName = finder.castView(view, R.id.social_active_user_name, "field 'userName'");
    }

    @Override public void unbind(T target) {
        target.userAvatar = null;
        target.userName = null;
    }
}
