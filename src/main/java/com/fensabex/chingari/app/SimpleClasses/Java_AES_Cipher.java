/*
 * Encrypts and decrypts strings with AES in CBC mode and PKCS5 padding, using the key and IV held
 * in Variables, and passes ciphertext around as Base64 text. Both methods bring the key to exactly
 * 16 characters in the same way, so the output of encrypt can be passed back to decrypt. Any
 * failure is printed and the method returns null.
 */
package com.fensabex.chingari.app.SimpleClasses;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Java_AES_Cipher
{
    private static final int CIPHER_KEY_LEN = 16;
    private static final String CIPHER_NAME = "AES/CBC/PKCS5PADDING";

    public static String decrypt(String cryptedValue) {
        try {
            // The IV bytes are Base64-encoded and then decoded back before use, so the IV equals
            // the ISO-8859-1 bytes of app_IV, as in encrypt. It must come to 16 bytes or init
            // throws.
            String encode = Base64.encodeToString(Variables.app_IV.getBytes("ISO-8859-1"), Base64.DEFAULT);
            String key = Variables.app_Key;
            // Pads the key with '0' characters or cuts it to 16, giving a 128-bit AES key; for
            // example "abc" becomes "abc" followed by thirteen zeros.
            if (key.length() < CIPHER_KEY_LEN) {
                int numPad = CIPHER_KEY_LEN - key.length();
                for (int i = 0; i < numPad; i++) {
                    key += "0";
                }

            } else if (key.length() > CIPHER_KEY_LEN) {
                key = key.substring(0, CIPHER_KEY_LEN);
            }
            // Only the text before the first ':' is decoded as ciphertext; input with no ':' is
            // used whole.
            String[] separateCryptedValues = cryptedValue.split(":");
            IvParameterSpec iv = new IvParameterSpec(Base64.decode(encode, Base64.DEFAULT));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("ISO-8859-1"), "AES");

            Cipher cipher = Cipher.getInstance(CIPHER_NAME);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] decrypted = cipher.doFinal(Base64.decode(separateCryptedValues[0], Base64.DEFAULT));
            return new String(decrypted);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }


    public static String encrypt(String strToEnc) {
        try {
            String iv = Variables.app_IV;
            String key = Variables.app_Key;
            if (key.length() < CIPHER_KEY_LEN) {
                int numPad = CIPHER_KEY_LEN - key.length();

                for (int i = 0; i < numPad; i++) {
                    key += "0";
                }
            } else if (key.length() > CIPHER_KEY_LEN) {
                key = key.substring(0, CIPHER_KEY_LEN);
            }
            IvParameterSpec iv_paramtr = new IvParameterSpec(iv.getBytes("ISO-8859-1"));
            SecretKeySpec key_specs = new SecretKeySpec(key.getBytes("ISO-8859-1"), "AES");

            Cipher cipher = Cipher.getInstance(CIPHER_NAME);
            cipher.init(Cipher.ENCRYPT_MODE, key_specs, iv_paramtr);
            // The plaintext is encoded with the platform default charset, which matches the
            // default-charset String that decrypt builds.
            byte[] encrypted = cipher.doFinal(strToEnc.getBytes());
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
