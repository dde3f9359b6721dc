/*
 * Shows the billing screen: a list of plans with header, coupon and footer rows, the user's credit
 * count in a collapsing app bar, a progress indicator and error snackbars. inject builds a Dagger
 * component that fills the @Inject fields. onFragmentViewCreated then uses both those fields and
 * the bound views, subscribing to the presenter's streams through the fragment's lifecycle
 * binding. The fragment is also the adapter's listener: the listener methods return the
 * presenter's click subjects, so a row click passes through the presenter back to the
 * subscriptions here, which start the payment, coupon or email screens.
 */
package pl.obrenia.androidsuperuser.presenter.billing;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.qualarel.support.design.AnimationUtils;
import com.qualarel.support.design.CollapsingToolbarLayout;
import com.google.common.collect.ImmutableList;
import com.jakewharton.rxbinding.view.RxView;

import dagger.Provides;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.model.BillingPlan;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.ForActivity;
import pl.obrenia.androidsuperuser.dagger.FragmentModule;
import pl.obrenia.androidsuperuser.dagger.FragmentSingleton;
import pl.obrenia.androidsuperuser.dao.AccountPresenter;
import pl.obrenia.androidsuperuser.helper.CustomViewAction;
import pl.obrenia.androidsuperuser.presenter.BaseNavigationFragment;
import pl.obrenia.androidsuperuser.presenter.apply_coupon.ApplyCouponActivity;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;
import pl.obrenia.androidsuperuser.presenter.payment.BillingPaymentActivity;
import pl.obrenia.androidsuperuser.presenter.payment.history.BillingHistoryActivity;
import pl.obrenia.androidsuperuser.rx.ThrowableToStringFunc;

import rx.Observer;
import rx.functions.Action1;

/**
 * Serves as the adapter's listener; the three listener methods near the end hand out the
 * presenter's click observers.
 */
