// Stand-in for the cocos2d-x engine's game Activity (the engine is a host, not rebuilt here).
// Only what the game's Java side calls: static getContext() (null until a game screen is created)
// and runOnGLThread; there is no GL thread here, so the work runs on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
