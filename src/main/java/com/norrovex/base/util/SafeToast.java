package com.norrovex.base.util;

import android.content.Context;

import com.app.live.utils.TaskRunner;
import com.app.live.utils.ToastUtil;

/**
 * Shows a toast from any thread: the toast is made and shown on the main thread.
 */
public class SafeToast {

    public static void showToast(Context context, String message) {
        TaskRunner.getInstance().postOnMainThread(() -> ToastUtil.showSimpleToast(context, message));
    }
}
