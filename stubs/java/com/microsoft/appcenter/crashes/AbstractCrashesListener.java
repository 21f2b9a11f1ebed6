// Stand-in for App Center Crashes' listener base class (the SDK is not served by the registries).
package com.microsoft.appcenter.crashes;

public abstract class AbstractCrashesListener {
    /** True makes the crash service wait for Crashes.notifyUserConfirmation before sending. */
    public boolean shouldAwaitUserConfirmation() {
        return false;
    }
}
