/*
 * Turns resource names into numeric Android resource ids at run time instead of through compiled R
 * fields. The nested classes hold the name strings grouped by resource type. A static map records,
 * for each name it lists, the type string (layout, drawable, id, string, color, dimen or style)
 * that Resources.getIdentifier needs. An instance keeps the application context. Its getResourceId
 * looks up the name's type in the map, then asks that context's Resources for the id within the
 * app's own package. SdkStrings builds one of these and passes StringRes names through it.
 */
package com.talvavia.rhsdk.real.resource;

import android.content.Context;

import java.util.HashMap;

/**
 * Instances can be made only through the Context constructor, so appContext is set before
 * getResourceId can run.
 */
final public class ResourceIds {
    /**
     * The same application context supplies both getResources and getPackageName, so each lookup
     * targets the app's own package.
     */
    private Context appContext;

    //所有资源名称到资源类型的映射
    private static final HashMap<String,String> resourceTypes = new HashMap<String,String>(){
        {
            //layouts
            put(LayoutRes.activityPermission,"layout");
            // Keys are bare resource names, so one name can be filed under only one type; a second
            // put of the same name would replace the earlier type. The map is filled once by the
            // anonymous subclass's initializer when the class loads, and the shown code only reads
            // it afterwards.
            put(LayoutRes.dialogLogout,"layout");
            put(LayoutRes.dialogProtocol,"layout");
            put(LayoutRes.dialogRealnameTips,"layout");
            //drawbles
            put(DrawableRes.btnOkBlue,"drawable");
            // Drawable entries resolve under type "drawable"; each key is a DrawableRes constant,
            // so renaming a constant changes the key automatically.
            put(DrawableRes.dialogBg,"drawable");
            put(DrawableRes.dialogLogoutBtnCancelBg,"drawable");
            put(DrawableRes.dialogLogoutBtnOkBg,"drawable");
            put(DrawableRes.dialogLogoutBtnSwitchaccountBg,"drawable");
            put(DrawableRes.dialogLogoutRootBg,"drawable");
            put(DrawableRes.dialogLogoutTopBg,"drawable");
            put(DrawableRes.dialogPermissionBg,"drawable");
            put(DrawableRes.dialogPermissionBtnBgLeft,"drawable");
            put(DrawableRes.dialogPermissionBtnBgRight,"drawable");
            put(DrawableRes.dialogProtocolBtnBgLeft,"drawable");
            put(DrawableRes.dialogProtocolBtnBgRight,"drawable");
            put(DrawableRes.tips,"drawable");
            //id
            put(IdRes.rlayoutBtn,"id");
            // Names of type "id" resolve view ids, for example the dialog buttons and text views
            // named in IdRes.
            put(IdRes.activityRootLayout,"id");
            put(IdRes.btnDialogLogoutCancel,"id");
            put(IdRes.btnDialogLogoutOk,"id");
            put(IdRes.btnDialogLogoutSwitchAccount,"id");
            put(IdRes.dialogLogoutRootlayout,"id");
            put(IdRes.dialogProtocolBtnCancel,"id");
            put(IdRes.dialogProtocolBtnOk,"id");
            put(IdRes.dialogProtocolTviewTitle,"id");
            put(IdRes.dialogProtocolWebview,"id");
            put(IdRes.dialogRealnameTipsBtnOk,"id");
            put(IdRes.dialogRealnameTipsTviewContent,"id");
            put(IdRes.dialogRealnameTipsTviewTitle,"id");
            put(IdRes.dialogRootLayout,"id");
            put(IdRes.permissionBtnCancel,"id");
            put(IdRes.permissionBtnToshow,"id");
            put(IdRes.permissionTviewMsg,"id");
            put(IdRes.tviewDialogLogoutMessage,"id");
            //strings
            put(StringRes.titleTip,"string");
            // String entries are the ones SdkStrings reads through getString; a StringRes constant
            // left out of this map would be looked up with a null type.
            put(StringRes.tipsRequestPermissionGet,"string");
            put(StringRes.tipsRequestPermissionCancel,"string");
            put(StringRes.dialogTitle,"string");
            put(StringRes.payCancel,"string");
            put(StringRes.payFail,"string");
            put(StringRes.paySuccess,"string");
            put(StringRes.logoutSuccess,"string");
            put(StringRes.logoutFail,"string");
            put(StringRes.exitGameSuccess,"string");
            put(StringRes.exitGameFail,"string");
            put(StringRes.loginCancel,"string");
            put(StringRes.loginFail,"string");
            put(StringRes.loginSuccess,"string");
            put(StringRes.initNot,"string");
            put(StringRes.initFail,"string");
            put(StringRes.initSuccess,"string");
            put(StringRes.readConfigException,"string");
            put(StringRes.dialogLogoutBtnSwitchAccount,"string");
            put(StringRes.dialogLogoutBtnCancel,"string");
            put(StringRes.dialogLogoutBtnOk,"string");
            put(StringRes.dialogLogoutMessage,"string");
            put(StringRes.dialogProtocolBtnAgrees,"string");
            put(StringRes.dialogProtocolTitle,"string");
            put(StringRes.dialogProtocolBtnAgreesNot,"string");
            //colors
            put(ColorRes.dialogLogoutBtnEnd,"color");
            // Color and dimen entries follow the same rule, with type "color" or "dimen" as the
            // second argument to getIdentifier.
            put(ColorRes.dialogLogoutBtnStart,"color");
            //dimens
            put(DimenRes.dialogLogoutRadius,"dimen");
            //styles
            put(StyleRes.activityPermissionStyle,"style");
            // Style entries use type "style", which getIdentifier needs to resolve names such as
            // the dialog theme.
            put(StyleRes.commonDialog,"style");
        }
    };

