/*
 * Encrypts text with AES using a 16-byte key built from a string, returning the ciphertext as hex,
 * and decrypts hex input back to UTF-8 text without padding. Both directions convert hex through
 * DigestUtil. Both return null instead of throwing when anything fails, after printing the stack
 * trace.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密相关的工具方法
 */
public class AesCipher {

    /**
     * 密钥的长度,固定16字节
     */
    private static final int KEY_LENGTH = 16;

    /**
     * 将字符串转换为AES格式的密钥
     */
    public static SecretKeySpec toAesKey(String keyString) {
        // getBytes uses the platform default charset. The bytes are copied into a fixed 16-byte
        // array, so a shorter key is zero-filled at the end and a longer one is cut: a 20-byte key
        // keeps only its first 16 bytes.
        byte[] keyBuff = keyString.getBytes();
        byte[] key = new byte[KEY_LENGTH];
        for (int i = 0; i < keyBuff.length && i < key.length; i++) {
            key[i] = keyBuff[i];
        }
        return new SecretKeySpec(key, "AES");
    }

    /**
     * 将字符串按AES加密算法加密,供向后端发送加密信息使用
     */
    public static String encrypt(String key, String raw) {

        String result = null;

        // Only a key of exactly 16 characters is used. A null key or any other length returns null
        // without encrypting.
        if (key != null && key.length() == KEY_LENGTH) {
            try {
                SecretKeySpec aesKey = toAesKey(key);
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, aesKey);
                // A null raw throws here; the catch turns that into a null result.
                byte[] encrypt = cipher.doFinal(raw.getBytes());
                // 返回HEX编码后的密文
                result = DigestUtil.toHexString(encrypt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 采用NoPadding填充的AES解密,失败时返回null
     */
    public static String decrypt(String password, String content) {
        String result = null;
        try {
            byte[] contentBytes = DigestUtil.toBytes(content);

            // The password bytes are used as they are, with no fill to 16 bytes. Unless their
            // length is a valid AES key size, init throws and null is returned.
            SecretKeySpec aesKey = new SecretKeySpec(password.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey);

            // With NoPadding the input must be a multiple of 16 bytes, or doFinal throws and null
            // is returned. Any fill bytes at the end of the plaintext stay in the resulting
            // string.
            byte[] encrypt = cipher.doFinal(contentBytes);
            result = new String(encrypt, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
