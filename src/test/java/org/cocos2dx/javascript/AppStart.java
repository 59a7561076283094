/*
 * Has no assertions, so it fails only if launching throws; what it produces is the log that
 * Robolectric's ShadowLog captured.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a launcher does: Android creates BaseApplication from the manifest, then the
 * activity of the MAIN/LAUNCHER intent, which goes to the background and back to the front. The
 * app's log lines are printed to stdout. Run with: mvn -B -ntp test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's MAIN/LAUNCHER activity. It is null if none
        // is declared, and the next line would then throw.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start, postCreate and resume and makes the activity visible, as a
        // real launch does.
        ActivityController<Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        // Pause and stop, followed by restart, start and resume, mirror pressing Home and then
        // returning to the app.
        controller.pause().stop();
        controller.restart().start().resume();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Throwables are appended so that logged exceptions appear in the output too.
            System.out.println(item.tag + ": " + item.msg + (item.throwable == null ? "" : " " + item.throwable));
        }
    }
}
