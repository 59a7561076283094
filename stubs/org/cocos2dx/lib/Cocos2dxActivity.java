// Stand-in for the cocos2d-x engine's activity, which is not rebuilt here. It is a plain Activity
// with no GL view; as no GL thread exists, runOnGLThread runs the task on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        // runOnUiThread runs the task at once when called on the UI thread, whereas the engine
        // always queues it for the GL thread.
        runOnUiThread(runnable);
    }
}
