/*
 * Shows billing transactions in a RecyclerView and connects it to the BillingHistoryPresenter
 * streams. The item lists go to the adapter, the progress and empty flags toggle two views, and
 * errors become snackbar text. Scrolling that passes the load-more filter asks the presenter for
 * more. onCreate reads presenter and adapter, so inject must have filled them before those reads.
 * Every subscription is composed with bindLifecycle from lifecycleMainObservable.
 */
package pl.obrenia.androidsuperuser.presenter.payment.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.common.collect.ImmutableList;
import com.jakewharton.rxbinding.support.v7.widget.RecyclerViewScrollEvent;
import com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView;
import com.jakewharton.rxbinding.view.RxView;
import com.qualarel.garririx.dagger.ActivitySingleton;
import com.qualarel.rx.android.widget.RxToolbarMore;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.model.TransactionsHistory;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import pl.obrenia.androidsuperuser.helper.CustomViewAction;
import pl.obrenia.androidsuperuser.helper.LoadMoreHelper;
import pl.obrenia.androidsuperuser.rx.ThrowableToStringFunc;

import rx.functions.Action1;

/**
 * The page's past transactions, newest first, loading further pages while scrolling.
 */
public class BillingHistoryActivity extends BaseActivity {

    @Inject
    BillingHistoryPresenter presenter;
    @Inject
    BillingHistoryAdapter adapter;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.progress_bar)
    View progressView;
    @Bind(R.id.empty_view)
    View emptyView;

    /**
     * Adds no extras, so the caller only has to supply a Context.
     */
    @Nonnull
    public static Intent newIntent(@Nonnull Context context) {
        return new Intent(context, BillingHistoryActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_history);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout; toolbar and recyclerView stay null until this runs.
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.drawable.ic_left);
        // Tapping the navigation icon finishes the activity.
        RxToolbarMore.navigationClick(toolbar)
                .compose(this.<Object>lifecycleMainObservable().<Object>bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        finish();
                    }
                });

        // Kept in a local because the load-more filter below takes this same layout manager
        // together with the adapter.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The adapter itself is the subscriber and receives each ImmutableList of transactions the
        // presenter emits.
        presenter.billingItemsObservable()
                .compose(this.<ImmutableList<TransactionsHistory.Transaction>>lifecycleMainObservable().bindLifecycle())
                .subscribe(adapter);

        // RxView.visibility makes the view visible on true and hides it with GONE on false.
        presenter.progressObservable()
                .compose(this.<Boolean>lifecycleMainObservable().bindLifecycle())
                .subscribe(RxView.visibility(progressView));

        presenter.emptyObservable()
                .compose(this.<Boolean>lifecycleMainObservable().bindLifecycle())
                .subscribe(RxView.visibility(emptyView));

        // Each Throwable is turned into text using the app resources, then shown as a snackbar on
        // the list.
        presenter.errorObservable()
                .compose(this.<Throwable>lifecycleMainObservable().bindLifecycle())
                .map(new ThrowableToStringFunc(getResources()))
                .subscribe(new CustomViewAction.SnackBarErrorMessageAction(recyclerView));

        // Each scroll event that passes needLoadMore pushes a null into the presenter's load-more
        // input. The null only triggers the load and carries no data, and several passing events
        // in a row push several triggers.
        RxRecyclerView.scrollEvents(recyclerView)
                .filter(LoadMoreHelper.needLoadMore(layoutManager, adapter))
                .compose(this.<RecyclerViewScrollEvent>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<RecyclerViewScrollEvent>() {
                    @Override
                    public void call(RecyclerViewScrollEvent event) {
                        presenter.billingHistoryLoadMore().onNext(null);
                    }
                });
    }

    @Nonnull
    @Override
    public BaseActivityComponent inject(@Nonnull MainApplication.ApplicationComponent applicationComponent,
                                        @Nonnull ActivityModule activityModule) {
        // Both builder inputs are required, and build() throws if either is missing; the component
        // injects presenter and adapter and is then returned as the BaseActivityComponent.
        final Component component = DaggerBillingHistoryActivity_Component.builder()
                .applicationComponent(applicationComponent)
                .activityModule(activityModule)
                .build();
        component.inject(this);
        return component;
    }

    /**
     * Depends on the application component and ActivityModule, and
     * DaggerBillingHistoryActivity_Component implements it.
     */
    @dagger.Component(dependencies = MainApplication.ApplicationComponent.class, modules = ActivityModule.class)
    @ActivitySingleton
    interface Component extends BaseActivityComponent {
        void inject(@Nonnull BillingHistoryActivity activity);
    }
}
