/*
 * Binds the fragment's view fields and click handlers to the inflated layout. bind finds each id
 * with findRequiredView, casts it with castView where the field is narrower than View, and stores
 * it on the target. Five of the views (drafts, video, camera, gallery and back) also get a
 * DebouncingOnClickListener that calls the matching fragment method. unbind sets the same thirteen
 * fields back to null, so the fragment holds no view references once its view is gone. The text
 * passed with each lookup names the field and method, and ButterKnife uses it in the error when a
 * required view is missing or has the wrong type.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.create;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.obrenia.androidsuperuser.R;

/**
 * T is bound to CreateFeedFragment so bind can write the fragment's package-private fields
 * directly from the same package.
 */
public class CreateFeedFragment$$ViewBinder<T extends pl.obrenia.androidsuperuser.presenter.timeline.create.CreateFeedFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each castView checks it against the field's
        // declared type before the assignment.
        View view;
        view = finder.findRequiredView(source, R.id.attachments, "field 'mAttachmentsView'");
        target.mAttachmentsView = finder.castView(view, R.id.attachments, "field 'mAttachmentsView'");
        view = finder.findRequiredView(source, R.id.avatar_view, "field 'mAvatarView'");
        target.mAvatarView = finder.castView(view, R.id.avatar_view, "field 'mAvatarView'");
        view = finder.findRequiredView(source, R.id.name_label, "field 'mNameLabel'");
        target.mNameLabel = finder.castView(view, R.id.name_label, "field 'mNameLabel'");
        view = finder.findRequiredView(source, R.id.feed_field, "field 'mFeedField'");
        target.mFeedField = finder.castView(view, R.id.feed_field, "field 'mFeedField'");
        view = finder.findRequiredView(source, R.id.count_label, "field 'mCountLabel'");
        target.mCountLabel = finder.castView(view, R.id.count_label, "field 'mCountLabel'");
        view = finder.findRequiredView(source, R.id.action_send, "field 'mActionSend'");
        target.mActionSend = finder.castView(view, R.id.action_send, "field 'mActionSend'");
        // The description names both the field and the click method because this one view serves
        // both.
        view = finder.findRequiredView(source, R.id.action_drafts, "field 'mDraftsAction' and method 'onDraftsActionClick'");
        target.mDraftsAction = finder.castView(view, R.id.action_drafts, "field 'mDraftsAction'");
        // DebouncingOnClickListener ignores further clicks until its re-enable step has run on the
        // main thread, so a fast double tap calls onDraftsActionClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDraftsActionClick();
            }
        });
        view = finder.findRequiredView(source, R.id.drafts_hint, "field 'mDraftsHint'");
        target.mDraftsHint = finder.castView(view, R.id.drafts_hint, "field 'mDraftsHint'");
        view = finder.findRequiredView(source, R.id.action_video, "field 'videoActionBtn' and method 'onVideoActionClick'");
        // There is no castView here because the field is declared as plain View, so the found view
        // is stored as it is.
        target.videoActionBtn = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVideoActionClick();
            }
        });
        view = finder.findRequiredView(source, R.id.action_camera, "field 'cameraActionBtn' and method 'onCameraActionClick'");
        target.cameraActionBtn = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCameraActionClick();
            }
        });
        view = finder.findRequiredView(source, R.id.action_gallery, "field 'galleryActionBtn' and method 'onGalleryActionClick'");
        target.galleryActionBtn = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGalleryActionClick();
            }
        });
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
        target.progressBar = view;
        view = finder.findRequiredView(source, R.id.action_back, "field 'backAction' and method 'onActionBackClick'");
        target.backAction = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionBackClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are reset; the click listeners set in bind stay on the views.
        target.mAttachmentsView = null;
        target.mAvatarView = null;
        target.mNameLabel = null;
        target.mFeedField = null;
        target.mCountLabel = null;
        target.mActionSend = null;
        target.mDraftsAction = null;
        target.mDraftsHint = null;
        target.videoActionBtn = null;
        target.cameraActionBtn = null;
        target.galleryActionBtn = null;
        target.progressBar = null;
        target.backAction = null;
    }
}
