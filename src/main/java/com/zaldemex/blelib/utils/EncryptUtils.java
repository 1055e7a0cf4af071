package com.zaldemex.blelib.utils;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Payload encryption of the A108 link: AES/CBC/PKCS5Padding with the given key (16, 24 or 32
 * bytes: the DH key or the session key from ConnectResponse) and 16-byte IV.
 */
public class EncryptUtils {

    /**
     * Both directions return an empty array when no key is held (e.g. after the link dropped) or
     * the bytes do not decrypt with it (bad length or padding); the receive path then rejects the
     * frame by its length check.
     */
    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv) {
        return run(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) {
        return run(Cipher.DECRYPT_MODE, data, key, iv);
    }

    private static byte[] run(int mode, byte[] data, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            return new byte[0];
        }
    }
}
