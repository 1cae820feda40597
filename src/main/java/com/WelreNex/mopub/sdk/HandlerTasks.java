package com.WelreNex.mopub.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the handler's thread: at once when already there, else posted.
 */
final class HandlerTasks {
    static void post(Runnable task, Handler handler) {
        // An inline run skips the queue, so the task runs before messages already posted.
        if (handler.getLooper() == Looper.myLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }
}
