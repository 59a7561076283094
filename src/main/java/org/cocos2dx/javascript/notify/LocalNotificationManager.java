/*
 * Schedules one-shot local notifications through AlarmManager and keeps their state in the
 * LocalNotification preferences so alarms can be rebuilt later. Each id has two records:
 * message_<id> holds "title,content" for AlarmReceiver to show, and the shared timeList string
 * holds every id with its fire time in epoch milliseconds. SetAlarmNotification writes both and
 * arms the alarm. AlarmReceiver and CancelLocalNotification drop the time entry, and
 * updateNotifiDate re-arms future entries and purges past ones. Every change to the time list
 * reads, edits and rewrites the whole string.
 */
package org.cocos2dx.javascript.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.javascript.GlobalValues;

public class LocalNotificationManager {

    /**
     * Created on the first getInstance call and then shared by every caller, AlarmReceiver
     * included.
     */
    private static LocalNotificationManager instance;
    String TAG = "LocalNotificationManager";

    private LocalNotificationManager()
    {

    }

    public static LocalNotificationManager getInstance()
    {
        if (instance == null) {
            instance = new LocalNotificationManager();
        }
        return instance;
    }



    /**
     * timer is a delay in seconds from now. The message is committed before the alarm is armed, so
     * the receiver can always find it when the alarm fires.
     */
    public void SetAlarmNotification(int id, int timer, String title, String content, Context context)
    {
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(GlobalValues.TIMER_ACTION);
        intent.putExtra("id", id);
        SharedPreferences prfs = context.getSharedPreferences("LocalNotification", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prfs.edit();
        // String.format turns a null title or content into the text "null".
        String message = String.format("%s,%s", title, content);
        editor.putString("message_" + id, message);
        editor.commit();
        // The request code id, TIMER_ACTION and FLAG_ONE_SHOT identify this alarm. Cancel rebuilds
        // the same three to find it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_ONE_SHOT);
        long currentTime = System.currentTimeMillis();
        // The 1000L literal makes the product long, so a large timer cannot overflow int
        // arithmetic. For example, now = 1,000,000 ms and timer = 60 give setTime = 1,060,000.
        long setTime = currentTime + timer*1000L;
        am.set(AlarmManager.RTC_WAKEUP, setTime, pendingIntent);
        this.addNotifiDate(id, setTime, context);
    }

    /**
     * Re-arms alarm id at an absolute epoch time and writes no message. It relies on message_<id>
     * already stored by SetAlarmNotification.
     */
    public void UpdateAlarmNotification(int id, long milliseconds, Context context)
    {
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(GlobalValues.TIMER_ACTION);
        intent.putExtra("id", id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_ONE_SHOT);
        am.set(AlarmManager.RTC_WAKEUP, milliseconds, pendingIntent);
        this.addNotifiDate(id, milliseconds, context);
    }

    public void CancelLocalNotification(int id, Context context)
    {
        this.CancelLocalNotification(id, context, true);
    }

    /**
     * Passing false keeps message_<id>, so updateNotifiDate can cancel an alarm and re-arm it with
     * the same text.
     */
    public void CancelLocalNotification(int id, Context context, boolean isNeedRemoveMessage)
    {
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(GlobalValues.TIMER_ACTION);
        intent.putExtra("id", id);

        if (isNeedRemoveMessage) {
            SharedPreferences prfs = context.getSharedPreferences("LocalNotification", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prfs.edit();
            editor.remove("message_" + id);
            editor.commit();
        }

        // Extras are not compared when matching pending intents, but flags are, so the action, the
        // request code id and the scheduling flag FLAG_ONE_SHOT find the alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_ONE_SHOT);
        am.cancel(pendingIntent);
        this.removeNotifiDate(id, context);
    }

    /**
     * Cancels every stored alarm, then re-arms only those whose time is still ahead. For example,
     * with curTime 5000, entry 7_9000 is re-armed and entry 3_4000 is dropped from timeList.
     */
    public void updateNotifiDate(Context context)
    {
        Map<Integer,String> temDic = this.getLocalNofyTimeData(context);
        Iterator iter = temDic.entrySet().iterator();
        long curTime = System.currentTimeMillis();
        ArrayList<Integer> keyList = new ArrayList<Integer>();
        // 重新设置未过期的闹钟，收集已过期的key
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Integer key = (Integer)entry.getKey();
            // A stored time that is not a number makes parseLong throw a NumberFormatException
            // here.
            long value = Long.parseLong((String)entry.getValue());
            this.CancelLocalNotification( key, context, false);
            if (value < curTime) {
                keyList.add(key);
                Log.i(TAG, "过期key is " + key + ",value is" +value);
            } else {
                this.UpdateAlarmNotification(key, value, context);
            }
        }
        Log.i(TAG, "curTime is " + curTime);
        // Expired keys are removed after the loop ends, because removing them from temDic while
        // iterating its entry set would break the iterator.
        if (keyList.size() > 0) {
            for (int i = 0; i < keyList.size(); i++) {
                temDic.remove(keyList.get(i));
                Log.i(TAG, "过期key is " + keyList.get(i));
            }
            this.resaveLocalNofyTimeData(temDic, context);
        }
    }

    /**
     * put replaces any earlier time for the same id, since the map holds one entry per key.
     */
    public void addNotifiDate(int id, long date, Context context)
    {
        Map<Integer,String> temDic = this.getLocalNofyTimeData(context);
        temDic.put(id, "" + date);
        this.resaveLocalNofyTimeData(temDic, context);
    }

    public void removeNotifiDate(int id, Context context)
    {
        Map<Integer,String> temDic = this.getLocalNofyTimeData(context);
        if (temDic.containsKey(id)) {
            temDic.remove(id);
        }
        this.resaveLocalNofyTimeData(temDic, context);
    }

    /**
     * Preference key under which the whole id_time list is stored.
     */
    String NotifyKey="timeList";
    // 存储格式为 "id_time,id_time,..."
    public Map<Integer, String> getLocalNofyTimeData(Context context)
    {
        // An absent or empty list gives an empty map. Items that do not split into exactly two
        // parts on "_" are skipped, and "12_1700" maps id 12 to "1700". A non-numeric id makes
        // parseInt throw.
        Map<Integer, String> _map = new HashMap<Integer, String>();
        SharedPreferences prfs = context.getSharedPreferences("LocalNotification", Context.MODE_PRIVATE);
        String notifyData = "";
        if (prfs.contains(NotifyKey)) {
            notifyData = prfs.getString(NotifyKey, "");
        }
        if (notifyData.length() > 0) {
            String []items = notifyData.split(",");
            for (int i = 0; i < items.length; i++) {
                String dataItem = items[i];
                String[] parms = dataItem.split("_");
                if (parms.length == 2) {
                    int id = Integer.parseInt(parms[0]);
                    String time = parms[1];
                    _map.put(id, time);
                }
            }
        }
        return _map;
    }

    /**
     * Rebuilds the whole string from the map in HashMap iteration order. An empty map stores an
     * empty string, which reads back as an empty map.
     */
    public void resaveLocalNofyTimeData(Map<Integer,String> map, Context context)
    {
        SharedPreferences prfs = context.getSharedPreferences("LocalNotification", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prfs.edit();
        Iterator iter = map.entrySet().iterator();
        int i = 0;
        StringBuilder builder = new StringBuilder();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Integer key = (Integer)entry.getKey();
            String value = (String)entry.getValue();
            // A comma goes only before the second and later items, so the string never has a
            // leading or trailing comma.
            if (i > 0) {
                builder.append(String.format(",%d_%s", key ,value));
            } else {
                builder.append(String.format("%d_%s", key ,value));
            }
            i++;
        }
        editor.putString(NotifyKey, builder.toString());
        Log.i(TAG, "notifyData is " + builder.toString());
        // commit writes synchronously, so the next getLocalNofyTimeData already sees this list.
        editor.commit();
    }
}
