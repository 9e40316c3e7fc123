/*
 * Checks the plug-in's two calls against a UnityPlayerActivity started before each test.
 * InstallApk must hand an APK inside the app's internal or external files folder to a package
 * installer as a FileProvider content URI with a read grant. NoScreenshots must set and clear
 * FLAG_SECURE on the player's window. Setup registers a fake installer that accepts ACTION_VIEW
 * for the APK type, so the plug-in has an installer to target and grant to. The shadow below
 * records that grant in a static list, which is cleared before each test and each case.
 */
package com.zenbevio.mutually;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.RecordedGrants.class)
public class MainActivityTest {

    /** Android's own grant goes to the system, which Robolectric leaves out: this records it. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class RecordedGrants extends ShadowContextImpl {
        /**
         * Static so that the shadow and the test see the same list; each entry reads "package
         * uri".
         */
        static final List<String> granted = new ArrayList<>();

        @Implementation
        public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
            // Records the grant and skips super, so no real grant is made and the entry's format
            // matches the assertion below.
            granted.add(toPackage + " " + uri);
        }
    }

    private static final String APK = "application/vnd.android.package-archive";
    private Activity player;

    @Before
    public void startPlayerWithInstaller() throws Exception {
        RecordedGrants.granted.clear();
        // setup() runs onCreate, where the stub makes this activity UnityPlayer.currentActivity.
        player = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(APK);
        // The activity and its filter are both needed, because only the filter makes an
        // ACTION_VIEW intent of the APK type match it.
        shadowOf(player.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(player.getPackageManager()).addIntentFilterForActivity(installer, filter);
    }

    // FileProvider keeps the roots it read for the life of the process, and Robolectric gives each
    // test other folders: so InstallApk's cases share one test.
    @Test
    public void installApkOffersOnlyApksInAppFoldersToInstallers() {
        // getExternalFilesDir(null) is the app's external files folder; the provider must cover it
        // as well as the internal one.
        for (File folder : new File[] {player.getFilesDir(), player.getExternalFilesDir(null)}) {
            RecordedGrants.granted.clear();
            new MainActivity().InstallApk(new File(folder, "game.apk").getPath());

            Intent install = shadowOf(player).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals(APK, install.getType());
            Uri uri = install.getData();
            assertEquals("content://com.zenbevio.mutually.fileprovider", uri.getScheme() + "://" + uri.getAuthority());
            assertEquals("game.apk", uri.getLastPathSegment());
            int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION;
            // Masking ignores any other flags the plug-in adds; only these two must be set.
            assertEquals(flags, install.getFlags() & flags);
            // Exactly one grant, to the installer registered in setup, for the very URI that was
            // sent.
            assertEquals("[com.android.packageinstaller " + uri + "]", RecordedGrants.granted.toString());
        }
        RecordedGrants.granted.clear();
        // A path that climbs out of the files folder and an empty path must both start nothing and
        // grant nothing.
        for (String path : new String[] {new File(player.getFilesDir(), "../../x.apk").getPath(), ""}) {
            new MainActivity().InstallApk(path);
            assertNull(shadowOf(player).getNextStartedActivity());
        }
        assertTrue(RecordedGrants.granted.isEmpty());
    }

    @Test
    public void noScreenshotsSetsAndClearsSecureFlagOnUiThread() throws Exception {
        for (boolean secure : new boolean[] {true, false}) {
            // Calls from a thread other than main, as Unity's scripts do; join and then idle lets
            // a posted change land, and running true then false checks that the flag is also
            // cleared.
            Thread unity = new Thread(() -> new MainActivity().NoScreenshots(secure));
            unity.start();
            unity.join();
            shadowOf(Looper.getMainLooper()).idle();
            int flags = player.getWindow().getAttributes().flags;
            assertEquals(secure, (flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        }
    }
}
