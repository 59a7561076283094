/*
 * Waits for a delay read from the starting intent, then opens the launch activity of the named
 * package and stops itself.
 */
package org.cocos2dx.javascript.restart;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class killSelfService extends Service {
    /**
     * Delay in milliseconds; 50 is used when the intent has no "Delayed" extra.
     */
    private static long stopDelayed = 50l;
    private String PackageName;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Handler handler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //从前台传入的时间
        stopDelayed = intent.getLongExtra("Delayed", 50l);
        PackageName = intent.getStringExtra("PackageName");
        //启动计时器
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = getPackageManager().getLaunchIntentForPackage(PackageName);
                startActivity(intent);
                //关闭服务
                stopSelf();
            }
        }, stopDelayed);
        // If the process is killed before the task runs, the system restarts the service with the
        // same intent, so the relaunch is scheduled again.
        return START_REDELIVER_INTENT;
    }
}
