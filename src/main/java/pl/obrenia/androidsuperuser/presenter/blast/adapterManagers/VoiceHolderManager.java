/*
 * Supplies view holders for voice-message items in the chat list. matches accepts only
 * BlastsPresenter.BlastAudioItem, and createViewHolder inflates chat_item_voice. Holder's
 * constructor binds the views and builds shared click and seek-bar streams once. bind then
 * connects those streams with the item's playback observables. The item drives the time label,
 * seek position, play/pause state and visibilities, and the views send play toggles, seeks and
 * clicks back to the item. All these subscriptions live in one SerialSubscription, which is
 * replaced on each bind and emptied on recycle.
 */
package pl.obrenia.androidsuperuser.presenter.blast.adapterManagers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualarel.rx.ViewKeeper;
import com.qualarel.rx.android.adapter.BaseAdapterItem;
import com.qualarel.rx.android.adapter.ViewHolderManager;
import com.qualarel.rx.functions.Functions1;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxSeekBar;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.SeekBarChangeEvent;
import com.jakewharton.rxbinding.widget.SeekBarStopChangeEvent;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter;
import pl.obrenia.androidsuperuser.presenter.blast.chat.BlastsPresenter.BlastAudioItem;
import pl.obrenia.androidsuperuser.presenter.blast.view.PlayPauseView;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

public class VoiceHolderManager implements ViewHolderManager {

    @Inject
    public VoiceHolderManager() {
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        return baseAdapterItem instanceof BlastsPresenter.BlastAudioItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        return new Holder(
                inflater.inflate(R.layout.chat_item_voice, parent, false));
    }

    public class Holder extends BaseViewHolder<BlastAudioItem> {

        @Nonnull
        private final SwapDetector swapDetector = new SwapDetector();
        @Bind(R.id.chat_item_voice_play_pause)
        PlayPauseView playPause;
        @Bind(R.id.chat_item_voice_time)
        TextView time;
        @Bind(R.id.chat_item_voice_progress)
        SeekBar voiceProgress;
        @Bind(R.id.chat_item_voice_upload_progress)
        CircleProgressBar progress;
        @Bind(R.id.chat_item_voice_no_connection)
        ImageView noConnection;
        @Nonnull
        private final SerialSubscription subscription = new SerialSubscription();
        @Nonnull
        private final View selectableLayout;
        @Nonnull
        private final Observable<Void> playPauseClickObservable;
        @Nonnull
        private final Observable<SeekBarChangeEvent> progressChangeEventsObservable;
        @Nonnull
        private final Observable<Void> itemClick;
        @Nonnull
        private final Observable<Void> itemLongClick;
        @Nonnull
        private final View details;
        @Nonnull
        private final Observable<Void> detailsClick;

        public Holder(@Nonnull View itemView) {
            super(itemView);
            // ButterKnife.bind has to run first, because it fills playPause and voiceProgress,
            // which the streams below are built from.
            ButterKnife.bind(this, itemView);
            selectableLayout = itemView;

            // share() keeps one listener per view however often bind subscribes. Because bind
            // subscribes anew before the old subscription is released, the listener stays attached
            // across rebinds.
            playPauseClickObservable = RxView.clicks(playPause).share();

            progressChangeEventsObservable = RxSeekBar.changeEvents(voiceProgress).share();

            itemClick = RxView.clicks(itemView).share();
            itemLongClick = RxView.longClicks(itemView).share();

            details = ButterKnife.findById(itemView, R.id.details);
            detailsClick = RxView.clicks(details).share();
        }

        @Override
        public void bind(@Nonnull final BlastAudioItem voiceItem) {
            final View layout = ButterKnife.findById(itemView, R.id.chat_item_file_layout);
            HolderHelper.setBubbleLayout(layout, voiceItem);
            HolderHelper.setPadding(selectableLayout, voiceItem);

            // A new item sets the upload ring directly; the same item, bound again, animates to
            // its new progress.
            if (swapDetector.swapAndCheckIfChanged(voiceItem)) {
                progress.setProgress(voiceItem.progress());
            } else {
                progress.setProgressWithAnimation(voiceItem.progress());
            }

            progress.setVisibility(voiceItem.progressVisible() ? View.VISIBLE : View.GONE);


            // Every item-to-view and view-to-item link goes into one composite, so a rebind or a
            // recycle cancels all of them at once.
            subscription.set(Subscriptions.from(
                    voiceItem.currentTimeInMillisObservable()
                            .map(new Func1<Long, CharSequence>() {
                                @Override
                                public CharSequence call(Long progressInMillis) {
                                    // Minutes and seconds both wrap at 60. For example, 125000 ms
                                    // gives 2 and 5, shown as "02:05", and 3725000 ms also shows
                                    // "02:05".
                                    return String.format("%02d:%02d", progressInMillis / 60000 % 60, progressInMillis / 1000 % 60);
                                }
                            })
                            .subscribe(RxTextView.text(time)),
                    voiceItem.currentSeekbarProgressObservable()
                            .subscribe(new Action1<Float>() {
                                @Override
                                public void call(final Float value) {
                                    // The item's fraction is scaled by the bar's max and truncated
                                    // by the int cast; with a max of 100, 0.25 moves the thumb to
                                    // 25.
                                    voiceProgress.setProgress((int) (value * voiceProgress.getMax()));
                                }
                            }),
                    voiceItem.playPauseVisible()
                            .subscribe(RxView.visibility(playPause)),
                    voiceItem.noNetworkVisibility()
                            .subscribe(RxView.visibility(noConnection)),
                    voiceItem.playingObservable()
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean play) {
                                    // toggle runs only when the view's state differs from the
                                    // emitted value, so repeated emissions of the same value don't
                                    // flip the icon back.
                                    if (play && !playPause.isPlayState()) {
                                        playPause.toggle();
                                    } else if (!play && playPause.isPlayState()) {
                                        playPause.toggle();
                                    }
                                }
                            }),
                    playPauseClickObservable
                            .subscribe(new Action1<Void>() {
                                @Override
                                public void call(Void aVoid) {
                                    // The click carries no data; the item receives null on
                                    // playStateObserver as a bare signal.
                                    voiceItem.playStateObserver().onNext(null);
                                }

                            }),
                    progressChangeEventsObservable
                            .filter(new Func1<SeekBarChangeEvent, Boolean>() {
                                @Override
                                public Boolean call(SeekBarChangeEvent seekBarChangeEvent) {
                                    // Only the end of a drag passes, so seekTo gets one value when
                                    // the user lets go, not one for every intermediate change. The
                                    // position is read from the bar itself, in bar units.
                                    return seekBarChangeEvent instanceof SeekBarStopChangeEvent;
                                }
                            })
                            .map(new Func1<SeekBarChangeEvent, Integer>() {
                                @Override
                                public Integer call(SeekBarChangeEvent seekBarChangeEvent) {
                                    return voiceProgress.getProgress();
                                }
                            })
                            .subscribe(voiceItem.seekTo()),
                    itemClick
                            .map(Functions1.returnJust(new ViewKeeper(itemView)))
                            .subscribe(voiceItem.clickObserver()),

                    detailsClick.map(new Func1<Void, ViewKeeper>() {
                        @Override
                        public ViewKeeper call(Void aVoid) {
                            return new ViewKeeper(details);
                        }
                    }).subscribe(voiceItem.detailsClickObserver())
            ));

        }

        @Override
        public void onViewRecycled() {
            // Emptying the SerialSubscription unsubscribes every stream set in bind, so a recycled
            // row neither updates from its previous item nor reports to it.
            super.onViewRecycled();
            subscription.set(Subscriptions.empty());
        }
    }
}
