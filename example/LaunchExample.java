// Example, not a test: launches the app under Robolectric as a phone's launcher would, agrees to
// the policy, then does the game's part through the plug-in as Unity's scripts would.
// Run: mvn -B -q -Pexample test -Dapk=NAME.apk (README.md, "Start")

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.zenbevio.mutually.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    /**
     * Builds the activity class that the intent names and runs it through create, start and resume
     * (setup), as if the system had launched it; asSubclass throws if that class is not an
     * Activity.
     */
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void run() throws Exception {
        // Falls back to game.apk without -Dapk; the name is only used for the empty file written
        // below.
        String name = System.getProperty("apk", "game.apk");
        // Resolves whichever activity the manifest marks as launcher, which on a first start shows
        // the policy dialog read next.
        Activity launcher = start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // substring(0, 60) throws if the policy text is shorter than 60 characters.
        System.out.println("dialog: " + shadowOf(dialog).getTitle() + "\n" + message.substring(0, 60) + "…");
        System.out.println("press: " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the launcher has recorded its start of the player
        // before it is read back.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity only records the intent, so start() must build the activity; the
        // player stub's onCreate then makes it UnityPlayer.currentActivity.
        Activity player = start(shadowOf(launcher).getNextStartedActivity());
        System.out.println("started: " + player.getClass().getName()
                + (player == UnityPlayer.currentActivity ? " (UnityPlayer.currentActivity)" : ""));

        // A plain instance that Robolectric never creates, as Unity's scripts construct it; only
        // the player's window is checked afterwards.
        MainActivity plugin = new MainActivity();
        plugin.NoScreenshots(true);
        // Idles the main looper so that a flag change posted there lands before the flags are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        int flags = player.getWindow().getAttributes().flags;
        System.out.println("FLAG_SECURE: " + ((flags & WindowManager.LayoutParams.FLAG_SECURE) != 0 ? "on" : "off"));

        // The file is empty and its content is never checked, so the output shows only the intent
        // InstallApk builds, not an install.
        File apk = new File(player.getFilesDir(), name);
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[0]);
        plugin.InstallApk(apk.getPath());
        // Null when InstallApk refused the path or started nothing; both cases are printed.
        Intent install = shadowOf(player).getNextStartedActivity();
        System.out.println(install == null ? "InstallApk(" + apk + "): no intent was started"
                : "InstallApk(" + apk + "): started " + install.getAction() + " data=" + install.getData()
                        + " type=" + install.getType() + " flags=0x" + Integer.toHexString(install.getFlags()));
    }
}
