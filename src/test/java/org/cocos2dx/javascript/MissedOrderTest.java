/*
 * Checks that an order paid but not reported is cleared by the next login. With setPaid on, a
 * payV2 call before any login leaves one unreported order in VivoUnionSDK, and after
 * GameFixture.login that list must be empty.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MissedOrderTest {

    @BeforeClass
    public static void servers() throws Exception {
        GameFixture.startServers();
    }

    @Test
    public void aPaidOrderLeftUnreportedIsReportedAfterTheNextLogin() {
        AppActivity activity = GameFixture.openGame();
        // paid while the game was gone: vivo holds it as unreported
        VivoUnionSDK.setPaid(true);
        VivoUnionSDK.payV2(activity, new VivoPayInfo.Builder().setCpOrderNo("lost-1").build(), (code, info) -> { });
        assertEquals(1, VivoUnionSDK.getUnreportedOrders().size());

        assertTrue(GameFixture.login(activity).startsWith("window.wtLoginSuccess("));

        assertTrue(VivoUnionSDK.getUnreportedOrders().isEmpty());
    }
}
