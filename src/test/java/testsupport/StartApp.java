package testsupport;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The start command (not a test; surefire's default includes leave it out):
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Launches, under Robolectric and through MainApplication, the activity that the manifest names
 * for MAIN/LAUNCHER, with the stand-in server running and the companion chat app's login service
 * installed; once the screen settles it prints each shown view (its id's name and its text) and
 * writes a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startServer() {
        StandIn.server();
    }

    @Test
    public void start() throws Exception {
        StandIn.installCompanionApp(StandIn.server().user());
        final Application application = RuntimeEnvironment.getApplication();
        final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(application.getPackageName());
        final ResolveInfo info = application.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        final Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        final View screen = activity.getWindow().getDecorView();
        final List<String> shown = settle(screen);

        System.out.println("Stand-in server: " + StandIn.server().rootUrl());
        System.out.println("Application: " + application.getClass().getName());
        System.out.println("Launcher activity: " + info.activityInfo.name);
        for (String line : shown) {
            System.out.println(line);
        }
        final File png = new File("target", "start-screen.png");
        png.getParentFile().mkdirs();
        final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath()
                + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** Runs the main looper (and its clock) until what the screen shows stays the same for a second. */
    private static List<String> settle(View screen) throws InterruptedException {
        List<String> shown = Screen.describe(screen);
        int stable = 0;
        for (int i = 0; i < 200 && stable < 10; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            final List<String> now = Screen.describe(screen);
            stable = now.equals(shown) ? stable + 1 : 0;
            shown = now;
        }
        return shown;
    }
}
