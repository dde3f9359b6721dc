/*
 * Robolectric tests of ShareReferralActivity: copying the page's referral code, sharing it through
 * a chooser, and sharing it straight to a chat app. setUp signs in with a fresh paid page and
 * keeps that page's referral code. Each test then looks for the code on the screen, on the
 * clipboard or in the outgoing intent. Every click goes through click, which idles the main looper
 * so the next click is taken.
 */
package pl.obrenia.androidsuperuser.presenter.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.presenter.main.MainActivityTest;

import standin.StandInServer;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The referral sheet: the page's code, copied or shared.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareReferralTest {
    /**
     * The referral code of the page signed in by setUp.
     */
    private String referral;

    @BeforeClass
    public static void startServer() {
        StandIn.server();
    }

    @Before
    public void setUp() {
        final JsonObject page = StandIn.freshPaidPage();
        final StandInServer server = StandIn.server();
        referral = page.get("referral").getAsString();
        MainActivityTest.signIn(server, page);
    }

    /**
     * ButterKnife's click listeners take one click until the main looper runs again.
     */
    private static void click(View view) {
        view.performClick();
        // Idling runs the posted task that lets the listener accept another click.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sharingWithOtherAppsSendsTheReferralCode() {
        final ShareReferralActivity activity = Robolectric.setupActivity(ShareReferralActivity.class);
        // The check uses contains because the label may hold more text than the code.
        assertTrue(((TextView) activity.findViewById(R.id.referral_code_text)).getText().toString().contains(referral));

        click(activity.findViewById(R.id.share_via_other));

        // Sharing opens a system chooser whose EXTRA_INTENT carries the actual send intent.
        final Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(referral));
        // The sheet closes right after handing off to the chooser.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void copyingPutsTheCodeOnTheClipboardAndClosesTheSheet() {
        final ShareReferralActivity activity = Robolectric.setupActivity(ShareReferralActivity.class);
        click(activity.findViewById(R.id.share_referral));

        final ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The code is the first item of the primary clip, with nothing else around it.
        assertEquals(referral, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Closing is delayed, so 300 ms of looper time passes before isFinishing is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharingViaTheChatAppSendsTheCodeToThatApp() {
        // A resolve info for the chat app is registered, so the package manager finds an app for a
        // plain-text send.
        final ResolveInfo chatApp = new ResolveInfo();
        chatApp.activityInfo = new ActivityInfo();
        chatApp.activityInfo.packageName = "com.example.kingschat";
        chatApp.activityInfo.name = "com.example.kingschat.ShareActivity";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chatApp);
        final ShareReferralActivity activity = Robolectric.setupActivity(ShareReferralActivity.class);

        click(activity.findViewById(R.id.share_via_kc));

        final Intent share = Shadows.shadowOf(activity).getNextStartedActivity();
        // The send intent names the chat app's package explicitly instead of going through a
        // chooser.
        assertEquals("com.example.kingschat", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(referral));
    }
}
