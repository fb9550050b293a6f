/*
 * Fills annotated fields of an Activity, Dialog or View with resources looked up by name at run
 * time. collectResFields gathers the fields carrying ResInject with a non-blank name and a type,
 * from the class and its direct superclass. Each inject method then resolves the name through
 * Resources.getIdentifier in this package and writes the view, string or resource id into the
 * field by reflection. For activities and dialogs, ModuleName must name a layout; it is set as the
 * content view first so that the later view lookups find their targets.
 */
package com.talvavia.rhsdk.real.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;

import com.talvavia.rhsdk.real.annotation.ModuleName;
import com.talvavia.rhsdk.real.annotation.ResInject;
import com.talvavia.rhsdk.real.annotation.ResInjectType;
import com.talvavia.rhsdk.utils.LogHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 *     <li>资源注入器</li>
 * </ul>
 */
public final class ResInjector {

    /**
     * Returns an empty list, never null, when no field qualifies.
     */
    private static List<Field> collectResFields(Class clazz) {
        List<Field> collects = new ArrayList<>();
        // 改造 Class 中的资源
        Field[] fieldsRoot = clazz.getDeclaredFields();
        if (fieldsRoot != null && fieldsRoot.length > 0) {
            for (Field field : fieldsRoot) {
                field.setAccessible(true);
                ResInject resInject = field.getAnnotation(ResInject.class);
                if (resInject != null) {
                    // 存在 name 并且 type 不为 null
                    if (resInject.name() != null && !resInject.name().trim().isEmpty() && resInject.type() != null) {
                        collects.add(field);
                    }
                }
            }
        }
        // 执行父 Class 中的资源
        Class superClazz = clazz.getSuperclass();
        if (superClazz != null) {
            Field[] fieldsSuper = superClazz.getDeclaredFields();
            if (fieldsSuper != null && fieldsSuper.length > 0) {
                for (Field field : fieldsSuper) {
                    field.setAccessible(true);
                    ResInject resInject = field.getAnnotation(ResInject.class);
                    if (resInject != null) {
                        // 存在 name 并且 type 不为 null
                        if (resInject.name() != null && !resInject.name().trim().isEmpty() && resInject.type() != null) {
                            LogHelper.e("getResInjectField", " " + field.getName() + " " + field.getType().getSimpleName() + resInject.type() + " " + resInject.name());
                            collects.add(field);
                        }
                    }
                }
            }
        }
        return collects;
    }

