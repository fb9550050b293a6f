/*
 * Covers calls made before SDK init: once the game screen is up and the game script reports it has
 * loaded, pay is refused at once with a wtPayFailed script. Login waits; it goes on only after the
 * protocol dialog is accepted and init finishes, and the permission request then appears.
 * Answering that request gives wtLoginSuccess.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameFixture.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BeforeInitTest {

    @BeforeClass
    public static void servers() throws Exception {
        GameFixture.startServers();
    }

    @Test
    public void beforeSdkInitPayIsRefusedAndLoginWaitsForInit() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        JsInterface.jsLoadFinish();
        assertFalse(SdkInterface.mIsInit); // the protocol dialog is still open

        JsInterface.pay("{\"serverid\":\"1\",\"platform\":\"vivo\",\"rechargeid\":\"1\",\"roleid\":\"1001\",\"args\":\"\"}");
        // nextScript(0) is the first script sent to the game script in this run, so the refusal
        // must come before any other callback.
        assertEquals("window.wtPayFailed('pay sdk is not init!')", GameFixture.nextScript(0));

        JsInterface.login();
        // With no permission request yet recorded, login has not started.
        assertNull("no login before init", shadowOf(activity).getLastRequestedPermission());

        ShadowDialog.getLatestDialog().findViewById(GameFixture.id("shunbsdk_dialog_protocol_btn_ok")).performClick();
        // Pressing OK lets init run, and the held-back login then asks for permissions.
        GameFixture.waitFor("the login held back", () -> shadowOf(activity).getLastRequestedPermission() != null);
        // The count is taken first, so nextScript returns the first script sent after the
        // permissions are answered.
        int before = scripts().size();
        GameFixture.answerPermissions(activity);
        assertTrue(GameFixture.nextScript(before).startsWith("window.wtLoginSuccess("));
    }
}
