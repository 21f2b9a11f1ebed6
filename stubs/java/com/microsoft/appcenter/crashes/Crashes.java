// Stand-in for App Center Crashes (the SDK is not served by the registries): it keeps the listener and
// the user's last confirmation choice; no crash report is stored or sent.
package com.microsoft.appcenter.crashes;

public final class Crashes {
    private static AbstractCrashesListener listener;
    private static int lastUserConfirmation = -1;

    private Crashes() {
    }

    public static synchronized void setListener(AbstractCrashesListener crashesListener) {
        listener = crashesListener;
    }

    public static synchronized void notifyUserConfirmation(int userConfirmation) {
        lastUserConfirmation = userConfirmation;
    }
}