    /**
     * Kept private so no instance exists with a null appContext, which getResourceId would
     * otherwise dereference.
     */
    private ResourceIds(){}

    public ResourceIds(Context context) {
        // Failing here on null surfaces the error at construction instead of at the first lookup.
        if (context == null) throw new NullPointerException("context is null");
        // Holding the application context rather than the passed one keeps an Activity passed in
        // from being retained by this object.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Returns 0 when the package has no resource with that name and type, which is how
     * getIdentifier reports a miss; callers get that 0 as is. Example:
     * getResourceId(StringRes.loginSuccess) finds "string" in the map and resolves
     * "shunbsdk_login_success" as a string resource of the app package.
     */
    public int getResourceId(String name) {
        // A name absent from the map yields null here, so getIdentifier receives no default type
        // for it.
        String resType = resourceTypes.get(name);
        return appContext.getResources().getIdentifier(name, resType, appContext.getPackageName());
    }

    //-----资源-----
    //-----------------------id start---------------------------------
    public static final class IdRes {
        /**
         * Unlike every other constant in these classes, this one has no "shunbsdk_" prefix; it is
         * looked up under exactly this name.
         */
        public static final String rlayoutBtn = "rlayout_btn";
        public static final String activityRootLayout = "shunbsdk_activity_root_layout";
        public static final String btnDialogLogoutCancel = "shunbsdk_btn_dialog_logout_cancel";
        public static final String btnDialogLogoutOk = "shunbsdk_btn_dialog_logout_ok";
        public static final String btnDialogLogoutSwitchAccount = "shunbsdk_btn_dialog_logout_switchAccount";
        public static final String dialogLogoutRootlayout = "shunbsdk_dialog_logout_rootlayout";
        public static final String dialogProtocolBtnCancel = "shunbsdk_dialog_protocol_btn_cancel";
        public static final String dialogProtocolBtnOk = "shunbsdk_dialog_protocol_btn_ok";
        public static final String dialogProtocolTviewTitle = "shunbsdk_dialog_protocol_tview_title";
        public static final String dialogProtocolWebview = "shunbsdk_dialog_protocol_webview";
        public static final String dialogRealnameTipsBtnOk = "shunbsdk_dialog_realname_tips_btn_ok";
        public static final String dialogRealnameTipsTviewContent = "shunbsdk_dialog_realname_tips_tview_content";
        public static final String dialogRealnameTipsTviewTitle = "shunbsdk_dialog_realname_tips_tview_title";
        public static final String dialogRootLayout = "shunbsdk_dialog_root_layout";
        public static final String permissionBtnCancel = "shunbsdk_permission_btn_cancel";
        public static final String permissionBtnToshow = "shunbsdk_permission_btn_toshow";
        public static final String permissionTviewMsg = "shunbsdk_permission_tview_msg";
        public static final String tviewDialogLogoutMessage = "shunbsdk_tview_dialog_logout_message";

    }
    //-----------------------styles start---------------------------------
    public static final class StyleRes{
        /**
         * Style names, used with type "style"; the strings must match the style names in the app's
         * resources exactly, including case.
         */
        public static final String activityPermissionStyle = "shunbsdk_activity_permission_style";
        public static final String commonDialog = "shunbsdk_commondialog";
    }
    //-----------------------strings start---------------------------------
    public static final class StringRes {
        /**
         * String resource names; the mixed-case parts such as "switchAccount" and "exitGame" must
         * match the resource entries character for character.
         */
        public static final String dialogLogoutBtnCancel = "shunbsdk_dialog_logout_btn_cancel";
        public static final String dialogLogoutBtnOk = "shunbsdk_dialog_logout_btn_ok";
        public static final String dialogLogoutBtnSwitchAccount = "shunbsdk_dialog_logout_btn_switchAccount";
        public static final String dialogLogoutMessage = "shunbsdk_dialog_logout_message";

        public static final String dialogProtocolBtnAgrees = "shunbsdk_dialog_protocol_btn_agrees";
        public static final String dialogProtocolBtnAgreesNot = "shunbsdk_dialog_protocol_btn_agrees_not";
        public static final String dialogProtocolTitle = "shunbsdk_dialog_protocol_title";
        public static final String dialogTitle = "shunbsdk_dialog_title";
        public static final String exitGameFail = "shunbsdk_exitGame_fail";
        public static final String exitGameSuccess = "shunbsdk_exitGame_success";
        public static final String initFail = "shunbsdk_init_fail";
        public static final String initNot = "shunbsdk_init_not";
        public static final String initSuccess = "shunbsdk_init_success";

        public static final String loginCancel = "shunbsdk_login_cancel";
        public static final String loginFail = "shunbsdk_login_fail";
        public static final String loginSuccess = "shunbsdk_login_success";

        public static final String logoutFail = "shunbsdk_logout_fail";
        public static final String logoutSuccess = "shunbsdk_logout_success";

        public static final String payCancel = "shunbsdk_pay_cancel";
        public static final String payFail = "shunbsdk_pay_fail";
        public static final String paySuccess = "shunbsdk_pay_success";
        public static final String readConfigException = "shunbsdk_read_config_exception";
        public static final String tipsRequestPermissionCancel = "shunbsdk_tips_request_permission_cancel";
        public static final String tipsRequestPermissionGet = "shunbsdk_tips_request_permission_get";
        public static final String titleTip = "shunbsdk_title_tip";

    }
    //-----------------------colors start---------------------------------
    public static final class ColorRes {
        /**
         * Color names; both are filed under "color" in the map above.
         */
        public static final String dialogLogoutBtnEnd = "shunbsdk_dialog_logout_btn_end";
        public static final String dialogLogoutBtnStart = "shunbsdk_dialog_logout_btn_start";
    }
    //-----------------------dimens start---------------------------------
    public static final class DimenRes {
        /**
         * Dimension name, looked up with type "dimen".
         */
        public static final String dialogLogoutRadius = "shunbsdk_dialog_logout_radius";
    }
    //-----------------------drawbales start---------------------------------
    public static final class DrawableRes {
        /**
         * Drawable names; each value is the entry name of a drawable resource and is filed under
         * "drawable".
         */
        public static final String btnOkBlue = "shunbsdk_btn_ok_blue";
        public static final String dialogBg = "shunbsdk_dialog_bg";
        public static final String dialogLogoutBtnCancelBg = "shunbsdk_dialog_logout_btn_cancel_bg";
        public static final String dialogLogoutBtnOkBg = "shunbsdk_dialog_logout_btn_ok_bg";
        public static final String dialogLogoutBtnSwitchaccountBg = "shunbsdk_dialog_logout_btn_switchaccount_bg";
        public static final String dialogLogoutRootBg = "shunbsdk_dialog_logout_root_bg";
        public static final String dialogLogoutTopBg = "shunbsdk_dialog_logout_top_bg";
        public static final String dialogPermissionBg = "shunbsdk_dialog_permission_bg";
        public static final String dialogPermissionBtnBgLeft = "shunbsdk_dialog_permission_btn_bg_left";
        public static final String dialogPermissionBtnBgRight = "shunbsdk_dialog_permission_btn_bg_right";
        public static final String dialogProtocolBtnBgLeft = "shunbsdk_dialog_protocol_btn_bg_left";
        public static final String dialogProtocolBtnBgRight = "shunbsdk_dialog_protocol_btn_bg_right";
        public static final String tips = "shunbsdk_tips";
    }
    //-----------------------layouts start---------------------------------
    public static final class LayoutRes {
        /**
         * Layout names, filed under "layout", for the permission activity and the logout, protocol
         * and real-name dialogs.
         */
        public static final String activityPermission = "shunbsdk_activity_permission";
        public static final String dialogLogout = "shunbsdk_dialog_logout";
        public static final String dialogProtocol = "shunbsdk_dialog_protocol";
        public static final String dialogRealnameTips = "shunbsdk_dialog_realname_tips";
    }

}
