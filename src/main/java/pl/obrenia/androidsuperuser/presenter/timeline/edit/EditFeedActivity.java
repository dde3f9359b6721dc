/*
 * Shows a screen for editing an existing timeline post. The intent carries the post id, its text
 * and the URLs of its non-video attachments, which onCreate loads into the text field and a
 * horizontal attachment list. User input flows into the injected presenter: text changes go in
 * directly, and send clicks go in paired with the post id. The presenter's error, success and
 * send-button-state streams then drive the UI, and a success both reaches the presenter's refresh
 * observer and finishes the activity. The inject method builds the component that supplies the
 * presenter, preferences, avatar builder and adapter onCreate relies on.
 */
package pl.obrenia.androidsuperuser.presenter.timeline.edit;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualarel.rx.functions.BothParams;
import com.garririx.api.retrofit.model.Attachment;
import com.garririx.api.retrofit.model.FeedEntry;
import com.garririx.api.retrofit.model.PostResponse;
import com.google.common.base.Strings;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import dagger.Provides;

import java.util.ArrayList;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.errorhandler.ErrorHelper;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import com.qualarel.garririx.dagger.ActivitySingleton;
import pl.obrenia.androidsuperuser.helper.CustomViewAction;
import pl.obrenia.androidsuperuser.presenter.timeline.create.AttachmentsAdapter;
import pl.obrenia.androidsuperuser.rx.RxActions;
import com.qualarel.rx.android.widget.RxActivityMore;
import pl.obrenia.androidsuperuser.view.AvatarSource;
import pl.obrenia.androidsuperuser.view.CustomChatTarget;
import pl.obrenia.androidsuperuser.view.ProfileAvatar;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class EditFeedActivity extends BaseActivity {

    private static final String EXTRA_FEED_ID = "extra_feed_id";
    private static final String EXTRA_BODY = "extra_body";
    private static final String EXTRA_ATTECHMENT = "extra_attechment";

    /**
     * Only attachments whose type is not "video" are passed on; for two attachments typed "image"
     * and "video", the list holds just the first URL. onCreate reads the three extras back under
     * the same keys.
     */
    @Nonnull
    public static Intent newIntent(Context context, FeedEntry feedEntry) {
        final ArrayList<Attachment> attachments = feedEntry.attachments();
        final ArrayList<String> imageUrlsList
                = new ArrayList<>();
        for (Attachment attachment : attachments) {
            if (!"video".equals(attachment.type())) {
                imageUrlsList.add(attachment.url());
            }
        }
        return new Intent(context, EditFeedActivity.class)
                .putExtra(EXTRA_FEED_ID, feedEntry.id())
                .putExtra(EXTRA_BODY, feedEntry.body())
                .putStringArrayListExtra(EXTRA_ATTECHMENT, imageUrlsList);
    }

    @Bind(R.id.attachments)
    RecyclerView mAttachmentsView;
    @Bind(R.id.avatar_view)
    ImageView mAvatarView;
    @Bind(R.id.name_label)
    TextView mNameLabel;
    @Bind(R.id.feed_field)
    EditText mFeedField;
    @Bind(R.id.count_label)
    TextView mCountLabel;
    @Bind(R.id.action_send)
    TextView mActionSend;
    @Bind(R.id.progress_bar)
    View progressView;
    @Bind(R.id.container)
    View container;

    @Inject
    EditFeedPresenter presenter;
    @Inject
    SuperUserPreferences superUserPreferences;
    @Inject
    ProfileAvatar.Builder mProfileAvatarBuilder;

    @Inject
    AttachmentsAdapter mAdapter;
    private CustomChatTarget mAvatarTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_edit_feed);
        // Binding must come before any view access below; the avatar target, the recycler setup
        // and the text field all use bound fields.
        ButterKnife.bind(this);

        mAvatarTarget = new CustomChatTarget(mAvatarView);
        setUpRecyclerView();
        loadUserData();

        final Intent intent = getIntent();
        final String body = intent.getStringExtra(EXTRA_BODY);
        mFeedField.setText(body);
        // Places the cursor after the last character of the loaded text.
        mFeedField.setSelection(body.length());
        mAdapter.swapData(intent.getStringArrayListExtra(EXTRA_ATTECHMENT));
        // postId is captured by the send pipeline below, so every send ties the text to the post
        // this activity was opened for.
        final String postId = intent.getStringExtra(EXTRA_FEED_ID);

        final Resources resources = getResources();

        // Errors first hide the progress view, then are mapped to a message text and shown as a
        // snackbar on the container; like every stream here, it passes through the activity's
        // lifecycle binding before subscribing.
        presenter.errorObservable()
                .compose(this.<Throwable>lifecycleMainObservable().bindLifecycle())
                .doOnNext(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        progressView.setVisibility(View.GONE);
                    }
                })
                .map(new ErrorHelper.MapToErrorMessageFunc(resources))
                .subscribe(new CustomViewAction.SnackBarErrorMessageAction(container));

        // Clicks read the field's text at click time and drop null or empty text, so a click on an
        // empty field sends nothing; whitespace such as "  " is not empty and goes through.
        // Otherwise the presenter subject receives the pair (postId, text).
        RxView.clicks(mActionSend)
                .compose(this.<Void>lifecycleMainObservable().bindLifecycle())
                .map(new Func1<Void, String>() {
                    @Override
                    public String call(Void aVoid) {
                        return mFeedField.getText().toString();
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return !Strings.isNullOrEmpty(s);
                    }
                })
                .map(new Func1<String, BothParams<String, String>>() {
                    @Override
                    public BothParams<String, String> call(String body) {
                        return new BothParams<>(postId, body);
                    }
                })
                .subscribe(presenter.getPostIdWithBodySubject());

        // RxTextView.textChanges emits the current text on subscribe, so the presenter first
        // receives the body set above and then every later edit.
        RxTextView.textChanges(mFeedField)
                .compose(this.<CharSequence>lifecycleMainObservable().bindLifecycle())
                .subscribe(presenter.feedDataLengthSubject());

        // Two subscribers are attached to this stream: the presenter's refresh observer and an
        // action that finishes this activity, so a success response both refreshes and closes the
        // screen.
        final Observable<PostResponse> postResponseObservable =
                presenter.successObservable()
                        .compose(this.<PostResponse>lifecycleMainObservable().bindLifecycle());

        postResponseObservable.subscribe(presenter.refreshObserver());
        postResponseObservable.subscribe(RxActivityMore.finish(this));

        // Each button state from the presenter is applied to the send label together with the
        // active and inactive colors read from resources.
        presenter.sendButtonStateObservable()
                .compose(this.<Boolean>lifecycleMainObservable().bindLifecycle())
                .subscribe(RxActions.setButtonState(mActionSend,
                        resources.getColor(R.color.create_feed_active_send),
                        resources.getColor(R.color.create_feed_inactive_send)));
    }

    /**
     * Called through the debounced listener on action_back; it closes the screen without sending
     * the edited text.
     */
    @OnClick(R.id.action_back)
    public void onBackClick() {
        finish();
    }

    /**
     * Attachments are laid out in a single horizontal row.
     */
    private void setUpRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAttachmentsView.setLayoutManager(layoutManager);
        mAttachmentsView.setAdapter(mAdapter);
    }

    /**
     * Without stored user data, the name label and avatar keep their layout defaults; otherwise
     * the avatar loads into mAvatarTarget at the create_feed_avatar_size dimension, without an
     * animated placeholder.
     */
    private void loadUserData() {
        final SuperUserData superUserData = superUserPreferences.getSuperUserData();
        if (superUserData != null) {
            mNameLabel.setText(superUserData.getName());
            mProfileAvatarBuilder
                    .avatarDestination(mAvatarTarget)
                    .avatarSource(new AvatarSource(superUserData.getAvatarUrl()))
                    .sizeDimen(R.dimen.create_feed_avatar_size)
                    .animatedPlaceholder(false)
                    .build().loadAvatarTarget();
        }
    }

    @Nonnull
    @Override
    public BaseActivityComponent inject(@Nonnull MainApplication.ApplicationComponent parentComponent, @Nonnull ActivityModule activityModule) {
        final Component component = DaggerEditFeedActivity_Component
                .builder()
                .applicationComponent(parentComponent)
                .activityModule(activityModule)
                .module(new Module())
                .build();
        component.inject(this);
        return component;
    }


    @dagger.Component(dependencies = MainApplication.ApplicationComponent.class,
            modules = {ActivityModule.class, Module.class})
    @ActivitySingleton
    interface Component extends BaseActivityComponent {
        void inject(@Nonnull EditFeedActivity activity);
    }

    /**
     * Supplies the removal listener the attachments adapter needs; its callback ignores the URL it
     * receives, so a removal triggers no action here.
     */
    @dagger.Module
    class Module {
        @Provides
        AttachmentsAdapter.AttachmentRemovalListener attachmentRemovalListener() {
            return new AttachmentsAdapter.AttachmentRemovalListener() {
                @Override
                public void attachmentRemoved(@Nonnull String url) {
                }
            };
        }
    }
}
