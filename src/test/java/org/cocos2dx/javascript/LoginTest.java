/*
 * Logs in from a freshly opened AppActivity through GameFixture.login, which returns the script
 * handed to the game, and runs three cases in one test because each relies on the login state the
 * previous one left: a gid the game server refuses, a successful login, and a repeated login.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameFixture.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void servers() throws Exception {
        GameFixture.startServers();
    }

    @Test
    public void loginGoesThroughVivoTheSdkServerAndTheGameServer() throws Exception {
        AppActivity activity = GameFixture.openGame();

        GameFixture.setting("gid", "999"); // the game server does not take this login
        assertTrue(login(activity).startsWith("window.wtLoginFailed("));

        GameFixture.setting("gid", Config.Gid);
        String success = login(activity);
        assertTrue(success, success.startsWith("window.wtLoginSuccess('{\"result\":true"));
        // A successful login leaves the uid and platform in SdkInterface statics, and the server
        // log shows the gid and uid that were sent.
        assertEquals(VivoUnionSDK.LOCAL_UID, SdkInterface.mUid);
        assertEquals("vivo", SdkInterface.mPlatform);
        assertTrue(GameFixture.server.requests().stream().anyMatch(r -> r.startsWith("/fulllogin/?gid=" + Config.Gid + "&uid=" + VivoUnionSDK.LOCAL_UID)));

        // Logging in again while logged in is answered as an account switch.
        assertTrue(login(activity).startsWith("window.wtSwitchAccountSuccess("));
    }
}
