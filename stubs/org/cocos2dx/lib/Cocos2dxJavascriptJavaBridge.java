// Stand-in for the Cocos2d-x JS bridge: there is no JS engine here, so the script goes to the Android log.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        // Nothing is evaluated, while the engine's evalString runs the script in its JavaScript
        // VM.
        Log.d("Cocos2dxJsBridge", script);
    }
}
