package com.tencent.ysdk.core;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, a random IV before the cipher text) as Base64 text.
 */
public class DataCipher {
    private static final int IV_LENGTH = 16;
    private final SecretKeySpec key;

    public DataCipher(byte[] key) {
        this.key = new SecretKeySpec(key, "AES");
    }

    public String encryptToString(byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV per call makes equal inputs give different text.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);
        // Layout is IV then cipher text: 5 data bytes pad to one 16-byte block, so 32 bytes, 44
        // Base64 chars.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /** Null when the text is too short to be cipher text; throws when it is not Base64 or not ours. */
    public byte[] decryptFromString(String text) throws GeneralSecurityException {
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        // Needs the IV and at least one whole block: 32 or 48 bytes pass, 16 or 40 give null.
        if (in.length < 2 * IV_LENGTH || in.length % IV_LENGTH != 0) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, IV_LENGTH));
        return cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
    }
}
