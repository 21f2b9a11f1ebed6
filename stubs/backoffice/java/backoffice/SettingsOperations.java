// Back-office stand-in (not the app): the operations of the settings part (two-factor sign-in).
package backoffice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Configure2FA, Validate2FA: time-based one-time codes (RFC 6238: HMAC-SHA1, 30 s steps, 6 digits)
 * of a secret kept on the cashier (TwoFASecret, TwoFAKey, Is2FAConfigured in "Cashiers").
 */
public class SettingsOperations {

    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(BackOffice office) {
        office.operation("Configure2FA", SettingsOperations::configure2FA);
        office.operation("Validate2FA", SettingsOperations::validate2FA);
    }

    /**
     * A new secret for the cashier named Criteria.DisplayName (who must have Activate2FA): answers
     * the key that identifies this setup (UniqueKey) and the secret to enter in an authenticator app.
     * The stand-in draws no QR code, so QrCodeSetupImageUrl is empty.
     */
    static JsonObject configure2FA(JsonObject request, BackOffice office) {
        JsonObject cashier = null;
        String name = text(criteria(request), "DisplayName");
        for (JsonElement element : office.shop().getAsJsonArray("Cashiers")) {
            if (text(element.getAsJsonObject(), "Name").equalsIgnoreCase(name)) {
                cashier = element.getAsJsonObject();
            }
        }
        if (cashier == null || !cashier.has("Activate2FA") || !cashier.get("Activate2FA").getAsBoolean()) {
            return BackOffice.fail("CSP_2FA_NOT_ACTIVATED");
        }
        byte[] secret = new byte[20];
        RANDOM.nextBytes(secret);
        String key = base32(secret);
        String uniqueKey = UUID.randomUUID().toString();
        cashier.addProperty("TwoFASecret", key);
        cashier.addProperty("TwoFAKey", uniqueKey);
        cashier.addProperty("Is2FAConfigured", false);
        JsonObject setup = new JsonObject();
        setup.addProperty("ManualEntryKey", key);
        setup.addProperty("QrCodeSetupImageUrl", "");
        JsonObject answer = BackOffice.ok();
        answer.addProperty("UniqueKey", uniqueKey);
        answer.add("TwoFASetupCode", setup);
        return answer;
    }

    /**
     * Checks Criteria.VerificationCode against the secret of the cashier Criteria.EmployeeID (the
     * current 30 s step or the one before or after); a UniqueKey, when sent, must be the cashier's
     * setup. A right code marks the setup as done (Is2FAConfigured).
     */
    static JsonObject validate2FA(JsonObject request, BackOffice office) {
        JsonObject criteria = criteria(request);
        JsonObject cashier = null;
        for (JsonElement element : office.shop().getAsJsonArray("Cashiers")) {
            if (text(element.getAsJsonObject(), "Id").equals(text(criteria, "EmployeeID"))) {
                cashier = element.getAsJsonObject();
            }
        }
        if (cashier == null || text(cashier, "TwoFASecret").isEmpty()) {
            return BackOffice.fail("CSP_2FA_NOT_CONFIGURED");
        }
        String uniqueKey = text(criteria, "UniqueKey");
        if (!uniqueKey.isEmpty() && !uniqueKey.equals(text(cashier, "TwoFAKey"))) {
            return BackOffice.fail("CSP_2FA_INVALID_KEY");
        }
        long step = System.currentTimeMillis() / 30000L;
        String code = text(criteria, "VerificationCode");
        for (long s = step - 1; s <= step + 1; s++) {
            if (code(text(cashier, "TwoFASecret"), s).equals(code)) {
                cashier.addProperty("Is2FAConfigured", true);
                return BackOffice.ok();
            }
        }
        return BackOffice.fail("CSP_2FA_INVALID_CODE");
    }

    /** The 6-digit code of a base32 secret for the 30 s step (time in ms / 30000). */
    public static String code(String base32Secret, long step) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(unbase32(base32Secret), "HmacSHA1"));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
            int offset = hash[hash.length - 1] & 0xf;
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            return String.format("%06d", binary % 1000000);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base32(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        int buffer = 0;
        int bits = 0;
        for (byte b : bytes) {
            buffer = (buffer << 8) | (b & 0xff);
            bits += 8;
            while (bits >= 5) {
                out.append(BASE32.charAt((buffer >> (bits - 5)) & 31));
                bits -= 5;
            }
        }
        if (bits > 0) {
            out.append(BASE32.charAt((buffer << (5 - bits)) & 31));
        }
        return out.toString();
    }

    private static byte[] unbase32(String text) {
        ByteBuffer out = ByteBuffer.allocate(text.length() * 5 / 8);
        int buffer = 0;
        int bits = 0;
        for (char c : text.toUpperCase().toCharArray()) {
            buffer = (buffer << 5) | BASE32.indexOf(c);
            bits += 5;
            if (bits >= 8) {
                out.put((byte) (buffer >> (bits - 8)));
                bits -= 8;
            }
        }
        return out.array();
    }

    private static JsonObject criteria(JsonObject request) {
        return request.has("Criteria") && request.get("Criteria").isJsonObject()
                ? request.getAsJsonObject("Criteria") : new JsonObject();
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
