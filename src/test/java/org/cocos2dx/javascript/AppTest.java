/*
 * Checks three behaviours under Robolectric: AppActivity's lifecycle reaching the application's
 * front/back handling, the restart service relaunching the app after its delay, and ProductType's
 * id-to-category lookup.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.cocos2dx.javascript.notify.BaseApplication;
import org.cocos2dx.javascript.restart.killSelfService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void backgroundCallsScriptAndFrontLogs() {
        // Robolectric builds the Application class named in the manifest, so this confirms that
        // class is BaseApplication.
        assertTrue(application instanceof BaseApplication);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Exactly one "info" line is expected from setup, and no script call yet, since the app
        // has not gone to the background.
        assertEquals(1, ShadowLog.getLogsForTag("info").size());
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").isEmpty());
        controller.pause().stop();
        // Stopping the only activity sends the app to the back. The bridge stub logs each script
        // it is handed, so this message shows that onAppBackground() was requested.
        assertEquals("evalString: onAppBackground()", ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").get(0).msg);
        controller.restart().start();
        // Coming back to the front logs a second "info" line, at index 1 after the one from setup.
        assertEquals("前台", ShadowLog.getLogsForTag("info").get(1).msg);
    }

    @Test
    public void killSelfServiceRelaunchesAfterDelayAndStops() {
        Intent intent = new Intent().putExtra("Delayed", 1000L).putExtra("PackageName", application.getPackageName());
        ServiceController<killSelfService> controller = Robolectric.buildService(killSelfService.class, intent).create().startCommand(0, 1);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Looper time is advanced by hand. At 999 ms no activity has started, and at exactly 1000
        // ms AppActivity is launched, which pins the delay to the Delayed extra.
        looper.idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(application).getNextStartedActivity());
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(AppActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
        // After relaunching the app, the service must have stopped itself.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void productTypeMapsIdsToCategories() {
        ProductType types = ProductType.GetSingle();
        assertEquals("GiftPackage", types.get("1_KFLB"));
        assertEquals("Card", types.get("57101"));
        assertEquals("RedDiamond", types.get("71"));
        assertEquals("Invest", types.get("998_TZ_1"));
        // An id with no mapping gives null rather than a default category.
        assertNull(types.get("74"));
    }
}
