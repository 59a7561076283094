/*
 * Records the running activity in a static field so that callJsFunction can later post a script
 * call through it to the GL thread.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The launcher activity. It keeps the running instance so that Java code outside the activity can
 * call into the game script.
 */
public class AppActivity extends Cocos2dxActivity {

    private static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    /**
     * Runs the global script function name() on the engine's GL thread.
     */
    public static void callJsFunction(final String name)
    {
        // instance is set only in onCreate, so a call made before then throws. A name of
        // "onAppBackground" runs "onAppBackground()".
        instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(name + "()");
            }
        });
    }
}
