/*
 * Loads an avatar image from an AvatarSource into a Picasso Target, sized and cropped to a square.
 * Callers get a Builder with Picasso and Resources injected, then set a destination, a source and
 * options on it, and call build(). build() copies every Builder field into the ProfileAvatar.
 * loadAvatarTarget() then asks the source for a Uri and starts the Picasso request.
 */
package pl.obrenia.androidsuperuser.view;

import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.DimenRes;
import android.widget.ImageView;

import com.google.common.base.Preconditions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.ForApplication;

public class ProfileAvatar {

    @Nonnull
    private Picasso mPicasso;
    
    @Nonnull
    private Resources mResources;

    private ImageView mAvatarView;

    private Target mAvatarTarget;

    private boolean mIsGroup;
    private boolean mAnimatedPlaceholder;

    @DimenRes
    private int mSizeDimen;

    private AvatarSource mAvatarSource;

    public ProfileAvatar(@Nonnull Builder builder) {
        mPicasso            = builder.picasso;
        mResources          = builder.resources;
        mAvatarView         = builder.avatarView;
        mAvatarTarget       = builder.avatarTarget;
        mIsGroup            = builder.isGroup;
        mAnimatedPlaceholder = builder.animatedPlaceholder;
        mSizeDimen          = builder.sizeDimen;
        mAvatarSource       = builder.avatarSource;
    }

    /**
     * Needs the Target overload of avatarDestination to have been called: only mAvatarTarget
     * receives the request, and setting the ImageView alone does not feed this call.
     */
    public void loadAvatarTarget() {
        Uri avatarSource = mAvatarSource.createAvatarSource();

        // The same dimension resource is used for width and height, so the result is square.
        // centerCrop fills that square and trims the longer side.
        mPicasso.load(avatarSource)
                .resizeDimen(mSizeDimen, mSizeDimen)
                .centerCrop()
                .into(mAvatarTarget);
    }

    public static class Builder {

        @Nonnull
        private Picasso picasso;

        @Nonnull
        private Resources resources;

        private ImageView avatarView;

        private Target avatarTarget;

        private boolean isGroup = false;
        private boolean animatedPlaceholder = true;

        /**
         * Defaults to the avatar_size dimension resource, so callers that never call sizeDimen get
         * that size.
         */
        @DimenRes
        private int sizeDimen = R.dimen.avatar_size;

        private AvatarSource avatarSource;

        /**
         * Injected constructor: Picasso and the application-scoped Resources come from the
         * dependency graph. Every other field starts at its declared default.
         */
        @Inject
        public Builder(@Nonnull Picasso picasso, @Nonnull @ForApplication Resources resources) {
            this.picasso = picasso;
            this.resources = resources;
        }

        /**
         * Both avatarDestination overloads reject null at once with a NullPointerException,
         * instead of failing later during loading.
         */
        public Builder avatarDestination(@Nonnull ImageView view) {
            this.avatarView = Preconditions.checkNotNull(view, "Avatar view might not be null");

            return this;
        }

        public Builder avatarDestination(@Nonnull Target target) {
            this.avatarTarget = Preconditions.checkNotNull(target, "Avatar target might not be null");

            return this;
        }

        /**
         * Null is accepted here, but build() refuses to continue until a non-null source has been
         * set.
         */
        public Builder avatarSource(AvatarSource value) {
            this.avatarSource = value;

            return this;
        }

        public Builder isGroup(boolean value) {
            this.isGroup = value;

            return this;
        }

        public Builder animatedPlaceholder(boolean value) {
            this.animatedPlaceholder = value;

            return this;
        }

        public Builder sizeDimen(@DimenRes int value) {
            this.sizeDimen = value;

            return this;
        }

        /**
         * Throws IllegalStateException when no avatar source was set. A destination is not
         * checked.
         */
        public ProfileAvatar build() {
            Preconditions.checkState(avatarSource != null, "You have to set avatar source before building!");

            return new ProfileAvatar(this);
        }
    }
}
