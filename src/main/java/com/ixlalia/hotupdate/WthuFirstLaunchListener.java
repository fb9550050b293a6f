/*
 * Callback interface whose single method reports whether this is the first launch.
 */
package com.ixlalia.hotupdate;

public interface WthuFirstLaunchListener {

    boolean isFirstLaunch();

}
