package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.tag.TagManager;

/**
 * Stand-in for Umeng push (not served by any registry here). Registration reports failure, as on a
 * device without a push service.
 */
public class PushAgent {
    public static PushAgent instance;

    public final TagManager tagManager = new TagManager();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(UPushRegisterCallback callback) {
        callback.onFailure("-1", "push service unavailable");
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
