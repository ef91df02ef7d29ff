/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding, writing the ciphertext as uppercase
 * hex, and decrypt reverses that. Key bytes come from the key string in the platform's default
 * encoding; DESKeySpec uses the first 8 and throws if there are fewer.
 */
package cn.galrifen.gzs.jwzs.http;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {
    public static String encrypt(String sKey, String src) {
        if (src == null) {
            return null;
        }
        byte[] encrypted = null;
        // Returned as is when any step below throws.
        String sRet = src;
        try {
            DESKeySpec desKeySpec = new DESKeySpec(sKey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey sk = keyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());

            cipher.init(cipher.ENCRYPT_MODE, sk, iv);
            encrypted = cipher.doFinal(src.getBytes());
            sRet = toHex(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sRet;
    }

    /**
     * Each byte becomes two hex digits: 0xFF & widens it to 0..255 so negatives don't print as
     * ffffffxx, and a single digit gets a leading 0. Example: {0x0A, -1} gives "0AFF"; null gives
     * an empty string.
     */
    private static String toHex(final byte[] array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; array != null && i < array.length; i++) {
            String s = Integer.toHexString(0xFF & array[i]);// 变成正数
            if (s.length() == 1) {
                sb.append('0'); // 只有一位的话补0
            }
            sb.append(s);
        }
        return sb.toString().toUpperCase();
    }

    public static String decrypt(String sKey, String src) {
        if (src == null) {
            return null;
        }
        byte[] decrypted = null;
        // As in encrypt, the input is returned unchanged when any step throws.
        String sRet = src;
        try {
            DESKeySpec desKeySpec = new DESKeySpec(sKey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey sk = keyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());

            cipher.init(cipher.DECRYPT_MODE, sk, iv);
            // src is decoded from hex first, so it must be in the format encrypt produces.
            decrypted = cipher.doFinal(hexToBytes(src.getBytes()));
            sRet = new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sRet;
    }

    /**
     * Turns each pair of hex characters into one byte, e.g. "0AFF" into {10, -1}, the cast keeping
     * the low 8 bits of 255. An odd length throws, which decrypt catches.
     */
    private static byte[] hexToBytes(final byte[] b) {
        int length = b.length;
        if (length % 2 != 0) {
            throw new IllegalArgumentException(); //奇数，字符串不正确
        }
        byte[] ret = new byte[length / 2]; //字符串里的字节数，所占结果数组字节数的2倍
        for (int i = 0; i < b.length; i += 2) {
            String s = new String(b, i, 2);
            ret[i / 2] = (byte) Integer.parseInt(s, 16);
        }
        return ret;
    }
}
