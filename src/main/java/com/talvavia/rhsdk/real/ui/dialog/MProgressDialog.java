/*
 * Progress dialog that sets its window type to TYPE_APPLICATION on each show call, just before the
 * platform shows it.
 */
package com.talvavia.rhsdk.real.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

public class MProgressDialog extends ProgressDialog {
    public MProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public MProgressDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        super.show();
    }
}
