/*
 * Turns a hex string into bytes, two digits per byte: "0aFF" → {0x0a, (byte) 0xff}; the string
 * must not be null.
 */
package unnamed;

import java.io.IOException;

/**
 * 十六进制字符串（大小写均可）转字节数组
 */
public class HexDecoder {

    public byte[] decode(String hex) throws IOException {
        if (hex.length() % 2 != 0) {
            throw new IOException("Hex string of odd length: " + hex.length());
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit gives -1 for a character that isn't a hex digit, which the check
            // below rejects.
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IOException("Not a hex digit at " + (2 * i));
            }
            // The first digit fills the top four bits and the second fills the bottom four.
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }
}
