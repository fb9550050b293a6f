/*
 * Maps HTTP status codes to Chinese-language description strings through a static table filled
 * once when the class loads. getStatusMessage reads that table and returns a generic unknown-error
 * text for any code it lacks.
 */
package com.talvavia.rhsdk.real.http.common;

import java.util.HashMap;
import java.util.Map;

public class HttpStatusMessages {
    /**
     * Written only by the static block below and only read afterwards, so class initialization
     * finishes filling it before any caller can look it up.
     */
    private static Map<Integer, String> statusMessages;

    static {
        // Codes such as 306, 418 or 429 are never put here, so they fall through to the default
        // message.
        statusMessages = new HashMap<>();
        statusMessages.put(100, "临时响应:继续");
        statusMessages.put(101, "临时响应:切换协议");
        statusMessages.put(200, "成功");
        statusMessages.put(201, "已创建");
        statusMessages.put(202, "已接受");
        statusMessages.put(203, "非授权信息");
        statusMessages.put(204, "无内容");
        statusMessages.put(205, "重置内容");
        statusMessages.put(206, "部分内容");
        statusMessages.put(300, "多种选择");
        statusMessages.put(301, "永久移动");
        statusMessages.put(302, "临时移动");
        statusMessages.put(303, "查看其他位置");
        statusMessages.put(304, "未修改");
        statusMessages.put(305, "使用代理");
        statusMessages.put(307, "临时重定向");
        statusMessages.put(400, "错误请求");
        statusMessages.put(401, "未授权");
        statusMessages.put(403, "禁止");
        statusMessages.put(404, "未找到");
        statusMessages.put(405, "方法禁用");
        statusMessages.put(406, "不接受");
        statusMessages.put(407, "需要代理授权");
        statusMessages.put(408, "请求超时");
        statusMessages.put(409, "冲突");
        statusMessages.put(410, "已删除");
        statusMessages.put(411, "需要有效长度");
        statusMessages.put(412, "未满足前提条件");
        statusMessages.put(413, "请求实体过大");
        statusMessages.put(414, "请求的 URI 过长");
        statusMessages.put(415, "不支持的媒体类型");
        statusMessages.put(416, "请求范围不符合要求");
        statusMessages.put(417, "未满足期望值");
        statusMessages.put(500, "服务器内部错误");
        statusMessages.put(501, "尚未实施");
        statusMessages.put(502, "错误网关");
        statusMessages.put(503, "服务不可用");
        statusMessages.put(504, "网关超时");
        statusMessages.put(505, "HTTP 版本不受支持");
    }

    /**
     * HashMap accepts a null key, so a null statusCode finds no entry and yields the default. For
     * example, 404 returns "未找到" and 418 returns "未知错误".
     */
    public static String getStatusMessage(Integer statusCode) {
        String message = statusMessages.get(statusCode);
        // A missing code is mapped to a fixed fallback, so this method never returns null.
        if (message == null) {
            message = "未知错误";
        }

        return message;
    }
}
