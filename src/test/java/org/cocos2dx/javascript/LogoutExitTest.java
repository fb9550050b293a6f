/*
 * Checks how logout, exit and back behave with and without a login, as one test whose steps must
 * run in this order because each step leaves the login state the next one expects. Without a
 * login, logout answers the JS at once and exit shows the game's own tips dialog. With a login,
 * logout and back go through the SDK's "exit?" confirmation, and a JS login requested after logout
 * runs two seconds later.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameFixture.nextScript;
import static org.cocos2dx.javascript.GameFixture.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutExitTest {

    @BeforeClass
    public static void servers() throws Exception {
        GameFixture.startServers();
    }

    /**
     * Asserts the newest dialog is still showing before reading it, so a dialog that was already
     * dismissed does not count.
     */
    private static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void logoutAndExitFollowTheLoginState() {
        AppActivity activity = GameFixture.openGame();

        // not logged in: logout answers at once, exit asks with the game's own dialog
        JsInterface.logout();
        assertEquals("window.wtLogout('')", nextScript(0));
        JsInterface.exit();
        assertEquals(RuntimeEnvironment.getApplication().getString(WtRes.string.ixlalia_exit_tips), latestDialogMessage());
        // The negative button closes the dialog and the game keeps running, so the test can go on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // logged in: logout goes through the vivo confirmation
        assertTrue(GameFixture.login(activity).startsWith("window.wtLoginSuccess("));
        // The script count is taken before logout, so nextScript waits for the script this logout
        // produces.
        int before = scripts().size();
        JsInterface.logout();
        assertEquals("exit?", latestDialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("window.wtLogout('')", nextScript(before));

        // the JS asks to log in again: it runs 2 s after the logout
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        JsInterface.login();
        GameFixture.waitFor("the login 2 s later", () -> shadowOf(activity).getLastRequestedPermission() != asked);
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        before = scripts().size();
        // Answering the permissions lets the login finish and send its success script.
        GameFixture.answerPermissions(activity);
        assertTrue(nextScript(before).startsWith("window.wtLoginSuccess("));

        // logged in: back asks the SDK's exit confirmation (not pressed: it ends the process)
        ShadowAlertDialog.reset();
        activity.onBackPressed();
        // Only the negative button is pressed here, as the positive one ends the process.
        assertEquals("exit?", latestDialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    }
}
