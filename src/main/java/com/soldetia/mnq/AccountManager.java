/*
 * A lazily made singleton holds the account; initAccount must run once MainActivity exists,
 * because it asks MainActivity.getInstance() for the device id.
 */
package com.soldetia.mnq;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The player's account: the MD5 hex of the device id, empty when the device gives none.
 */
public class AccountManager {
    private static AccountManager s_instance;

    public String account = "";

    public static AccountManager instance() {
        if (s_instance == null) {
            s_instance = new AccountManager();
        }
        return s_instance;
    }

    public void initAccount() throws NoSuchAlgorithmException {
        // Cleared first, so a device without an id ends with an empty account rather than an
        // earlier value.
        account = "";
        String deviceId = MainActivity.getInstance().getIMEINumber();
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(deviceId.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %02x prints each byte unsigned in two digits, so -1 becomes ff and the 16-byte
            // digest always gives 32 characters.
            hex.append(String.format("%02x", b));
        }
        account = hex.toString();
    }
}
