/*
 * Static helpers for hex coding and hashing. Hex conversion in both directions goes through
 * HexDecoder and HexEncoder, and md5 and sha hash a whole byte array in a single update.
 */
package unnamed;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要算法相关的工具方法
 */
public class DigestUtil {

    /**
     * "SHA" is the standard JCA name for SHA-1, so sha returns 20 bytes where md5 returns 16.
     */
    public static final String SHA_ALGORITHM = "SHA";
    public static final String MD5_ALGORITHM = "MD5";

    /**
     * Hex编码的解码工具
     */
    public static byte[] toBytes(String hex) throws IOException {
        // A decoding failure surfaces as IOException rather than a null result; AesCipher.decrypt
        // catches it.
        return new HexDecoder().decode(hex);
    }


    /**
     * Hex编码的编码工具
     */
    public static String toHexString(byte[] bytes) {
        return new HexEncoder().encode(bytes);
    }

    /**
     * 传入明文,返回MD5摘要的算法.
     */
    public static byte[] md5(byte[] content) throws NoSuchAlgorithmException {
        // A fresh MessageDigest is taken on every call, because instances hold state between
        // update and digest. NoSuchAlgorithmException goes to the caller.
        MessageDigest digest = MessageDigest.getInstance(MD5_ALGORITHM);
        digest.update(content);
        return digest.digest();
    }

    /**
     * 传入明文,返回SHA摘要的算法.
     */
    public static byte[] sha(byte[] content) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(SHA_ALGORITHM);
        digest.update(content);
        return digest.digest();
    }


}
