package com.ellavio.mpos.managers;

import com.ellavio.mpos.utils.Prefs;

public class VersionManager {
    private static VersionManager instance;

    public static synchronized VersionManager getInstance() {
        if (instance == null) {
            instance = new VersionManager();
        }
        return instance;
    }

    /** True when the back office's version (setting wsdl_version, e.g. "8.1.0") is 8.1.0 or later. */
    public static boolean isAtLeast810() {
        String[] parts = Prefs.getDecryptedString("wsdl_version").split("\\.");
        int[] wanted = {8, 1, 0};
        for (int i = 0; i < wanted.length; i++) {
            int part;
            try {
                part = i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
            } catch (NumberFormatException e) {
                return false;
            }
            if (part != wanted[i]) {
                return part > wanted[i];
            }
        }
        return true;
    }

    /** Wallets have a sales registration mode from back office 8.1.0 on. */
    public static boolean isSalesRegistrationEnabled() {
        return isAtLeast810();
    }
}
