/*
 * Shows the attachment thumbnails of a feed being composed in a RecyclerView. New lists arrive
 * through swapData or as an Rx Action1 through call; both replace mAttachments and pass the list
 * to a ChangesDetector, which compares entries by string equality and issues the item change
 * notifications. Binding loads each entry with Picasso, showing a cancel button only for local
 * entries. A cancel click reports the entry at that position to the AttachmentRemovalListener.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.create;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualarel.detector.ChangesDetector;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;

import rx.functions.Action1;

public class AttachmentsAdapter extends RecyclerView.Adapter<AttachmentsAdapter.AttachmentViewHolder> implements ChangesDetector.ChangesAdapter, Action1<List<String>> {

    @Nonnull
    private final Picasso mPicasso;
    @Nonnull
    private final LayoutInflater mLayoutInflater;
    @Nonnull
    private final AttachmentRemovalListener mListener;
    /**
     * Starts empty so getItemCount is 0 before any data arrives; the constructor then swaps in an
     * empty mutable list.
     */
    @Nonnull
    private List<String> mAttachments = ImmutableList.of();

    @Inject
    public AttachmentsAdapter(@Nonnull Picasso picasso,
                              @Nonnull LayoutInflater layoutInflater,
                              @Nonnull AttachmentRemovalListener listener) {
        mPicasso = Preconditions.checkNotNull(picasso);
        mLayoutInflater = Preconditions.checkNotNull(layoutInflater);
        mListener = Preconditions.checkNotNull(listener);
        mAttachments = Lists.newArrayList();
    }

    @Override
    public void call(List<String> attachments) {
        // Unlike swapData, this path applies no video filtering and keeps a reference to the
        // caller's list, so later changes to that list show through getItemCount and binding.
        mAttachments = Preconditions.checkNotNull(attachments);
        mChangesDetector.newData(this, attachments, false);
    }

    /**
     * Entries are their own keys: apply maps a string to itself, and matches and same both use
     * equals, so identity and content checks are the same test.
     */
    private final ChangesDetector<String, String> mChangesDetector = new ChangesDetector<>(new ChangesDetector.Detector<String, String>() {
        @Nonnull
        @Override
        public String apply(@Nonnull String input) {
            return input;
        }
        @Override
        public boolean matches(@Nonnull String oldItem, @Nonnull String newItem) {
            return oldItem.equals(newItem);
        }
        @Override
        public boolean same(@Nonnull String oldItem, @Nonnull String newItem) {
            return oldItem.equals(newItem);
        }
    });

    public void swapData(@Nonnull List<String> attachments) {
        // A video comes as two entries; only its thumbnail is shown
        boolean isVideo = attachments.size() == 2
                && (attachments.get(0).contains("thumb.jpeg") || attachments.get(1).contains("thumb.jpeg"));

        if(isVideo && attachments.size() == 2) {
             mAttachments = new ArrayList<>();
            if(attachments.get(0).contains("thumb.jpeg"))   mAttachments.add(attachments.get(0));
            else mAttachments.add(attachments.get(1));
        } else mAttachments = Preconditions.checkNotNull(attachments);

        mChangesDetector.newData(this, mAttachments, false);
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = Preconditions.checkNotNull(mLayoutInflater.inflate(R.layout.attachment_item, parent, false));
        return new AttachmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AttachmentViewHolder holder, int position) {
        final String attachmentUrl = mAttachments.get(position);

        // Any entry starting with "http" (https included) counts as remote and gets no cancel
        // button, so only local attachments can be removed from here.
        if (attachmentUrl.startsWith("http")) {
            holder.cancelView.setVisibility(View.GONE);
            mPicasso
                    .load(attachmentUrl)
                    .resizeDimen(R.dimen.create_feed_attachment_size,
                            R.dimen.create_feed_attachment_size)
                    .centerCrop()
                    .into(holder.attachmentThumbnail, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The progress bar is hidden on both success and error, so a failed
                            // load leaves an empty thumbnail rather than a spinner.
                            holder.proggressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            holder.proggressBar.setVisibility(View.GONE);
                        }
                    });
        } else {
            mPicasso
                    .load(new File(attachmentUrl.replace("file://", "")))
                    .resizeDimen(R.dimen.create_feed_attachment_size,
                            R.dimen.create_feed_attachment_size)
                    .centerCrop()
                    .into(holder.attachmentThumbnail, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.proggressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            holder.proggressBar.setVisibility(View.GONE);
                        }
                    });
            holder.cancelView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return mAttachments.size();
    }

    /**
     * Inner, non-static class so the click handler can read the adapter's mAttachments and
     * mListener.
     */
    class AttachmentViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.attachment_thumbnail)
        ImageView attachmentThumbnail;
        @Bind(R.id.attachment_cancel)
        View cancelView;
        @Bind(R.id.progress_bar)
        View proggressBar;

        AttachmentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.attachment_cancel)
        public void onAttachmentCancelClick() {
            // getPosition gives this holder's position at click time, so the listener receives the
            // string currently shown in that row.
            mListener.attachmentRemoved(mAttachments.get(getPosition()));
        }
    }

    /**
     * Receives the exact string of the clicked attachment. The adapter does not remove it itself;
     * the list only changes when a new one arrives through swapData or call.
     */
    public interface AttachmentRemovalListener {
        void attachmentRemoved(@Nonnull String attachment);
    }
}
