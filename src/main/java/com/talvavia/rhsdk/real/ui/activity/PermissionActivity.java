/*
 * Shows a permission rationale dialog and runs one runtime permission request for the caller that
 * started it. The permission names, a request code and a description come from intent extras, and
 * names the device does not define are dropped. Each kept entry holds the current grant code and a
 * description, which are refreshed from PhoneUtil before every decision. Every exit goes through
 * returnResult, which reports the entries under the request code and finishes. An exit can come
 * from a full grant, a cancel or back press, or a final denial. When the system can no longer show
 * its dialog, the user is sent to the app settings page instead, and onResume checks again on
 * return.
 */
package com.talvavia.rhsdk.real.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talvavia.rhsdk.real.RealShBSDK;
import com.talvavia.rhsdk.real.annotation.ModuleName;
import com.talvavia.rhsdk.real.annotation.ResInject;
import com.talvavia.rhsdk.real.annotation.ResInjectType;
import com.talvavia.rhsdk.real.entity.CRPermission;
import com.talvavia.rhsdk.real.utils.PhoneUtil;
import com.talvavia.rhsdk.real.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请的Activity
 */
@ModuleName(value="shunbsdk_activity_permission")
public class PermissionActivity extends BaseActivity {

    /**
     * Intent extra holding a String[] of permission names, read in onCreate.
     */
    public static final String KEY_REQUEST_PERMISSIONS = "KEY_REQUEST_PERMISSIONS";

    /**
     * Intent extra with the int request code, echoed back in the result. It defaults to -1 when
     * absent.
     */
    public static final String KEY_REQUEST_PERMISSION_CODE = "KEY_REQUEST_PERMISSION_CODE";

    public static final String KEY_REQUEST_PERMISSION_DESC = "KEY_REQUEST_PERMISSION_DESC";

    @ResInject(name = "shunbsdk_permission_tview_msg", type = ResInjectType.VIEW)
    private TextView messageView;
    @ResInject(name = "shunbsdk_permission_btn_toshow", type = ResInjectType.VIEW)
    private Button grantButton;
    @ResInject(name = "shunbsdk_permission_btn_cancel", type = ResInjectType.VIEW)
    private Button cancelButton;

