/*
 * Activity listing saved drafts in a RecyclerView. onCreate binds views, forwards toolbar
 * navigation clicks to the presenter, finishes when the presenter asks, and subscribes to
 * presenter.allDrafts(). Each emitted list is stored in the drafts field, which the inner adapter
 * reads. Tapping a row calls openDraft with that draft's guid, and the dependencies come from the
 * Dagger component built in inject().
 */
package pl.obrenia.androidsuperuser.presenter.draft;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garririx.api.retrofit.model.Draft;
import com.garririx.api.timeline.presenter.DraftPresenter;
import com.google.common.collect.ImmutableList;
import com.qualarel.garririx.dagger.ActivitySingleton;
import com.qualarel.rx.android.widget.RxToolbarMore;
import com.squareup.picasso.Picasso;

import java.io.File;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.presenter.timeline.create.CreateFeedActivity;

import rx.functions.Action1;

/**
 * The saved post drafts. Picking one either opens it in a new composer (when started from the
 * timeline with "arg_open_create_view") or hands its guid back to the composer that asked, as the
 * "selected_draft" result extra.
 */
public class DraftActivity extends BaseActivity {

    /**
     * Extra key used by both openDraft paths, holding the chosen draft's guid.
     */
    private static final String EXTRA_SELECTED_DRAFT = "selected_draft";
    /**
     * Boolean extra read by openDraft; when it is absent the default false selects the result
     * path.
     */
    private static final String ARG_OPEN_CREATE_VIEW = "arg_open_create_view";

    @Inject
    DraftPresenter presenter;
    @Inject
    Picasso picasso;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.empty_view)
    View emptyView;

    /**
     * Starts empty so the adapter reports zero rows before the first emission; each emission
     * replaces the whole list.
     */
    @Nonnull
    private ImmutableList<Draft> drafts = ImmutableList.of();

    /**
     * Sets no extras, so a draft picked from this intent comes back as an activity result unless
     * the caller adds arg_open_create_view.
     */
    @Nonnull
    public static Intent newIntent(@Nonnull Context context) {
        return new Intent(context, DraftActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft);
        // Must follow setContentView, since binding looks up the views in the inflated layout.
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.drafts);
        toolbar.setNavigationIcon(R.drawable.ic_left);
        RxToolbarMore.navigationClick(toolbar)
                .compose(this.<Object>lifecycleMainObservable().<Object>bindLifecycle())
                .subscribe(presenter.navigationClickObserver());
        presenter.finishActivityObservable()
                .compose(this.<Object>lifecycleMainObservable().<Object>bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        finish();
                    }
                });

        // The adapter keeps no list of its own; it reads the activity's drafts field on every
        // count and bind.
        final DraftsAdapter adapter = new DraftsAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        presenter.allDrafts()
                .compose(this.<ImmutableList<Draft>>lifecycleMainObservable().<ImmutableList<Draft>>bindLifecycle())
                .subscribe(new Action1<ImmutableList<Draft>>() {
                    @Override
                    public void call(ImmutableList<Draft> allDrafts) {
                        drafts = allDrafts;
                        // The field is swapped before notifyDataSetChanged so the redraw sees the
                        // new list; the empty view shows only for a zero-length list.
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(allDrafts.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Both branches end with finish(): either a new composer opens with the guid, or RESULT_OK
     * plus the guid goes back to the caller.
     */
    private void openDraft(@Nonnull String guid) {
        if (getIntent().getBooleanExtra(ARG_OPEN_CREATE_VIEW, false)) {
            startActivity(CreateFeedActivity.newIntent(this).putExtra(EXTRA_SELECTED_DRAFT, guid));
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_DRAFT, guid));
        }
        finish();
    }

    /**
     * Builds the component from the two given parts, injects presenter and picasso into this
     * activity, and returns the component; those fields stay null until this has run.
     */
    @Nonnull
    @Override
    public BaseActivityComponent inject(@Nonnull MainApplication.ApplicationComponent applicationComponent,
                                        @Nonnull ActivityModule activityModule) {
        final Component component = DaggerDraftActivity_Component.builder()
                .applicationComponent(applicationComponent)
                .activityModule(activityModule)
                .build();
        component.inject(this);
        return component;
    }

    @dagger.Component(dependencies = MainApplication.ApplicationComponent.class, modules = ActivityModule.class)
    @ActivitySingleton
    interface Component extends BaseActivityComponent {
        void inject(@Nonnull DraftActivity activity);
    }

    /**
     * Row count and row content come from the outer drafts field at the time of each call.
     */
    private class DraftsAdapter extends RecyclerView.Adapter<DraftViewHolder> {
        @Override
        public DraftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            return new DraftViewHolder(getLayoutInflater().inflate(R.layout.draft_item, parent, false));
        }

        @Override
        public void onBindViewHolder(DraftViewHolder holder, int position) {
            holder.bind(drafts.get(position));
        }

        @Override
        public int getItemCount() {
            return drafts.size();
        }
    }

    private class DraftViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView body;

        DraftViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.draft_image);
            body = (TextView) itemView.findViewById(R.id.draft_body);
        }

        /**
         * Runs on every rebind of a recycled row, so text, image and click listener are all set
         * again for the new draft.
         */
        void bind(@Nonnull final Draft draft) {
            body.setText(draft.body());
            // A video draft's first attachment may be the video itself, so only photo drafts
            // show their first file.
            final String attachment = draft.isVideoType() ? null : draft.firstAttachmentOrNull();
            if (attachment != null) {
                // centerCrop needs the resize set just before it; Picasso rejects a center crop
                // without target dimensions.
                picasso.load(new File(attachment))
                        .resizeDimen(R.dimen.draft_image_size, R.dimen.draft_image_size)
                        .centerCrop()
                        .placeholder(R.color.timeline_image_placeholder)
                        .into(image);
            } else {
                // Cancelling stops an earlier row's pending load from landing in this recycled
                // view after the placeholder is set.
                picasso.cancelRequest(image);
                image.setImageResource(R.color.timeline_image_placeholder);
            }
            // The listener captures this draft and replaces the one set for the row's previous
            // draft.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDraft(draft.guid());
                }
            });
        }
    }
}
