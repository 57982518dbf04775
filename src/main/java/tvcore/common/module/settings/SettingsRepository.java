package tvcore.common.module.settings;

import android.content.Context;

import com.app.live.utils.ChannelHistory;
import com.app.live.utils.FavoriteManager;

import app.main.core.base.helper.AppointmentManager;
import app.tv.base.user.UserSession;

/**
 * Opens the stores of the user's own data: the login session, favourites, watch history and
 * reservations.
 */
public class SettingsRepository {
    public static final SettingsRepository instance = new SettingsRepository();

    public static SettingsRepository getInstance() {
        return instance;
    }

    public void init(Context context) {
        UserSession.getInstance().init(context);
        FavoriteManager.getInstance().init(context);
        ChannelHistory.getInstance().init(context);
        AppointmentManager.init(context);
    }
}
