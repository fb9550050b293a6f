/*
 * Supplies the SDK's fixed status messages for init, login, logout, exit and pay results as text
 * from the app's string resources. Each public getter passes one ResourceIds.StringRes name to
 * getString. getString resolves the id through the ResourceIds built in the constructor and reads
 * the text from the application context.
 */
package com.talvavia.rhsdk.real.resource;

import android.content.Context;

public final class SdkStrings {
    private Context appContext;
    private ResourceIds resourceIds;

    /**
     * Private, so every usable instance has its context and ResourceIds set.
     */
    private SdkStrings(){}

    public SdkStrings(Context context) {
        if (context == null) throw new NullPointerException("context is null");
        this.appContext = context.getApplicationContext();
        // The ResourceIds is built from the same context, so ids are resolved in the package whose
        // resources getString reads.
        resourceIds = new ResourceIds(context);
    }

    private String getString(String resName) {
        // A name whose lookup returns 0 makes Context.getString throw Resources.NotFoundException
        // rather than return empty text.
        return appContext == null ? "" : appContext.getString(getResourceId(resName));
    }

    private int getResourceId(String resName) {
        return this.resourceIds.getResourceId(resName);
    }

    /**
     * Reads the string resource named by StringRes.loginSuccess; the other getters below differ
     * only in the StringRes name they pass.
     */
    public String getLoginSuccess() {
        return getString(ResourceIds.StringRes.loginSuccess);
    }

    public String getLoginFail() {
        return getString(ResourceIds.StringRes.loginFail);
    }

    public String getLoginCancel() {
        return getString(ResourceIds.StringRes.loginCancel);
    }

    public String getLogoutSuccess() {
        return getString(ResourceIds.StringRes.logoutSuccess);
    }

    public String getLogoutFail() {
        return getString(ResourceIds.StringRes.logoutFail);
    }

    public String getExitGameSuccess() {
        return getString(ResourceIds.StringRes.exitGameSuccess);
    }

    public String getExitGameFail() {
        return getString(ResourceIds.StringRes.exitGameFail);
    }

    public String getPaySuccess() {
        return getString(ResourceIds.StringRes.paySuccess);
    }

    public String getPayFail() {
        return getString(ResourceIds.StringRes.payFail);
    }

    public String getPayCancel() {
        return getString(ResourceIds.StringRes.payCancel);
    }

    public String getInitSuccess() {
        return getString(ResourceIds.StringRes.initSuccess);
    }

    public String getInitFail() {
        return getString(ResourceIds.StringRes.initFail);
    }

    /**
     * Uses StringRes.initNot, the one init message that is neither success nor failure.
     */
    public String getInitNot() {
        return getString(ResourceIds.StringRes.initNot);
    }
}
