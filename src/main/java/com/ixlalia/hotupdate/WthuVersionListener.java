/*
 * Callback interface receiving a key and a version string through one method.
 */
package com.ixlalia.hotupdate;

public interface WthuVersionListener {

    void onVersion(String key, String ver);

}
