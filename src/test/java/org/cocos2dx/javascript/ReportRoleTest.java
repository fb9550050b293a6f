/*
 * Checks role reports from JS: only an enter-game report (datatype 3) reaches the SDK and the JS,
 * while a role-screen report and text that is not JSON produce no script. The SDK's channel attach
 * string is checked for the uid and role fields.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameFixture.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvavia.rhsdk.real.RealShBSDK;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportRoleTest {
    /**
     * The base role JSON; PayTest also uses it through role().
     */
    static final String ROLE = "{\"serverid\":1,\"servername\":\"一服\",\"roleid\":1001,\"rolename\":\"张飞\",\"level\":30,"
            + "\"professionid\":2,\"profession\":\"武将\",\"partyid\":5,\"partyname\":\"蜀\",\"power\":12345,\"vip\":3}";

    @BeforeClass
    public static void servers() throws Exception {
        GameFixture.startServers();
    }

    /**
     * Puts datatype in as the first key by replacing each "{", and ROLE has just one; role(3)
     * begins {"datatype":"3","serverid":1,...
     */
    static String role(int datatype) {
        return ROLE.replace("{", "{\"datatype\":\"" + datatype + "\",");
    }

    @Test
    public void enterGameReportReachesVivoAndTheJs() {
        GameFixture.login(GameFixture.openGame());
        int before = scripts().size();

        JsInterface.report(role(1));    // role screen: nothing to report
        JsInterface.report("not json"); // logged only
        // The idle gives any posted script time to arrive, so the unchanged count shows nothing
        // was sent.
        GameFixture.idleFor(100);
        assertEquals(before, scripts().size());
        assertNull(VivoUnionSDK.getReportedRole());

        JsInterface.report(role(3));
        assertEquals("window.wtReportInfoFinish('')", GameFixture.nextScript(before));
        assertTrue(VivoUnionSDK.getReportedRole().toString().contains("roleId=1001"));
        // The attach string joins the login's openId with the role fields in a fixed order: vip,
        // level, party, roleId, roleName, serverName.
        String attach = RealShBSDK.getInstance().getSdkConfig().getChannelAttach();
        assertTrue(attach, attach.contains("openId=" + VivoUnionSDK.LOCAL_UID) && attach.contains("vip=3&level=30&party=蜀&roleId=1001&roleName=张飞&serverName=一服"));
    }
}
