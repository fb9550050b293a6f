/*
 * Tests the game screen's work with the SDK and the game script. These cover the first-run
 * protocol and SDK init, lifecycle events sent to the game script, and the answers to queries
 * about screen, manifest, orientation, links and remote keys. They also cover the log file's
 * append and delete, and server config and QQ values fetched once and then answered from the
 * cache. Each test opens the game through GameFixture against the local server started before the
 * class.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameFixture.scriptSeen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.talvavia.rhsdk.real.RealShBSDK;
import com.talvavia.rhsdk.real.ui.dialog.ProtocolDialog;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    @BeforeClass
    public static void servers() throws Exception {
        GameFixture.startServers();
    }

    /**
     * Looks up a string resource by name, for comparison with texts the SDK shows.
     */
    private static String string(String name) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    @Test
    public void gameScreenInitialisesTheVivoSdkAfterTheProtocolAndForwardsLifecycleToJs() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog protocol = ShadowDialog.getLatestDialog();
        assertTrue("first run shows the SDK protocol", protocol instanceof ProtocolDialog && protocol.isShowing());
        assertFalse(SdkInterface.mIsInit);
        protocol.findViewById(GameFixture.id("shunbsdk_dialog_protocol_btn_ok")).performClick();
        GameFixture.waitFor("SDK init", () -> SdkInterface.mIsInit);
        // The init result's message must be the shunbsdk_init_success text.
        assertEquals(string("shunbsdk_init_success"), RealShBSDK.getInstance().getInitResult().getErrorMsg());

        JsInterface.jsLoadFinish();
        // This chain runs the AppActivity overrides in that order; each must reach the game script
        // as window.<name>('').
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        for (String callback : new String[]{"wtPause", "wtStop", "wtRestart", "wtStart", "wtResume"}) {
            assertTrue(callback, scriptSeen("window." + callback + "('')"));
        }
    }

    @Test
    public void queriesAnswerFromTheScreenManifestAndUpdate() throws Exception {
        GameFixture.openGame();

        JSONObject screen = new JSONObject(JsInterface.getScreenInfo());
        assertTrue(screen.getInt("screenWidth") > 0 && screen.getInt("screenHeight") > 0);
        assertEquals("1.0.0", JsInterface.getGameVersion());
        // JsInterface.getSdkChannel returns the channel as text; here that is "3".
        assertEquals("3", JsInterface.getSdkChannel());
        android.os.Bundle meta = new android.os.Bundle();
        meta.putString("TALVAVIA_SDK_CHANNEL_ID", "vivo");
        // A text meta-data value is returned by getMetaData as it is.
        assertEquals("a text meta-data value", "vivo", com.ixlalia.base.WtUtil.getMetaData(meta, "TALVAVIA_SDK_CHANNEL_ID"));
        assertTrue(JsInterface.isOpenSdk());
        assertEquals("a/b.png", JsInterface.getFilePath("a/b.png"));
        JsInterface.setRemoteServer("REMOTE_SERVER", "http://res.example");
        assertEquals("http://res.example", JsInterface.getRemoteServer("REMOTE_SERVER"));
        // A key that was never set gives "", not null.
        assertEquals("", JsInterface.getRemoteServer("NOT_A_KEY"));
        // The notch height reported to the game script is the status bar height.
        assertEquals(String.valueOf(com.ixlalia.base.WtScreen.getStatusBarHeight(JsInterface.mActivity)), JsInterface.getNotchHeight());
        assertEquals("0", JsInterface.getNotchBottom());
        assertFalse("no vendor notch on this device", JsInterface.isNotchScreen());

        // The orientation listener is driven directly: 90 degrees gives landscape_right and 180
        // gives portrait_reverse.
        JsInterface.mOrientationListener.onOrientationChanged(90);
        assertEquals("landscape_right", JsInterface.getDeviceOrientation());
        JsInterface.mOrientationListener.onOrientationChanged(180);
        assertEquals("portrait_reverse", JsInterface.getDeviceOrientation());

        ResolveInfo browserApp = new ResolveInfo();
        browserApp.activityInfo = new ActivityInfo();
        browserApp.activityInfo.packageName = "com.example.browser";
        browserApp.activityInfo.name = "Browser";
        // Registering an app that handles this view intent lets openUrl start it, and the shadow
        // then records the started intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/notice")), browserApp);
        JsInterface.openUrl("https://game.example/notice");
        Intent browser = shadowOf(JsInterface.mActivity).getNextStartedActivity();
        assertEquals("https://game.example/notice", browser.getDataString());
    }

    @Test
    public void saveLogAppendsAndDeleteLogRemovesTheFile() throws Exception {
        // External storage must read as mounted before the game opens, for the log file under the
        // external path.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        GameFixture.openGame();
        File log = new File(com.ixlalia.base.WtFile.getExternalPath(RuntimeEnvironment.getApplication(), ""), "log.txt");

        JsInterface.saveLog("first line");
        JsInterface.saveLog("second line");
        // Each saveLog call writes a newline and then the text, so two calls give "\nfirst
        // line\nsecond line".
        assertEquals("\nfirst line\nsecond line", new String(Files.readAllBytes(log.toPath())));

        JsInterface.deleteLog();
        assertFalse(log.exists());
    }

    @Test
    public void serverConfigAndQqComeFromTheServerThenFromTheCache() {
        GameFixture.openGame();

        JsInterface.asynConfig("wtOnConfig");
        JsInterface.asynServerQQ("wtOnQQ");
        // The first answers need the server, so the test waits for both scripts; the values are
        // from parameter.json and the qq setting that GameFixture.fill wrote.
        GameFixture.waitFor("config and QQ", () -> scriptSeen("window.wtOnConfig(") && scriptSeen("window.wtOnQQ("));
        assertTrue(scriptSeen("window.wtOnConfig('{\"notice\":\"开服活动\",\"maxLevel\":99}')"));
        assertTrue(scriptSeen("window.wtOnQQ('123456789')"));

        int requests = GameFixture.server.requests().size();
        JsInterface.asynConfig("wtOnConfigAgain");
        JsInterface.asynServerQQ("wtOnQQAgain");
        // These are checked without waiting, so the second answers must arrive during the call
        // itself; the unchanged request count then shows no new request went to the server.
        assertTrue(scriptSeen("window.wtOnConfigAgain('{"));
        assertTrue(scriptSeen("window.wtOnQQAgain('123456789')"));
        assertEquals("answered from the cache", requests, GameFixture.server.requests().size());
    }
}
