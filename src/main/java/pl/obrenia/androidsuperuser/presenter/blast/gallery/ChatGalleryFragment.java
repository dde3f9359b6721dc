/*
 * Shows a full-screen pager of gallery pages whose toolbar is driven by ChatGalleryPresenter.
 * inject builds a Dagger component from the activity's component, a FragmentModule, and this
 * file's Module carrying the blast id from the arguments; the component then supplies the adapter,
 * the presenter and the activity context. After the view is created, user events go into presenter
 * observers: navigation clicks, page changes, and image taps arriving through OnZoomTouchListener.
 * Presenter observables in turn drive the adapter's items, the start page, the title, the toolbar
 * visibility and closing the activity. Each subscription is bound to the lifecycle.
 */
package pl.obrenia.androidsuperuser.presenter.blast.gallery;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.qualarel.rx.functions.BothParams;
import com.qualarel.rx.functions.Functions2;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Named;

import dagger.Provides;
import pl.obrenia.androidsuperuser.BaseFragment;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.ForActivity;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dagger.FragmentSingleton;
import pl.obrenia.androidsuperuser.presenter.blast.chat.ChatGalleryPresenter;
import pl.obrenia.androidsuperuser.presenter.blast.chat.ChatGalleryPresenter.GalleryItem;
import pl.obrenia.androidsuperuser.view.FixedFragmentStatePagerAdapter;
import pl.obrenia.androidsuperuser.view.OnZoomTouchListener;

import rx.Observable;
import rx.functions.Action1;

/**
 * Full-screen pager over the image and video blasts, opened at the blast that was tapped. The
 * toolbar shows "n of m" and closes the screen; a tap on the image shows or hides it.
 */
public class ChatGalleryFragment extends BaseFragment implements OnZoomTouchListener {

    /**
     * Key under which newInstance stores the blast id and inject reads it back.
     */
    private static final String ARG_MESSAGE_ID = "arg_message_id";

