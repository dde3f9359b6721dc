/*
 * Binds file attachments in the blasts list to a file bubble row. matches routes BlastFileItem
 * instances here, and createViewHolder inflates the file row. Holder.bind fills the row and
 * subscribes bubble and details clicks to the item's observers. Instead of the actual file name,
 * the row shows a label that MimeTypeNameHelper picks from the MIME type: it maps the type to a
 * string resource id and reads that string from the injected Context. A new bind replaces the
 * previous item's click subscriptions, and recycling drops them.
 */
package pl.obrenia.androidsuperuser.presenter.blast.adapterManagers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualarel.rx.ViewKeeper;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.android.adapter.ViewHolderManager;
import com.jakewharton.rxbinding.view.RxView;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.ForApplication;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

public class FileHolderManager implements ViewHolderManager {

    /**
     * Supplies the label text shown in the file-name field of every row.
     */
    @Nonnull
    private final MimeTypeNameHelper mimeTypeNameHelper;

    @Inject
    public FileHolderManager(
                                 @Nonnull MimeTypeNameHelper mimeTypeNameHelper) {
        this.mimeTypeNameHelper = mimeTypeNameHelper;
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        // Only BlastFileItem is accepted.
        return baseAdapterItem instanceof BlastsPresenter.BlastFileItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(
            @Nonnull ViewGroup parent,
            @Nonnull LayoutInflater inflater) {
        // The row is inflated without attaching it to parent; the adapter attaches it.
        return new Holder(inflater.inflate(R.layout.chat_item_file, parent, false));
    }

    public class Holder extends BaseViewHolder<BlastsPresenter.BlastFileItem> {
        @Nonnull
        private final SerialSubscription subscription = new SerialSubscription();
        @Nonnull
        private final View selectableLayout;
        @Nonnull
        private final View layout;
        @Nonnull
        private final TextView fileName;
        @Nonnull
        private final TextView fileSize;
        @Nonnull
        private final ProgressBar progress;
        @Nonnull
        private final ImageView actionImage;
        @Nonnull
        private final Observable<Void> itemClick;
        @Nonnull
        private final Observable<Void> itemLongClick;
        @Nonnull
        private final Observable<Void> detailsClick;
        @Nonnull
        private final View details;

        public Holder(@Nonnull View itemView) {
            super(itemView);
            selectableLayout = itemView;
            fileName = ButterKnife.findById(itemView, R.id.chat_item_file_name);
            layout = ButterKnife.findById(itemView, R.id.chat_item_file_layout);
            progress = ButterKnife.findById(itemView, R.id.chat_item_file_progress);
            actionImage = ButterKnife.findById(itemView, R.id.chat_item_file_action_image);
            fileSize = ButterKnife.findById(itemView, R.id.chat_item_file_size);

            // share lets several subscribers use one listener on the row instead of each
            // installing its own.
            itemClick = RxView.clicks(itemView).share();
            itemLongClick = RxView.longClicks(itemView).share();

            details = ButterKnife.findById(itemView, R.id.details);
            detailsClick = RxView.clicks(details).share();
        }

        @Override
        public void bind(@Nonnull BlastsPresenter.BlastFileItem item) {
            HolderHelper.setBubbleLayout(layout, item);

            HolderHelper.setPadding(selectableLayout, item);

            // The action icon is the same for every file item.
            actionImage.setImageResource(R.drawable.ic_sent_attachments_file_downloaded);
            actionImage.setBackgroundResource(R.drawable.white_oval);

            // The shown name comes from the MIME type alone, for example "application/pdf" gives
            // the PDF label whatever the file is called.
            fileName.setText(mimeTypeNameHelper.fileNameForMime(item.mimeType()));
            fileSize.setText(item.fileSize());
            // GONE rather than INVISIBLE, so a hidden size or progress bar takes no space in the
            // row.
            fileSize.setVisibility(item.fileSizeVisible() ? View.VISIBLE : View.GONE);

            progress.setVisibility(item.progressVisible() ? View.VISIBLE : View.GONE);

            // Both subscriptions are combined into one, so a single set replaces or clears them
            // together on rebind or recycle.
            subscription.set(Subscriptions.from(
                    itemClick
                            .map(new Func1<Void, ViewKeeper>() {
                                @Override
                                public ViewKeeper call(Void aVoid) {
                                    // Row clicks hand the bubble layout, not the whole row, to the
                                    // item's click observer.
                                    return new ViewKeeper(layout);
                                }
                            }).subscribe(item.clickObserver()),
                    detailsClick.map(new Func1<Void, ViewKeeper>() {
                        @Override
                        public ViewKeeper call(Void aVoid) {
                            // Details clicks hand over the details view itself.
                            return new ViewKeeper(details);
                        }
                    }).subscribe(item.detailsClickObserver())));
        }

        @Override
        public void onViewRecycled() {
            // Unsubscribes both click streams, so a recycled row stops reporting clicks to the
            // item it last showed.
            subscription.set(Subscriptions.empty());
        }
    }

    /**
     * Maps a MIME type to a localized label.
     */
    public static class MimeTypeNameHelper {

        @Nonnull
        private final Context context;

        @Inject
        public MimeTypeNameHelper(@Nonnull @ForApplication Context context) {
            this.context = context;
        }

        public String fileNameForMime(@Nonnull String mimeType) {

            // Resolves the chosen resource id to text through the injected Context.
            return context.getString(idFileNameForMime(mimeType));
        }

        /**
         * Every branch assigns result, so the initial doc value is always overwritten. Checks run
         * in order: the image/ and video/ prefixes, then exact matches for PDF, Word, Excel,
         * PowerPoint and e-book types, then the audio/ prefix, and anything else gets the unknown
         * label. For example "image/png" gives image, the Word .docx type gives doc, and
         * "text/plain" gives unknown. Matching is case-sensitive, so "Image/PNG" also gives
         * unknown. A null type would throw at the first startsWith.
         */
        private int idFileNameForMime(@Nonnull String mimeType) {

            int result = R.string.mime_type_name_doc;

            if (mimeType.startsWith("image/")) {
                result = R.string.mime_type_name_image;

            } else if (mimeType.startsWith("video/")) {
                result = R.string.mime_type_name_video;

            } else if ("application/pdf".equals(mimeType)) {
                result = R.string.mime_type_name_pdf;

            } else if ("application/msword".equals(mimeType) ||
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document".equals(mimeType)) {
                result = R.string.mime_type_name_doc;

            } else if ("application/vnd.ms-excel".equals(mimeType) ||
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(mimeType)) {
                result = R.string.mime_type_name_xls;

            } else if ("application/vnd.ms-powerpoint".equals(mimeType) ||
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation".equals(mimeType)) {
                result = R.string.mime_type_name_ppt;

            } else if ("application/epub+zip".equals(mimeType) ||
                    "application/x-mobipocket-ebook".equals(mimeType)) {
                result = R.string.mime_type_name_book;

            } else if (mimeType.startsWith("audio/")) {
                result = R.string.mime_type_name_audio;

            } else {
                result = R.string.mime_type_name_unknown;
            }

            return result;
        }
    }
}
