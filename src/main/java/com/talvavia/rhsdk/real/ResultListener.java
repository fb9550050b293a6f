/*
 * Receives an activity result forwarded by code registered through setResultListener.
 */
package com.talvavia.rhsdk.real;

import android.content.Intent;

public interface ResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
