/*
 * Static settings read by the rest of the game shell: on/off switches for the SDK, logging,
 * notification parsing and permission checks, the game and package identifiers, and the hosts,
 * folder names and version tags used to fetch client and config resources.
 */
package org.cocos2dx.javascript;

import org.json.JSONObject;

public class Config {
    static String TAG = "IxlaLia";
    // 开放SDK(包括日志等)
    static boolean OpenSdk = true;

    // SDK日志
    static boolean SdkLog = true;

    // 显示js日志
    static boolean OpenLog = false;

    // 解析推送通知
    static boolean OpenNotify = false;

    // 启用判断权限
    static boolean OpenPermit = true;

    static String Test = "";

    // CDN游戏ID
    static String Gid = "132";

    // APK的版本号
    static String PackVer = "1.0.0";

    // 包名 和 资源文件夹
    static String Res = "GameRes";
    static String ResDir = "HANGUP_SANGUO";

    // APK检测客户端版本的HOST
    static String VerHost = "https://game.example";
    // APK拉取通知公告数据的HOST
    static String ResHost = "https://cdn.game.example";
    // 登录服务器HOST
    static String LoginHost = "https://game.example";
    // H5客户端的HOST等
    static String ClientDir = "H5Res";
    static String ClientVer = "49c98e003f2e4bb1b9072db63e5a55744ee1d4de";
    static String ClientHost = "https://cdn.game.example";
    // H5配置的HOST
    static String ConfigDir = "H5COM";
    static String ConfigVer = "fb7f864434703fd2a4fbcf8e5c9f027cb706dbf5";
    static String ConfigHost = "https://cdn.game.example";

    // 正式版还是测试版
    static boolean RealVer = false;

    // 远程最新的版本信息
    static JSONObject NewVerJson = null;
    /**
     * Both version objects start null and stay null until assigned at run time, so every reader
     * must check for null before use.
     */
    static JSONObject LocalVerJson = null;

}
