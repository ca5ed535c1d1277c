/*
 * Eager singleton that builds one DES/CBC/PKCS5Padding cipher for encryption and one for
 * decryption from the first eight bytes of secretKey and a fixed IV. encrypt returns the result as
 * lowercase hex. Setup failures are printed and leave the cipher fields null. encrypt is
 * synchronized because the Cipher object is shared.
 */
package com.pelmevex.app.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesCipher {
    private static String secretKey = "YOUR_DES_KEY";
    private static byte[] iv = {1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * Static fields initialise in textual order, so secretKey and iv must stay above this line:
     * the constructor reads both.
     */
    private static DesCipher instance = new DesCipher(secretKey);
    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;
    private String charset = "UTF-8";

    private DesCipher(String key) {
        try {
            Key desKey = buildKey(key.getBytes());
            IvParameterSpec paramSpec = new IvParameterSpec(iv);
            this.encryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // Modes 1 and 2 are Cipher.ENCRYPT_MODE and DECRYPT_MODE, using the same key and IV.
            this.encryptCipher.init(1, desKey, paramSpec);
            this.decryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            this.decryptCipher.init(2, desKey, paramSpec);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
        } catch (NoSuchPaddingException e3) {
            e3.printStackTrace();
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    public static DesCipher getInstance() {
        return instance;
    }

    // Copies at most 8 bytes of the key, zero-padding shorter keys
    private static Key buildKey(byte[] keyByte) {
        byte[] desKey = new byte[8];
        for (int i = 0; i < keyByte.length && i < desKey.length; i++) {
            desKey[i] = keyByte[i];
        }
        return new SecretKeySpec(desKey, "DES");
    }

    // Encrypts and returns the cipher bytes as a lowercase hex string
    public final synchronized String encrypt(String plainText) {
        String ciphertext = "";
        try {
            byte[] plainTextBytes = plainText.getBytes(this.charset);
            byte[] cipherBytes = this.encryptCipher.doFinal(plainTextBytes);
            int iMax = cipherBytes.length;
            StringBuffer sBuffer = new StringBuffer(iMax * 2);
            for (int i = 0; i < iMax; i++) {
                // Bytes are signed, so negatives are lifted by 256, and values under 16 get a
                // leading zero. For example, -1 becomes "ff" and 10 becomes "0a". PKCS5 pads to a
                // multiple of 8, so a 5-byte input gives 8 cipher bytes, or 16 hex characters.
                int j = cipherBytes[i];
                for (; j < 0; j += 256) {
                }
                if (j < 16) {
                    sBuffer.append("0");
                }
                sBuffer.append(Integer.toString(j, 16));
            }
            return sBuffer.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // No exception leaves encrypt; any failure, including a null cipher from a failed
            // setup, yields the empty string.
            return ciphertext;
        } catch (Exception e2) {
            e2.printStackTrace();
            return ciphertext;
        }
    }
}
