/*
 * Static helpers for building server requests. Encrypt turns a string into AES-CBC ciphertext that
 * is then Base64- and URL-encoded, using a key and IV hashed from ShyConstants.GAME_KEY and
 * GAME_IV. matches checks account-style strings, and getLocalIpAddress reports the first
 * non-loopback address.
 */
package cn.zenvomex.littlesdk.imp.middle.common;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ShyUtil {
    //加密UTF-16的Key生成的AES
    private static byte[] GeneralKey(String password) {
        // SHA-256 of the UTF-16LE bytes gives a 32-byte key, so the cipher runs as AES-256; any
        // failure returns null.
        try {
            byte[] data = password.getBytes("utf-16le");

            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(data);
            return digest.digest();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //加密UTF-16的Iv生成的AES
    private static byte[] GeneralIv(String iv) {
        try {
            // MD5 yields 16 bytes, the AES block size that CBC needs for its IV; failure returns
            // null without logging.
            byte[] data = iv.getBytes("utf-16le");

            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            return digest.digest();
        } catch (Exception e) {
            return null;
        }
    }

    /**
        AES加密   需要密钥：GAME_KEY，GAME_IV
     **/
    @SuppressLint("TrulyRandom")
    public static String Encrypt(String strKey) {
        try {
            // Key and IV are rebuilt from ShyConstants on each call; a null from either helper
            // makes a spec constructor throw, and the catch turns that into a null result.
            byte[] ckey = GeneralKey(ShyConstants.GAME_KEY);
            byte[] civ = GeneralIv(ShyConstants.GAME_IV);

            SecretKeySpec sk = new SecretKeySpec(ckey, "AES");

            // 创建密码器
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            // 初始化
            IvParameterSpec iv = new IvParameterSpec(civ);

            cipher.init(Cipher.ENCRYPT_MODE, sk, iv);

            // 加密
            byte[] result = cipher.doFinal(strKey.getBytes("utf-8"));

            // Base64 + URLEncoder
            strKey = Base64.encodeToString(result, Base64.DEFAULT);
            // Base64.DEFAULT wraps lines and ends with a newline; URL encoding escapes those along
            // with + / = so the value fits in a query string.
            return URLEncoder.encode(strKey, "UTF-8");
        } catch (Exception ex) {
            return null;
        }
    }
    //檢查字串是否符合要求
    public static boolean matches(String str) throws PatternSyntaxException {
        // 匹配规则
        String rule = "^[A-Za-z0-9_-]{6,20}$";
        // The whole string must be 6 to 20 letters, digits, underscores or hyphens: "abc_12"
        // matches, "abc12" is too short and "abc 123" has a space.
        Pattern pattern = Pattern.compile(rule);
        Matcher matcher = pattern.matcher(str); // 操作的字符串
        boolean isMatch = matcher.matches(); // 获取是否匹配
        return isMatch;
    }

    //獲取IP
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Takes the first non-loopback address in enumeration order, which may be
                    // IPv6, URL-encoded for a query string; null if none is found or enumeration
                    // fails.
                    if (!inetAddress.isLoopbackAddress()) {
                        return URLEncoder.encode(inetAddress.getHostAddress(), "UTF-8");
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
