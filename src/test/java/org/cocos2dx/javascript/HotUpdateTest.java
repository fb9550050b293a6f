package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameFixture.CLIENT_VER;
import static org.cocos2dx.javascript.GameFixture.CONFIG_VER;
import static org.cocos2dx.javascript.GameFixture.REMOTE_DIR;
import static org.cocos2dx.javascript.GameFixture.server;
import static org.cocos2dx.javascript.GameFixture.setting;
import static org.cocos2dx.javascript.GameFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixlalia.base.WtFile;
import com.ixlalia.hotupdate.WthuActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HotUpdateTest {

    @BeforeClass
    public static void servers() throws Exception {
        GameFixture.startServers();
    }

    @Before
    public void freshFolder() throws Exception {
        WtFile.delete(GameFixture.folder.getAbsolutePath());
        GameFixture.folder.mkdirs();
        GameFixture.fill();
        server.reloadSettings();
        GameFixture.wifi();
    }

    private static WthuActivity launch() {
        return Robolectric.buildActivity(WthuActivity.class).setup().get();
    }

    private static void waitForGame(WthuActivity activity) {
        waitFor("the game screen", () -> {
            GameFixture.idleFor(100);
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
    }

    private static String waitForDialog() {
        waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    private static File remote(String path) {
        return new File(WtFile.getInteriorPath("remote"), path);
    }

    private static List<String> downloadsSince(int from) {
        List<String> downloads = new ArrayList<>();
        for (String request : server.requests().subList(from, server.requests().size())) {
            if (!request.startsWith("/login/") && !downloads.contains(request)) {
                downloads.add(request);
            }
        }
        return downloads;
    }

    @Test
    public void firstInstallDownloadsAndUnpacksEverythingThenOpensTheGame() throws Exception {
        setting("redirect", "true"); // remote lists come through their own url

        waitForGame(launch());

        assertTrue(remote("web/src/game.js").exists());
        assertFalse("index.html is on the ignore list", remote("web/index.html").exists());
        assertTrue("comp.tif goes to the resource folder", remote("res/GameRes/comp.tif").exists());
        assertTrue(remote("res/GameRes/coma.tif").exists());
        assertTrue(remote("res/GameRes/ui/bg.png").exists());
        assertTrue(remote("res/GameRes/map/city.json").exists());
        assertTrue(server.requests().contains("/ver/remote"));
        JSONObject ver = new JSONObject(new String(java.nio.file.Files.readAllBytes(remote("ver.json").toPath())));
        assertEquals(CLIENT_VER, ver.getJSONObject("client").getString("ver"));
        assertEquals(CONFIG_VER, ver.getJSONObject("config").getString("ver"));
        assertTrue(ver.getJSONObject("remote").has("ui/bg.png"));
        assertEquals(CLIENT_VER, JsInterface.getRemoteServer("REMOTE_VER"));
        assertEquals(CONFIG_VER, JsInterface.getRemoteServer("CONFIG_VER"));
    }

    @Test
    public void laterLaunchesDownloadOnlyWhatChanged() throws Exception {
        waitForGame(launch());
        GameFixture.write(REMOTE_DIR + "map/city.json", "{\"city\":\"长安\"}");
        int before = server.requests().size();

        waitForGame(launch());

        assertEquals(List.of("/" + REMOTE_DIR + "map/city.json"), downloadsSince(before));
        assertTrue(new String(java.nio.file.Files.readAllBytes(remote("res/GameRes/map/city.json").toPath())).contains("长安"));

        // nothing changed: straight to the game, no download
        before = server.requests().size();
        WthuActivity third = launch();
        GameFixture.idleFor(10);
        assertTrue(shadowOf(third).peekNextStartedActivity() != null);
        assertTrue(downloadsSince(before).isEmpty());
    }

    @Test
    public void newerAppVersionPromptsForTheStore() throws Exception {
        setting("app.ver", "1.0.1");
        setting("app.url", "https://store.example/app");

        launch();

        assertEquals(text(com.ixlalia.hotupdate.WthuRes.string.ixlalia_wthu_ver_tips), waitForDialog());
    }

    @Test
    public void noNetworkRefusedVersionOrFailedDownloadShowNetworkTips() throws Exception {
        String netTips = text(com.ixlalia.hotupdate.WthuRes.string.ixlalia_wthu_net_tips);

        GameFixture.network();
        launch();
        assertEquals(netTips, waitForDialog());

        GameFixture.wifi();
        setting("gid", "999"); // the game server answers result:false
        ShadowAlertDialog.reset();
        launch();
        assertEquals(netTips, waitForDialog());

        setting("gid", Config.Gid);
        GameFixture.write(REMOTE_DIR + "LICENSE", "a file the downloader cannot name");
        ShadowAlertDialog.reset();
        launch();
        assertEquals(netTips, waitForDialog());
    }

    @Test
    public void mobileNetworkAsksBeforeDownloading() {
        GameFixture.network(ConnectivityManager.TYPE_MOBILE);
        WthuActivity activity = launch();

        String message = waitForDialog();
        String describe = text(com.ixlalia.hotupdate.WthuRes.string.ixlalia_wthu_update_describe);
        assertTrue(message, message.startsWith(describe.substring(0, describe.indexOf("${num}"))));
        assertTrue(message, message.contains("KB") && !message.contains("${num}"));
        assertFalse(remote("res/GameRes/ui/bg.png").exists());

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForGame(activity);
        assertTrue(remote("res/GameRes/ui/bg.png").exists());
    }

    @Test
    public void realtimeRemoteIsHandedToRealTimeVerNotDownloaded() throws Exception {
        setting("realtime.remote", "true");
        int before = server.requests().size();

        waitForGame(launch());

        for (String download : downloadsSince(before)) {
            assertFalse(download, download.startsWith("/jx_res/"));
        }
        assertFalse(remote("res/GameRes/ui/bg.png").exists());
        assertTrue(RealTimeVer.mIsRemoteRealTime);
        assertTrue(Config.NewVerJson.getJSONObject("remote").has("map/city.json"));
    }
}
