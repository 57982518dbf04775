package com.qy.kktv.miaokan.ui.maincontent.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.app.live.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.tv.live.settings.SettingsManager;
import app.ui.main.content.menu.list.presenter.ProgramDatePresenter;

/** The channel panel's EPG day columns: the guide's seven days, and picking the day of a time. */
@RunWith(RobolectricTestRunner.class)
public class ProgramDateViewTest {

    @Test
    public void showsFourDaysBackToTwoAheadAndSelectsTheDayOfATime() {
        Application app = RuntimeEnvironment.getApplication();
        ProgramDateView view = new ProgramDateView(app);
        long now = SettingsManager.getInstance().getTimeFormatValue();
        long day = 24 * 3600 * 1000L;

        assertEquals(7, view.adapter.getItemCount());
        ProgramDatePresenter.ProgramDateItem today = (ProgramDatePresenter.ProgramDateItem) view.adapter.getItem(4);
        assertEquals("今天", today.week);
        assertEquals(DateUtils.getDayStart(now), today.time);
        assertEquals(DateUtils.formatTime(now - 4 * day, "MM-dd"),
                ((ProgramDatePresenter.ProgramDateItem) view.adapter.getItem(0)).date);

        view.selectByTime(now - day);
        assertEquals(3, view.getSelectedPosition());
        assertEquals(today.time - day, view.getTime());
        view.selectByTime(0);
        assertEquals("0 is now", 4, view.getSelectedPosition());
        view.selectByTime(now + 30 * day);
        assertEquals("a day not shown falls back to the first", 0, view.getSelectedPosition());
    }
}
