/*
 * Hosts the signed-in main screen: a navigation drawer whose header shows the account, and a
 * content area where drawer items swap fragments. On first start onCreate puts the timeline in the
 * content area. It also subscribes to account errors and to the login presenter's UserInfo, and
 * sends the user back to login when the token no longer matches the stored one. onResume refills
 * the drawer header from the account data. Drawer selection works only after a fragment calls
 * setToolbar, because the toggle and item listener are set there. The Dagger component built in
 * inject is kept so fragments can reach it through component.
 */
package pl.obrenia.androidsuperuser.presenter.main;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualarel.garririx.services.loginservice.UserInfo;
import com.garririx.api.timeline.dao.TimelineDao;
import com.garririx.api.timeline.presenter.TimelineBasePresenter;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.BuildConfig;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import com.qualarel.garririx.dagger.ActivitySingleton;
import pl.obrenia.androidsuperuser.dao.AccountPresenter;
import pl.obrenia.androidsuperuser.helper.PrefixFormat;
import pl.obrenia.androidsuperuser.presenter.billing.BillingFragment;
import pl.obrenia.androidsuperuser.presenter.blast.BlastFragment;
import pl.obrenia.androidsuperuser.presenter.blast.TempBlastFragment;
import pl.obrenia.androidsuperuser.presenter.coming_soon.ComingSoonFragment;
import pl.obrenia.androidsuperuser.presenter.insights.InsightsFragment;
import pl.obrenia.androidsuperuser.presenter.login.LoginActivity;
import pl.obrenia.androidsuperuser.presenter.login.LoginPresenter;
import pl.obrenia.androidsuperuser.presenter.main.admins.AdminsListFragment;
import pl.obrenia.androidsuperuser.presenter.main.settings.SettingsFragment;
import pl.obrenia.androidsuperuser.presenter.timeline.TimelineFragment;

import rx.functions.Action1;

public class MainActivity extends BaseActivity {
    public static final String SHOW_WELCOME_DIALOG = "show_welcome_dialog";
    @Inject
    AccountPresenter accountPresenter;
    @Inject
    Picasso picasso;
    @Inject
    LoginPresenter presenter;
    @Inject
    KCPreferences kcPreferences;
    @Inject
    SuperUserPreferences superUserPreferences;

    /**
     * Set in inject and read by the static component method. It stays null until inject has run.
     */
    private Component component;

    /**
     * Created only in setToolbar. onPostCreate and onConfigurationChanged check it for null
     * because a toolbar may not have been set yet.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * The header views are found by hand in onCreate, because the header layout is added at
     * runtime and is not part of the layout that ButterKnife binds.
     */
    private ImageView drawerAvatar;
    private ImageView drawerBackground;
    private TextView drawerUsername;
    private TextView drawerFollowers;

    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @Bind(R.id.navigation_view)
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // inflateHeaderView adds the header layout to the drawer at runtime, so its children are
        // looked up inside headerView and not in the activity layout.
        View headerView = navigationView.inflateHeaderView(R.layout.drawer_header);

        drawerBackground = (ImageView) headerView.findViewById(R.id.drawer_cover);
        drawerAvatar = (ImageView) headerView.findViewById(R.id.drawer_avatar);
        drawerUsername = (TextView) headerView.findViewById(R.id.drawer_name);
        drawerFollowers = (TextView) headerView.findViewById(R.id.drawer_followers);

        navigationView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Binding has to come after setContentView, because the binder looks up drawer_layout and
        // navigation_view as required views in that layout.
        ButterKnife.bind(this);

