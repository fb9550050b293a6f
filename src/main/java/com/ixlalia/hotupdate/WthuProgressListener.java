/*
 * Callback interface that receives a progress record through its one method.
 */
package com.ixlalia.hotupdate;

public interface WthuProgressListener {

    void onProgress(WthuProgressInfo info);

}
