/*
 * Launches the policy activity as a phone's launcher would and checks the consent flow. On a first
 * launch it shows a dialog with the policy text and refuse and agree buttons. Agreeing stores
 * isFirstStart=false in the "base" preferences and starts UnityPlayerActivity. Refusing kills the
 * process and stores nothing, and back only closes the dialog. Once consent is stored, a launch
 * goes straight to the player. Robolectric starts each test with empty preferences, so the test
 * that needs a later launch stores the flag by hand.
 */
package com.zenbevio.privacypolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    /**
     * Same file and mode that the activity's stored consent is read back from here.
     */
    private static SharedPreferences base() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("base", Context.MODE_PRIVATE);
    }

    /** The activity that the manifest's launcher intent names, not yet created. */
    private static ActivityController<PrivacyPolicyActivity> launcher() {
        // Fails early if the manifest's launcher is not this activity, since every test relies on
        // launching through that intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valreria.fotor");
        assertEquals(PrivacyPolicyActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(PrivacyPolicyActivity.class, launch);
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs whatever the click posted to the main looper before the test checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLaunchShowsPolicyAndAgreeingStoresConsentAndStartsPlayer() {
        PrivacyPolicyActivity activity = launcher().setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("隐私协议", shadowOf(dialog).getTitle().toString());
        // The dialog must show activity.Message unchanged.
        assertEquals(activity.Message, shadowOf(dialog).getMessage().toString());
        assertEquals("拒绝", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("同意", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Nothing starts until the user chooses.
        assertNull(shadowOf(activity).getNextStartedActivity());

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // With a default of true, this check fails if the key was never written.
        assertFalse(base().getBoolean("isFirstStart", true));
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingEndsProcessWithoutConsent() {
        launcher().setup();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        // ShadowProcess records the kill instead of ending the test's JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // contains rather than getBoolean: refusing must leave the key unwritten.
        assertFalse(base().contains("isFirstStart"));
    }

    @Test
    public void backClosesDialogAndItReturnsOnNextLaunch() {
        PrivacyPolicyActivity activity = launcher().setup().get();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // Back dismisses the dialog without a choice, so no player starts and the next launch
        // shows a new dialog.
        first.onBackPressed();
        assertFalse(first.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        launcher().setup();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
    }

    @Test
    public void laterLaunchStartsPlayerWithoutDialog() {
        // commit writes synchronously, so the value is stored before the activity is created.
        base().edit().putBoolean("isFirstStart", false).commit();
        PrivacyPolicyActivity activity = launcher().setup().get();
        // Robolectric clears the latest dialog between tests, so null here means this launch built
        // none.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherIntentOnInstanceThatIsNotTaskRootFinishesIt() {
        ActivityController<PrivacyPolicyActivity> controller = launcher();
        // Must be set before create(), since the test expects onCreate to finish a non-root
        // instance without a dialog or a start.
        shadowOf(controller.get()).setIsTaskRoot(false);
        PrivacyPolicyActivity activity = controller.create().get();
        assertTrue(activity.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
