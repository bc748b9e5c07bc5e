package com.mobile.bnperks.JSONController;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the card-payment request that JSONHandler posts to encryptedData.php.
 *
 * Format of the posted body (a JSON object, sent as application/json):
 * <pre>
 *   {"iv": "&lt;base64 of 16 random bytes&gt;", "data": "&lt;base64 of the ciphertext&gt;"}
 * </pre>
 * The ciphertext is AES/CBC/PKCS5Padding over the UTF-8 text of the request JSON object. The
 * 256-bit AES key is the SHA-256 digest of the UTF-8 text of the key setting: the system property
 * {@value #KEY_PROPERTY}, or {@link #DEFAULT_KEY} when it is not set. Base64 is the standard
 * alphabet with padding and no line breaks. The server decrypts with the same setting.
 */
public class EncryptionController {

    public static final String KEY_PROPERTY = "bnperks.payment.key";
    /** Development key, used when the key setting is not given. */
    public static final String DEFAULT_KEY = "bnperks-dev-payment-key";

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * @return the encrypted body described above, or null if encryption is not possible
     */
    public String encryptJSON(JSONObject data) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] cipherText = cipher.doFinal(data.toString().getBytes(StandardCharsets.UTF_8));

            JSONObject body = new JSONObject();
            body.put("iv", Base64.encodeToString(iv, Base64.NO_WRAP));
            body.put("data", Base64.encodeToString(cipherText, Base64.NO_WRAP));
            return body.toString();
        } catch (GeneralSecurityException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static SecretKeySpec key() throws GeneralSecurityException {
        String setting = System.getProperty(KEY_PROPERTY, DEFAULT_KEY);
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(setting.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
