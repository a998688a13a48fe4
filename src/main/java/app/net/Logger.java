/*
 * Logs under the tag cj-log by posting each message to the main thread's handler. Callers on any
 * thread, such as OkHttp callbacks, can use it, and messages appear later in the order they were
 * posted, formatted as tag----content.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Logger{

    /**
     * The handler is created when the class loads and is bound to the main looper.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static void logInfo(String tag, String content){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i("cj-log", tag + "----" + content);
            }
        });
    }

    public static void logVerbose(String tag, String content){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.v("cj-log", tag + "----" + content);
            }
        });
    }
}
