/*
 * Walks the app from launcher to game as a single test and prints what happens at each step. Each
 * screen is built from the intent the previous one started, so a change in the launch chain shows
 * up here. After the update, every regular file under the interior folder is listed sorted, with
 * its size. The game step agrees to the SDK protocol dialog if it is showing, waits for SDK init,
 * then sends the JS load-finish, config and QQ calls and prints every script the game got.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.ixlalia.base.WtFile;
import com.talvavia.rhsdk.real.ui.activity.SplashActivity;
import com.talvavia.rhsdk.real.ui.dialog.ProtocolDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): opens the app in its Android host the way a user does, against the server
 * stand-in on 127.0.0.1, and prints each screen it reaches, the files the update wrote and the
 * window.wt* scripts the game got. Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void servers() throws Exception {
        GameFixture.startServers();
        System.out.println("[start] server stand-in at " + GameFixture.server.url() + " serving " + GameFixture.folder);
    }

    /**
     * Polls every 100 ms until from has started a screen, then takes that intent.
     */
    private static Intent next(Activity from) {
        GameFixture.waitFor("the next screen", () -> {
            GameFixture.idleFor(100);
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void start() throws Exception {
        GameFixture.wifi();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("[start] screen: SplashActivity (launcher)");

        Intent toUpdate = next(splash);
        // The update class is read from the splash intent rather than fixed, and the intent is
        // passed on, so the screen starts as it would from the launcher.
        Activity update = Robolectric.buildActivity(Class.forName(toUpdate.getComponent().getClassName()).asSubclass(Activity.class), toUpdate).setup().get();
        System.out.println("[start] screen: " + update.getClass().getSimpleName() + " (hot update)");

        Intent toGame = next(update);
        // Runs after the update screen has started the game, so the listing shows its final files.
        File files = new File(WtFile.getInteriorPath(""));
        try (Stream<Path> paths = Files.walk(files.toPath())) {
            paths.filter(Files::isRegularFile).sorted()
                    .forEach(p -> System.out.println("[start] update wrote: " + files.toPath().relativize(p) + " (" + p.toFile().length() + " bytes)"));
        }

        // The game gets the update's intent, keeping whatever the update put in it.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, toGame).setup();
        System.out.println("[start] screen: AppActivity (game)");
        GameFixture.idleFor(10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The protocol dialog is clicked only when it is the newest dialog and still showing, so a
        // run where it does not appear goes straight on.
        if (dialog instanceof ProtocolDialog && dialog.isShowing()) {
            System.out.println("[start] SDK protocol dialog shown; agreeing");
            dialog.findViewById(GameFixture.id("shunbsdk_dialog_protocol_btn_ok")).performClick();
        }
        // Waits until SdkInterface reports init before sending the JS calls.
        GameFixture.waitFor("SDK init", () -> SdkInterface.mIsInit);
        System.out.println("[start] SDK initialised through " + com.talvavia.sdk.vivo.VivoSdk2.class.getName());

        JsInterface.jsLoadFinish();
        JsInterface.asynConfig("wtConfig");
        JsInterface.asynServerQQ("wtServerQQ");
        game.pause().resume();
        GameFixture.waitFor("the config and QQ callbacks", () -> GameFixture.scriptSeen("window.wtConfig") && GameFixture.scriptSeen("window.wtServerQQ"));
        for (String script : GameFixture.scripts()) {
            System.out.println("[start] JS got: " + script);
        }
        // Stops the server at the end of the run.
        GameFixture.server.stop();
    }
}
