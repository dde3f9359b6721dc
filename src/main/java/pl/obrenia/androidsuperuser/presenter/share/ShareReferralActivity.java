/*
 * Presents a sheet for sharing the user's referral code, read from SuperUserPreferences, by
 * copying it, sending it to one specific app, or sending it through the system chooser. onCreate
 * binds the views, slides the list container up and shows the code in the subtitle. Copy and
 * overlay taps close through onBackPressed, which slides the container down and finishes after a
 * delay on the injected Handler. The two send actions call finish directly.
 */
package pl.obrenia.androidsuperuser.presenter.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import pl.obrenia.androidsuperuser.BaseActivity;
import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.content.SuperUserPreferences;
import pl.obrenia.androidsuperuser.dagger.ActivityModule;
import com.qualarel.garririx.dagger.ActivitySingleton;

public class ShareReferralActivity extends BaseActivity {

    /**
     * The two package names are appended to STORE_URL to open a store page when the target app is
     * not installed. The shortcut constant is the lowercase fragment matched against installed
     * apps.
     */
    private static final String KINGS_CHAT_STAGING_STORE_URL = "com.joinkingschat.android.staging";
    private static final String KINGS_CHAT_STORE_URL = "com.joinkingschat.android";
    private static final String KINGS_CHAT_SHORTCUT = "kings";
    private static final String STORE_URL = "http://play.google.com/store/apps/details?id=";

    @Inject SuperUserPreferences superUserPreferences;
    @Inject Handler handler;
    @Bind(R.id.list_container) ViewGroup listContainer;
    @Bind(R.id.referral_code_text) TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);

        ButterKnife.bind(this);

        listContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up));
        textView.setText(String.format(
                getString(R.string.share_referral_subtitle_format),
                superUserPreferences.getSuperUserData().getReferral()));
    }

    @OnClick(R.id.overlay)
    public void onOverlayClick() {
        onBackPressed();
    }

    @OnClick(R.id.share_referral)
    public void onShareReferral() {
        // Copies the plain-text referral code to the clipboard with share_title as its label,
        // confirms with a short toast, then leaves through onBackPressed so the slide-down
        // animation plays.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(
                getString(R.string.share_title),
                superUserPreferences.getSuperUserData().getReferral());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(ShareReferralActivity.this,
                getString(R.string.referal_code_copy_success),
                Toast.LENGTH_SHORT).show();
        onBackPressed();
    }

    @OnClick(R.id.share_via_kc)
    public void shareViewMessage() {
        initShareIntent(KINGS_CHAT_SHORTCUT, KINGS_CHAT_STORE_URL);
        // finish runs right after startActivity, so this screen closes without the slide-down
        // animation used by onBackPressed.
        finish();
    }

    @OnClick(R.id.share_via_other)
    public void shareOther() {
        startActivity(Intent.createChooser(getMessageIntent(), getString(R.string.share_title)));
        finish();
    }

    private Intent getMessageIntent() {
        Intent whatsappIntent = new Intent();
        whatsappIntent.setAction(Intent.ACTION_SEND);
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, getMessage());
        whatsappIntent.setType("text/plain");
        return whatsappIntent;
    }

    // Shares through the first matching app, or opens its store page when none is installed.
    private void initShareIntent(String type, String urlWebpage) {
        boolean found = false;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        // Lists the activities that can handle a plain-text ACTION_SEND. An empty list skips the
        // loop and falls through to the store page.
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                // The match is a substring test on the lowercased package and activity names, so
                // type must itself be lowercase. With type "abc", a package "com.abc.app" matches.
                // The first match in the resolver's order wins and pins the intent to that
                // package.
                if (info.activityInfo.packageName.toLowerCase().contains(type)
                        || info.activityInfo.name.toLowerCase().contains(type)) {
                    share.putExtra(Intent.EXTRA_TEXT, getMessage());
                    share.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_title));
                    share.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
        }
        // With no match, STORE_URL plus urlWebpage is opened with ACTION_VIEW. For example,
        // urlWebpage "com.abc.app" yields a URI ending in "?id=com.abc.app".
        startActivity(found
                ? share
                : new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + urlWebpage)));
    }

    @Override
    public void onBackPressed() {
        // Does not call super.onBackPressed. Instead the activity finishes 300 ms later on the
        // injected Handler, which lets the slide_down animation play first.
        listContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShareReferralActivity.this.finish();
            }
        }, 300L);
    }

    @Nonnull
    public String getMessage() {
        // Reads the referral code from preferences on every call and inserts it into
        // referral_message_format. Both send paths use this text.
        return String.format(
                getString(R.string.referral_message_format),
                superUserPreferences.getSuperUserData().getReferral());
    }

    @Nonnull
    @Override
    public BaseActivityComponent inject(
            @Nonnull MainApplication.ApplicationComponent applicationComponent,
            @Nonnull ActivityModule activityModule) {
        // Builds the component from the application component and activity module, fills
        // superUserPreferences and handler, and returns the component.
        Component component = DaggerShareReferralActivity_Component.builder()
                .applicationComponent(applicationComponent)
                .activityModule(activityModule)
                .build();
        component.inject(this);
        return component;
    }

    @ActivitySingleton
    @dagger.Component(
            dependencies = MainApplication.ApplicationComponent.class,
            modules = ActivityModule.class)
    interface Component extends BaseActivityComponent {
        void inject(@Nonnull ShareReferralActivity shareReferralActivity);
    }
}
