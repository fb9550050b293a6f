/*
 * One permission's name with a result code and a description; both setters return the same object,
 * so calls chain.
 */
package com.talvavia.rhsdk.real.entity;

/**
 * 一个权限的名称, 授权状态码和说明
 */
public class CRPermission {
    private String permission;
    /**
     * Until setCode runs this is 0, the same value as PackageManager.PERMISSION_GRANTED.
     */
    private int code;
    private String describe;

    public CRPermission(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }

    public int getCode() {
        return code;
    }

    public CRPermission setCode(int code) {
        this.code = code;
        return this;
    }

    public String getDescribe() {
        return describe;
    }

    public CRPermission setDescribe(String describe) {
        this.describe = describe;
        return this;
    }
}
