/*
 * Drives LocalNotificationManager through Robolectric's shadows of AlarmManager,
 * NotificationManager and the "LocalNotification" preferences. Scheduling stores "title,content"
 * under message_<id>, adds an id_millis entry to the comma-separated timeList and arms one
 * RTC_WAKEUP alarm per id. Firing that alarm posts the notification, and tapping it opens
 * AppActivity. Robolectric gives each test a fresh application, so every test starts with no
 * alarms, notifications or preferences.
 */
package org.cocos2dx.javascript.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.velsalix.gp.cz.R;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GlobalValues;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationManagerTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final LocalNotificationManager manager = LocalNotificationManager.getInstance();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    private final SharedPreferences prefs = context.getSharedPreferences("LocalNotification", Context.MODE_PRIVATE);

    /**
     * Returns the armed trigger time. The bounds bracket the call: for 60 seconds, the time must
     * lie between the clock before the call plus 60000 ms and the clock after it plus 60000 ms.
     */
    private long scheduleAndCheck(int id, int seconds, String title, String content) {
        long before = System.currentTimeMillis();
        manager.SetAlarmNotification(id, seconds, title, content, context);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(alarm.triggerAtTime >= before + seconds * 1000L);
        assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + seconds * 1000L);
        return alarm.triggerAtTime;
    }

    private Notification fire(int id) throws Exception {
        // getNextScheduledAlarm removes the alarm it returns, unlike peekNextScheduledAlarm.
        // Idling the main looper lets the broadcast receiver run before the notification is read.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        return notifications.getNotification(id);
    }

    private static String text(Notification notification, String key) {
        // String.valueOf turns a missing extra into "null", so an absent title or text fails the
        // comparison instead of throwing.
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    @Test
    public void setAlarmNotificationArmsAlarmAndStoresMessageAndTime() {
        long at = scheduleAndCheck(3, 60, "Title", "Content");
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals("Title,Content", prefs.getString("message_3", null));
        assertEquals("3_" + at, prefs.getString("timeList", null));
    }

    @Test
    public void delayOverTwentyFiveDaysDoesNotOverflow() {
        // 2592000 seconds is 30 days. In int arithmetic, 2592000 * 1000 would pass
        // Integer.MAX_VALUE (2147483647, about 24.8 days) and wrap, so scheduleAndCheck's bounds
        // hold only if the delay is multiplied as a long.
        scheduleAndCheck(9, 2592000, "Title", "Content");
    }

    @Test
    public void firedAlarmPostsNotificationThatOpensTheApp() throws Exception {
        scheduleAndCheck(4, 60, "Title", "Content");
        Notification notification = fire(4);
        assertEquals("Title", text(notification, Notification.EXTRA_TITLE));
        assertEquals("Content", text(notification, Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        notification.contentIntent.send();
        assertEquals(AppActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
        // Once fired, the id leaves the time list, while its message stays stored.
        assertTrue(manager.getLocalNofyTimeData(context).isEmpty());
        assertEquals("Title,Content", prefs.getString("message_4", null));
    }

    @Test
    public void emptyContentPostsTitleWithEmptyText() throws Exception {
        scheduleAndCheck(3, 60, "Hi", "");
        Notification notification = fire(3);
        assertEquals("Hi", text(notification, Notification.EXTRA_TITLE));
        // Empty content still posts, with an empty text extra rather than a missing one.
        assertEquals("", text(notification, Notification.EXTRA_TEXT));
    }

    @Test
    public void repeatingActionOnlyLogs() {
        context.sendBroadcast(new Intent(GlobalValues.TIMER_ACTION_REPEATING));
        shadowOf(Looper.getMainLooper()).idle();
        // A repeating-action broadcast is only logged, once under alarm_receiver, and posts no
        // notification.
        assertEquals(1, ShadowLog.getLogsForTag("alarm_receiver").size());
        assertEquals(0, notifications.size());
    }

    @Test
    public void updateAlarmNotificationReArmsAtGivenTimeKeepingMessage() {
        scheduleAndCheck(5, 60, "Title", "Content");
        // The update takes an absolute time in milliseconds, here one hour ahead, unlike the
        // relative seconds that SetAlarmNotification takes.
        long at = System.currentTimeMillis() + 3600000L;
        manager.UpdateAlarmNotification(5, at, context);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(at, alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals("5_" + at, prefs.getString("timeList", null));
        assertEquals("Title,Content", prefs.getString("message_5", null));
    }

    @Test
    public void cancelRemovesAlarmEntryAndMessageUnlessFalse() {
        manager.SetAlarmNotification(6, 60, "A", "B", context);
        manager.SetAlarmNotification(7, 60, "C", "D", context);
        manager.CancelLocalNotification(6, context);
        // The two-argument form also removes the message; passing false cancels the alarm and time
        // entry but keeps message_7.
        manager.CancelLocalNotification(7, context, false);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(manager.getLocalNofyTimeData(context).isEmpty());
        assertFalse(prefs.contains("message_6"));
        assertEquals("C,D", prefs.getString("message_7", null));
    }

    @Test
    public void updateNotifiDateReArmsFutureEntriesAndDropsPastOnes() {
        long ahead = scheduleAndCheck(1, 60, "A", "B");
        // Id 2 gets a time one second in the past. After updateNotifiDate, only id 1's alarm and
        // time entry remain.
        manager.UpdateAlarmNotification(2, System.currentTimeMillis() - 1000, context);
        manager.updateNotifiDate(context);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(ahead, alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals("1_" + ahead, prefs.getString("timeList", null));
    }

    @Test
    public void timeListFormat() {
        manager.resaveLocalNofyTimeData(new HashMap<Integer, String>(), context);
        assertTrue(manager.getLocalNofyTimeData(context).isEmpty());
        // Entries split on commas, then on underscores, and only entries with exactly two parts
        // survive. So "2" and "3_4_5" are dropped, and only ids 1 and 6 are read back.
        prefs.edit().putString("timeList", "1_100,2,3_4_5,6_600").commit();
        assertEquals(Map.of(1, "100", 6, "600"), manager.getLocalNofyTimeData(context));
        Map<Integer, String> saved = new HashMap<Integer, String>(Map.of(7, "700", 8, "800"));
        manager.resaveLocalNofyTimeData(saved, context);
        assertEquals(saved, manager.getLocalNofyTimeData(context));
    }
}
