/*
 * Shows the current time as H:mm text, ticking once per second on the main handler, and can append
 * one of two parenthesised status labels after the time. Each tick reads the time from
 * TimeFormat.getCurrentTime(), formats it with timeFormat, sets the text and posts itself for the
 * next whole second of uptime. The chain of ticks runs while stopped is false. It starts on
 * attach, or from startTicking(). It ends when stopped is set or on detach. A ContentObserver on
 * system settings reruns updateTimeFormat().
 */
package com.qy.kktv.miaokan.ui.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.norrovex.uicompat.scale.ScaleTextView;

import java.util.Calendar;

import app.tv.live.settings.SettingsManager;
import com.app.live.utils.TimeFormat;

public class TvLiveClock extends ScaleTextView {
    public Handler tickHandler;
    public Runnable tickRunnable;
    /**
     * Each tick checks this flag; once it is true the running tick does not repost itself, so the
     * chain ends at its next run.
     */
    public volatile boolean stopped = false;
    public Calendar calendar;
    public String timeFormat;
    public boolean showStatus = false;//是否在时间后显示抢先看/回看中
    /**
     * Compared with SettingsManager.getTimeFormatValue() to choose which of the two labels follows
     * the time.
     */
    public long programTime = 0;
    private TimeSettingObserver timeSettingObserver;

    public void setProgramInfo(boolean showStatus, long programTime) {
        this.showStatus = showStatus;
        this.programTime = programTime;
    }

    public TvLiveClock(Context context) {
        super(context);
        init(context);
    }

    public TvLiveClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public class TimeSettingObserver extends ContentObserver {
        public TimeSettingObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            updateTimeFormat();
        }
    }

    /**
     * Runs from both constructors and registers for all of Settings.System, descendants included,
     * so any system setting change calls updateTimeFormat().
     */
    public final void init(Context context) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        timeSettingObserver = new TvLiveClock.TimeSettingObserver();
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, timeSettingObserver);
        updateTimeFormat();
    }

    private boolean get24HourMode() {
        // Always true, so timeFormat is always "k:mm", whose hour runs 1 to 24; 00:05 shows as
        // "24:05".
        return true;
    }

    public final void updateTimeFormat() {
        if (get24HourMode()) {
            timeFormat = "k:mm";
        } else {
            timeFormat = "h:mm";
        }
    }

    /**
     * Needs onAttachedToWindow to have run first, because tickHandler and tickRunnable are created
     * there.
     */
    public void startTicking() {
        stopped = false;
        // a tick still pending from before a stop would start a second chain
        tickHandler.removeCallbacks(tickRunnable);
        tickRunnable.run();
    }

    public void stopTicking() {
        stopped = true;
    }

    @Override
    public void onAttachedToWindow() {
        stopped = false;
        super.onAttachedToWindow();
        // The observer is null here only after onDetachedFromWindow unregistered it, so a
        // reattached view registers again.
        if (timeSettingObserver == null) {
            timeSettingObserver = new TvLiveClock.TimeSettingObserver();
            getContext().getContentResolver().registerContentObserver(
                    Settings.System.CONTENT_URI, true, timeSettingObserver);
        }
        // A new handler and runnable are made on every attach; detach removes pending ticks
        // through this same tickRunnable.
        tickHandler = new Handler();
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                // With no calendar, an empty format or stopped set, nothing is drawn and no next
                // tick is posted.
                if (calendar != null && !TextUtils.isEmpty(timeFormat) && !stopped) {
                    try {
                        calendar.setTimeInMillis(TimeFormat.getInstance(TvLiveClock.this.getContext()).getCurrentTime());
                        CharSequence charSequence = DateFormat.format(timeFormat, calendar);
                        // Returning here also ends the chain, since the next tick is never posted.
                        if (charSequence == null) {
                            return;
                        }

                        if (showStatus) {
                            SpannableString s = SpannableString.valueOf("");
                            // The first label is used when programTime is later than the setting
                            // value, otherwise the second.
                            if (programTime > SettingsManager.getInstance().getTimeFormatValue()) {
                                s = new SpannableString(charSequence + "  (抢先看)");
                            } else {
                                s = new SpannableString(charSequence + "  (回看中)");
                            }
                            // Both labels end in five characters including the parentheses, so
                            // length-5 to length spans exactly the label, which gets scaled size
                            // 28.
                            s.setSpan(new AbsoluteSizeSpan(ScaleSizeUtil.getInstance().scaleTextSize(28)), s.length() - 5, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            setText(s);
                        } else {
                            setText(charSequence);
                        }

                        TvLiveClock.this.invalidate();
                        long now = SystemClock.uptimeMillis();
                        // Rounds up to the next whole second of uptime: now=12345 gives
                        // 12345+655=13000, and now=13000 gives 14000.
                        long next = now + (1000 - now % 1000);
                        tickHandler.postAtTime(tickRunnable, next);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // The first tick runs only when the "KEY_Time_Screen" setting is true, which is its
        // default; otherwise startTicking() must start it.
        if (SettingsManager.getInstance().getBoolean("KEY_Time_Screen", true)) {
            tickRunnable.run();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Sets the flag and removes any pending tick.
        stopped = true;
        tickHandler.removeCallbacks(tickRunnable);
        if (timeSettingObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(timeSettingObserver);
            // Nulling lets the next onAttachedToWindow register a fresh observer.
            timeSettingObserver = null;
        }
    }
}
