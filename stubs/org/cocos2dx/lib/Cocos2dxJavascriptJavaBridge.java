// Stand-in for the cocos2d-x engine's script bridge. No script engine runs here: evalString logs
// the script it is handed.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", "evalString: " + script);
    }
}
