/*
 * Parses a server reply into a typed result and checks its signature. parseResult reads code and
 * msg from the outer JSON and stops on a non-zero code. Otherwise it takes the data object and
 * verifies its sign with the app key; only on a match does it mark success and fill the subclass's
 * FieldLabel fields through parseData. Subclasses supply thisObj so every setter returns the
 * concrete type, and a verified reply ends with code 200.
 */
package com.talvavia.rhsdk.real.business.entity.result;

import com.talvavia.rhsdk.real.RealShBSDK;
import com.talvavia.rhsdk.real.business.annotation.FieldLabel;
import com.talvavia.rhsdk.real.crypto.Md5Cipher;
import com.talvavia.rhsdk.real.crypto.StringCipher;
import com.talvavia.rhsdk.utils.LogHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseResult<T extends BaseResult> {
    private final String TAG = BaseResult.class.getSimpleName();
    protected boolean seccuss;
    /**
     * Stays -1 until a reply is parsed, becomes 200 after a verified reply, and goes back to -1
     * when parsing throws.
     */
    protected int code = -1;
    protected String msg;
    protected String data;
    protected byte[] byteDatas;

    /**
     * Mirrors BaseParams.getSign for replies: every key except sign is sorted, joined as key=value
     * with &, followed by the app key, hashed and compared with sign. Values come from json.opt,
     * so JSON null appears as "null" and a nested object as its JSON text. For
     * {"uid":"7","ok":true,"sign":s}, the hashed string is "ok=true&uid=7" plus the app key.
     */
    private boolean validateSign(JSONObject json) {
        boolean result = false;
        if (json != null) {
            String sign = json.optString("sign");
            List<String> keys = new ArrayList<>();
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (!"sign".equals(key)) {
                    keys.add(key);
                }
            }
            Collections.sort(keys, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1 == null ? 0 : o1.compareTo(o2);
                }
            });
            StringBuilder sb = new StringBuilder();
            for (int i = 0, len = keys.size(); i < len; i++) {
                String key = keys.get(i);
                if (i == 0) {
                    sb.append(key + "=" + json.opt(key));
                } else {
                    sb.append("&" + key + "=" + json.opt(key));
                }
            }
            String md5Str = new String(new StringCipher(new Md5Cipher()).encryptString(sb.toString() + RealShBSDK.getInstance().getSdkConfig().getAppKey()));
            result = md5Str.equals(sign);
            LogHelper.e(TAG, "验签结果:" + result);
        }
        return result;
    }

    public byte[] getByteDatas() {
        return byteDatas;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * 数据类公用一套字段，使用对应注解抽出使用<br>
     * Map.get().get("fn")<br>
     * Map.get().get("fc")<br>
     */
    protected Map<String, HashMap<String, Object>> getResultKey() {
        // Maps each FieldLabel name to the field's name (fn) and type (fc), using the field name
        // when the label is blank. Only fields declared on the concrete subclass are scanned, so
        // BaseResult's own code, msg and data are never filled this way.
        Map<String, HashMap<String, Object>> params = new HashMap<>();

        Field[] fields = getClass().getDeclaredFields();
        if (fields != null) {
            for (Field field : fields) {
                field.setAccessible(true);
                FieldLabel annotation = field.getAnnotation(FieldLabel.class);
                if (annotation != null) {
                    String key = annotation.name();
                    if (key == null || key.trim().isEmpty()) {
                        key = field.getName();
                    }
                    Class fieldType = Object.class;
                    try {
                        fieldType = field.getType();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    HashMap<String, Object> fieldInfo = new HashMap<>();
                    fieldInfo.put("fn", field.getName());
                    fieldInfo.put("fc", fieldType);
                    params.put(key, fieldInfo);
                }
            }
        }

        return params;
    }

    public boolean isSeccuss() {
        return seccuss;
    }

    /**
     * Returns this as the concrete subclass type, which every setter and parse method hands back.
     */
    protected abstract T thisObj();

    /**
     * 解析data<br>
     * data的数据类型判断做了分支判断<br>
     */
    protected T parseData() {
        // Missing keys are not skipped: optInt and optLong give 0, optBoolean false, optDouble NaN
        // and opt null, replacing any initial value. An error on one field is printed and the loop
        // goes on. An error in the outer block, such as data that is not an object or an unknown
        // field name, sets code -1 and failure.
        try {
            Map<String, HashMap<String, Object>> keys = getResultKey();
            // With no labeled fields, as in NormalResult, or blank data, the object is returned
            // unchanged.
            if (keys.size() == 0 || data == null || data.trim().isEmpty()) {
                return thisObj();
            }
            Object obj;
            JSONObject json = new JSONObject(data);
            for (Map.Entry<String, HashMap<String, Object>> entry : keys.entrySet()) {
                String fn = String.valueOf(entry.getValue().get("fn"));
                Object fc = entry.getValue().get("fc");
                Field field = getClass().getDeclaredField(fn);
                field.setAccessible(true);

                try {
                    if (fc.equals(Long.class) || fc.equals(long.class)) {
                        long lVal = json.optLong(entry.getKey());
                        field.setLong(this, lVal);
                    } else if (fc.equals(Integer.class) || fc.equals(int.class)) {
                        int iVal = json.optInt(entry.getKey());
                        field.setInt(this, iVal);
                    } else if (fc.equals(Double.class) || fc.equals(double.class)) {
                        double dVal = json.optDouble(entry.getKey());
                        field.setDouble(this, dVal);
                    } else if (fc.equals(Float.class) || fc.equals(float.class)) {
                        double dVal = json.optDouble(entry.getKey());
                        field.setFloat(this, (float) dVal);
                    } else if (fc.equals(Short.class) || fc.equals(short.class)) {
                        // Narrowing keeps only the low bits: 70000 becomes 4464 for a short, and
                        // in the byte branch 300 becomes 44.
                        int iVal = json.optInt(entry.getKey());
                        field.setShort(this, (short) iVal);
                    } else if (fc.equals(Boolean.class) || fc.equals(boolean.class)) {
                        boolean b = json.optBoolean(entry.getKey());
                        field.setBoolean(this, b);
                    } else if (fc.equals(Byte.class) || fc.equals(byte.class)) {
                        int iVal = json.optInt(entry.getKey());
                        field.setByte(this, (byte) iVal);
                    } else if (fc.equals(char.class)) {
                        // 字符型
                        String text = json.optString(entry.getKey());
                        // An empty or absent value stores a space; otherwise only the first
                        // character is kept.
                        field.setChar(this, (text != null && text.length() != 0) ? text.charAt(0) : ' ');
                    } else {
                        // 复合类型与对象处理
                        obj = json.opt(entry.getKey());
                        // The raw JSON value is stored as is. A string into a String field works,
                        // while a type mismatch throws, is caught below and leaves the field
                        // unchanged.
                        field.set(this, obj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            setCode(-1).setFail().setMsg(e);
        }

        return thisObj();
    }

    public T parseResult(byte[] data) {
        byteDatas = data;
        try {
            // The bytes are decoded with the platform default charset; null input or a body that
            // is not a JSON object ends in the catch below.
            JSONObject o = new JSONObject(new String(data));
            code = o.optInt("code");
            setMsg(o.optString("msg"));

            // A missing code reads as 0 and passes this test; any non-zero code keeps seccuss
            // false along with the server's code and msg.
            if (code != 0) {
                return setFail();
            }
            // optString returns a nested data object as its JSON text, which is parsed here for
            // verification and again in parseData.
            this.data = o.optString("data");

            JSONObject dataJSONObject = new JSONObject(this.data);

            if (validateSign(dataJSONObject)) {
                // On success msg becomes the data text, which parseData may replace when the
                // subclass labels a msg field.
                setCode(200).setSeccuss().setMsg(this.data);
            } else {
                // A failed check keeps code 0, so this case is told apart by isSeccuss or the
                // failure text, not by the code.
                setFail().setMsg("验签失败");
            }

            if (isSeccuss()) {
                parseData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception ends with code -1 and the exception text as msg.
            setCode(-1).setFail().setMsg(e);
        }

        return thisObj();
    }

    public T setByteDatas(byte[] bytes) {
        this.byteDatas = bytes;
        return thisObj();
    }

    public T setCode(int code) {
        this.code = code;
        return thisObj();
    }

    public T setData(String data) {
        this.data = data;
        return thisObj();
    }

    public T setFail() {
        this.seccuss = false;
        return thisObj();
    }

    public T setMsg(Exception ex) {
        return setMsg(ex == null ? "Exception" : ex.toString());
    }

    public T setMsg(String msg) {
        this.msg = msg;
        return thisObj();
    }

    public T setSeccuss() {
        this.seccuss = true;
        return thisObj();
    }


    public T setSeccuss(boolean seccuss) {
        this.seccuss = seccuss;
        return thisObj();
    }

    @Override
    public String toString() {
        return " {" +
                "seccuss=" + seccuss +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }


}
