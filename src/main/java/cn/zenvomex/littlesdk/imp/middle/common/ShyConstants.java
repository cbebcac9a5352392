/*
 * Global configuration shared by the SDK classes: function codes, HTTP method names, platform
 * numbers, the server base URL and per-app identifiers and keys. The mutable string fields start
 * empty and are filled only by init. init reads string resources named apk_id, game_id, game_key,
 * game_iv, google_public_key and facebook_app_id from the host app. It must therefore run before
 * ShyUtil.Encrypt or any request builder reads these fields.
 */
package cn.zenvomex.littlesdk.imp.middle.common;

import android.content.Context;

public class ShyConstants {
    public final static String FUNCTION_CODE = "FUNCTION_CODE";

    public static final int FUNC_CODE_LOGIN = 1;
    public static final int FUNC_CODE_REGISTER = 2;
    public static final int FUNC_CODE_CHANGEPWD = 3;


    public static String SERVER_URL = "";

    public static String HTTP_REQUEST_POST = "POST";
    public static String HTTP_REQUEST_GET = "GET";

    public static String APK_ID = "";
    public static String GAME_ID = "";//項目ID
    public static String GAME_KEY = "";//項目KEY
    public static String GAME_IV = "";//項目IV
    public static int PLATFORM_N = 1;// 平台號
    public static int PLATFORM_F = 2;// 平台號
    public static final String VERSION = "1.4";

    public static String PUBLIC_KEY = "";
    public static String FACEBOOK_ID = "";


    public static boolean TestMode = true;

    public static void init(Context cxt, boolean testMode) {
        TestMode = testMode;
        SERVER_URL = "https://www.pay.sdkhost.example/SJ_Api/SJApi/";

        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException, so each of these resources must exist in the host app.
        APK_ID = cxt.getResources().getString(cxt.getResources().getIdentifier("apk_id", "string", cxt.getPackageName()));
        GAME_ID = cxt.getResources().getString(cxt.getResources().getIdentifier("game_id", "string", cxt.getPackageName()));
        GAME_KEY = cxt.getResources().getString(cxt.getResources().getIdentifier("game_key", "string", cxt.getPackageName()));
        GAME_IV = cxt.getResources().getString(cxt.getResources().getIdentifier("game_iv", "string", cxt.getPackageName()));

        PUBLIC_KEY = cxt.getResources().getString(cxt.getResources().getIdentifier("google_public_key", "string", cxt.getPackageName()));
        FACEBOOK_ID = cxt.getResources().getString(cxt.getResources().getIdentifier("facebook_app_id", "string", cxt.getPackageName()));

    }
}
