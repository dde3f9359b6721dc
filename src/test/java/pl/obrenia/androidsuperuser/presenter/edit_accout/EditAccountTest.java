/*
 * Robolectric tests open EditAccountActivity for a fresh signed-in page with a phone number and
 * check the edits in the page JsonObject that the server updates. open() starts the activity and
 * waits in real time until the change watchers are attached; save() waits for the toolbar's save
 * item and then performs it. Other tests leave with unsaved changes and discard them, leave the
 * name empty, or pick an avatar through the picker's result, then follow its upload to the server
 * and into the stored user data. The real-spinner system property is set before the class's tests
 * and cleared after them.
 */
package pl.obrenia.androidsuperuser.presenter.edit_accout;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import pl.obrenia.androidsuperuser.MainApplication;
import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.helper.phoneSelector.CountryModel;
import pl.obrenia.androidsuperuser.presenter.country.ChooseCountryActivity;
import pl.obrenia.androidsuperuser.presenter.main.MainActivityTest;
import pl.obrenia.androidsuperuser.view.MyTextInputLayout;

import standin.StandInServer;
import testsupport.StandIn;
import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Editing the page: its profile, saved to the server and shown on the timeline; the form's rules;
 * the save-or-discard question on leaving; a new avatar uploaded through AvatarsService.
 */
@RunWith(RobolectricTestRunner.class)
public class EditAccountTest {
    /**
     * Robolectric system property that makes spinners report a selection only when it changes.
     */
    private static final String REAL_SPINNER_SELECTION = "robolectric.useRealSpinnerSelection";
    private static StandInServer server;
    private JsonObject page;

    /**
     * The screen selects the page's type in its spinner from the same stream that the spinner's
     * selections feed: as on a device, a spinner must report only a change of selection (Robolectric
     * otherwise reports every setSelection, and the two feed each other for ever).
     */
    @BeforeClass
    public static void startServer() {
        System.setProperty(REAL_SPINNER_SELECTION, "true");
        StandIn.server();
    }

    @AfterClass
    public static void restoreSpinners() {
        // Clearing it keeps later test classes in the same JVM from inheriting device-like spinner
        // behaviour.
        System.clearProperty(REAL_SPINNER_SELECTION);
    }

    @Before
    public void setUp() {
        page = StandIn.freshPaidPage();
        server = StandIn.server();
        // Set before signIn so the signed-in page already has a phone number.
        page.addProperty("phone", "+48 600 100 200");
        MainActivityTest.signIn(server, page);
    }

