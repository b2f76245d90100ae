/*
 * Gives the app two persistent identifiers, a device UUID and an install id, held in static
 * volatile fields shared by every instance and saved in a private shared-preferences file.
 * Constructing any instance fills both fields once per process. It prefers values already stored
 * in the file, and otherwise derives or generates new ones and commits them. The getters then only
 * read the fields, so the context held by ltLibrary must be set before the first construction.
 */
package com.obsadex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.obsadex.crypto.MD5;
import com.obsadex.ltLibrary;

import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.UUID;

public class DeviceUuidFactory {
    protected static final String PREFS_FILE = "device_id.xml";
    protected static final String PREFS_DEVICE_ID = "device_id";
    protected static final String PREFS_INSTALL_ID = "install_id";
    /**
     * Volatile so that the unlocked null check in the constructor sees values written by another
     * thread under the lock.
     */
    protected static volatile UUID uuid;
    protected static volatile String installId;
    private static final String UNKNOWN = "unknown";

    public DeviceUuidFactory() {
        // The outer null checks skip locking once both are set; the inner checks under the class
        // lock stop two threads computing and storing different values.
        if (uuid == null || installId == null) {
            synchronized (DeviceUuidFactory.class) {
                final SharedPreferences prefs = ltLibrary.context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                if (uuid == null) {
                    final String id = prefs.getString(PREFS_DEVICE_ID, null);

                    if (id != null) {
                        // Use the ids previously computed and stored in the prefs file
                        uuid = UUID.fromString(id);
                    } else {
                        // nameUUIDFromBytes builds a name-based UUID from the bytes, so a given
                        // ANDROID_ID always maps to the same UUID; one specific fixed value is
                        // handled like a missing id and gets a random UUID instead.
                        final String androidId = Settings.Secure.getString(ltLibrary.context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        // Use the Android ID unless it's missing or broken, in which case
                        // fallback on a random number which we store to a prefs file
                        try {
                            if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            } else {
                                uuid = UUID.randomUUID();
                            }
                        } catch (UnsupportedEncodingException e) {
                            // The platform always supports UTF-8, so this only turns the checked
                            // exception into an unchecked one.
                            throw new RuntimeException(e);
                        }
                        // Write the value out to the prefs file
                        if (uuid != null)
                            prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
                    }
                }

                // Runs on first construction only, since the whole block is skipped once both ids
                // are set.
                if (StringUtils.isEmpty(installId)) {
                    // The stored install id wins; only when none is stored is a new one built from
                    // a time digest plus five random characters and committed, so it stays fixed
                    // across launches.
                    installId = prefs.getString(PREFS_INSTALL_ID, null);
                    if (installId == null) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(genNonceStrA());
                        stringBuilder.append(createRandom(false, 5));
                        if (stringBuilder.toString().length() <= 40)
                            installId = stringBuilder.toString();
                        else
                            installId = stringBuilder.toString().substring(0, 40 - 1);
                        prefs.edit().putString(PREFS_INSTALL_ID, installId).commit();
                    }
                }
            }
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }

    public String getDeviceId() {
        return uuid == null ? UNKNOWN : uuid.toString();
    }

    public String getInstallId() {
        return installId == null ? UNKNOWN : installId;
    }

    /**
     * Draws length characters uniformly from the table and repeats the whole draw until at least
     * two of them are digits. For example, with length 5 and the mixed table, "ab3xk" has one
     * digit and is redrawn, while "a7b3x" is kept; with numberFlag set, every character is a
     * digit.
     */
    public String createRandom(boolean numberFlag, int length) {
        String retStr = "";
        String strTable = numberFlag ? "1234567890" : "1234567890abcdefghijkmnopqrstuvwxyz";
        int len = strTable.length();
        boolean retry = true;

        do {
            retStr = "";
            int count = 0;
            for (int i = 0; i < length; i++) {
                double dblR = Math.random() * len;
                // Math.random() is below 1, so the floor lands in 0..len-1 and is always a valid
                // index.
                int intR = (int) Math.floor(dblR);
                char c = strTable.charAt(intR);
                if (('0' <= c) && (c <= '9')) {
                    count++;
                }
                retStr += strTable.charAt(intR);
            }

            if (count >= 2) {
                retry = false;
            }

        } while (retry);

        return retStr;
    }

    private String genNonceStr() {
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * Digest of the current millisecond time, so ids created in the same millisecond share this
     * prefix and differ only by the random suffix.
     */
    private String genNonceStrA() {
        String str = String.valueOf(System.currentTimeMillis());
        return MD5.getMessageDigest(str.getBytes());
    }
}
