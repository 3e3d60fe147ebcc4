/*
 * Turns the encrypted testament text from the web service into a PDF file. Decoding, IV split,
 * decryption and writing run in that order, and any failure is thrown to the caller.
 */
package com.telvefen.helpers;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the testament PDF that the web service sends encrypted. The text is Base64 of the
 * 16-byte IV followed by the AES/CBC/PKCS5Padding cipher text; the key is the SHA-256 of the
 * seed (UTF-8).
 */
public class AESHelper {

    /** Decrypts encryptedText with the key of seed and writes the result to folder/dectestament.pdf. */
    public static void decrypt(String seed, String encryptedText, String folder) throws Exception {
        // DEFAULT tolerates line breaks in the text, as wrapped Base64 often has.
        byte[] data = Base64.decode(encryptedText, Base64.DEFAULT);
        byte[] key = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new IvParameterSpec(Arrays.copyOfRange(data, 0, 16)));
        // Decrypts only bytes 16 to the end; a wrong seed usually fails here on padding, before
        // any file is touched.
        byte[] pdf = cipher.doFinal(data, 16, data.length - 16);
        // The name is fixed, so each call overwrites the PDF from the one before, and the folder
        // must already exist.
        FileOutputStream out = new FileOutputStream(new File(folder, "dectestament.pdf"));
        try {
            out.write(pdf);
        } finally {
            out.close();
        }
    }
}
