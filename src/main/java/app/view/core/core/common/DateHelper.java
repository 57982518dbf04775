package app.view.core.core.common;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.tv.live.settings.SettingsManager;
import app.ui.main.content.menu.list.presenter.ProgramDatePresenter;
import com.app.live.utils.DateUtils;

/**
 * The program guide's day columns: the seven days from four days before the base day to two days
 * after it (the days the guide keeps, see ProgramRepository), in GMT+8 like the rest of the guide.
 * Each item has its week title ("今天" for the current day, else "周一".."周日"), its "MM-dd" date and
 * the start of that day in epoch milliseconds.
 */
public class DateHelper {

    public static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    public static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * date is the base day as yyyyMMdd; empty or unreadable means the current day by server time.
     */
    public static List<ProgramDatePresenter.ProgramDateItem> buildDates(String date) {
        long now = SettingsManager.getInstance().getTimeFormatValue();
        long today = DateUtils.getDayStart(now);
        long base = today;
        if (!TextUtils.isEmpty(date)) {
            try {
                base = DateUtils.createFormat("yyyyMMdd").parse(date).getTime();
            } catch (Exception ignored) {
            }
        }
        List<ProgramDatePresenter.ProgramDateItem> items = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(DateUtils.createFormat("yyyyMMdd").getTimeZone());
        for (int i = -4; i <= 2; i++) {
            long day = base + i * DAY_MILLIS;
            calendar.setTimeInMillis(day);
            String week = day == today ? "今天" : WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            items.add(new ProgramDatePresenter.ProgramDateItem(week, DateUtils.formatTime(day, "MM-dd"), day));
        }
        return items;
    }
}
