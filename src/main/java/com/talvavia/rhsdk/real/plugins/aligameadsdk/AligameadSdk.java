/*
 * Forwards ad operations to an implementation object by reflection: load, show and destroy for
 * welcome, banner, interstitial and video ads, plus SDK setup. Each method returns at once when no
 * implementation was created. Otherwise it looks up a public method of the same name on the
 * instance's runtime class and invokes it with the caller's arguments. Lookup failures and
 * exceptions thrown inside the target are printed and swallowed, so callers get no signal on
 * failure. The callback interfaces declared here are only passed through, and the implementation
 * is expected to call back through them.
 */
package com.talvavia.rhsdk.real.plugins.aligameadsdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.talvavia.rhsdk.real.plugins.ReflectivePlugin;

import java.lang.reflect.Method;

public class AligameadSdk extends ReflectivePlugin {
    @Override
    protected String realClassName() {
        return "com.talvavia.plugin.aligamead.AligameadSdk";
    }

    /**
     * Handed to the implementation as a plain Object, and the implementation decides when to call
     * closeWelcomeAd.
     */
    public interface WelcomeAdCallback {
        public void closeWelcomeAd(boolean showError);
    }

    public interface InitCallBack {
        public void initCallBack(boolean isSucess, String initMsg);
    }

    /**
     * Passed through to the banner, insert and video loads so the implementation can report
     * failures with a code and a message.
     */
    public interface LoadAdCallback {
        public void loadAdFail(int error, String errorMsg);
    }

    public void destroyBannerAd(Activity activity) {
        if (isNullOfRealObj()) {
            return;
        }

        try {
            // getMethod matches exact parameter types, so the implementation must declare a public
            // destroyBannerAd(Activity), or NoSuchMethodException is thrown and only printed.
            Method method = realObj.getClass().getMethod("destroyBannerAd", Activity.class);
            method.invoke(realObj, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroyInsertAd(Activity activity) {
        if (isNullOfRealObj()) {
            return;
        }

        try {
            Method method = realObj.getClass().getMethod("destroyInsertAd", Activity.class);
            method.invoke(realObj, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroyVideoAd(Activity activity) {
        if (isNullOfRealObj()) {
            return;
        }

        try {
            Method method = realObj.getClass().getMethod("destroyVideoAd", Activity.class);
            method.invoke(realObj, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initSdk(Activity activity, InitCallBack callBack) {
        if (isNullOfRealObj()) {
            return;
        }

        try {
            // The callback is looked up as an Object parameter, so the target must declare
            // (Activity, Object) exactly. A target declared with InitCallBack would not be found.
            Method method = realObj.getClass().getMethod("initSdk", Activity.class, Object.class);
            method.invoke(realObj, activity, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both when there is no implementation and when the call fails.
     */
    public boolean isShowWelcomeAd() {
        if (isNullOfRealObj()) {
            return false;
        }

        boolean result = false;
        try {
            Method method = realObj.getClass().getMethod("isShowWelcomeAd");
            // invoke returns a boxed Boolean. A null return makes the unboxing cast throw
            // NullPointerException, which is caught, so result stays false.
            result = (boolean) method.invoke(realObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void loadBannerAd(Activity activity, LoadAdCallback callback) {
        if (isNullOfRealObj()) {
            return;
        }

        try {
            Method method = realObj.getClass().getMethod("loadBannerAd", Activity.class, Object.class);
            method.invoke(realObj, activity, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadInsertAd(Activity activity, LoadAdCallback callback){
        if (isNullOfRealObj()) {
            return;
        }

        try {
            Method method = realObj.getClass().getMethod("loadInsertAd", Activity.class, Object.class);
            method.invoke(realObj, activity, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadVideoAd(Activity activity, LoadAdCallback callback){
        if (isNullOfRealObj()) {
            return;
        }

        try {
            Method method = realObj.getClass().getMethod("loadVideoAd", Activity.class, Object.class);
            method.invoke(realObj, activity, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showWelcomeAd(Activity activity, ViewGroup advertiseView, WelcomeAdCallback callback) {
        if (isNullOfRealObj()) {
            return;
        }

        try {
            // The target must declare exactly (Activity, ViewGroup, Object). A ViewGroup subtype
            // in that declaration would not match.
            Method method = realObj.getClass().getMethod("showWelcomeAd", Activity.class, ViewGroup.class, Object.class);
            method.invoke(realObj, activity, advertiseView, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
