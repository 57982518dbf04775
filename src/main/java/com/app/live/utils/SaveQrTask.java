/*
 * Wraps one toast as a Runnable: it holds a context, a message and a notify flag, and run passes
 * all three to ToastUtil.showToast. The public setters let a caller change these values on the
 * same instance before posting it.
 */
package com.app.live.utils;

import android.content.Context;

public class SaveQrTask implements Runnable {

    public Context context;

    public String content;

    public boolean notify;

    public SaveQrTask(Context context, String content, boolean notify) {
        this.context = context;
        this.content = content;
        this.notify = notify;
    }


    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void run() {
        ToastUtil.showToast(context, content, notify);
    }
}
