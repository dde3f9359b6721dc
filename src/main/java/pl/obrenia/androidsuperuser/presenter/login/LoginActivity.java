/*
 * Login screen that first routes away when a stored session exists. A stored super-user token with
 * paid account data opens the main screen; otherwise a stored chat token opens the after-login
 * screen. Failing both, onCreate wires views and presenter streams, each composed with the
 * activity's lifecycle binding. Clicks feed presenter observers, and presenter streams drive
 * visibility, scale animations, the external login intent and navigation. A chosen user's details
 * are saved to KCPreferences before the after-login screen opens. onResume scrolls to the bottom
 * and sends the presenter a refresh signal.
 */
package pl.obrenia.androidsuperuser.presenter.login;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualarel.garririx.services.loginservice.UserInfo;
import com.google.common.base.Strings;
import com.jakewharton.rxbinding.view.RxView;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.api.response_model.SuperUserData;
import pl.obrenia.androidsuperuser.content.KCPreferences;
import pl.obrenia.androidsuperuser.content.KingsChatIntentHelper;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import com.qualarel.garririx.dagger.ActivitySingleton;
import pl.obrenia.androidsuperuser.dagger.ForActivity;
import pl.obrenia.androidsuperuser.presenter.after_login.AfterLoginActivity;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;
import pl.obrenia.androidsuperuser.view.animation.AnimationStartListener;

import rx.functions.Action1;

public class LoginActivity extends BaseActivity {

/**
 * These view fields are null until ButterKnife.bind runs in onCreate.
 */
@Bind(R.id.login_via_kings_chat)
	View loginViewKcBtn;
	@Bind(R.id.login_who_is_super_user)
	View loginHelp;
	@Bind(R.id.content)
	View content;

	@Bind(R.id.login_not_you_text_view)
	TextView loginNotYouTextView;

	@Bind(R.id.continue_container)
	View continueContainer;
	@Bind(R.id.login_continue)
	Button loginContinueBtn;
	@Bind(R.id.progress_view)
	View progressView;
	@Bind(R.id.scrollView)
	ScrollView scrollView;
	@Bind(R.id.first_login_progress)
	ProgressBar firstProgress;

	/**
	 * Filled by the component's inject call. The fields are package-visible so the injector in the
	 * same package can assign them.
	 */
	@Inject
	@ForActivity
	Context context;
	@Inject
	SuperUserPreferences superUserPreferences;
	@Inject
	KCPreferences kcPreferences;

	@Inject
	LoginPresenter presenter;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Code below reads the injected preferences and presenter, so injection must be complete
		// by the time super.onCreate returns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);

		// The paid super-user check comes first. A super-user token without paid data falls
		// through, so a token with getPaidAccount false plus a stored chat token lands on the
		// after-login screen.
		final String superUserToken = superUserPreferences.getSuperUserToken();
		if (!Strings.isNullOrEmpty(superUserToken)) {
			final SuperUserData superUserData = superUserPreferences.getSuperUserData();
			if (superUserData != null && superUserData.getPaidAccount()) {
				startActivity(new Intent(this, MainActivity.class));
				// finish removes the login screen from the back stack, and return skips all the
				// wiring below.
				finish();
				return;
			}
		}

		// check is user is logged
		final String kcToken = kcPreferences.getKCToken();
		if (!Strings.isNullOrEmpty(kcToken)) {
			startActivity(new Intent(this, AfterLoginActivity.class));
			finish();
			return;
		}

