/*
 * Runs JS pay requests through JsInterface in the order the pay path requires: before login, after
 * login but before a role report, after the report with a bad product and with a too-small price,
 * then unpaid and paid.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameFixture.nextScript;
import static org.cocos2dx.javascript.GameFixture.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @BeforeClass
    public static void servers() throws Exception {
        GameFixture.startServers();
    }

    /**
     * The script count is read before paying, so nextScript returns the script this pay produces.
     */
    private static String pay(String rechargeId) {
        int before = scripts().size();
        JsInterface.pay(order(rechargeId));
        return nextScript(before);
    }

    private static String order(String rechargeId) {
        return "{\"serverid\":\"1\",\"platform\":\"vivo\",\"rechargeid\":\"" + rechargeId + "\",\"roleid\":\"1001\",\"args\":\"gift\"}";
    }

    @Test
    public void payRunsThroughTheGameOrderTheSdkServerAndVivo() {
        AppActivity activity = GameFixture.openGame();
        assertTrue(pay("1").startsWith("window.wtPayFailed('sdkPay fail: msg = 未登录"));

        GameFixture.login(activity);
        assertTrue(pay("1").contains("请在登录成功后把角色数据上报后再进行支付操作"));
        JsInterface.report(ReportRoleTest.role(3));
        // Payment needs the report to have finished, so the test waits for its callback.
        GameFixture.waitFor("the report", () -> GameFixture.scriptSeen("window.wtReportInfoFinish"));

        assertTrue(pay("99").startsWith("window.wtPayFailed('sdkPay fail: msg = 商品不存在"));
        assertTrue(pay("2").contains("最少支付 1 分"));

        // vivo answers unpaid; a second pay while the first runs is not sent
        int before = scripts().size();
        JsInterface.pay(order("1"));
        JsInterface.pay(order("1"));
        assertEquals("window.wtPayFailed('取消支付')", nextScript(before));
        GameFixture.idleFor(300);
        assertEquals(before + 1, scripts().size());

        // With setPaid on, the SDK answers paid, and the order must no longer be listed as
        // unreported.
        VivoUnionSDK.setPaid(true);
        assertEquals("window.wtPaySuccess('')", pay("1"));
        assertTrue("the paid order is reported complete", VivoUnionSDK.getUnreportedOrders().isEmpty());
    }
}
