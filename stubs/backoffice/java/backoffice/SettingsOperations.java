// Back-office stand-in (not the app): the operations of the settings part (two-factor sign-in).
package backoffice;

/**
 * Configure2FA, Validate2FA.
 */
public class SettingsOperations {

    public static void register(BackOffice office) {
    }
}
