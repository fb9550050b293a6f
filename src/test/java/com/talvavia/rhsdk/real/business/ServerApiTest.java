/*
 * ServerApi calls against the local server that GameFixture.startServers starts and fills. Each
 * callback adds its result to a list, and await runs the main looper until the list has one. The
 * first test covers signed requests and answers in both directions; the second checks that
 * StringCipher undoes its own encryption with a byte-shifting Cipher.
 */
package com.talvavia.rhsdk.real.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvavia.rhsdk.real.business.entity.params.LegalDayParams;
import com.talvavia.rhsdk.real.business.entity.params.LoginParams;
import com.talvavia.rhsdk.real.business.entity.params.UidParams;
import com.talvavia.rhsdk.real.business.entity.result.BaseResult;
import com.talvavia.rhsdk.real.business.entity.result.CheckLegalDayResult;
import com.talvavia.rhsdk.real.business.entity.result.ServerLoginResult;
import com.talvavia.rhsdk.real.business.entity.result.PlayTimeResult;
import com.talvavia.rhsdk.real.crypto.Cipher;
import com.talvavia.rhsdk.real.crypto.StringCipher;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.GameFixture;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    @BeforeClass
    public static void servers() throws Exception {
        GameFixture.startServers();
    }

    /**
     * Returns the first result only; GameFixture.waitFor fails the test if nothing arrives within
     * 15 seconds.
     */
    private static <T extends BaseResult> T await(List<T> box) {
        GameFixture.waitFor("the SDK server", () -> !box.isEmpty());
        return box.get(0);
    }

    @Test
    public void signedCallsAreParsedAndAnAnswerWithABadSignatureIsRefused() throws Exception {
        GameFixture.openGame(); // SDK init gives the app id, channel and key the calls are signed with

        List<PlayTimeResult> played = new ArrayList<>();
        ServerApi.getInstance().uploadPlayEvent(new UidParams().setUid("u1"), r -> {
            assertTrue(r.toString(), r.isSeccuss());
            // The play time is asked for inside the upload's callback, so the read always follows
            // the upload; the test then expects 60.
            ServerApi.getInstance().getPlayTime(new UidParams().setUid("u1"), played::add);
        });
        PlayTimeResult playTime = await(played);
        assertTrue(playTime.toString(), playTime.isSeccuss());
        assertEquals(60, playTime.getPlayTime());

        List<CheckLegalDayResult> legal = new ArrayList<>();
        ServerApi.getInstance().checkLegalDay(new LegalDayParams(), legal::add);
        // Only the start of the message is fixed.
        assertTrue(await(legal).getMsg().startsWith("今日"));

        // From here on the server signs its answers with a key the app does not have, so the app
        // must refuse the login answer.
        GameFixture.server.setAnswerKey("a key the app does not hold");
        List<ServerLoginResult> login = new ArrayList<>();
        ServerApi.getInstance().login(new LoginParams().setUid("u1").setExt("vivo-token"), login::add);
        assertFalse(await(login).isSeccuss());
        // This failure message comes from the app's own signature check, not from the server.
        assertEquals("验签失败", login.get(0).getMsg());

        // Changing the app key in the server settings makes the server reject the request; the
        // server's reason, "sign error", reaches the callback as the message.
        GameFixture.setting("appkey", "a key the app does not sign with");
        List<CheckLegalDayResult> refused = new ArrayList<>();
        ServerApi.getInstance().checkLegalDay(new LegalDayParams(), refused::add);
        assertEquals("the server's reason", "sign error", await(refused).getMsg());
    }

    @Test
    public void decryptStringUndoesTheCipher() {
        StringCipher shift = new StringCipher(new Cipher() {
            @Override
            public byte[] encrypt(byte[] data) {
                return shifted(data, 1);
            }

            @Override
            public byte[] decrypt(byte[] data) {
                return shifted(data, -1);
            }
        });
        // The round trip holds: each byte is raised by 1 to encrypt and lowered by 1 to decrypt,
        // so "sign" comes back unchanged.
        assertEquals("sign", shift.decryptString(shift.encryptToString("sign".getBytes())));
    }

    private static byte[] shifted(byte[] data, int by) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // The cast wraps: 127 + 1 becomes -128, and -128 - 1 becomes 127, so shifting by 1 and
            // then by -1 restores any byte.
            out[i] = (byte) (data[i] + by);
        }
        return out;
    }
}
