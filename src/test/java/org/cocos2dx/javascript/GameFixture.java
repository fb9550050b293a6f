package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.talvavia.rhsdk.real.ui.dialog.ProtocolDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.ServerStandIn;

/**
 * Fills a folder for the server stand-in, starts it and points the app's settings at it; plays
 * the parts of the host a run needs (network, looper, dialogs, the scripts the JS got).
 * Used by the start (StartApp) and the tests.
 */
public class GameFixture {
    /**
     * CLIENT_VER and CONFIG_VER name the zips that fill writes under Download/client and
     * Download/config.
     */
    public static final String CLIENT_VER = "c20261210";
    public static final String CONFIG_VER = "f20261210";
    public static final String REMOTE_DIR = "jx_res/HANGUP_SANGUO/";

    public static ServerStandIn server;
    public static File folder;

    /** Call from @BeforeClass: runs before the Application reads Config. */
    public static void startServers() throws Exception {
        // Every Config host and the shbsdk.base.url property point at the one server. Only the
        // base url gets a trailing slash.
        folder = Files.createTempDirectory("standin").toFile();
        fill();
        server = new ServerStandIn(folder);
        String url = server.start();
        Config.VerHost = url;
        Config.LoginHost = url;
        Config.ResHost = url;
        Config.ClientHost = url;
        Config.ConfigHost = url;
        System.setProperty("shbsdk.base.url", url + "/");
    }

    /** Writes the folder the stand-in serves: settings, client and config zips, remote files. */
    public static void fill() throws IOException {
        // The final "" in the join makes the file end with a newline.
        write("server.properties", String.join("\n",
                "gid=" + Config.Gid, "appkey=shbsdk-local-app-key", "resdir=" + Config.ResDir, "platform=vivo",
                "qq=123456789", "qq.channels=3", "vivo.appid=vivo-local-app",
                "product.1=600,元宝60", "product.2=0,免费礼包", ""));
        write("parameter.json", "{\"notice\":\"开服活动\",\"maxLevel\":99}");
        zip("Download/client/" + CLIENT_VER + ".zip", "web/index.html", "web/src/game.js", "web/main.js", "comp.tif");
        zip("Download/config/" + CONFIG_VER + ".zip", "coma.tif", "config/items.json");
        // 150 copies of the 10-character "bg-pixels " make a 1500-byte file.
        write(REMOTE_DIR + "ui/bg.png", repeat("bg-pixels ", 150));
        write(REMOTE_DIR + "map/city.json", "{\"city\":\"洛阳\"}");
    }

    public static void write(String path, String text) throws IOException {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Changes one setting of the stand-in. */
    public static void setting(String key, String value) throws IOException {
        File file = new File(folder, "server.properties");
        Properties p = new Properties();
        // Read and written through UTF-8 readers and writers, so the Chinese values survive a
        // change. reloadSettings applies the change without a restart.
        p.load(new java.io.InputStreamReader(new java.io.FileInputStream(file), StandardCharsets.UTF_8));
        p.setProperty(key, value);
        try (java.io.Writer w = new java.io.OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            p.store(w, null);
        }
        server.reloadSettings();
    }

    private static void zip(String path, String... entries) throws IOException {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                // Each entry holds "content of " followed by its own name.
                out.write(("content of " + entry).getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
    }

    private static String repeat(String s, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(s);
        }
        return sb.toString();
    }

    /** Wi-Fi only (Robolectric starts on a mobile network). */
    public static void wifi() {
        // The mobile network is set disconnected, since every type not listed is turned off.
        network(ConnectivityManager.TYPE_WIFI);
    }

    public static void network(int... connectedTypes) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only MOBILE and WIFI are set. A type not passed is disconnected, so network() with no
        // arguments leaves neither connected.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            boolean on = false;
            for (int t : connectedTypes) {
                on |= t == type;
            }
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The 15 s limit is wall-clock time. Each round runs the looper and then sleeps 20 ms so
        // that work on other threads can post back. The last idle runs whatever was posted
        // together with the change that ended the wait.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The window.wt* scripts the engine bridge got, oldest first. */
    public static List<String> scripts() {
        // Scripts are read back from the log under Cocos2dxJavascriptJavaBridge.TAG, in the order
        // they were logged.
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    public static boolean scriptSeen(String prefix) {
        for (String script : scripts()) {
            if (script.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the game screen as the update does, agrees to the SDK protocol if asked, waits for SDK init. */
    public static AppActivity openGame() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The OK button is clicked only when a ProtocolDialog is showing, so a run that needs no
        // consent goes straight to waiting for init.
        if (dialog instanceof ProtocolDialog && dialog.isShowing()) {
            dialog.findViewById(id("shunbsdk_dialog_protocol_btn_ok")).performClick();
        }
        waitFor("SDK init", () -> SdkInterface.mIsInit);
        JsInterface.jsLoadFinish();
        return activity;
    }

    /** Answers the game screen's last permission request (the user's choice does not matter to the login). */
    public static void answerPermissions(AppActivity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A new int[] is all zeros, and 0 is PERMISSION_GRANTED, so every requested permission is
        // answered as granted.
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Plays the JS asking for a login and the user answering the permission request; waits for the answer. */
    public static String login(AppActivity activity) {
        // Counted before the login, so nextScript returns the first script this login produced.
        int before = scripts().size();
        JsInterface.login();
        answerPermissions(activity);
        return nextScript(before);
    }

    /** Waits for a script after the first {@code before} ones and returns it. */
    public static String nextScript(int before) {
        // Returns the script at index before, the oldest new one, not the newest.
        waitFor("a callback to the JS", () -> scripts().size() > before);
        return scripts().get(before);
    }

    public static int id(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
