/*
 * Terms-of-use dialog that uses the same layout name as the privacy dialog: a web view with OK and
 * cancel buttons inside a root layout sized from the screen. onCreate sets a fixed title, wires
 * both buttons to onClick and loads the terms page for this app and channel. A click dismisses the
 * dialog before calling the matching caller listener, if set, and the back key is ignored.
 */
package com.talvavia.rhsdk.real.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvavia.rhsdk.real.annotation.ModuleName;
import com.talvavia.rhsdk.real.annotation.ResInject;
import com.talvavia.rhsdk.real.annotation.ResInjectType;
import com.talvavia.rhsdk.real.ui.widget.MyWebView;
import com.talvavia.rhsdk.real.utils.ManifestMetaUtil;

@ModuleName(value = "shunbsdk_dialog_protocol")
public class UserProtocolDialog extends BaseDialog implements View.OnClickListener {

    @ResInject(name = "shunbsdk_dialog_protocol_webview", type = ResInjectType.VIEW)
    private MyWebView webView;
    @ResInject(name = "shunbsdk_dialog_protocol_btn_ok", type = ResInjectType.VIEW)
    private Button okButton;
    @ResInject(name = "shunbsdk_dialog_protocol_btn_cancel", type = ResInjectType.VIEW)
    private Button cancelButton;
    @ResInject(name = "shunbsdk_dialog_logout_rootlayout", type = ResInjectType.VIEW)
    private View rootLayout;

    private View.OnClickListener okClickListener;
    private View.OnClickListener cancelClickListener;


    public UserProtocolDialog(Context context) {
        super(context);
    }
    /**
     * Because this is empty, the back key does not close the dialog, so a user can close it only
     * through the buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Button ids are resolved by name on each click; clicks on any other view fall through and
        // do nothing.
        if (viewId == getResourceId("shunbsdk_dialog_protocol_btn_ok")) {
            dismiss();
            if (null != okClickListener) okClickListener.onClick(v);
        } else if (viewId == getResourceId("shunbsdk_dialog_protocol_btn_cancel")) {
            dismiss();
            if (null != cancelClickListener) cancelClickListener.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        int shortestSide = Math.min(d.widthPixels, d.heightPixels);
        // Size is 90% of the shorter side by 60% of the longer side; a 720x1280 screen gives 648
        // by 768 pixels.
        int shortestWidth = (int) (shortestSide * 0.9);
        int height = (int) (Math.max(d.widthPixels, d.heightPixels) * 0.6f);

        TextView titleTextView = (TextView) findViewByName("shunbsdk_dialog_protocol_tview_title");
        titleTextView.setText("用户协议");

        rootLayout.getLayoutParams().width = shortestWidth;
        rootLayout.getLayoutParams().height = height;
        rootLayout.requestLayout();


        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        String appId = String.valueOf(ManifestMetaUtil.getAppId(getContext()));
        String channelId = String.valueOf(ManifestMetaUtil.getChannelId(getContext()));
        // The manifest app and channel ids fill the game_id and channel_id query parameters of the
        // terms page.
        String url = "https://sdk-portal.example/site/terms?game_id=" + appId + "&channel_id=" + channelId;

        webView.loadUrl(url);

    }

    /**
     * Returns this for chaining. Listeners can be set at any time before a click, since onClick
     * reads them only when the click happens.
     */
    public UserProtocolDialog setBtnCancelClick(View.OnClickListener l) {
        this.cancelClickListener = l;
        return this;
    }

    public UserProtocolDialog setBtnOkClick(View.OnClickListener l) {
        this.okClickListener = l;
        return this;
    }

}