    @Inject @ForActivity Context context;
    @Inject ChatGalleryPagerAdapter adapter;
    @Inject ChatGalleryPresenter chatGalleryPresenter;

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.view_pager) ViewPager viewPager;

    /**
     * Assigned in inject and null before it, so component(Fragment) returns null for a fragment
     * that has not been injected yet.
     */
    private Component component;

    @Nonnull
    public static ChatGalleryFragment newInstance(@Nonnull String messageId) {
        final ChatGalleryFragment fragment = new ChatGalleryFragment();
        final Bundle arguments = new Bundle();
        // A null id fails here, when the fragment is created, instead of later inside Module.
        arguments.putString(ARG_MESSAGE_ID, Preconditions.checkNotNull(messageId));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nonnull
    static Component component(@Nonnull Fragment fragment) {
        // Casts without a check, so passing any other kind of Fragment throws ClassCastException.
        return ((ChatGalleryFragment) fragment).component;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_chat_gallery, container, false);
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        viewPager.setAdapter(adapter);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends null as a bare signal; the event carries no data.
                chatGalleryPresenter.navigationClickObserver().onNext(null);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                chatGalleryPresenter.currentPositionObserver().onNext(position);
            }
        });

        // The adapter is an Action1 of the list, so every emitted list replaces the pages through
        // its call method.
        chatGalleryPresenter.messagesObservable()
                .compose(lifecycleMainObservable().<List<GalleryItem>>bindLifecycle())
                .subscribe(adapter);
        // Only a new screen starts at the tapped blast; a restored pager keeps its own page. The
        // pages are handed over first, since the pager ignores a page it does not hold yet.
        if (savedInstanceState == null) {
            // combineLatest waits until both the list and the start position have emitted. first()
            // then takes one pair and unsubscribes, so later list updates never move the pager
            // again. Passing false to setCurrentItem jumps to the page without scrolling.
            Observable.combineLatest(chatGalleryPresenter.messagesObservable(),
                    chatGalleryPresenter.startPositionObservable(),
                    Functions2.<List<GalleryItem>, Integer>bothParams())
                    .first()
                    .compose(lifecycleMainObservable().<BothParams<List<GalleryItem>, Integer>>bindLifecycle())
                    .subscribe(new Action1<BothParams<List<GalleryItem>, Integer>>() {
                        @Override
                        public void call(BothParams<List<GalleryItem>, Integer> itemsAndPosition) {
                            adapter.call(itemsAndPosition.param1());
                            viewPager.setCurrentItem(itemsAndPosition.param2(), false);
                        }
                    });
        }
        chatGalleryPresenter.titleObservable()
                .compose(lifecycleMainObservable().<BothParams<Integer, Integer>>bindLifecycle())
                .subscribe(new Action1<BothParams<Integer, Integer>>() {
                    @Override
                    public void call(BothParams<Integer, Integer> positionAndCount) {
                        // The current position and the total count are the two arguments of the
                        // format string chat_gallery_title_format.
                        toolbar.setTitle(getString(R.string.chat_gallery_title_format,
                                positionAndCount.param1(), positionAndCount.param2()));
                    }
                });
        chatGalleryPresenter.databarsVisibilityObservable()
                .compose(lifecycleMainObservable().<Boolean>bindLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean visible) {
                        // GONE rather than INVISIBLE, so the hidden toolbar also frees its space
                        // in the layout.
                        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                });
        // bindLifecycle is used without a type argument here, so the emitted items arrive as plain
        // Object.
        chatGalleryPresenter.closeActivityObservable()
                .compose(lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Runs the activity's exit transition where the platform supports one,
                        // otherwise finishes the activity directly.
                        ActivityCompat.finishAfterTransition(getActivity());
                    }
                });
    }

    @Override
    public void changeActionBarsState() {
        // Forwards the tap as a bare signal; the toolbar changes only through
        // databarsVisibilityObservable above.
        chatGalleryPresenter.imageClickObserver().onNext(null);
    }

    /**
     * The pages keep zoom off (ChatGalleryElementFragment), so the bars follow taps only.
     */
    @Override
    public void setZoomState(boolean isZoomIn) {
    }

    @Override
    protected void inject(@Nonnull FragmentActivity activity) {
        // Depends on ChatGalleryActivity's component already existing. Fragments not made by
        // newInstance have no arguments, so getArguments() returns null and this line throws.
        component = DaggerChatGalleryFragment_Component.builder()
                .component(ChatGalleryActivity.component(activity))
                .fragmentModule(new FragmentModule(this))
                .module(new Module(this, getArguments().getString(ARG_MESSAGE_ID)))
                .build();
        // Fills the @Inject fields context, adapter and chatGalleryPresenter, which
        // onFragmentViewCreated then uses.
        component.inject(this);
    }

    /**
     * Scoped to the fragment. Besides its own modules, it reads bindings through the methods of
     * ChatGalleryActivity.Component.
     */
    @FragmentSingleton
    @dagger.Component(
            dependencies = ChatGalleryActivity.Component.class,
            modules = {FragmentModule.class, Module.class})
    interface Component {

        // Exposed so that components depending on this one can reach the activity context.
        @ForActivity
        Context activityContext();

        // Returns this fragment, as bound by Module.provideListener.
        OnZoomTouchListener listener();

        void inject(@Nonnull ChatGalleryFragment fragment);
    }

    @dagger.Module
    static class Module {
        @Nonnull
        private final ChatGalleryFragment fragment;
        @Nonnull
        private final String messageId;

        Module(@Nonnull ChatGalleryFragment fragment, @Nonnull String messageId) {
            this.fragment = fragment;
            this.messageId = Preconditions.checkNotNull(messageId);
        }

        @Provides
        @Named("messageId")
        String provideMessageId() {
            return messageId;
        }

        @Provides
        OnZoomTouchListener provideListener() {
            return fragment;
        }

        /**
         * The pages are children of this fragment.
         */
        @Provides
        FragmentManager provideFragmentManager() {
            // A child manager ties the page fragments to this fragment's lifecycle and saved
            // state, instead of the activity's.
            return fragment.getChildFragmentManager();
        }
    }

    /**
     * One ChatGalleryElementFragment per image or video blast.
     */
    static class ChatGalleryPagerAdapter extends FixedFragmentStatePagerAdapter implements Action1<List<GalleryItem>> {

        /**
         * Starts empty, so getCount is 0 and the pager shows nothing until the first list arrives.
         */
        @Nonnull
        private List<GalleryItem> items = ImmutableList.of();

        @Inject
        ChatGalleryPagerAdapter(@Nonnull FragmentManager fm) {
            super(fm);
        }

        @Override
        public void call(List<GalleryItem> galleryItems) {
            // The list is stored as given and not copied. notifyDataSetChanged makes the pager ask
            // for the count and pages again, and a null list throws before anything changes.
            items = Preconditions.checkNotNull(galleryItems);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions below getCount, so position stays inside items.
            return ChatGalleryElementFragment.newInstance(items.get(position));
        }

        @Override
        public int getCount() {
            return items.size();
        }
    }
}
