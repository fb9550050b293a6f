package com.ixlalia.hotupdate;

public interface WthuVersionListener {

    void onVersion(String packVer, String resVer);

}
