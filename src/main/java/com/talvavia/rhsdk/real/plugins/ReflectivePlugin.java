/*
 * Wraps an optional implementation class that is reached only through reflection. Each constructor
 * asks the subclass for a class name, loads that class and creates an instance of it with its
 * no-argument constructor. If the class is not found or cannot be built, realObj stays null.
 * Subclass methods check isNullOfRealObj before every reflective call, so an absent implementation
 * turns all of them into silent no-ops.
 */
package com.talvavia.rhsdk.real.plugins;

import android.os.Looper;

import com.talvavia.rhsdk.utils.LogHelper;

/**
 * 反射插件
 */
public abstract class ReflectivePlugin {

    protected Object realObj;
    // 保存具体实现类中Class
    protected Class realObjClass;

    /**
     * realClassName is called from this constructor before subclass field initializers run, so
     * overrides must not depend on subclass instance state.
     */
    public ReflectivePlugin() {
        realObjClass = loadClass(realClassName());
        createRealObj();
    }

    public ReflectivePlugin(Object... constructParams) {
        realObjClass = loadClass(realClassName());
        createRealObj(constructParams);
    }

    /**
     * @return 用于在ReflectivePlugin中保存具体实现类的类名称
     */
    protected abstract String realClassName();

    /**
     * Returns null when the class is missing, and createRealObj reads that null as having no
     * implementation.
     */
    private Class loadClass(String className) {
        Class loaded = null;
        try {
            loaded = Class.forName(className);
        } catch (ClassNotFoundException e) {
            LogHelper.e(ReflectivePlugin.class.getSimpleName(), "NotFound " + className);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loaded;

    }

    /**
     * Compares the main Looper's thread with the calling thread through isMainThread, and throws
     * on any other thread.
     */
    protected void checkMainThread() {
        if (!isMainThread()) {
            throw new RuntimeException("该方法只能在主线程调用");
        }
    }

    /**
     * Any failure, such as no accessible no-argument constructor or an exception thrown inside it,
     * is printed and leaves realObj null.
     */
    protected void createRealObj(Object... constructParams) {
        if (realObjClass == null) {
            return;
        }

        try {
            // 构造参数未被使用，始终调用无参构造方法
            realObj = realObjClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public boolean isNullOfRealObj() {
        return realObj == null;
    }
}
