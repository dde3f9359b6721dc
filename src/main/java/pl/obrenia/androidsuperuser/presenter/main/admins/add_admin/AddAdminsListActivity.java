/*
 * Runs the screen where the user picks contacts to add as admins. onCreate reads the JIDs to
 * exclude from the intent and keeps one presenter across recreation through the retain fragment.
 * It then wires the toolbar's done, back and search actions into the presenter, and subscribes the
 * adapter, error snackbars, empty view, progress bar and subtitle counter to the presenter's
 * streams, each through the inherited lifecycle binding. The activity is also the adapter's
 * CounterListener, so row toggles reach presenter.counterObserver and come back through
 * counterObservable as the subtitle. inject builds the Dagger component whose Module hands this
 * activity out as that listener.
 */
package pl.obrenia.androidsuperuser.presenter.main.admins.add_admin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualarel.garririx.dao.api.model.kc.ContactType;
import com.qualarel.rx.android.widget.RxToolbarMore;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.jakewharton.rxbinding.view.RxView;

import dagger.Provides;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.errorhandler.ErrorHelper;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import com.qualarel.garririx.dagger.ActivitySingleton;
import pl.obrenia.androidsuperuser.dagger.ForActivity;
import pl.obrenia.androidsuperuser.helper.CustomViewAction;
import pl.obrenia.androidsuperuser.retain.RetainFragmentManager;
import pl.obrenia.androidsuperuser.rx.RxSearchViewMore;

import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;

public class AddAdminsListActivity extends BaseActivity implements AddAdminsAdapter.CounterListener {

    /**
     * Key for a string ArrayList of user JIDs whose contacts are filtered out of the list.
     */
    public static final String EXTRA_USER_JID = "extra_user_jid";

