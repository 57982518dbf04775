package app.control.core.core.base;

import android.content.Context;

import java.util.Map;

/**
 * A channel-control request from outside (voice assistant, remote intent), run by
 * {@link app.control.core.core.command.Dispatcher}.
 */
public abstract class Command {
    public final Context mContext;

    public Command(Context context, Map<String, String> params) {
        mContext = context;
    }

    public abstract void execute();
}
