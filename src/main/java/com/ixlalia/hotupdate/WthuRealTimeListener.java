/*
 * Callback interface with per-key JSON version data, a per-key flag, and a completion call.
 */
package com.ixlalia.hotupdate;

import org.json.JSONArray;

public interface WthuRealTimeListener {

    void onVersion(String key, String path, JSONArray fileVer);

    void onRealTime(String key, boolean isRealTime);

    void onFinish();

}