public class BillingFragment extends BaseNavigationFragment
        implements BillingAdapter.Listener {

    /**
     * Built with this fragment as its listener through Module.provideListener, and later
     * subscribed to the presenter's item list.
     */
    @Inject
    BillingAdapter adapter;

    @Inject
    @ForActivity
    Context context;

    @Inject
    BillingPresenter billingPresenter;

    @Inject
    AccountPresenter accountPresenter;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @Bind(R.id.scrim_view)
    View scrimView;

    @Bind(R.id.app_bar_content)
    View appBarContent;

    @Bind(R.id.empty_view)
    View emptyView;

    @Bind(R.id.progress_bar)
    View progressView;

    @Bind(R.id.billing_credits)
    TextView billingCredits;

    @Bind(R.id.toolbar_subtitle)
    TextView toolbarSubtitle;

    @Inject
    KCPreferences kcPreferences;

    @Inject
    SuperUserPreferences superUserPreferences;


    public static Fragment newInstance() {
        return new BillingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container receives the returned view
        // itself.
        final View view = inflater.inflate(R.layout.fragment_billing, container, false);

        return view;
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);

        // Without this, onCreateOptionsMenu is not called and the history item never appears.
        setHasOptionsMenu(true);

        collapsingToolbarLayout.setScrimListener(new CollapsingToolbarLayout.ScrimListener() {
            @Override
            public void onScrim(boolean toHide) {

                // Cross-fade the app bar content and the scrim
                final AnimatorSet set = new AnimatorSet();
                set.setInterpolator(AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
                // With toHide true, the content fades from alpha 1 to 0 while the scrim goes from
                // 0 to 1; with false both run the other way, so the two always end at opposite
                // alphas.
                set.playTogether(
                        ObjectAnimator.ofFloat(appBarContent, View.ALPHA, toHide ? 1.f : 0.f, toHide ? 0.f : 1.f),
                        ObjectAnimator.ofFloat(scrimView, View.ALPHA, toHide ? 0.f : 1.f, toHide ? 1.f : 0.f));
                set.setDuration(600);
                set.start();
            }

            @Override
            public void onOffsetChange(int currentOffset) {

            }
        });

        // Consume all touches on the collapsing toolbar
        collapsingToolbarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true reports every touch as handled, so no touch reaches the views
                // behind the toolbar.
                return true;
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Rows reach the adapter only through the billingItemsObservable subscription below, which
        // hands it each full list.
        recyclerView.setAdapter(adapter);

        // RxView.visibility maps each true to visible and each false to hidden, so the presenter
        // alone drives the progress indicator.
        billingPresenter.progressObservable()
                .compose(this.<Boolean>lifecycleMainObservable().bindLifecycle())
                .subscribe(RxView.visibility(progressView));


        // Each error becomes a display string. distinctUntilChanged drops a message that equals
        // the one just before it, so a repeated error shows one snackbar, but the same error shows
        // again after a different message.
        billingPresenter.errorObservable()
                .compose(this.<Throwable>lifecycleMainObservable().bindLifecycle())
                .map(new ThrowableToStringFunc(getResources()))
                .distinctUntilChanged()
                .subscribe(new CustomViewAction.SnackBarErrorMessageAction(view));


        // The adapter itself is the observer and receives each rebuilt list of rows.
        billingPresenter.billingItemsObservable()
                .compose(this.<ImmutableList<BillingPresenter.BillingBaseItem>>lifecycleMainObservable().bindLifecycle())
                .subscribe(adapter);


        // The adapter pushes plan clicks in through clickBillingItemObserver, and they arrive here
        // to open the payment screen for that plan.
        billingPresenter.billingItemClickObservable()
                .compose(this.<BillingPlan>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<BillingPlan>() {
                    @Override
                    public void call(BillingPlan billingPlan) {
                        startActivity(BillingPaymentActivity.newIntent(context, billingPlan));
                    }
                });


        billingPresenter.couponClickObservable()
                .compose(this.<Object>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        startActivity(ApplyCouponActivity.newIntent(context));
                    }
                });

        // startWith emits the stored account data first, so the credits can show before the
        // account stream delivers. That stored value may be null, which the check below skips.
        accountPresenter.getSuperUserAccountsObservable()
                .startWith(superUserPreferences.getSuperUserData())
                .compose(this.<SuperUserData>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<SuperUserData>() {
                    @Override
                    public void call(SuperUserData account) {
                        if (account == null) {
                            return;
                        }
                        // The same formatted text fills both the expanded app bar label and the
                        // collapsed toolbar subtitle.
                        String billingCounts = String.format(getString(R.string.billing_format), account.getCredits());
                        billingCredits.setText(billingCounts);
                        toolbarSubtitle.setText(billingCounts);
                    }
                });

        // A footer click composes a support email with the user's details and opens it in a
        // suitable app.
        billingPresenter.footerClickObservable()
                .compose(this.<Object>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        Intent emailIntent = new Intent();
                        emailIntent.setAction(Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_TEXT, getInformationAboutUser());
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.billing_email_subject));
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                        // The activities that getInfoForIntent returns are chosen by this type
                        // together with ACTION_SEND.
                        emailIntent.setType("vnd.android.cursor.item/email");

                        final List<ResolveInfo> matches = getInfoForIntent(emailIntent);

                        // Start the first handler that is not a bluetooth, nfc or docs app
                        for (ResolveInfo info : matches) {
                            final String packageName = info.activityInfo.packageName;
                            if (!TextUtils.isEmpty(packageName) && !packageName.contains("bluetooth") && !packageName.contains("nfc")
                                && !packageName.contains("docs")) {
                                emailIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                                startActivity(emailIntent);
                                break;
                            }
                        }

                    }
                });
    }

    /**
     * Lists the activities able to handle the intent, with no extra query flags. It goes through
     * getActivity(), so the fragment must be attached when this is called.
     */
    private List<ResolveInfo> getInfoForIntent(final Intent intent) {
        final PackageManager manager = getActivity().getPackageManager();
        return manager.queryIntentActivities(intent, 0);
    }

    @NonNull
    private String getInformationAboutUser() {
        String infoAboutUser;
        final SuperUserData superUserData = superUserPreferences.getSuperUserData();
        String versionName = "1.0.16-c23f36a.1002";
        if (superUserData != null) {
            final String superUserId = kcPreferences.getUsername();
            final String deviceName = Build.MODEL;
            infoAboutUser = String.format(getString(R.string.billing_email_message_format), superUserData.getName(), superUserId, superUserData.getPhone()
                    , superUserData.getEmail(), versionName, deviceName);
        } else {
            infoAboutUser = versionName;
        }
        return infoAboutUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Signals the account presenter's refresh observer on every resume, including each return
        // from the payment, coupon and history screens started here.
        accountPresenter.getRefreshObserver().onNext(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_billing, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean consumed;
        // Only the history item is handled here; any other item goes to the base class, and its
        // answer is returned.
        if (item.getItemId() == R.id.ic_history) {
            startActivity(BillingHistoryActivity.newIntent(context));
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    @Override
    public Observer<BillingPlan> clickBillingItemObserver() {
        // The returned observer is the same subject whose stream onFragmentViewCreated subscribes
        // to, so adapter clicks reach that subscription.
        return billingPresenter.billingItemClickObserver();
    }

    @Override
    public Observer<Object> clickCouponItemObserver() {
        return billingPresenter.couponClickObserver();
    }

    @Override
    public Observer<Object> onFooterClick() {
        return billingPresenter.footerClickObserver();
    }

    @Override
    @Nonnull
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    @Nonnull
    public String getTitle() {
        return getString(R.string.menu_billing);
    }

    @Override
    protected void inject(@Nonnull FragmentActivity activity) {
        // Builds this fragment's component on top of the activity's component and fills the
        // @Inject fields. Passing Module(this) makes this fragment the listener given to the
        // adapter.
        DaggerBillingFragment_Component.builder()
                .component(MainActivity.component(activity))
                .fragmentModule(new FragmentModule(this))
                .module(new Module(this))
                .build().inject(this);
    }

    /**
     * Provides this fragment as BillingAdapter.Listener, so the adapter's clicks come back to the
     * fragment.
     */
    @dagger.Module
    class Module {
        private BillingFragment fragment;

        public Module(BillingFragment fragment) {
            this.fragment = fragment;
        }

        @Provides
        BillingAdapter.Listener provideListener() {
            return fragment;
        }

    }

    /**
     * Scoped per fragment. Bindings that neither module provides come from MainActivity's
     * component.
     */
    @FragmentSingleton
    @dagger.Component(
            dependencies = MainActivity.Component.class,
            modules = {
                    FragmentModule.class,
                    Module.class,
            }
    )
    interface Component {
        void inject(@Nonnull BillingFragment fragment);
    }
}
