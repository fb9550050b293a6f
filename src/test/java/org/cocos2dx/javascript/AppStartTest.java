/*
 * Checks app start-up: the Application under test is WtApplication and has set
 * SdkInterface.mApplication before any activity runs. The splash screen then starts the update
 * screen, and that screen shows its layout with the progress view hidden.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.ixlalia.hotupdate.WthuActivity;
import com.talvavia.rhsdk.real.ui.activity.SplashActivity;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void servers() throws Exception {
        GameFixture.startServers();
    }

    @Test
    public void applicationRunsAppInitAndSplashOpensTheUpdateScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WtApplication);
        assertNotNull(SdkInterface.mApplication);

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // idleFor moves the main looper's clock forward 3 seconds, so delayed work posted by the
        // splash runs and its next activity is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull(next);
        // The splash hands over to WthuActivity, and the test opens it with the very intent the
        // splash sent.
        assertEquals(WthuActivity.class.getName(), next.getComponent().getClassName());

        // first launch: the update screen shows its layout, the progress part hidden until a download starts
        WthuActivity update = Robolectric.buildActivity(WthuActivity.class, next).create().get();
        assertNotNull(update.findViewById(GameFixture.id("ixlalia_wthu_tips")));
        assertEquals(View.INVISIBLE, update.findViewById(GameFixture.id("ixlalia_wthu_progress_view")).getVisibility());
    }
}
