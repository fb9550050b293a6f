/*
 * Checks runtime permission state and logs fingerprints of the app's signing certificates. A
 * static block first fills permissionNames from the platform's permission and permission-group
 * constants. checkPermissions and resolvePermissions keep only names found there, wrap each in a
 * CRPermission, and set its code according to the device API level and the app's target SDK.
 * findPermission, allGranted and hasPermissions read that list, and logSignatures hashes each
 * signature with SHA-1 and MD5 for the log.
 */
package com.talvavia.rhsdk.real.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.PermissionChecker;
import android.util.Base64;

import com.talvavia.rhsdk.real.entity.CRPermission;
import com.talvavia.rhsdk.utils.LogHelper;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PhoneUtil {

    private static String[] permissionsCache = null;

    private static String[] permissionGroupsCache = null;

    /**
     * Manifest 中已经定义的权限名称集合
     */
    private static final List<String> permissionNames = new ArrayList<>();

    static {
        // Reads the public string constants of android.Manifest.permission by reflection when the
        // class loads; because the fields are static, the object passed to field.get is ignored.
        // Group names are appended to the same list below, so one contains check covers both
        // kinds.
        Field[] permissionFields = Manifest.permission.class.getFields();
        for (Field field : permissionFields) {
            field.setAccessible(true);
            try {
                permissionNames.add(field.get(field.getName()).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        permissionFields = Manifest.permission_group.class.getFields();
        for (Field field : permissionFields) {
            field.setAccessible(true);
            try {
                permissionNames.add(field.get(field.getName()).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查找一个权限
     * @param context Context
     * @param permission   权限
     * @return 权限实例
     */
    public static CRPermission findPermission(Context context, String permission) {
        // A null or unknown name is dropped by resolvePermissions, which leaves an empty list.
        // That case is reported as a new CRPermission with code 3 and a not-found description
        // rather than an exception, though a null context still throws.
        List<CRPermission> permissions = checkPermissions(context, new String[] {permission});
        if (permissions.size() == 0) {
            return new CRPermission(permission)
                    .setCode(3)
                    .setDescribe("不存在权限");
        }
        return permissions.get(0);
    }

    /**
     * Returns the MD5 of the signature bytes as 32 lowercase hex characters, or an empty string
     * for a null or empty signature or a digest failure.
     */
    private static String toMd5Hex(final Signature signature) {
        String md5 = "";
        if (signature != null && signature.toByteArray() != null && signature.toByteArray().length > 0) {
            char[] hexDigits = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            try {
                // md5
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(signature.toByteArray());
                byte[] bytes = digest.digest();
                int length = bytes.length;
                char[] chars = new char[length * 2];

                int value = 0;
                for (int i = 0; i < length; ++i) {
                    value = bytes[i];
                    // bytes[i] is sign-extended into an int, so the unsigned shift plus mask keeps
                    // just the high nibble. For the byte 0xA3 (-93), value is 0xFFFFFFA3; value
                    // >>> 4 & 15 is 10, giving 'a', and value & 15 is 3, giving '3'.
                    chars[i * 2] = hexDigits[value >>> 4 & 15];
                    chars[i * 2 + 1] = hexDigits[value & 15];
                }
                md5 = new String(chars);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return md5;
    }

    /**
     * For each signing certificate of this package, logs its SHA-1 fingerprint, the Base64 form of
     * that same SHA-1 digest, and two MD5 hex strings. Nothing is returned, and a missing package
     * is only printed.
     */
    public static void logSignatures(Context context) {
        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                if (packageInfo != null) {
                    Signature[] signatures = packageInfo.signatures;
                    if (signatures != null && signatures.length != 0) {
                        int i = 0;
                        // 只对成功计算的签名编号
                        int index = 0;

                        for (int n = signatures.length; i < n; ++i) {
                            Signature signature = signatures[i];

                            try {
                                // SHA1
                                MessageDigest digest = MessageDigest.getInstance("SHA1");
                                digest.update(signature.toByteArray());
                                byte[] bytes = digest.digest();
                                StringBuffer buffer = new StringBuffer();

                                String sha1;
                                for(int j = 0; j < bytes.length; ++j) {
                                    // Each byte is masked to 0–255, upper-cased and padded with a
                                    // leading zero when it has one digit. So the bytes 0x0A and
                                    // 0xFF build "0A:FF:" before the trailing colon is cut.
                                    String hex = Integer.toHexString(bytes[j] & 255).toUpperCase(Locale.US);
                                    if (hex.length() == 1) {
                                        buffer.append("0");
                                    }

                                    buffer.append(hex).append(":");
                                }

                                String text = buffer.toString();
                                // A SHA-1 digest is 20 bytes, so the text is never empty here and
                                // cutting its last character is safe from index errors.
                                sha1 = text.substring(0, text.length() - 1);
                                // Base64.DEFAULT appends a line break, so the logged key hash ends
                                // with a newline.
                                text = Base64.encodeToString(bytes, Base64.DEFAULT);
                                LogHelper.e((index + 1) + " SHA1 ", sha1);
                                LogHelper.e((index + 1) + " 密钥散列 ", text);
                                LogHelper.e((index + 1) + " md5 ", toMd5String(signature));
                                LogHelper.e((index + 1) + " tx md5 ", PhoneUtil.toMd5Hex(signature));
                                index++;
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 所有的权限是否被授予
     * @param context     Context
     * @param permissions 权限集合
     * @return boolean
     */
    public static boolean allGranted(Context context, String[] permissions) {
        // An empty list leaves granted false; this happens for a null or empty array or when every
        // name is undefined. Otherwise the loop stops at the first code other than
        // PERMISSION_GRANTED, so true means every kept permission is granted. Undefined names in a
        // mixed array are ignored.
        List<CRPermission> permissionList = checkPermissions(context, permissions);
        boolean granted = false;
        boolean isFirst = true;
        for (CRPermission permission : permissionList) {
            if (isFirst) {
                granted = (permission.getCode() == PackageManager.PERMISSION_GRANTED);
                isFirst = false;
            } else {
                granted = (granted
                        && (permission.getCode() == PackageManager.PERMISSION_GRANTED));
            }
            if (!granted) {
                break;
            }
        }
        return granted;
    }

    /**
     * 权限是否已经在 Manifest 进行了定义
     * @param permission 权限
     * @return boolean
     */
    public static boolean isPermissionDefined(String permission) {
        // Only names collected by the static block count, so a permission string declared by an
        // app or library, not by the platform, is treated as undefined.
        return permissionNames.contains(permission);
    }

    /**
     * Builds the same 32-character lowercase hex text as toMd5Hex, padding single-digit bytes with
     * a zero; for example 0x05 becomes "05".
     */
    private static String toMd5String(final Signature signature) {
        String md5 = "";
        if (signature != null && signature.toByteArray() != null && signature.toByteArray().length > 0) {
            try {
                // md5
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(signature.toByteArray());
                byte[] bytes = digest.digest();
                StringBuilder builder = new StringBuilder();

                for (byte b : bytes) {
                    String hex = Integer.toHexString(b & 255);
                    if (hex.length() == 1) {
                        builder.append("0");
                    }

                    builder.append(hex);
                }
                md5 = builder.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return md5;
    }

    /*
     * 传入权限数组
     * 返回值不为空
     */
    public static List<CRPermission> checkPermissions(Context context, String[] permissions) {
        // Never returns null. A null context throws NullPointerException, and every other input
        // yields a list that may be empty.
        if (context == null) {
            throw new NullPointerException("Context is null");
        }
        return resolvePermissions(context, permissions);
    }

    private static void logInfo(String msg) {
        LogHelper.e(PhoneUtil.class.getSimpleName(), msg);
    }

    private static List<CRPermission> resolvePermissions(Context context, String[] permissions) {
        // 初始化容器
        List<CRPermission> runtimePermissions = new ArrayList<>();
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        // 为空直接返回
        if (permissions == null || permissions.length == 0) {
            return runtimePermissions;
        }
        // Each undefined name shows a toast and prints a stack trace, then is left out. So the
        // result can be shorter than the input, keeps the order of the defined names, and keeps
        // duplicates as separate entries.
        for (String permission : permissions) {
            if (isPermissionDefined(permission)) {
                runtimePermissions.add(new CRPermission(permission));
            } else {
                ToastUtil.showTextToast(context, "该权限不存在 " + permission);
                try {
                    throw new IllegalArgumentException("该权限不存在 " + permission);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // 为空直接返回
        if (runtimePermissions.size() == 0) {
            return runtimePermissions;
        }
        logInfo("系统版本( " + Build.VERSION.SDK_INT + " ) 应用版本( " + context.getApplicationInfo().targetSdkVersion + " )");
        // 当前系统版本 lower 6.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            for (CRPermission permission : runtimePermissions) {
                permission.setCode(PackageManager.PERMISSION_GRANTED).setDescribe("系统版本(" + Build.VERSION.SDK_INT + ")低于6.0的不用检测权限");
            }
            // 系统版本 >= 6.0，应用目标版本低于 6.0
        } else if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            for (CRPermission permission : runtimePermissions) {
                if (permission != null) {
                    // For apps targeting below API 23 the support PermissionChecker supplies the
                    // code, which may be a value other than the plain granted or denied codes. The
                    // description is set only when the code is granted.
                    int runtimeCode = PermissionChecker.checkSelfPermission(context, permission.getPermission());
                    permission.setCode(runtimeCode);
                    // 获取成功
                    if (runtimeCode == PackageManager.PERMISSION_GRANTED) {
                        permission.setDescribe("应用已被授权");
                    }
                }
            }
            // 系统版本与应用目标版本均 >= 6.0 (23)
        } else {
            for (CRPermission permission : runtimePermissions) {
                // With both the device and the target at API 23 or higher, the check is made for
                // this process's pid and uid.
                int permitCode = context.checkPermission(permission.getPermission(), Process.myPid(), Process.myUid());
                permission.setCode(permitCode);
                if (permitCode == PackageManager.PERMISSION_GRANTED) {
                    permission.setDescribe("应用已被授权");
                }
            }
        }
        return runtimePermissions;
    }

    /**
     * 是否已经赋予了权限
     * @param context  Context
     * @param permission 需要申请的权限
     */
    public static boolean hasPermissions(Context context, String permission) {
        // Only the first entry decides the result. An undefined or null name empties the list and
        // so yields false.
        List<CRPermission> permissionList = checkPermissions(context, new String[] {permission});
        boolean granted = false;
        for (CRPermission checked : permissionList) {
            granted = (checked.getCode() == PackageManager.PERMISSION_GRANTED);
            break;
        }
        return granted;
    }
}
