/*
 * Builds the signed request parameters shared by every request type. Subclasses mark fields with
 * FieldKey, and toMap reads them by reflection from the concrete class and its direct superclass.
 * toMap then adds a timestamp in seconds and a sign computed over the map so far. urlParams,
 * urlParamsBytes and toString each rebuild that map, so every call carries a fresh timestamp and
 * sign.
 */
package com.talvavia.rhsdk.real.business.entity.params;

import com.talvavia.rhsdk.real.RealShBSDK;
import com.talvavia.rhsdk.real.business.annotation.FieldKey;
import com.talvavia.rhsdk.real.crypto.Md5Cipher;
import com.talvavia.rhsdk.real.crypto.StringCipher;
import com.talvavia.rhsdk.utils.LogHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseParams {
    private final String UTF_8 = "utf-8";
    @FieldKey(name = "game_id")
    private String appId;
    @FieldKey(name = "channel_id")
    private String channelId;
    private boolean encode = false;

    public BaseParams() {
    }

    /**
     * Copies each FieldKey-annotated field into args under the annotation name, or under the field
     * name when that name is blank. Unannotated fields such as encode are skipped. setAccessible
     * lets private subclass fields be read, and a failed read stores "". A later put with the same
     * key replaces the earlier value.
     */
    private void putFieldValues(Map<String,Object> args, Field[] fields) {
        if (fields != null) {
            for (Field field : fields) {
                field.setAccessible(true);
                FieldKey annotation = field.getAnnotation(FieldKey.class);
                if (annotation != null) {
                    String name = annotation.name();
                    if (name == null || name.trim().isEmpty()) {
                        name = field.getName();
                    }
                    Object obj = "";
                    try {
                        obj = field.get(this);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    args.put(name, obj);
                }
            }
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * The map from toMap already holds timestamp and sign, so both are part of the string hashed
     * here.
     */
    protected String getSign() {
        return getSign(toMap());
    }

    /**
     * Sorts keys with String.compareTo, joins them as key=value with &, writes null values as "",
     * appends the configured app key with no separator and hashes the result with the MD5 cipher.
     * For example, channel_id=2, game_id=1, timestamp=100 hashes
     * "channel_id=2&game_id=1&timestamp=100" followed by the app key.
     */
    protected String getSign(Map<String, Object> args) {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> keys = new ArrayList<>(args.keySet());
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key);
            sb.append("=");
            sb.append(args.get(key) == null ? "" : args.get(key).toString());
        }
        sb.append(RealShBSDK.getInstance().getSdkConfig().getAppKey());

        return new String(new StringCipher(new Md5Cipher()).encryptString(sb.toString()));
    }

    public boolean isEncode() {
        return encode;
    }

    public void setAppId(String appId) {
        this.appId = trim(appId);
    }

    public void setChannelId(String channelId) {
        this.channelId = trim(channelId);
    }

    public void setEncode(boolean encode) {
        this.encode = encode;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<>();

        // Only the concrete class and its immediate superclass are scanned, so the BaseParams keys
        // reach the map for direct subclasses such as LoginParams.
        putFieldValues(params, getClass().getDeclaredFields());

        Class superclass = getClass().getSuperclass();
        Field[] superFields = superclass == null ? null : superclass.getDeclaredFields();
        putFieldValues(params, superFields);

        // sign is computed last, so the signed string covers the timestamp but not sign itself.
        params.put("timestamp", System.currentTimeMillis() / 1000L);
        params.put("sign", getSign(params));

        return params;
    }

    @Override
    public String toString() {
        return toMap().toString();
    }

    protected String trim(String val) {
        return val == null ? "" : val.trim();
    }

    /**
     * Joins the map as key=value pairs separated by &. The pairs follow HashMap order, not the
     * sorted order used for signing. With encode true, each value is URL-encoded as UTF-8, and
     * every pair is logged before encoding.
     */
    public String urlParams(boolean encode) {
        Map<String, Object> params = toMap();
        if (params.size() == 0) {
            return "";
        }
        int count = params.size();
        StringBuilder sb = new StringBuilder();
        LogHelper.e("urlParams", "======================================");
        int i = 0;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue().toString();
            LogHelper.e("urlParams", (entry.getKey() + " " + value));
            if (encode) {
                try {
                    value = URLEncoder.encode(value, UTF_8);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (count == 1) {
                return entry.getKey() + "=" + value;
            }
            if (i == count - 1) {
                sb.append(entry.getKey() + "=" + value);
            } else {
                sb.append(entry.getKey() + "=" + value + "&");
            }
            i++;
        }
        LogHelper.e("urlParams", "======================================");
        LogHelper.e("urlParams", sb.toString());

        return sb.toString();
    }

    public byte[] urlParamsBytes(boolean encode) {
        String urlParams = urlParams(encode);
        byte[] bytes = null;
        try {
            // If the UTF-8 conversion throws, the method returns null instead of bytes.
            bytes = urlParams.getBytes(UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return bytes;
    }
}
