package com.fensabex.chingari.app.SimpleClasses;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Java_AES_Cipher
{
    private static int CIPHER_KEY_LEN;
    private static String CIPHER_NAME;

    static {
        Java_AES_Cipher.CIPHER_NAME = "AES/CBC/PKCS5PADDING";
        Java_AES_Cipher.CIPHER_KEY_LEN = 16;
    }

    public static String decrypt(String paramCryptedValue) {
        try {
            String encode = new String(Base64.encodeToString(Variables.app_IV.getBytes("ISO-8859-1"), 0));
            String key = Variables.app_Key;
            if (key.length() < CIPHER_KEY_LEN) {
                int numPad = CIPHER_KEY_LEN - key.length();
                for (int i = 0; i < numPad; i++) {
                    key += "0";
                }

            } else if (key.length() > CIPHER_KEY_LEN) {
                key = key.substring(0, CIPHER_KEY_LEN);
            }
            String dString = null;
            String[] separateCryptedValues = paramCryptedValue.split(":");
            IvParameterSpec iv = new IvParameterSpec(Base64.decode(encode, Base64.DEFAULT));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("ISO-8859-1"), "AES");

            Cipher cipher = Cipher.getInstance(CIPHER_NAME);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] decrypted = cipher.doFinal(Base64.decode(separateCryptedValues[0], Base64.DEFAULT));
            dString = new String(decrypted);
            return dString;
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
            byte[] encrypted = cipher.doFinal(strToEnc.getBytes());
            String enc = new String(Base64.encodeToString(encrypted, 0));
            new String(Base64.encodeToString(iv.getBytes("ISO-8859-1"), 0));
            return enc;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
