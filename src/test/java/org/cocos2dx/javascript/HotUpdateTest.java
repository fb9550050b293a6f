/*
 * Robolectric tests that run WthuActivity, the hot-update screen, against the servers GameFixture
 * starts, and check what it downloads, unpacks and records before it starts AppActivity. Before
 * every test the fixture folder is emptied and refilled, the server settings are reloaded and the
 * network is set to Wi-Fi, so a setting() or network change made by one test does not leak into
 * the next. The helpers wait for the started game intent or the newest alert dialog, and
 * downloadsSince reads the server's request log to tell which files a launch fetched. The last
 * test calls WtFile, Download and Unzip directly instead of going through the screen.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameFixture.CLIENT_VER;
import static org.cocos2dx.javascript.GameFixture.CONFIG_VER;
import static org.cocos2dx.javascript.GameFixture.REMOTE_DIR;
import static org.cocos2dx.javascript.GameFixture.server;
import static org.cocos2dx.javascript.GameFixture.setting;
import static org.cocos2dx.javascript.GameFixture.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixlalia.base.Unzip;
import com.ixlalia.base.WtFile;
import com.ixlalia.download.Download;
import com.ixlalia.hotupdate.WthuActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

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

    /**
     * The servers start once for the whole class; Config.OpenNotify is static, so it stays on for
     * every test here.
     */
    @BeforeClass
    public static void servers() throws Exception {
        GameFixture.startServers();
        Config.OpenNotify = true; // the update shows its progress notification
    }

    @Before
    public void freshFolder() throws Exception {
        // Order matters: the folder must exist again before fill() writes into it, and the
        // settings are reloaded afterwards, so values changed by an earlier test's setting() calls
        // do not carry over.
        WtFile.delete(GameFixture.folder.getAbsolutePath());
        GameFixture.folder.mkdirs();
        GameFixture.fill();
        server.reloadSettings();
        GameFixture.wifi();
    }

    /**
     * setup() runs create, start and resume, so the update begins as soon as this returns; the
     * activity is handed back so callers can check what it started.
     */
    private static WthuActivity launch() {
        return Robolectric.buildActivity(WthuActivity.class).setup().get();
    }

    /**
     * Polls until the activity has started another screen, idling the main looper 100 ms per round
     * so posted callbacks get to run; the intent is then taken rather than peeked, so a later
     * check only sees screens started after this one.
     */
    private static void waitForGame(WthuActivity activity) {
        waitFor("the game screen", () -> {
            GameFixture.idleFor(100);
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Returns the message of the newest alert dialog; a test expecting a second dialog must call
     * ShadowAlertDialog.reset() first, or the wait is met at once by the old one.
     */
    private static String waitForDialog() {
        waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /**
     * Resolves a path under the interior "remote" folder, where the update puts what it fetched
     * and unpacked.
     */
    private static File remote(String path) {
        return new File(WtFile.getInteriorPath("remote"), path);
    }

    /**
     * Collects the distinct paths requested since index from in the server's request log, in
     * first-request order, leaving out "/login/" calls; for example, a log of [a, /login/x, a, b]
     * read from 0 gives [a, b].
     */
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
        // Asking for "/ver/remote" shows the redirect setting sent the remote list through that
        // url.
        assertTrue(server.requests().contains("/ver/remote"));
        // ver.json is the version record the update leaves behind; it has to carry the fixture's
        // client and config versions and list remote files such as ui/bg.png.
        JSONObject ver = new JSONObject(new String(java.nio.file.Files.readAllBytes(remote("ver.json").toPath())));
        assertEquals(CLIENT_VER, ver.getJSONObject("client").getString("ver"));
        assertEquals(CONFIG_VER, ver.getJSONObject("config").getString("ver"));
        assertTrue(ver.getJSONObject("remote").has("ui/bg.png"));
        // JsInterface reports the same two versions that ver.json holds.
        assertEquals(CLIENT_VER, JsInterface.getRemoteServer("REMOTE_VER"));
        assertEquals(CONFIG_VER, JsInterface.getRemoteServer("CONFIG_VER"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification posted with id 100, the progress notification enabled by
        // Config.OpenNotify.
        Notification progress = shadowOf(notifications).getNotification(100);
        assertTrue("Android 12 refuses a mutable-by-default intent", shadowOf(progress.contentIntent).isImmutable());
    }

    @Test
    public void laterLaunchesDownloadOnlyWhatChanged() throws Exception {
        waitForGame(launch());
        GameFixture.write(REMOTE_DIR + "map/city.json", "{\"city\":\"长安\"}");
        // The request count is read after the first launch, so downloadsSince below sees only what
        // the second launch fetched.
        int before = server.requests().size();

        waitForGame(launch());

        // Comparing the whole list proves that the rewritten city.json was the only file fetched;
        // since downloadsSince drops repeats, fetching it twice would still pass.
        assertEquals(List.of("/" + REMOTE_DIR + "map/city.json"), downloadsSince(before));
        assertTrue(new String(java.nio.file.Files.readAllBytes(remote("res/GameRes/map/city.json").toPath())).contains("长安"));

        // nothing changed: straight to the game, no download
        before = server.requests().size();
        // No waitForGame here: an idle of just 10 ms must already show the game started, which is
        // only possible when no download step runs.
        WthuActivity third = launch();
        GameFixture.idleFor(10);
        assertTrue(shadowOf(third).peekNextStartedActivity() != null);
        assertTrue(downloadsSince(before).isEmpty());
    }

    @Test
    public void newerAppVersionPromptsForTheStore() throws Exception {
        // A newer app version with a store url makes the update stop at the version tips dialog
        // instead of updating.
        setting("app.ver", "1.0.1");
        setting("app.url", "https://store.example/app");

        launch();

        assertEquals(text(com.ixlalia.hotupdate.WthuRes.string.ixlalia_wthu_ver_tips), waitForDialog());
    }

    /**
     * Four failure cases run in turn and each must end in the same network tips dialog; the
     * dialogs are reset before each later launch so the wait sees the new one.
     */
    @Test
    public void noNetworkRefusedVersionFailedDownloadOrBadZipShowNetworkTips() throws Exception {
        GameFixture.network();
        launch();
        String netTips = text(com.ixlalia.hotupdate.WthuRes.string.ixlalia_wthu_net_tips); // WthuRes reads its ids at the first launch
        assertEquals(netTips, waitForDialog());

        GameFixture.wifi();
        setting("gid", "999"); // the game server answers result:false
        ShadowAlertDialog.reset();
        launch();
        assertEquals(netTips, waitForDialog());

        setting("gid", Config.Gid);
        // Writing this file on the server makes the download step fail for the third case.
        GameFixture.write(REMOTE_DIR + "LICENSE", "a file the downloader cannot name");
        ShadowAlertDialog.reset();
        launch();
        assertEquals(netTips, waitForDialog());

        // LICENSE is removed first so the third case's failure does not mask the fourth; a copy of
        // only the first 50 bytes of the client zip is then written into the same folder.
        new File(GameFixture.folder, REMOTE_DIR + "LICENSE").delete();
        byte[] zip = Files.readAllBytes(new File(GameFixture.folder, "Download/client/" + CLIENT_VER + ".zip").toPath());
        Files.write(new File(GameFixture.folder, "Download/client/c20261211.zip").toPath(), Arrays.copyOf(zip, 50)); // cut short
        ShadowAlertDialog.reset();
        launch();
        assertEquals(netTips, waitForDialog());
    }

    @Test
    public void mobileNetworkAsksBeforeDownloading() {
        // On mobile data the update asks before fetching anything; its message is the describe
        // text with ${num} replaced by a size in KB, so only the text before the placeholder is
        // compared, e.g. for "Update ${num} now" the message must start with "Update ".
        GameFixture.network(ConnectivityManager.TYPE_MOBILE);
        WthuActivity activity = launch();

        String message = waitForDialog();
        String describe = text(com.ixlalia.hotupdate.WthuRes.string.ixlalia_wthu_update_describe);
        assertTrue(message, message.startsWith(describe.substring(0, describe.indexOf("${num}"))));
        assertTrue(message, message.contains("KB") && !message.contains("${num}"));
        // Nothing is fetched until the user agrees.
        assertFalse(remote("res/GameRes/ui/bg.png").exists());

        // The positive button starts the download on the same activity, which then goes on to the
        // game.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForGame(activity);
        assertTrue(remote("res/GameRes/ui/bg.png").exists());
    }

    @Test
    public void realtimeRemoteIsHandedToRealTimeVerNotDownloaded() throws Exception {
        // With realtime.remote on, remote files are left for later: no request under /jx_res/ is
        // made, RealTimeVer is flagged and the new version record still lists the remote files.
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

    @Test
    public void clientRemoteListAnsweringAfterTheRemoteListIsStillCompared() throws Exception {
        // extra.js is added only under the client's H5Res folder, so it can arrive only if the
        // late client list is still compared after the remote list has been handled.
        GameFixture.write("H5Res/" + CLIENT_VER + "/web/src/extra.js", "var extra = 1;");
        setting("redirect", "true");
        setting("delay.clientremote", "500"); // the remote list answers first

        waitForGame(launch());

        assertTrue(remote("web/src/extra.js").exists());
        assertTrue(remote("res/GameRes/ui/bg.png").exists());
    }

    @Test
    public void speedTimerTicksOnACommaDecimalLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // Locale.GERMANY writes decimals with a comma; the default is JVM-wide, hence the restore
        // in finally so later tests keep their own locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            WthuActivity activity = launch();
            Method tick = WthuActivity.class.getDeclaredMethod("updateNetSpeed");
            tick.setAccessible(true);
            // The test has no assertion: it passes if the tick throws nothing, since invoke wraps
            // any exception in an InvocationTargetException and the test lets it propagate.
            tick.invoke(activity); // what the speed timer runs each second
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void filesTheUpdateRestsOnAreReadWrittenAndUnpackedWhole() throws Exception {
        // a stream that does not know its whole length up front
        byte[] whole = WtFile.read(new SequenceInputStream(
                new ByteArrayInputStream("{\"client\":".getBytes(StandardCharsets.UTF_8)),
                new ByteArrayInputStream("{}}".getBytes(StandardCharsets.UTF_8))));
        // The result holds both chunks, so read kept going past the end of the first stream.
        assertEquals("{\"client\":{}}", new String(whole, StandardCharsets.UTF_8));

        // a download left half done by an earlier launch; the server sends the whole file again
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "partial");
        dir.mkdirs();
        // The leftover .wttemp file holds part of a download; after the Download constructor
        // returns, bg.png has to match the server's copy byte for byte, not the leftover bytes
        // with more added to them.
        Files.write(new File(dir, "bg.png.wttemp").toPath(), "bg-pix".getBytes(StandardCharsets.UTF_8));
        new Download(server.url() + "/" + REMOTE_DIR + "ui/bg.png", dir.getAbsolutePath() + "/bg.png");
        assertArrayEquals(Files.readAllBytes(new File(GameFixture.folder, REMOTE_DIR + "ui/bg.png").toPath()),
                Files.readAllBytes(new File(dir, "bg.png").toPath()));

        // a zip cut short, and a folder that cannot be made, are reported, not taken as unpacked
        File client = new File(GameFixture.folder, "Download/client/" + CLIENT_VER + ".zip");
        File cut = new File(dir, "cut.zip");
        Files.write(cut.toPath(), Arrays.copyOf(Files.readAllBytes(client.toPath()), 50));
        // A zip holding only its first 50 bytes has to fail.
        assertUnzipFails(cut, new File(dir, "out"));
        // Here the zip is whole but the target path is cut.zip, an existing regular file, so the
        // output folder cannot be made.
        assertUnzipFails(client, cut);

        // before the files are set up (or after they are cleared) a missing path is just missing
        WtFile.clear();
        assertFalse(WtFile.exists(new File(dir, "missing.json").getPath()));
    }

    /**
     * The Unzip constructor does the unpacking; fail() throws an AssertionError, which is not an
     * IOException, so it escapes the catch and fails the test.
     */
    private static void assertUnzipFails(File zip, File out) {
        try {
            new Unzip(zip.getPath(), out.getPath(), null, null);
            fail("unzip " + zip + " into " + out + " should fail");
        } catch (IOException expected) {
            // reported to the caller
        }
    }
}