		// Html.fromHtml renders markup held in the string resource, and the underline flag is
		// OR-ed in so existing paint flags are kept.
		loginNotYouTextView.setText(Html.fromHtml(getString(R.string.login_not_you)));
		loginNotYouTextView.setPaintFlags(loginNotYouTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		RxView.clicks(loginHelp)
				.compose(this.<Void>lifecycleMainObservable().bindLifecycle())
				.subscribe(new StartActivityAction(this, new Intent(this, LoginBenefitsActivity.class)));

		presenter.getHidefirstProgressObservable()
				.compose(this.<Boolean>lifecycleMainObservable().bindLifecycle())
				.subscribe(RxView.visibility(firstProgress));

		RxView.clicks(loginViewKcBtn)
				.compose(this.<Void>lifecycleMainObservable().bindLifecycle())
				.subscribe(presenter.loginClickObserver());
		// If no installed activity handles the login intent, the alert offers to install the app
		// instead of crashing.
		presenter.openKingsChatLoginObservable()
				.compose(this.<Void>lifecycleMainObservable().bindLifecycle())
				.subscribe(new Action1<Object>() {
					@Override
					public void call(final Object o) {
						try {
							startActivity(KingsChatIntentHelper.openKingsChatLoginService());
						} catch (final ActivityNotFoundException e) {
							showKingsChatAlert();
						}
					}
				});
		// Only a false value shows the alert; true does nothing.
		presenter.kingsChatServicePresentObservable()
				.compose(this.<Boolean>lifecycleMainObservable().bindLifecycle())
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(final Boolean kingsChatPresent) {
						if (!kingsChatPresent) {
							showKingsChatAlert();
						}
					}
				});
		// Scales the continue container from 0 to 1 over 200 ms. The label, visibility swap and
		// focus are set in onAnimationStart, so the container becomes visible only once scaling
		// starts from zero.
		presenter.continueWithUserInfoObservable()
				.compose(this.<UserInfo>lifecycleMainObservable().bindLifecycle())
				.subscribe(new Action1<UserInfo>() {
					@Override
					public void call(final @Nonnull UserInfo user) {
						final AnimatorSet animatorSet = new AnimatorSet();
						animatorSet.playTogether(
								ObjectAnimator.ofFloat(continueContainer, "scaleX", 0.0f, 1.0f),
								ObjectAnimator.ofFloat(continueContainer, "scaleY", 0.0f, 1.0f));
						animatorSet.addListener(new AnimationStartListener() {
							@Override
							public void onAnimationStart(Animator animation) {
								loginContinueBtn.setText(
										String.format(getString(R.string.login_continue_format), user.name()));
								loginViewKcBtn.setVisibility(View.GONE);
								continueContainer.setVisibility(View.VISIBLE);
								loginContinueBtn.requestFocus();
								loginContinueBtn.setSelected(true);
							}
						});
						animatorSet.setDuration(200).start();
					}
				});
		// This is the reverse of the continue state: the continue container hides at once and the
		// login button scales in from zero. The login button is made visible at animation start.
		presenter.emptyUserInfoObservable()
				.compose(this.<UserInfo>lifecycleMainObservable().bindLifecycle())
				.subscribe(new Action1<Object>() {
					@Override
					public void call(Object o) {
						continueContainer.setVisibility(View.GONE);

						final AnimatorSet animatorSet = new AnimatorSet();
						animatorSet.playTogether(
								ObjectAnimator.ofFloat(loginViewKcBtn, "scaleX", 0.0f, 1.0f),
								ObjectAnimator.ofFloat(loginViewKcBtn, "scaleY", 0.0f, 1.0f));
						animatorSet.setDuration(200);
						animatorSet.addListener(new AnimationStartListener() {
							@Override
							public void onAnimationStart(final Animator animation) {
								loginViewKcBtn.setVisibility(View.VISIBLE);
							}
						});

						animatorSet.start();
					}
				});
		// Clears all stored super-user preferences, resets the screen to the login-button state,
		// hides progress and shows a short invalid-token message.
		presenter.userErrorObservable()
				.compose(this.<Object>lifecycleMainObservable().bindLifecycle())
				.subscribe(new Action1<Object>() {
					@Override
					public void call(Object user) {
						superUserPreferences.edit().clear().commit();
						loginViewKcBtn.setVisibility(View.VISIBLE);
						continueContainer.setVisibility(View.GONE);
						progressView.setVisibility(View.GONE);
						Snackbar.make(content, R.string.login_via_kc_invalid_token, Snackbar.LENGTH_SHORT).show();
					}
				});
		RxView.clicks(loginContinueBtn)
				.compose(this.<Void>lifecycleMainObservable().bindLifecycle())
				.subscribe(presenter.continueButtonObserver());
		// Saves the token, avatar, email, name and id before navigating, so a later onCreate finds
		// the token and routes straight to the after-login screen.
		presenter.openAfterLoginObservable()
				.compose(this.<UserInfo>lifecycleMainObservable().bindLifecycle())
				.subscribe(new Action1<UserInfo>() {
					@Override
					public void call(final UserInfo user) {
						loginViewKcBtn.setVisibility(View.GONE);
						kcPreferences.edit()
								.setKcToken(user.token())
								.setAvatar(user.avatarUrl())
								.setEmail(user.email())
								.setUsername(user.name())
								.setUserJid(user.jid()).commit();
						startActivity(new Intent(context, AfterLoginActivity.class));
						finish();
					}
				});

		RxView.clicks(loginNotYouTextView)
				.compose(this.<Void>lifecycleMainObservable().bindLifecycle())
				.subscribe(new Action1<Object>() {
					@Override
					public void call(Object o) {
						startActivity(KingsChatIntentHelper.openKingsChatSettings());
					}
				});

		presenter.progressObservable()
				.compose(this.<Boolean>lifecycleMainObservable().bindLifecycle())
				.subscribe(RxView.visibility(progressView));
	}

	/**
	 * The positive button first tries the store app's link; if no activity handles it, it opens
	 * the web store page for the same app.
	 */
	private void showKingsChatAlert() {
		new AlertDialog.Builder(context)
				.setTitle(R.string.login_kc_alert_title)
				.setMessage(R.string.login_kc_alert_message)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.login_kc_alert_download_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=com.joinkingschat.android")));
						} catch (final ActivityNotFoundException e) {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id=com.joinkingschat.android")));
						}
					}
				}).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// post defers the scroll until after layout, so fullScroll works on measured content and
		// lands at the bottom.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(View.FOCUS_DOWN);
			}
		});
		// Sends a null value as a plain signal on each resume; only the arrival matters, not the
		// value.
		presenter.getRefreshSubject().onNext(null);
	}

	/**
	 * Builds this activity's component from the activity module and application component, injects
	 * this activity, and returns the component to the base class.
	 */
	@Override
	@Nonnull
	public BaseActivityComponent inject(@Nonnull final MainApplication.ApplicationComponent applicationComponent,
										@Nonnull final ActivityModule activityModule) {
		final Component component = DaggerLoginActivity_Component.builder()
				.activityModule(activityModule)
				.applicationComponent(applicationComponent)
				.build();
		component.inject(LoginActivity.this);
		return component;
	}

	/**
	 * Bindings in the ActivitySingleton scope are shared within one component, so within one
	 * instance of this activity.
	 */
	@ActivitySingleton
	@dagger.Component(
			dependencies = MainApplication.ApplicationComponent.class,
			modules = ActivityModule.class
	)
	static interface Component extends BaseActivityComponent {

		void inject(@Nonnull LoginActivity loginActivity);

	}


}