        // This runs only on a fresh start. After a restore, the fragment manager brings back the
        // content fragment itself, and replacing it here would throw away the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, TimelineFragment.newInstance())
                    .commit();
        }

        accountPresenter.getErrorObservable()
                .compose(this.<Throwable>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // null means the last account load succeeded; an error is told to the user
                        if (throwable != null) {
                            Toast.makeText(MainActivity.this, R.string.main_could_not_load_account,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        // without a valid token matching the stored one, clear the session and go back to login
        presenter.getUserInfoObservable()
                .compose(this.<UserInfo>lifecycleMainObservable().<UserInfo>bindLifecycle())
                .subscribe(new Action1<UserInfo>() {
                    @Override
                    public void call(UserInfo userInfo) {
                        // For example, a null UserInfo from an absent binding, or a token that
                        // differs from the stored KC token, clears both preference stores,
                        // finishes this activity and opens login. A matching non-empty token does
                        // nothing.
                        if (userInfo == null || Strings.isNullOrEmpty(userInfo.token()) ||
                                !userInfo.token().equals(kcPreferences.getKCToken())) {
                            kcPreferences.edit().clear().commit();
                            superUserPreferences.edit().clear().commit();
                            MainActivity.this.finish();
                            // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                            // LoginActivity in the task, so a second one is not stacked on top.
                            startActivity(new Intent(MainActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new subscription is made on every resume and tied to the lifecycle. Each SuperUserData
        // emitted refills the whole header.
        this.accountPresenter.getSuperUserAccountsObservable()
                .compose(this.<SuperUserData>lifecycleMainObservable().bindLifecycle())
                .subscribe(new Action1<SuperUserData>() {
                    @Override
                    public void call(SuperUserData superUserData) {
                        // getting cover url
                        final String coverUrl = superUserData.getCoverUrl();
                        // The cover is loaded only when a URL is present. Otherwise
                        // drawerBackground is left untouched and keeps whatever image it had.
                        if (!Strings.isNullOrEmpty(coverUrl)) {
                            picasso.load(coverUrl)
                                    .resize(300, 200)
                                    .centerCrop()
                                    .into(drawerBackground);
                        }
                        // getting avatar url
                        final String avatarUrl = superUserData.getAvatarUrl();
                        // Unlike the cover, an empty avatar URL loads the placeholder drawable at
                        // the same size, so an earlier avatar is always replaced.
                        if (!Strings.isNullOrEmpty(avatarUrl)) {
                            picasso.load(avatarUrl)
                                    .resizeDimen(R.dimen.draft_image_size, R.dimen.draft_image_size)
                                    .centerCrop()
                                    .into(drawerAvatar);
                        } else {
                            picasso.load(R.drawable.avatar_placeholder)
                                    .resizeDimen(R.dimen.draft_image_size, R.dimen.draft_image_size)
                                    .centerCrop()
                                    .into(drawerAvatar);
                        }
                        // getting username
                        drawerUsername.setText(superUserData.getName());
                        // getting followers
                        drawerFollowers.setText(String.format(getString(R.string.header_followers_format),
                                PrefixFormat.withSuffix(superUserData.getFollowersCount())));
                    }
                });
    }

    /**
     * Called with a fragment's toolbar. It makes the toolbar the action bar, shows the menu icon
     * as the home indicator, and creates the drawer toggle and the item listener. Calling it again
     * replaces both the toggle and the listener.
     */
    public void setToolbar(@Nonnull Toolbar toolbar, @Nonnull String title) {
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_white); //Icon to open navigation drawer
        actionBar.setDisplayHomeAsUpEnabled(true); //Enables nav drawer

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.open, R.string.close);

        // setDrawerListener holds a single listener, so only the newest toggle is told when the
        // drawer moves.
        drawerLayout.setDrawerListener(drawerToggle);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                return selectDrawerItem(menuItem);
            }
        });

        actionBar.setTitle(title);
    }

    /**
     * syncState matches the toggle icon to the drawer's open or closed state after creation. It is
     * skipped when no toolbar has been set.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Maps the chosen drawer item id to a new fragment, marks the item as checked and closes the
     * drawer. The content is replaced only when the new fragment's class differs from the one
     * shown. Every known id returns true so the item shows as selected, and an unknown id throws.
     */
    private boolean selectDrawerItem(@Nonnull MenuItem menuItem) {
        Fragment fragment;

        switch (menuItem.getItemId()) {
            case R.id.menu_timeline:
                fragment = TimelineFragment.newInstance();
                break;
            case R.id.menu_blasts:
                // Staging builds get BlastFragment, and all other builds get TempBlastFragment.
                if (BuildConfig.STAGING) {
                    fragment = BlastFragment.newInstance();
                } else {
                    fragment = TempBlastFragment.newInstance();
                }
                break;
            case R.id.menu_insights:
                fragment = InsightsFragment.newInstance();
                break;
            case R.id.menu_admins:
                fragment = AdminsListFragment.newInstance();
                break;
            case R.id.menu_billing:
                fragment = BillingFragment.newInstance();
                break;
            case R.id.menu_coming_soon:
                fragment = ComingSoonFragment.newInstance();
                break;
            case R.id.menu_settings:
                fragment = SettingsFragment.newInstance();
                break;
            default:
                throw new RuntimeException("Invalid menu item");
        }

        menuItem.setChecked(true);

        final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content);
        // Classes are compared rather than instances, because the new fragment is always a fresh
        // instance. For example, choosing timeline while TimelineFragment is shown keeps the
        // existing fragment and its state, and drops the new one.
        final boolean equals = currentFragment.getClass().equals(fragment.getClass());

        if (!equals) {
            openFragment(fragment, menuItem.getTitle().toString());
        }

        drawerLayout.closeDrawers();

        return true;
    }

    /**
     * A null fragment leaves the content as it is and only changes the title. The title is set in
     * both cases.
     */
    public void openFragment(Fragment fragment, String title) {

        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, fragment)
                    .commit();
        }

        setTitle(title);
    }

    @Override
    @Nonnull
    public BaseActivityComponent inject(@Nonnull MainApplication.ApplicationComponent applicationComponent,
                                        @Nonnull ActivityModule activityModule) {
        final Component component = DaggerMainActivity_Component
                .builder()
                .applicationComponent(applicationComponent)
                .activityModule(activityModule)
                .build();

        component.inject(this);

        this.component = component;

        return component;
    }

    /**
     * Casts the given activity, so passing a FragmentActivity that is not a MainActivity throws
     * ClassCastException. It returns null if inject has not run yet.
     */
    @Nonnull
    public static Component component(@Nonnull FragmentActivity activity) {
        return ((MainActivity) activity).component;
    }

    /**
     * Besides injecting MainActivity, the component exposes a ContentResolver, a
     * TimelineBasePresenter.TimelinePostNotificationHelper and a TimelineDao.AmazonHelper, so
     * fragments that get it through component can use them.
     */
    @dagger.Component(
            dependencies = MainApplication.ApplicationComponent.class,
            modules = {
                    ActivityModule.class,
            }
    )
    @ActivitySingleton
    public interface Component extends BaseActivityComponent {
        @Override
        ContentResolver contentResolver();

        TimelineBasePresenter.TimelinePostNotificationHelper notificationHelper();

        TimelineDao.AmazonHelper amazonHelper();

        void inject(@Nonnull MainActivity mainActivity);
    }
}
