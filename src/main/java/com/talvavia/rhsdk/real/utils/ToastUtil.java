/*
 * Shows toasts and drops a repeat of the same message within 2000 ms. Resource-id messages and
 * text messages each keep one reused Toast, the last message and the last show time in static
 * fields. Both methods lock on the class, so those fields change together.
 */
package com.talvavia.rhsdk.real.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvavia.rhsdk.utils.LogHelper;

public class ToastUtil {

    private final static String TAG = ToastUtil.class.getSimpleName();

    private static int lastResId;
    private static String lastText;
    private static long lastResTime;
    private static long lastTextTime;
    private static Toast toast;
    private static Toast textToast;

    /**
     * 提示文案
     * @param resId 提示文案的 id
     */
    public synchronized static void showResToast(Context context, int resId) {
        if (toast != null) {
            if (lastResId == resId) {
                // 间隔
                long interval = System.currentTimeMillis() - lastResTime;
                LogHelper.e(TAG, "interval " + interval);
                // The window counts from the last accepted show. If a message shows at 0 ms, a
                // repeat at 1500 ms is dropped without updating the time, so a repeat at 2100 ms
                // is shown.
                if (interval < 2000) {
                    return;
                }
            }
            toast.setText(resId);
        } else {
            // The application context backs the cached Toast, so no activity is retained. The
            // context argument is read only on this first call.
            toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        }
        lastResId = resId;
        toast.show();
        lastResTime = System.currentTimeMillis();
    }

    /**
     * 提示文案
     * @param text 提示文案
     */
    public synchronized static void showTextToast(Context context, String text) {
        if (textToast != null) {
            if (TextUtils.equals(lastText, text)) {
                // 间隔
                long interval = System.currentTimeMillis() - lastTextTime;
                LogHelper.e(TAG, "interval " + interval);
                // Same 2000 ms window as showResToast. Texts are compared with TextUtils.equals,
                // so two null texts count as a repeat.
                if (interval < 2000) {
                    return;
                }
            }
            textToast.setText(text);
        } else {
            textToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        }
        lastText = text;
        textToast.show();
        lastTextTime = System.currentTimeMillis();
    }
}
