/*
 * Runs the task on the activity's UI thread, at once if already there.
 */
package com.jalnonex.util;

import android.app.Activity;

public class TaskUtil {
    public static void runOnMainThread(Runnable task, Activity activity) {
        activity.runOnUiThread(task);
    }
}
