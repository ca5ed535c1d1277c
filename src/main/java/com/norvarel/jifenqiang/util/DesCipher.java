/*
 * Encrypts text with DES/CBC/PKCS5Padding and returns hex. The static block sets key text, charset
 * and IV, then builds the single instance whose constructor prepares the shared encrypt cipher.
 */
package com.norvarel.jifenqiang.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesCipher {
   private static String CHARSET;
   private static byte[] IV;
   private static String KEY;
   private static DesCipher INSTANCE;
   /**
    * Its null initializer runs before the static block below, so the cipher set while INSTANCE is
    * built is not overwritten.
    */
   private static Cipher encryptCipher = null;
   private Cipher decryptCipher = null;

   static {
      KEY = "DES_KEY_PLACEHOLDER";
      CHARSET = "UTF-8";
      IV = new byte[]{(byte)-85, (byte)-116, (byte)-34, (byte)31, (byte)73, (byte)32, (byte)53, (byte)103};
      INSTANCE = new DesCipher(KEY);
   }

   private DesCipher(String keyText) {
      try {
         // The key text is encoded with the platform default charset, and only its first 8 bytes
         // are used.
         Key key = makeKey(keyText.getBytes());
         IvParameterSpec spec = new IvParameterSpec(IV);
         encryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
         encryptCipher.init(1, key, spec);
         this.decryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
         this.decryptCipher.init(2, key, spec);
      } catch (InvalidKeyException e) {
         e.printStackTrace();
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
      } catch (NoSuchPaddingException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   // Encrypts the text and returns the result as lowercase hex; empty string on failure.
   public static synchronized String encrypt(String text) {
      String result = "";
      try {
         byte[] plain = text.getBytes(CHARSET);
         byte[] encrypted = encryptCipher.doFinal(plain);
         int length = encrypted.length;
         // Each byte becomes two hex digits; PKCS5 pads to whole 8-byte blocks, so 5 input bytes
         // give 8 encrypted bytes and 16 characters.
         StringBuffer hex = new StringBuffer(length << 1);

         for(int i = 0; i < length; ++i) {
            int value;
            // Maps a negative byte to its unsigned value: -1 becomes 255 and prints as ff, while
            // 10 prints as 0a.
            for(value = encrypted[i]; value < 0; value += 256) {
            }

            if(value < 16) {
               hex.append("0");
            }

            hex.append(Integer.toString(value, 16));
         }

         return hex.toString();
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return result;
   }

   // Uses the first 8 bytes of the input (zero-padded) as the DES key.
   private static Key makeKey(byte[] source) {
      byte[] keyBytes = new byte[8];
      int i = 0;

      while(i < source.length && i < keyBytes.length) {
         keyBytes[i] = source[i];
         ++i;
      }

      return new SecretKeySpec(keyBytes, "DES");
   }
}