    @Inject
    AddAdminsPresenter presenter;
    @Inject
    AddAdminsAdapter adapter;
    @Inject
    Resources resources;
    @Inject
    @ForActivity
    Context context;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.container)
    LinearLayout container;

    /**
     * Sets no extras, so callers that want contacts hidden must add EXTRA_USER_JID themselves.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, AddAdminsListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_admins_list);
        ButterKnife.bind(this);

        final Bundle bundle = getIntent().getExtras();

        // Starts empty so that a missing bundle or extra leaves the filter below hiding nothing.
        List<String> userJid = new ArrayList<>();

        if (bundle != null) {
            final List<String> extraUserJid = bundle.getStringArrayList(EXTRA_USER_JID);
            if (extraUserJid != null) {
                userJid = extraUserJid;
            }
        }

        // On first creation the injected presenter is stored in the retain fragment. After
        // recreation the stored one replaces the freshly injected one and keeps its state; the
        // injected one stays only if nothing was stored. This must come before every subscription
        // below, or they would attach to a presenter that is then dropped.
        if (savedInstanceState == null) {
            RetainFragmentManager.setObject(this, getSupportFragmentManager(), presenter);
        } else {
            AddAdminsPresenter tempPresenter =
                    RetainFragmentManager.getObject(this, getSupportFragmentManager());
            if (tempPresenter != null) {
                this.presenter = tempPresenter;
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        toolbar.setTitle(R.string.add_admins_title);
        toolbar.inflateMenu(R.menu.menu_done);

        // Tapping done sends the adapter's current selection to the presenter; a later item on the
        // add-admin stream closes the screen.
        RxToolbarMore.menuClick(toolbar)
                .filter(RxToolbarMore.filterMenuClick(R.id.menu_done))
                .compose(this.<Object>lifecycleMainObservable().<Object>bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object ignore) {
                        presenter.selectedItemObserver().onNext(
                                ImmutableList.copyOf(adapter.getSelectedContacts()));
                    }
                });

        RxToolbarMore.navigationClick(toolbar)
                .compose(this.<Object>lifecycleMainObservable().<Object>bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        onBackPressed();
                    }
                });

        // The search item comes from the menu_done menu inflated above, so inflateMenu has to run
        // first.
        SearchView searchView =
                (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.menu_search));
        searchView.setQueryHint(getString(R.string.search_contacts_title));
        RxSearchViewMore.queryTextChanges(searchView)
                .compose(this.<String>lifecycleMainObservable().<String>bindLifecycle())
                .subscribe(presenter.searchQueryObserver());

        // The anonymous predicate can only capture a final variable, and userJid is reassigned
        // above, hence this copy.
        final List<String> finalUserJid = userJid;

        // Contacts that are already admins are hidden from the list
        presenter.getUserResponseObservable()
                .compose(this.<ImmutableList<ContactType>>lifecycleMainObservable().<ImmutableList<ContactType>>bindLifecycle())
                .map(new Func1<ImmutableList<ContactType>, ImmutableList<ContactType>>() {
                    @Override
                    public ImmutableList<ContactType> call(ImmutableList<ContactType> contactTypes) {

                        // Matching is exact string equality on the JID; for example, if the
                        // excluded list holds one JID, a contact with that JID is dropped and
                        // every other contact reaches the adapter through its call method.
                        return ImmutableList.copyOf(Iterables.filter(contactTypes, new Predicate<ContactType>() {
                            @Override
                            public boolean apply(ContactType input) {
                                return !finalUserJid.contains(input.getUserJid());
                            }
                        }));
                    }
                })
                .subscribe(adapter);

        // Any item on the add-admin stream, whatever its value, finishes the activity.
        presenter.getAddAdminObservable()
                .compose(this.<Object>lifecycleMainObservable().<Object>bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object response) {
                        finish();
                    }
                });

        // Errors from loading contacts are turned into message text using the resources and shown
        // as a snackbar in container; the add-admin errors below are handled the same way.
        presenter.getUserErrorResponseObservable()
                .compose(this.<Throwable>lifecycleMainObservable().<Throwable>bindLifecycle())
                .map(new ErrorHelper.MapToErrorMessageFunc(resources))
                .subscribe(new CustomViewAction.SnackBarErrorMessageAction(container));

        presenter.getAddAdminErrorObservable()
                .compose(this.<Throwable>lifecycleMainObservable().<Throwable>bindLifecycle())
                .map(new ErrorHelper.MapToErrorMessageFunc(resources))
                .subscribe(new CustomViewAction.SnackBarErrorMessageAction(container));

        // A list with no contacts, also after a search that matches none, shows the empty view.
        presenter.emptyObservable()
                .compose(this.<Boolean>lifecycleMainObservable().<Boolean>bindLifecycle())
                .subscribe(RxView.visibility(findViewById(R.id.empty_view)));

        // RxView.visibility shows the bar for true and hides it with GONE for false.
        presenter.progressObservable()
                .compose(this.<Boolean>lifecycleMainObservable().<Boolean>bindLifecycle())
                .subscribe(RxView.visibility(progressBar));

        presenter.counterObservable()
                .compose(this.<Integer>lifecycleMainObservable().<Integer>bindLifecycle())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                        // The count is formatted into the counter_format string resource and shown
                        // as the toolbar subtitle.
                        toolbar.setSubtitle(String.format(getString(R.string.counter_format), count));
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume hides the progress bar, whatever the presenter last reported, until
        // progressObservable emits again.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The adapter calls this on each toggle; it reads the presenter field at call time, so it
     * follows the retained presenter swapped in during onCreate.
     */
    @Override
    public Observer<Integer> counterObserver() {
        return presenter.counterObserver();
    }

    @Nonnull
    @Override
    public BaseActivityComponent inject(@Nonnull MainApplication.ApplicationComponent applicationComponent,
                                        @Nonnull ActivityModule activityModule) {
        // Module(this) is what lets provideCounterListener hand this activity to the adapter, and
        // component.inject fills the presenter, adapter, resources and context fields that
        // onCreate uses.
        final Component component = DaggerAddAdminsListActivity_Component.builder()
                .applicationComponent(applicationComponent)
                .activityModule(activityModule)
                .module(new Module(this))
                .build();

        component.inject(this);

        return component;
    }

    /**
     * A non-static inner class holding the activity, so the listener it provides is this exact
     * activity instance.
     */
    @dagger.Module
    class Module {

        private AddAdminsListActivity activity;

        public Module(AddAdminsListActivity activity) {
            this.activity = activity;
        }

        @Provides
        AddAdminsAdapter.CounterListener provideCounterListener() {
            return activity;
        }
    }

    /**
     * Scoped with ActivitySingleton and built on the application component's bindings plus
     * ActivityModule and Module.
     */
    @dagger.Component(dependencies = MainApplication.ApplicationComponent.class,
            modules = {
                    ActivityModule.class,
                    AddAdminsListActivity.Module.class,
            }
    )
    @ActivitySingleton
    interface Component extends BaseActivityComponent {
        void inject(@Nonnull AddAdminsListActivity activity);
    }
}
