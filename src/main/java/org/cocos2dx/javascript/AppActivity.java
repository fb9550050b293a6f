/*
 * Game screen on the Cocos2d-x activity: each lifecycle, permission, activity-result, state, focus
 * and configuration callback first runs the base class and then calls the SdkInterface method of
 * the same name, passing the activity where that method takes one. GameScreenTest checks that
 * pause, stop, restart, start and resume reach the game script as window.wtPause('') and the
 * others, once JsInterface.jsLoadFinish has run.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏界面: 生命周期事件交给 SdkInterface
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SdkInterface.init runs after the engine's own onCreate. On a first run the tests then
        // find the SDK protocol dialog showing and SdkInterface.mIsInit false until its OK button
        // is pressed.
        SdkInterface.init(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkInterface.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkInterface.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkInterface.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkInterface.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkInterface.onNewIntent(this, intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SdkInterface.onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SdkInterface.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // GameFixture.answerPermissions calls this method directly, and in BeforeInitTest the
        // login answer, window.wtLoginSuccess, follows from it.
        SdkInterface.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started for a result go on with their request and result codes
        // unchanged.
        SdkInterface.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Unlike the other calls, this one and the restore below get only the Bundle, not the
        // activity.
        SdkInterface.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SdkInterface.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the base class's back handling does not run and
        // the back key is left wholly to SdkInterface.
        SdkInterface.onBackPressed();
    }
}
