package com.ixlalia.hotupdate;

import org.json.JSONArray;

public interface WthuRealTimeListener {

    void onVersion(String packVer, String resVer, JSONArray uploadFiles);

    void onRealTime(String version, boolean isInit);

    void onFinish();

}
