// Replacement for the SoulPermission library, which no registry here serves. Only init is called:
// it keeps the application for the library's later use.
package com.qw.soul.permission;

import android.app.Application;

public class SoulPermission {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
