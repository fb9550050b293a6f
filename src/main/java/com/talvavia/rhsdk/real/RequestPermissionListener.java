/*
 * Receives the outcome of a permission request as CRPermission results.
 */
package com.talvavia.rhsdk.real;

import com.talvavia.rhsdk.real.entity.CRPermission;

public interface RequestPermissionListener {

    void onRequestPermissionsCallback(int requestCode, CRPermission[] results);
}