    /**
     * Throws NullPointerException for a null activity. An activity class without ModuleName gets
     * neither a layout nor any field injection.
     */
    public static void injectActivity(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity is null");
        }
        // 改造 layout
        ModuleName moduleName = activity.getClass().getAnnotation(ModuleName.class);
        if (moduleName != null) {
            // The layout name is resolved to a layout id in this package. This must come before
            // the field loop, because VIEW fields are found with findViewById inside this content.
            activity.setContentView(activity.getResources().getIdentifier(moduleName.value(), "layout", activity.getPackageName()));
        } else {
            // 未声明布局时不注入资源
            return;
        }
        // 收集需要加载的资源
        List<Field> collects = collectResFields(activity.getClass());
        if (collects.size() == 0) {
            return;
        }
        // 开始注入资源
        for (int i = 0, n = collects.size(); i < n; i++) {
            Field field = collects.get(i);
            field.setAccessible(true);
            // These checks repeat the filter in collectResFields, so every field reaching the
            // lookup already has a usable name and type.
            ResInject resInject = field.getAnnotation(ResInject.class);
            if (resInject == null) {
                continue;
            }
            if (resInject.name() == null || resInject.name().trim().isEmpty() || resInject.type() == null) {
                continue;
            }
            ResInjectType resInjectType = resInject.type();
            try {
                // 被注入的变量字段
                Object value = null;
                // 资源名称
                String name = resInject.name();
                // 资源所属的包
                String packageName = activity.getPackageName();
                Resources resources = activity.getResources();
                // 查找 ID
                if (ResInjectType.VIEW.equals(resInjectType)) {
                    // getIdentifier returns 0 for an unknown name, so a missing view leaves value
                    // null and the field untouched. In the id-type branches below, that 0 is boxed
                    // and written, which sets the field to 0.
                    value = activity.findViewById(resources.getIdentifier(name, "id", packageName));
                } else if (ResInjectType.STRING.equals(resInjectType)) {
                    // An unknown string name gives id 0, so getString throws
                    // Resources.NotFoundException. The catch below prints it, and the loop moves
                    // on to the next field.
                    value = resources.getString(resources.getIdentifier(name, "string", packageName));
                } else if (ResInjectType.STYLE.equals(resInjectType)) {
                    // STYLE, LAYOUT_ID, DIMEN_ID and DRAWABLE_ID store the resource id itself, not
                    // the loaded value, so their fields must accept an Integer.
                    value = resources.getIdentifier(name, "style", packageName);
                } else if (ResInjectType.LAYOUT_ID.equals(resInjectType)) {
                    value = resources.getIdentifier(name, "layout", packageName);
                } else if (ResInjectType.DIMEN_ID.equals(resInjectType)) {
                    value = resources.getIdentifier(name, "dimen", packageName);
                } else if (ResInjectType.DRAWABLE_ID.equals(resInjectType)) {
                    value = resources.getIdentifier(name, "drawable", packageName);
                }
                if (value != null) {
                    // Integer ids are unboxed into int fields. A value that does not fit the
                    // field's type makes set throw IllegalArgumentException, which is caught so
                    // one bad field does not stop the rest.
                    field.set(activity, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like injectActivity, but takes resources and the package from the dialog's context and
     * finds views on the dialog after its content view is set.
     */
    public static void injectDialog(Dialog dialog) {
        if (dialog == null) {
            throw new NullPointerException("dialog is null");
        }
        // 改造 layout
        ModuleName moduleName = dialog.getClass().getAnnotation(ModuleName.class);
        if (moduleName != null) {
            dialog.setContentView(dialog.getContext().getResources().getIdentifier(moduleName.value(), "layout", dialog.getContext().getPackageName()));
        } else {
            // 未声明布局时不注入资源
            return;
        }
        // 收集需要加载的资源
        List<Field> collects = collectResFields(dialog.getClass());
        if (collects.size() == 0) {
            return;
        }
        for (int i = 0, n = collects.size(); i < n; i++) {
            Field field = collects.get(i);
            field.setAccessible(true);
            ResInject resInject = field.getAnnotation(ResInject.class);
            if (resInject == null) {
                continue;
            }
            if (resInject.name() == null || resInject.name().trim().isEmpty() || resInject.type() == null) {
                continue;
            }
            ResInjectType resInjectType = resInject.type();
            // 被注入的变量字段
            Object value = null;
            // 资源名称
            String name = resInject.name();
            // 资源所属的包
            String packageName = dialog.getContext().getPackageName();
            try {
                Resources resources = dialog.getContext().getResources();
                // 查找 ID
                if (ResInjectType.VIEW.equals(resInjectType)) {
                    value = dialog.findViewById(resources.getIdentifier(name, "id", packageName));
                } else if (ResInjectType.STRING.equals(resInjectType)) {
                    value = resources.getString(resources.getIdentifier(name, "string", packageName));
                } else if (ResInjectType.STYLE.equals(resInjectType)) {
                    value = resources.getIdentifier(name, "style", packageName);
                } else if (ResInjectType.LAYOUT_ID.equals(resInjectType)) {
                    value = resources.getIdentifier(name, "layout", packageName);
                } else if (ResInjectType.DIMEN_ID.equals(resInjectType)) {
                    value = resources.getIdentifier(name, "dimen", packageName);
                } else if (ResInjectType.DRAWABLE_ID.equals(resInjectType)) {
                    value = resources.getIdentifier(name, "drawable", packageName);
                }
                if (value != null) {
                    field.set(dialog, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other two, sets no layout and needs no ModuleName. The view must already hold its
     * children, because VIEW fields are found with findViewById on this view and its descendants.
     * A null view throws NullPointerException.
     */
    public static void injectView(View containerView) {
        if (containerView == null) {
            throw new NullPointerException("dialog is null");
        }
        // 收集需要加载的资源
        List<Field> collects = collectResFields(containerView.getClass());
        if (collects.size() == 0) {
            return;
        }
        for (int i = 0, n = collects.size(); i < n; i++) {
            Field field = collects.get(i);
            field.setAccessible(true);
            ResInject resInject = field.getAnnotation(ResInject.class);
            if (resInject == null) {
                continue;
            }
            if (resInject.name() == null || resInject.name().trim().isEmpty() || resInject.type() == null) {
                continue;
            }
            // Here the resource type is matched by comparing ResInjectType.value() strings instead
            // of enum constants, with the same six cases as above.
            String type = resInject.type().value();
            // 被注入的变量字段
            Object value = null;
            // 资源名称
            String name = resInject.name();
            try {
                // 资源所属的包
                String packageName = containerView.getContext().getPackageName();
                // Resources come from the view itself, while the package name comes from its
                // context.
                Resources resources = containerView.getResources();
                // 查找 ID
                if (ResInjectType.VIEW.value().equals(type)) {
                    value = containerView.findViewById(resources.getIdentifier(name, "id", packageName));
                } else if (ResInjectType.STRING.value().equals(type)) {
                    value = resources.getString(resources.getIdentifier(name, "string", packageName));
                } else if (ResInjectType.STYLE.value().equals(type)) {
                    value = resources.getIdentifier(name, "style", packageName);
                } else if (ResInjectType.LAYOUT_ID.value().equals(type)) {
                    value = resources.getIdentifier(name, "layout", packageName);
                } else if (ResInjectType.DIMEN_ID.value().equals(type)) {
                    value = resources.getIdentifier(name, "dimen", packageName);
                } else if (ResInjectType.DRAWABLE_ID.value().equals(type)) {
                    value = resources.getIdentifier(name, "drawable", packageName);
                }
                if (value != null) {
                    field.set(containerView, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
