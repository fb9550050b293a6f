/*
 * Robolectric tests for the SDK's own screens. PermissionActivity is started with an intent
 * holding the permissions, a request code and a message, and its answer comes back through the
 * RequestPermissionListener set on the RealShBSDK singleton. The dialogs are shown on a plain
 * Activity, and their buttons are clicked to check that each click reaches the matching listener.
 * Views are found by resource name through id.
 */
package com.talvavia.rhsdk.real;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvavia.rhsdk.real.entity.CRPermission;
import com.talvavia.rhsdk.real.ui.activity.PermissionActivity;
import com.talvavia.rhsdk.real.ui.dialog.LogoutDialog;
import com.talvavia.rhsdk.real.ui.dialog.MProgressDialog;
import com.talvavia.rhsdk.real.ui.dialog.ProtocolDialog;
import com.talvavia.rhsdk.real.ui.dialog.RealNameTipsDialog;
import com.talvavia.rhsdk.real.ui.dialog.UserProtocolDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {

    /**
     * getIdentifier returns 0 for an unknown name, so a misspelt id shows up as a null view and a
     * failing cast or click in the test.
     */
    private static int id(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /**
     * Each delivered permission array is added to results, so a test can check that exactly one
     * answer came back; the listener also fails if the code is not the 7 put in the intent.
     */
    private static ActivityController<PermissionActivity> permissionScreen(List<CRPermission[]> results) {
        // The listener is set on the shared singleton, so it replaces whatever an earlier test
        // set.
        RealShBSDK.getInstance().setRequestPermissionListener((code, permissions) -> {
            assertEquals(7, code);
            results.add(permissions);
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class)
                .putExtra(PermissionActivity.KEY_REQUEST_PERMISSIONS, new String[]{Manifest.permission.CAMERA})
                .putExtra(PermissionActivity.KEY_REQUEST_PERMISSION_CODE, 7)
                .putExtra(PermissionActivity.KEY_REQUEST_PERMISSION_DESC, "拍照需要相机权限");
        // setup takes the activity through create, start and resume, so its layout is showing when
        // the test clicks.
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup();
    }

    @Test
    public void permissionScreenShowsTheMessageAndCancelDeliversTheResult() {
        List<CRPermission[]> results = new ArrayList<>();
        PermissionActivity activity = permissionScreen(results).get();

        // The message view shows the text passed as KEY_REQUEST_PERMISSION_DESC.
        assertEquals("拍照需要相机权限", ((TextView) activity.findViewById(id("shunbsdk_permission_tview_msg"))).getText().toString());
        activity.findViewById(id("shunbsdk_permission_btn_cancel")).performClick();

        assertEquals(1, results.size());
        assertEquals(Manifest.permission.CAMERA, results.get(0)[0].getPermission());
        // Only checks that the code is not PERMISSION_GRANTED (0), without fixing which value the
        // cancel path uses.
        assertTrue(results.get(0)[0].getCode() != PackageManager.PERMISSION_GRANTED);
        assertEquals("您已取消权限申请", results.get(0)[0].getDescribe());
        // Cancel also closes the screen, not just answers the listener.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionScreenGrantAsksTheSystemAndReturnsTheGrant() {
        List<CRPermission[]> results = new ArrayList<>();
        PermissionActivity activity = permissionScreen(results).get();

        activity.findViewById(id("shunbsdk_permission_btn_toshow")).performClick();
        // The grant button leads to a system permission request for CAMERA, which the shadow
        // activity records.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric only records the request, so the test grants the permission and delivers the
        // result itself with the same code 7.
        activity.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(1, results.size());
        assertEquals(PackageManager.PERMISSION_GRANTED, results.get(0)[0].getCode());
    }

    @Test
    public void dialogsOpenWithTheirLayoutsAndButtonsCallTheirListeners() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> clicks = new ArrayList<>();

        // The setters return the ProtocolDialog, so they chain straight off the constructor.
        ProtocolDialog protocol = new ProtocolDialog(activity)
                .setBtnOkClick(v -> clicks.add("protocol ok")).setBtnCancelClick(v -> clicks.add("protocol cancel"));
        protocol.show();
        // The title view holds the text of the shunbsdk_dialog_protocol_title string resource.
        assertEquals(activity.getString(activity.getResources().getIdentifier("shunbsdk_dialog_protocol_title", "string", activity.getPackageName())),
                ((TextView) protocol.findViewById(id("shunbsdk_dialog_protocol_tview_title"))).getText().toString());
        protocol.findViewById(id("shunbsdk_dialog_protocol_btn_cancel")).performClick();
        // Cancel closes the dialog as well as calling its listener.
        assertFalse(protocol.isShowing());

        UserProtocolDialog user = new UserProtocolDialog(activity)
                .setBtnOkClick(v -> clicks.add("user ok")).setBtnCancelClick(v -> clicks.add("user cancel"));
        user.show();
        // The user protocol dialog uses the same OK button id as ProtocolDialog.
        user.findViewById(id("shunbsdk_dialog_protocol_btn_ok")).performClick();

        LogoutDialog logout = new LogoutDialog(activity);
        logout.setBtnOkClick(v -> clicks.add("logout ok"));
        logout.setBtnCancelClick(v -> clicks.add("logout cancel"));
        logout.setBtnSwitchAccountClick(v -> clicks.add("logout switch"));
        // The switch-account button must be shown with this call; the test then checks that it is
        // VISIBLE.
        logout.setBtnSwitchAccountShow(true);
        logout.show();
        assertEquals(View.VISIBLE, logout.findViewById(id("shunbsdk_btn_dialog_logout_switchAccount")).getVisibility());
        logout.findViewById(id("shunbsdk_btn_dialog_logout_switchAccount")).performClick();
        // The dialog is shown again so the OK click happens on a showing dialog.
        logout.show();
        logout.findViewById(id("shunbsdk_btn_dialog_logout_ok")).performClick();

        RealNameTipsDialog tips = new RealNameTipsDialog(activity).setTitle("实名认证").setContent("请先完成实名认证")
                .setBtnOkClick(v -> clicks.add("realname ok"));
        tips.show();
        assertEquals("请先完成实名认证", ((TextView) tips.findViewById(id("shunbsdk_dialog_realname_tips_tview_content"))).getText().toString());
        tips.findViewById(id("shunbsdk_dialog_realname_tips_btn_ok")).performClick();

        MProgressDialog progress = new MProgressDialog(activity);
        progress.show();
        assertTrue(progress.isShowing());
        // The progress dialog must use an application window type, one below FIRST_SYSTEM_WINDOW.
        assertTrue("an app window: a system alert needs a permission the app lacks",
                progress.getWindow().getAttributes().type < WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW);

        // The exact list, in order, also shows that no other listener fired, for example protocol
        // ok on cancel or logout cancel on switch.
        assertEquals(List.of("protocol cancel", "user ok", "logout switch", "logout ok", "realname ok"), clicks);
    }
}
