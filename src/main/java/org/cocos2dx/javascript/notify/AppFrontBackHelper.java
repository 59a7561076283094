/*
 * Tracks whether any activity of the app is visible. register installs lifecycle callbacks that
 * count started activities, and the listener hears only when that count crosses between zero and
 * one.
 */
package org.cocos2dx.javascript.notify;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started activities of the application: the app comes to the front when the count
 * goes from 0 to 1 and goes to the back when it drops from 1 to 0.
 */
public class AppFrontBackHelper {

    private OnAppStatusListener mOnAppStatusListener;
    /**
     * Only the lifecycle callbacks change this count, and Android delivers them on the main
     * thread.
     */
    private int activityStartCount = 0;

    public void register(Application application, OnAppStatusListener listener)
    {
        // register should run before any activity starts, as it would from Application.onCreate;
        // otherwise those earlier starts are missing from the count. The listener is called with
        // no null check, so it must not be null.
        mOnAppStatusListener = listener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityStartCount++;
            // Only the first start fires. Opening a second activity over the first takes the count
            // from 1 to 2 with no event, because the new activity starts before the old one stops.
            if (activityStartCount == 1) {
                mOnAppStatusListener.onFront();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityStartCount--;
            if (activityStartCount == 0) {
                mOnAppStatusListener.onBack();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
