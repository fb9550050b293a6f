/*
 * Runs the SDK base setup first, then SdkInterface.appInit, at process start.
 */
package org.cocos2dx.javascript;

import com.talvavia.rhsdk.ShunBSDKApplication;

public class WtApplication extends ShunBSDKApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        SdkInterface.appInit(this);
    }
}
