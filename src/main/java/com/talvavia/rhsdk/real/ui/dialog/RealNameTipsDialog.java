/*
 * Notice dialog about play-time limits for minors. It resolves its own theme, layout and view ids
 * by name, without annotation injection. Outside touches and the back key are ignored, so only the
 * OK button closes it, after which the caller's listener runs if one is set.
 */
package com.talvavia.rhsdk.real.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvavia.rhsdk.real.resource.ResourceIds;

public class RealNameTipsDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private View.OnClickListener okClickListener;
    private String title = "温馨提示!";
    private String content = "根据关于防止未成年人沉迷网络游戏的通知,晚上22:00点 - 次日08:00点,无法进入游戏,请注意休息!";


    /**
     * Resolves an id-type resource by name in the app package; getIdentifier gives 0 when the name
     * is missing.
     */
    private int getIdByName(String name) {
        return getContext().getResources().getIdentifier(name, "id", getContext().getPackageName());
    }
    public RealNameTipsDialog(Activity context) {
        super(context, new ResourceIds(context).getResourceId("shunbsdk_commondialog"));
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContext().getResources().getIdentifier("shunbsdk_dialog_realname_tips", "layout", getContext().getPackageName()));
        titleView = findViewById(getIdByName("shunbsdk_dialog_realname_tips_tview_title"));
        contentView = findViewById(getIdByName("shunbsdk_dialog_realname_tips_tview_content"));
        // Title and content are copied into the views only here, so setTitle and setContent must
        // be called before the first show to take effect.
        titleView.setText(title);
        contentView.setText(content);

        findViewById(getIdByName("shunbsdk_dialog_realname_tips_btn_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != okClickListener)  okClickListener.onClick(v);
            }
        });
    }

    public RealNameTipsDialog setBtnOkClick(View.OnClickListener l) {
        this.okClickListener = l;
        return this;
    }

    public RealNameTipsDialog setContent(String content) {
        // Null or whitespace-only text is ignored and the default is kept. For example,
        // setContent("  ") trims to empty and leaves the built-in notice.
        if (null != content && !content.trim().isEmpty()) {
            this.content = content;
        }
        return this;
    }

    public RealNameTipsDialog setTitle(String title) {
        if (null != title && !title.trim().isEmpty()) {
            this.title = title;
        }
        return this;
    }

}
