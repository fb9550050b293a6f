/*
 * Serves as the base of the SDK's activities. In onCreate it builds a resource-name resolver and
 * then runs annotation-driven injection, so fields marked with ResInject are filled once
 * super.onCreate returns. Its helpers map resource names to ids and ids to strings, show toasts,
 * log under the class tag and read the current login result from the SDK singleton. Subclasses
 * must call super.onCreate before using injected views or any name-based lookup.
 */
package com.talvavia.rhsdk.real.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.real.RealShBSDK;
import com.talvavia.rhsdk.real.annotation.ResInject;
import com.talvavia.rhsdk.real.annotation.ResInjectType;
import com.talvavia.rhsdk.real.resource.ResourceIds;
import com.talvavia.rhsdk.real.utils.ResInjector;
import com.talvavia.rhsdk.real.utils.ToastUtil;
import com.talvavia.rhsdk.utils.LogHelper;

public class BaseActivity extends Activity {

    private final String tag = BaseActivity.class.getSimpleName();

    /**
     * Filled by ResInjector.injectActivity during onCreate, and still null before then.
     */
    @ResInject(name = "shunbsdk_activity_root_layout",
            type = ResInjectType.VIEW)
    protected View rootLayout;
    protected ResourceIds resourceResolver;

    /**
     * Relies on resourceResolver, which is only set in onCreate, so calling this earlier throws
     * NullPointerException.
     */
    protected int getResourceId(String name) {
        return this.resourceResolver.getResourceId(name);
    }

    protected LoginResult getLoginResult() {
        return RealShBSDK.getInstance().getLoginResult();
    }

    protected void showToastById(int msgId) {
        showToast(getString(msgId));
    }

    protected void showToastByKey(String key) {
        showToast(getLocalizedString(key));
    }

    /**
     * Resolves a resource name to an id, then to a string. Context.getString throws
     * Resources.NotFoundException if the id matches no string.
     */
    protected String getLocalizedString(String key) {
        int id = getResourceId(key);
        return getString(id);
    }

    protected void showToast(String message) {
        ToastUtil.showTextToast(this, message);
    }

    protected void logError(String message) {
        LogHelper.e(tag, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 资源解析器初始化
        resourceResolver = new ResourceIds(this);

        // 执行资源注入的逻辑
        ResInjector.injectActivity(this);
    }
}
