/*
 * Runs once at process start to set up permissions, track whether the app is in the foreground,
 * and start install attribution. It registers a lifecycle helper whose background callback passes
 * the event on to script code through AppActivity. It then builds an attribution listener that
 * only logs what it receives, and initializes and starts the AppsFlyer library with the key from
 * GlobalValues.
 */
package org.cocos2dx.javascript.notify;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.qw.soul.permission.SoulPermission;

import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GlobalValues;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        //权限基础信息初始化
        SoulPermission.init(this);
        AppFrontBackHelper helper = new AppFrontBackHelper();
        //注册监听每个activity的生命周期,便于监听应用前后台状态
        helper.register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                //app 从后台唤醒，进入前台
                Log.i("info", "前台");
            }

            // Sends only the event name onAppBackground to the script side. Coming back to the
            // foreground is only logged.
            @Override
            public void onBack() {
                //应用程序被切换到后台时通知脚本
                AppActivity.callJsFunction("onAppBackground");
            }
        });
        // Every callback here only writes to the log, printing conversion and attribution maps key
        // by key.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }
        };

        // init is called before start so the key and listener are in place when tracking begins.
        AppsFlyerLib.getInstance().init(GlobalValues.AF_DEV_KEY, conversionDataListener, this);
        AppsFlyerLib.getInstance().start(this);
    }
}
