package com.taobao.accs.base;

import android.app.Service;

/**
 * Stand-in for the base service of Alibaba's ACCS channel (part of the push SDK, not served by
 * any registry here): an Android Service with nothing added, as the app's IntentService uses it.
 */
public abstract class BaseService extends Service {
}
