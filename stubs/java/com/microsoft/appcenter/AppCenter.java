// Stand-in for Microsoft App Center's SDK entry point (the SDK is not served by the registries).
// It only records which services were started; nothing is sent anywhere.
package com.microsoft.appcenter;

import android.app.Application;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AppCenter {
    private static final Set<Class<?>> startedServices = new LinkedHashSet<>();
    private static String appSecret;

    private AppCenter() {
    }

    public static synchronized void start(Application application, String secret, Class<?>... services) {
        appSecret = secret;
        startedServices.addAll(Arrays.asList(services));
    }
}
