/*
 * Checks that realtime files are fetched only when the JS asks for them. The update runs first
 * with both realtime flags on, so files are left for later; then the game is opened and
 * JsInterface.downloadFile fetches a remote file and a config picture, calls back the named JS
 * function and records the file as current. A large file stopped mid-way must neither call back
 * nor count as current.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameFixture.REMOTE_DIR;
import static org.cocos2dx.javascript.GameFixture.scriptSeen;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixlalia.base.WtFile;
import com.ixlalia.hotupdate.WthuActivity;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealtimeFilesTest {

    @BeforeClass
    public static void servers() throws Exception {
        GameFixture.startServers();
    }

    /**
     * Builds the request JSON; funcId "7" comes back as the callback argument, e.g.
     * window.wtCityLoaded('7').
     */
    private static String load(String loadPath, String func) {
        return "{\"loadPath\":\"" + loadPath + "\",\"func\":\"" + func + "\",\"funcId\":\"7\"}";
    }

    @Test
    public void realtimeFilesAreFetchedWhenTheJsAsksAndRecorded() throws Exception {
        GameFixture.setting("realtime.remote", "true");
        GameFixture.setting("realtime.config", "true");
        GameFixture.write("H5COM/" + GameFixture.CONFIG_VER + "/coma.tif", "config picture");
        // 4 << 20 is 4,194,304 characters of 'x', large enough that the stop arrives before the
        // download ends.
        GameFixture.write(REMOTE_DIR + "big/atlas.png", new String(new char[4 << 20]).replace('\0', 'x'));
        GameFixture.wifi();
        // The update must finish before openGame, so the realtime settings and version records are
        // already in place.
        WthuActivity update = Robolectric.buildActivity(WthuActivity.class).setup().get();
        GameFixture.waitFor("the update", () -> {
            GameFixture.idleFor(100);
            return shadowOf(update).peekNextStartedActivity() != null;
        });
        GameFixture.openGame();

        assertFalse("not fetched yet", JsInterface.isNewFile("GameRes/map/city.json"));
        JsInterface.downloadFile(load("GameRes/map/city.json", "wtCityLoaded"));
        GameFixture.waitFor("the file callback", () -> scriptSeen("window.wtCityLoaded('7')"));
        assertTrue(new File(WtFile.getInteriorPath("remote/res/GameRes/map/city.json")).exists());
        // The fetched file is recorded in Config.LocalVerJson, which is what makes isNewFile turn
        // true.
        assertTrue(Config.LocalVerJson.getJSONObject("remote").has("map/city.json"));
        assertTrue(JsInterface.isNewFile("GameRes/map/city.json"));

        // a config picture comes from the config CDN and is then current
        JsInterface.downloadFile(load("GameRes/coma.tif", "wtComaLoaded"));
        GameFixture.waitFor("the config file callback", () -> scriptSeen("window.wtComaLoaded('7')"));
        assertTrue(JsInterface.isNewFile("GameRes/coma.tif"));

        // stopped before it finishes: nothing is fired or kept
        JsInterface.downloadFile(load("GameRes/big/atlas.png", "wtAtlasLoaded"));
        JsInterface.stopDownload("GameRes/big/atlas.png");
        // Idles for 1.5 s in 50 ms steps, so any late callback from the stopped download would
        // have run before the checks.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            GameFixture.idleFor(50);
        }
        assertFalse(scriptSeen("window.wtAtlasLoaded"));
        assertFalse(JsInterface.isNewFile("GameRes/big/atlas.png"));
    }
}
