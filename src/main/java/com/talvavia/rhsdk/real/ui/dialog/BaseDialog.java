/*
 * Base for the SDK's custom dialogs. It resolves a theme by style name, keeps the Context and a
 * ResourceIds helper, and offers lookup of views by name and short toasts. Subclasses call
 * super.onCreate first so that ResInjector.injectDialog runs on this dialog before they touch
 * their annotated fields.
 */
package com.talvavia.rhsdk.real.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.talvavia.rhsdk.real.resource.ResourceIds;
import com.talvavia.rhsdk.real.utils.ResInjector;

public class BaseDialog extends Dialog {
    protected Context context;
    protected ResourceIds resourceHelper;
    public BaseDialog(Context context) {
        this(context, "shunbsdk_commondialog");
    }
    public BaseDialog(@NonNull Context context, String styleName) {
        // getIdentifier looks the style up by name in the app package and yields 0 when no such
        // style exists.
        super(context, context.getResources().getIdentifier(styleName, "style", context.getPackageName()));
        initContext(context);
    }
    private void initContext(Context ctx) {
        this.context = ctx;
        this.resourceHelper = new ResourceIds(ctx);
    }
    protected View findViewByName(String name) {
        return super.findViewById(getResourceId(name));
    }

    protected void showToastResource(int resid) {
        String text = context.getString(resid);
        showToast(text);
    }

    /**
     * Turns a resource name into its id through ResourceIds; subclasses use it to match the ids of
     * clicked views.
     */
    protected int getResourceId(String name) {
        return resourceHelper.getResourceId(name);
    }
    protected void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResInjector.injectDialog(this);
    }
}
