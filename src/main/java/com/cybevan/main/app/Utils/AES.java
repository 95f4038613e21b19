package com.cybevan.main.app.Utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * How the server protects a video link: the link is encrypted with AES/CBC/PKCS5Padding and sent
 * Base64-encoded; key and IV both come from the video's token, so only the item that asked for
 * the link can read it. Key = SHA-256(token) (AES-256), IV = first 16 bytes of SHA-256("iv:" +
 * token); token bytes are UTF-8. Plain JVM code, so a server can use {@link #encrypt} as is.
 */
public class AES {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static byte[] generatekey(String token) {
        return sha256(token);
    }

    public static byte[] generateVector(String token) {
        return Arrays.copyOf(sha256("iv:" + token), 16);
    }

    /** Base64 cipher text to the plain link; throws IllegalArgumentException when it cannot be read. */
    public static String decrypt(String encrypted, byte[] key, byte[] vector) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(vector));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(encrypted.trim()));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new IllegalArgumentException("cannot decrypt link", e);
        }
    }

    /** The inverse of {@link #decrypt}: plain text to Base64 cipher text. */
    public static String encrypt(String plain, byte[] key, byte[] vector) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(vector));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("cannot encrypt link", e);
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