    /**
     * Used twice: to ignore results for other request codes, and to tag the result sent to
     * RealShBSDK.
     */
    private int requestCode = 0;
    private String description = "";
    /**
     * Rationale state captured just before the system dialog opens. onRequestPermissionsResult
     * compares it with the state afterwards to tell a fresh refusal from a permanent one.
     */
    private boolean shouldShowRationale = false;
    /**
     * Holds only the names PhoneUtil recognises, so it may be shorter than the requested array, or
     * empty.
     */
    private CRPermission[] permissions;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != this.requestCode) {
            return;
        }

        if (areAllPermissionsGranted()) {
            returnResult();
            return;
        }

        // When targetSdkVersion is below M, a denial goes straight to the settings page, because
        // runtime rationale state does not apply to it.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            if (permissions == null || permissions.length == 0 || grantResults == null || grantResults.length == 0) {
                // 结果为空时按取消处理
                cancelRequest();
                return;
            }

            // A rationale that is now true means the user refused but can still be asked again, so
            // the denial is returned. Starting from index 0 and OR-ing the rest makes one such
            // permission enough.
            boolean showRational = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
            for (String s : permissions) {
                showRational = showRational || ActivityCompat.shouldShowRequestPermissionRationale(this, s);
            }
            if (showRational) {
                returnResult();
                return;
            }

            // Rationale true before the request and false for all now means the user has just
            // chosen not to be asked again, so that result is returned. If it was false both
            // times, the system may not have shown the dialog at all, so only the settings page is
            // left.
            if (shouldShowRationale) {
                logError("第一次已经全部不再提示授权框(拒绝)");
                returnResult();
            } else {
                // 前往设置界面授权
                logError("还要去设置界面授权");
                // The package: URI opens this app's own details page. The activity is not finished
                // here, and onResume returns the result once everything has been granted there.
                String pageName = "package:"+getPackageName();
                Uri uri = Uri.parse(pageName);
                final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                startActivity(intent);
            }
        } else {
            // 前往设置界面授权
            logError("还要去设置界面授权");
            String pageName = "package:"+getPackageName();
            Uri uri = Uri.parse(pageName);
            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Catches grants made on the settings page. When not everything is granted, the dialog
        // simply stays open.
        if (areAllPermissionsGranted()) {
            returnResult();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added, so the window is set up
        // before super.onCreate runs the resource injection.
        this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);

        super.onCreate(savedInstanceState);
        Window window= this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 宽高自适应
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // cancelButton is injected by super.onCreate, so the listener can only be attached after
        // that call.
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelRequest();
            }
        });

        // 读取申请参数
        Intent intent = getIntent();
        requestCode = intent.getIntExtra(KEY_REQUEST_PERMISSION_CODE, -1);
        String[] requestPermissions = intent.getStringArrayExtra(KEY_REQUEST_PERMISSIONS);
        description = intent.getStringExtra(KEY_REQUEST_PERMISSION_DESC);

        List<CRPermission> suitablePermissions = new ArrayList<>();
        // Unknown names are shown in a toast and dropped. The exception is thrown and caught right
        // away only to print a stack trace, so onCreate carries on.
        if(requestPermissions != null) {
            for (int i = 0; i < requestPermissions.length; i++) {
                if (PhoneUtil.isPermissionDefined(requestPermissions[i])) {
                    suitablePermissions.add(new CRPermission(requestPermissions[i]));
                } else {
                    ToastUtil.showTextToast(this, "该权限不存在 " + requestPermissions[i]);
                    try {
                        throw new IllegalArgumentException("该权限不存在 " + requestPermissions[i]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        this.permissions = new CRPermission[suitablePermissions.size()];
        for(int i=0; i<suitablePermissions.size(); i++) {
            this.permissions[i] = suitablePermissions.get(i);
        }

        // 同步数据
        for(CRPermission permission : this.permissions) {
            // Fills each entry's code and description from the current system state before any
            // decision is made.
            CRPermission beSynPermission = PhoneUtil.findPermission(this, permission.getPermission());
            permission.setCode(beSynPermission.getCode()).setDescribe(beSynPermission.getDescribe());
        }
        suitablePermissions.clear();

        // 显示申请说明
        messageView.setText(description);
        // The system dialog opens only when the user taps the grant button, not automatically.
        this.grantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions();
            }
        });

        // 版本兼容性判断
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            for (CRPermission permission : permissions) {
                permission.setCode(0).setDescribe("系统("+ Build.VERSION.SDK_INT + ")低于6.0不需要授权");
            }
            // 直接返回至主插件
            returnResult();
        } else {
            // Checks the raw extra and not the filtered array. If names were given but none were
            // recognised, permissions is empty, the grant check returns false, and the dialog
            // stays until cancel or back.
            if (requestPermissions == null || requestPermissions.length == 0) {
                // 错误参数,直接返回权限信息
                returnResult();
                return;
            }

            if (areAllPermissionsGranted()) {
                returnResult();
                return;
            }
        }
    }

    /**
     * 调用系统的权限申请弹框
     */
    private void requestPermissions() {
        // With no valid permissions, tapping grant only logs, and the user has to cancel to leave.
        if (permissions.length <= 0) {
            // 没有可申请的权限时只记录日志
            logError("result.length <= 0 true");
            return;
        }

        // 版本兼容判断
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            for (CRPermission permission : permissions) {
                permission.setCode(0).setDescribe("系统版本("+ Build.VERSION.SDK_INT + ")低于6.0不需要授权");
            }
            returnResult();
            return;
        }
        if (areAllPermissionsGranted()) {
            returnResult();
            return;
        }
        // 刷新一遍权限状态
        for(CRPermission permission : permissions) {
            CRPermission latest = PhoneUtil.findPermission(this, permission.getPermission());
            permission.setCode(latest.getCode()).setDescribe(latest.getDescribe());
        }
        String[] permissionArray = new String[permissions.length];
        for(int i=0; i< permissions.length; i++) {
            permissionArray[i] = permissions[i].getPermission();
        }
        // 适配targetSdk模式
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            // The rationale flag must be read before requestPermissions, because the user's answer
            // changes it. The OR over all names makes it true if any permission had already been
            // refused.
            shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissionArray[0]);
            for (String s : permissionArray) {
                shouldShowRationale = shouldShowRationale || ActivityCompat.shouldShowRequestPermissionRationale(this, s);
            }
            ActivityCompat.requestPermissions(this, permissionArray, requestCode);
        } else {
            ActivityCompat.requestPermissions(this, permissionArray, requestCode);
        }
    }

    /**
     * 将权限申请结果通知上游
     */
    private void returnResult() {
        // Sends the entries with their last synced codes and descriptions, then closes this
        // activity. The caller reads the outcome per permission.
        RealShBSDK.getInstance().dispatchPermissionResult(requestCode, permissions);
        finish();
    }

    /**
     * 判断全部权限是否已经授权
     * @return 授权结果 true 所有权限均已获得授权 false存在未获得授权的权限
     */
    private boolean areAllPermissionsGranted() {
        // An empty set never counts as granted, so callers do not return early when nothing valid
        // was requested.
        if (permissions.length == 0)
            return false;

        // Acts as an AND over all entries after each is refreshed. For example, codes [0, -1] give
        // true and then false, so the result is false.
        boolean isGranted = false;
        boolean isFirst = true;
        for(CRPermission permission : this.permissions) {
            // 同步最新数据
            CRPermission latest = PhoneUtil.findPermission(this, permission.getPermission());
            permission.setCode(latest.getCode()).setDescribe(latest.getDescribe());
            if (isFirst) {
                isGranted = permission.getCode() == PackageManager.PERMISSION_GRANTED;
                isFirst = false;
            } else {
                isGranted = isGranted && permission.getCode() == PackageManager.PERMISSION_GRANTED;
            }
        }
        return isGranted;
    }

    /**
     * 取消本次权限申请
     */
    private void cancelRequest() {
        // Only the descriptions of entries still not granted are changed, and their codes keep the
        // refreshed system values. When all are granted, the entries go back unchanged.
        if (!areAllPermissionsGranted()) {
            for(CRPermission permission : permissions) {
                if (permission.getCode() != PackageManager.PERMISSION_GRANTED)
                    permission.setDescribe("您已取消权限申请");
            }
        }
        returnResult();
    }

    @Override
    public void onBackPressed() {
        cancelRequest();
    }
}
