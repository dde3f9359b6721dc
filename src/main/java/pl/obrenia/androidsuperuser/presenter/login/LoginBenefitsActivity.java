/*
 * Shows the login benefits screen, whose only action is a close button that finishes the activity.
 * onCreate sets the layout before ButterKnife.bind, because the binder looks up the required close
 * view inside that layout. inject builds a Dagger component from the application component and
 * activity module, injects this activity and returns the component to BaseActivity.
 */
package pl.obrenia.androidsuperuser.presenter.login;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.annotation.Nonnull;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import com.qualarel.garririx.dagger.ActivitySingleton;

/**
 * Login benefits activity
 */
public class LoginBenefitsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_benefits);

        ButterKnife.bind(this);
        // The enter transition is postponed and then started straight away, so it runs right after
        // the layout is set and bound, with nothing waited for in between.
        ActivityCompat.postponeEnterTransition(this);
        ActivityCompat.startPostponedEnterTransition(this);
    }

    @OnClick(R.id.login_benefits_close)
    public void onCloseClick() {
        finish();
    }

    @Override
    @Nonnull
    public BaseActivityComponent inject(@Nonnull MainApplication.ApplicationComponent applicationComponent,
            @Nonnull ActivityModule activityModule) {
        final Component component = DaggerLoginBenefitsActivity_Component
                .builder()
                .applicationComponent(applicationComponent)
                .activityModule(activityModule)
                .build();

        component.inject(this);

        return component;
    }

    @dagger.Component(
            dependencies = MainApplication.ApplicationComponent.class,
            modules = {
                    ActivityModule.class,
            }
    )
    @ActivitySingleton
    interface Component extends BaseActivityComponent {
        void inject(@Nonnull LoginBenefitsActivity loginBenefitsActivity);
    }
}
