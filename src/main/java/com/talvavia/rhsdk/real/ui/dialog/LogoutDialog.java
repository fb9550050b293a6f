/*
 * Logout confirmation dialog with OK, cancel and optional switch-account buttons. Callers set
 * listeners and the switch-account flag before showing it. onCreate sizes the root layout to the
 * screen, wires all three buttons to this class's onClick and applies the flag. Each click
 * dismisses the dialog first and then passes the click to the matching caller listener, if one is
 * set.
 */
package com.talvavia.rhsdk.real.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.talvavia.rhsdk.real.annotation.ModuleName;
import com.talvavia.rhsdk.real.annotation.ResInject;
import com.talvavia.rhsdk.real.annotation.ResInjectType;

@ModuleName(value = "shunbsdk_dialog_logout")
public class LogoutDialog extends BaseDialog implements View.OnClickListener {

    @ResInject(name = "shunbsdk_btn_dialog_logout_ok", type = ResInjectType.VIEW)
    private Button okButton;
    @ResInject(name = "shunbsdk_btn_dialog_logout_cancel", type = ResInjectType.VIEW)
    private Button cancelButton;
    @ResInject(name = "shunbsdk_btn_dialog_logout_switchAccount", type = ResInjectType.VIEW)
    private Button switchAccountButton;
    @ResInject(name = "shunbsdk_dialog_logout_rootlayout", type = ResInjectType.VIEW)
    private View rootLayout;

    private View.OnClickListener okClickListener;
    private View.OnClickListener cancelClickListener;
    private View.OnClickListener switchAccountClickListener;
    /**
     * Read in onCreate, so a value set before the first show still takes effect once the views
     * exist.
     */
    private boolean switchAccountShown = false;

    public LogoutDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Ids are looked up by name on every click and compared with the clicked view's id; a view
        // matching none of the three names is ignored.
        if (viewId == getResourceId("shunbsdk_btn_dialog_logout_ok")) {
            dismiss();
            if (null != okClickListener) okClickListener.onClick(v);
        } else if (viewId == getResourceId("shunbsdk_btn_dialog_logout_cancel")) {
            dismiss();
            if (null != cancelClickListener) cancelClickListener.onClick(v);
        } else if (viewId == getResourceId("shunbsdk_btn_dialog_logout_switchAccount")) {
            dismiss();
            if (null != switchAccountClickListener) switchAccountClickListener.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // Width is 80% of the shorter screen side and height is 70% of that width; a 1080x1920
        // screen gives 864 by 604 pixels in either orientation.
        int shortestWidth = (int) (Math.min(d.widthPixels, d.heightPixels) * 0.8);
        rootLayout.getLayoutParams().width = shortestWidth;
        rootLayout.getLayoutParams().height = (int)(shortestWidth * 0.7);
        rootLayout.requestLayout();

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        switchAccountButton.setOnClickListener(this);

        switchAccountButton.setVisibility(switchAccountShown ? View.VISIBLE : View.GONE);
    }

    public void setBtnCancelClick(View.OnClickListener l) {
        this.cancelClickListener = l;
    }

    public void setBtnOkClick(View.OnClickListener l) {
        this.okClickListener = l;
    }

    public void setBtnSwitchAccountClick(View.OnClickListener l) {
        this.switchAccountClickListener = l;
    }

    public void setBtnSwitchAccountShow(boolean show) {
        this.switchAccountShown = show;
        // Before onCreate the button is still null, so only the flag is stored and onCreate
        // applies it later.
        if (null != switchAccountButton) {
            this.switchAccountButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
