// Stand-in for the cocos2d-x engine's JS bridge. There is no JS engine here: each script the
// Java side hands to the game is written to the log under the tag below, so a run can read
// which window.wt* callbacks the game got.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJsBridge";

    public static int evalString(String value) {
        Log.i(TAG, value);
        return 1;
    }
}
