package org.cocos2dx.javascript.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.velsalix.gp.cz.R;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GlobalValues;

/**
 * Handles alarm broadcasts. Only TIMER_ACTION posts a notification; the repeating action just
 * logs.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(GlobalValues.TIMER_ACTION_REPEATING)) { // 循环发送通知到状态栏
            Log.i("alarm_receiver", "周期闹钟");
        } else if (intent.getAction().equals(GlobalValues.TIMER_ACTION)) { // 定时发送通知到状态栏
            // The id is -1 when the extra is missing. The same id keys the stored message, the
            // pending intent and the posted notification, so reusing an id replaces the earlier
            // notification.
            int id = intent.getIntExtra("id", -1);
            Log.i("alarm_receiver", "定时闹钟"+id);
            SharedPreferences prfs = context.getSharedPreferences("LocalNotification", Context.MODE_PRIVATE);
            // 保存的消息格式为 "标题,内容"
            String message = prfs.getString("message_" + id, "XXXX,通知");
            // The title and content must not contain commas. Only the first two fields are shown,
            // and a stored message with no comma has no parms[1]. The negative limit keeps empty
            // fields, so an empty title or content still has its place.
            String parms[] = message.split(",", -1);
            String title = parms[0];
            String subtitle = parms[1];
            Intent mainIntent = new Intent(context, AppActivity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(context, id, mainIntent, PendingIntent.FLAG_ONE_SHOT);
            Bitmap bmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            // 通过Notification.Builder来创建通知
            Notification.Builder notifyBuilder = new Notification.Builder(context);
            Notification notification = notifyBuilder.setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(bmap)
                    // 设置状态栏的标题
                    .setTicker(title)
                    // 设置通知的标题
                    .setContentTitle(title)
                    // 设置通知的内容
                    .setContentText(subtitle)
                    // 点击后打开应用
                    .setContentIntent(contentIntent)
                    // 使用默认声音
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true)  // 当点击消息时就会在通知栏自动删除
                    .build();
            // 从系统服务中获得通知管理器
            NotificationManager notifyMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // 发送通知，ID标识了这个Notification，以便于在以后能够更新它。
            notifyMgr.notify(id, notification);
            // 释放资源
            bmap.recycle();
            // The alarm has fired, so its time entry is dropped. The "message_<id>" text stays
            // stored.
            LocalNotificationManager.getInstance().removeNotifiDate(id, context);
        }
    }
}
