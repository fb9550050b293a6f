/*
 * A WebView that only passes on the code and XML constructors, so it can be built in code or
 * inflated from a layout.
 */
package com.talvavia.rhsdk.real.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 协议弹框中显示协议页面的 WebView
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
