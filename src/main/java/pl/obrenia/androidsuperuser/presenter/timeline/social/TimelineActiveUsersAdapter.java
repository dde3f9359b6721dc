/*
 * Shows a list of users as RecyclerView rows, each with a name and a small avatar. New lists
 * arrive through call(), as an RxJava Action1, are copied into an immutable snapshot and handed to
 * a ChangesDetector together with this adapter; getItemCount and onBindViewHolder then read that
 * same snapshot. Each row holder fills its views with ButterKnife and loads the avatar with
 * Picasso. For every user except the stored super user, a click opens that user's profile through
 * the injected listener.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.social;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualarel.detector.ChangesDetector;
import com.qualarel.detector.SimpleDetector;
import com.garririx.api.model.UserType;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.content.ContactsHelper;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.RobotoRegular;
import pl.obrenia.androidsuperuser.helper.TypefaceHelper;

import rx.functions.Action1;

public class TimelineActiveUsersAdapter extends RecyclerView.Adapter<TimelineActiveUsersAdapter.SocialActiveUserHolder>
                                        implements Action1<List<UserType>>,
                                                   ChangesDetector.ChangesAdapter {

    /**
     * Receives the full JID of the user whose row was clicked.
     */
    public interface UserAvatarClickListener {

        void openUserProfile(String userJid);
    }

    @Nonnull
    private final Typeface mRobotoRegular;

    @Nonnull
    private final LayoutInflater mLayoutInflater;

    /**
     * Current rows; starts empty so the adapter reports zero items before the first list arrives,
     * and is replaced wholesale rather than changed in place.
     */
    @Nonnull
    private ImmutableList<UserType> mUsers = ImmutableList.of();

    @Nonnull
    private final ChangesDetector<UserType, UserType> mChangesDetector;
    @Nonnull
    private final UserAvatarClickListener mListener;

    @Nonnull
    private final Picasso picasso;

    @Nonnull
    private final SuperUserPreferences superUserPreferences;

    @Inject
    public TimelineActiveUsersAdapter(@RobotoRegular @Nonnull Typeface robotoRegular,
                                      @Nonnull LayoutInflater layoutInflater,
                                      @Nonnull UserAvatarClickListener listener,
                                      @Nonnull SuperUserPreferences superUserPreferences,
                                      @Nonnull Picasso picasso) {
        mRobotoRegular = robotoRegular;
        mLayoutInflater = layoutInflater;
        mListener = listener;
        this.picasso = picasso;
        this.superUserPreferences = superUserPreferences;
        mChangesDetector = new ChangesDetector<>(new SimpleDetector<UserType>());
    }

    @Override
    public void call(List<UserType> userTypes) {
        // ImmutableList.copyOf takes a snapshot, so later edits to the caller's list don't reach
        // the rows; a null list or a null element throws NullPointerException.
        mUsers = ImmutableList.copyOf(userTypes);
        // mUsers is updated before the detector is told about the new data, so the item count and
        // rows read by the RecyclerView already match the list passed here.
        mChangesDetector.newData(this, mUsers, false);
    }

    @Override
    public SocialActiveUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without attaching to parent, because RecyclerView attaches them
        // itself; checkNotNull guards the inflate result.
        final View view = Preconditions.checkNotNull(mLayoutInflater.inflate(
                R.layout.social_active_users_item, parent, false));
        return new SocialActiveUserHolder(view);
    }

    @Override
    public void onBindViewHolder(SocialActiveUserHolder holder, int position) {
        // Reads the snapshot in mUsers, so positions follow the last list given to call().
        final UserType user = mUsers.get(position);
        holder.bindView(user);
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    /**
     * Non-static inner class, so each holder reads the adapter's typeface, Picasso, preferences
     * and listener directly.
     */
    class SocialActiveUserHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.social_active_user_avatar)
        ImageView userAvatar;
        @Bind(R.id.social_active_user_name)
        TextView userName;

        SocialActiveUserHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The typeface is applied once per holder, not once per bind, because holders are
            // reused across rows.
            TypefaceHelper.setTypefaces(mRobotoRegular, userName);
        }

        /**
         * Called on every bind, so each branch must reset whatever an earlier user left on this
         * recycled row, namely the click listener and the avatar image.
         */
        void bindView(final UserType user) {
            userName.setText(user.name());
            final String avatarUrl;
            // The row whose id matches the stored super user id takes its avatar from the
            // preferences, not from the list entry. Any click listener left from an earlier bind is
            // cleared in this branch.
            if (user.id().equals(superUserPreferences.getSuperUserData().getId())) {
                itemView.setOnClickListener(null);
                picasso.load(superUserPreferences.getSuperUserData().getAvatarUrl())
                        .resizeDimen(R.dimen.avatar_small_size, R.dimen.avatar_small_size)
                        .placeholder(R.drawable.ic_person_grey_48dp)
                        .error(R.drawable.ic_person_grey_48dp)
                        .into(userAvatar);
            } else {
                // The JID is computed now and captured by the click listener, so a click reports
                // the user bound at that moment.
                final String jid = ContactsHelper.createFullJid(user.id());
                if (user.avatar() != null) {
                    avatarUrl = user.avatar().url;
                } else {
                    avatarUrl = null;
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.openUserProfile(jid);
                    }
                });

                // Loading the placeholder through Picasso rather than setting it directly keeps
                // the same resize step as the other branches.
                if (avatarUrl != null) {
                    picasso.load(avatarUrl)
                            .resizeDimen(R.dimen.avatar_small_size, R.dimen.avatar_small_size)
                            .placeholder(R.drawable.ic_person_grey_48dp)
                            .error(R.drawable.ic_person_grey_48dp)
                            .into(userAvatar);
                } else {
                    picasso.load(R.drawable.user_placeholder)
                            .resizeDimen(R.dimen.avatar_small_size, R.dimen.avatar_small_size)
                            .into(userAvatar);
                }
            }
        }
    }
}