    /**
     * The screen, once its change watchers are attached (300 ms after it opens).
     */
    private static EditAccountActivity open() {
        final EditAccountActivity activity = Robolectric.setupActivity(EditAccountActivity.class);
        // Real time, not Robolectric's clock: 400 ms leaves 100 ms beyond the 300 ms it takes to
        // attach the watchers.
        final long ready = System.currentTimeMillis() + 400;
        Wait.until("the change watchers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > ready;
            }
        });
        return activity;
    }

    private static void save(final EditAccountActivity activity) {
        final Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        Wait.until("the save item", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The save item is performed only once it is visible.
                return toolbar.getMenu().findItem(R.id.menu_save).isVisible();
            }
        });
        toolbar.getMenu().performIdentifierAction(R.id.menu_save, 0);
    }

    private static void chooseCountry(EditAccountActivity activity, String name) {
        activity.findViewById(R.id.enter_location).performClick();
        // The location field starts the country chooser for a result, which the test answers
        // directly instead of running ChooseCountryActivity.
        final ShadowActivity.IntentForResult chooser = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChooseCountryActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // Only the name is set; the saved location is expected to be exactly that name.
        final CountryModel country = new CountryModel();
        country.name = name;
        Shadows.shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra(ChooseCountryActivity.SELECTED_COUNTRY_EXTRA, country));
    }

    @Test
    public void savesTheNameAndBioAndTheTimelineShowsTheNewName() {
        final EditAccountActivity activity = open();
        ((EditText) activity.findViewById(R.id.enter_page)).setText("Ada's Bread House");
        ((EditText) activity.findViewById(R.id.enter_short_bio)).setText("Sourdough every day");
        chooseCountry(activity, "Poland");
        save(activity);

        Wait.until("the screen to close after saving", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // All three values come from the page as the server stored it, not from the screen.
        assertEquals("Ada's Bread House", page.get("name").getAsString());
        assertEquals("Sourdough every day", page.get("bio").getAsString());
        assertEquals("Poland", page.get("location").getAsString());

        // The new name in the timeline's header.
        MainActivityTest.openShowing("Ada's Bread House");
    }

    @Test
    public void anEmptyNameIsRefusedWithItsError() {
        final EditAccountActivity activity = open();
        ((EditText) activity.findViewById(R.id.enter_page)).setText("");
        save(activity);

        final MyTextInputLayout nameInput = (MyTextInputLayout) activity.findViewById(R.id.page_title_input);
        Wait.until("the name's error", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nameInput.getError() != null;
            }
        });
        // The error shown is the screen's own string resource for the page title.
        assertEquals(activity.getString(R.string.error_page_tile), nameInput.getError().toString());
        assertFalse(activity.isFinishing());
        // The page keeps the name it started with, so nothing was saved.
        assertEquals("Ada's Bakery", page.get("name").getAsString());
    }

    @Test
    public void leavingWithChangesAsksAndDiscardKeepsThePageAsItWas() {
        final EditAccountActivity activity = open();
        ((EditText) activity.findViewById(R.id.enter_short_bio)).setText("Changed my mind");
        activity.onBackPressed();

        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button discards the changes.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work posted by the click before the screen's state and the bio are checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals("Fresh bread every morning", page.get("bio").getAsString());
    }

    /**
     * Picks a small picture as the page's new avatar, as the picker hands it back.
     */
    private static File pickAvatar(EditAccountActivity activity) throws Exception {
        // The avatar path is given mounted external storage and the write permission before the
        // pick.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 4 x 4 picture; for PNG, which is lossless, the quality of 100 is ignored.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.avatar).performClick();
        // Clicking the avatar starts the picker for a result, which is answered with the file's
        // Uri.
        final ShadowActivity.IntentForResult picker = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        Shadows.shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return picture;
    }

    @Test
    public void aFailedAvatarUploadTakesTheProgressAway() throws Exception {
        final EditAccountActivity activity = open();
        // Ending the signed-in user's session on the server makes the upload fail.
        server.endSession(server.user());
        pickAvatar(activity);
        final View progress = activity.findViewById(R.id.progress_bar);
        // The progress shows as soon as the picked file comes back, before the upload ends.
        assertEquals(View.VISIBLE, progress.getVisibility());

        Wait.until("the upload's end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return progress.getVisibility() != View.VISIBLE;
            }
        });
        // After the failure the page still has no avatar.
        assertTrue(page.get("avatar_url").isJsonNull());
    }

    @Test
    public void aPickedAvatarIsUploadedAndBecomesThePagesAvatar() throws Exception {
        final EditAccountActivity activity = open();
        final File picture = pickAvatar(activity);

        Wait.until("the page's new avatar", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !page.get("avatar_url").isJsonNull();
            }
        });
        final String avatarUrl = page.get("avatar_url").getAsString();
        // The avatar is fetched over HTTP with a plain OkHttp client; its length must match the
        // picked file's.
        final okhttp3.Response file = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(avatarUrl).build()).execute();
        assertEquals(picture.length(), file.body().bytes().length);
        Wait.until("the new avatar stored with the page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The stored user data read from the app's preferences must end up with the same
                // avatar URL.
                return avatarUrl.equals(MainApplication.get(RuntimeEnvironment.getApplication()).getApplicationComponent().superUserPreferences().getSuperUserData().getAvatarUrl());
            }
        });
    }
}
