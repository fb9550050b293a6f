// Stand-in for the vivo union SDK (a sign-in and billing service, not rebuilt here): a plain
// replacement that lets the channel code run, with only what ShunBSDKApplication and VivoSdk2 call.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
