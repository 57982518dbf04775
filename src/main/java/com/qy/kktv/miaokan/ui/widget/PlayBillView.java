/*
 * Shows a channel info overlay: the name, a four-digit number, the program airing now and an ad
 * container. setChannel clears any pending ad load and fills in the text. It then fetches
 * programs, or for ad-type channels reports none, shows the overlay and posts an ad load 200 ms
 * later. The view is also a Runnable on the main handler: resetHideTimer posts it to hide the
 * overlay after 10 s, and setVisibility(GONE) cancels that. The loader field holds the one pending
 * ad-load task, so the overlay never has two queued.
 */
package com.qy.kktv.miaokan.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.live.Advertisement;
import api.live.Channel;
import api.live.ProgramOuterClass;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import java.util.List;

import app.tv.live.settings.SettingsManager;
import com.app.live.utils.AdJumpHandler;
import com.app.live.utils.TaskRunner;
import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.ProgramRepository;
import app.main.tv.ad.AdRepository;
import app.core.live.channel.ChannelUtils;

public class PlayBillView extends RelativeLayout implements Runnable {
    public TextView nameText;
    public TextView numberText;
    public TextView currentText;
    public View background;
    public FrameLayout adContainer;
    public ChannelLoadTask loader = null;


    public PlayBillView(Context context) {
        super(context);
        initViews();
    }

    public PlayBillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PlayBillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    private ProgramRepository.ProgramCallback getListener() {
        return new ProgramRepository.ProgramCallback() {
            // A null or empty program list shows the no-program text.
            public void onResult(ProgramOuterClass.Programs programs) {
                if (programs == null || programs.getProgramsList() == null || programs.getProgramsList().isEmpty()) {
                    PlayBillView.this.currentText.setText("当前节目：" + "暂无节目单");
                    return;
                }
                ProgramOuterClass.Program currentProgram = null;
                try {
                    List<ProgramOuterClass.Program> list = programs.getProgramsList();
                    // The reference time from SettingsManager is compared with program times after
                    // they are converted to millis.
                    long currentTimeMillis = SettingsManager.getInstance().getTimeFormatValue();
                    int i = 0;
                    while (true) {
                        if (i >= list.size()) {
                            break;
                        }
                        ProgramOuterClass.Program program = list.get(i);
                        if (program != null) {
                            // Program times are longs in seconds, scaled here to millis.
                            long start = program.getStart() * 1000;
                            long end = program.getEnd() * 1000;
                            // Each program covers the half-open range [start, end). With start
                            // 1000 s and end 1600 s, it matches times from 1,000,000 up to
                            // 1,599,999 ms, and at 1,600,000 the loop moves on. The first match in
                            // list order wins.
                            if (start > currentTimeMillis || currentTimeMillis >= end) {
                                i++;
                            } else {
                                currentProgram = program;
                                break;
                            }
                        } else {
                            i++;
                        }
                    }
                    StringBuilder append = new StringBuilder().append("当前节目：");
                    String name = "暂无节目单";
                    if (currentProgram != null) {
                        name = currentProgram.getName();
                    }
                    PlayBillView.this.currentText.setText(append.append(name).toString());
                } catch (Exception e) {
                    PlayBillView.this.currentText.setText("当前节目：" + "暂无节目单");
                }
            }
        };
    }

    @SuppressLint({"UseCompatLoadingForDrawables"})
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_playbill, this, true);
        ScaleSizeUtil.getInstance().scaleViewNew(this);
        this.nameText = findViewById(R.id.playbill_name);
        this.numberText = findViewById(R.id.playbill_num);
        this.currentText = findViewById(R.id.playbill_current);
        this.adContainer = findViewById(R.id.playbill_adcontainer);
        this.background = findViewById(R.id.bg_playbill);
        // One specific device model gets a different background drawable.
        if (Build.MODEL.equals("MagicBox1s_Pro")) {
            this.background.setBackground(getResources().getDrawable(R.drawable.bg_playbill_jrx));
        }
    }

    /**
     * Returns false when the overlay is not visible or no screen ad is queued. Otherwise it hides
     * the overlay, stores the ad as pending, hands it to the jump handler and returns true.
     */
    public boolean showScreenAd() {
        if (getVisibility() != View.VISIBLE) {
            return false;
        }
        Advertisement.ScreenAd ad = AdRepository.getInstance().pollScreenAd();
        if (ad == null) {
            return false;
        }
        hide();
        AdRepository.getInstance().setPendingScreenAd(ad);
        AdJumpHandler.getInstance().handleScreenAdJump(ad, "屏显广告");
        return true;
    }

    public void resetHideTimer() {
        // Removing before posting keeps at most one hide pending, so each call restarts the 10 s
        // countdown.
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
        TaskRunner.getInstance().getMainHandler().postDelayed(this, 10000);
    }

    public void setChannel(Channel.PinDao channel) {
        // clear cancels the previous channel's pending ad load and empties the ad container before
        // new content goes in.
        clear();
        this.nameText.setText(channel.getPName());
        String number = String.valueOf(channel.getPNumber());
        // Left-pads with zeros to four characters: 7 becomes "0007", while 12345 stays as it is.
        while (number.length() < 4) {
            number = "0" + number;
        }
        this.numberText.setText(number);
        ProgramRepository.ProgramCallback listener = getListener();
        if (ChannelUtils.isAdType(channel)) {
            // Ad-type channels skip the program fetch and go straight to the no-program text
            // through the same callback.
            listener.onResult(null);
        } else {
            ProgramRepository.getInstance().loadProgramsAt(channel, 0L, listener);
        }
        setVisibility(View.VISIBLE);
        updateLoader(true, channel);
    }

    public void hide() {
        clear();
        setVisibility(View.GONE);
    }

    /**
     * Only GONE cancels the pending auto-hide; the pending ad load is cancelled separately by
     * clear.
     */
    public void setVisibility(int visibility) {
        if (visibility == View.GONE) {
            TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
        }
        super.setVisibility(visibility);
    }

    public final void clear() {
        updateLoader(false, null);
        if (this.adContainer != null) {
            this.adContainer.removeAllViews();
        }
    }

    /**
     * Always cancels and drops the current ad-load task first, then posts a new one 200 ms out
     * only when show is true.
     */
    public final void updateLoader(boolean show, Channel.PinDao channel) {
        if (this.loader != null) {
            TaskRunner.getInstance().getMainHandler().removeCallbacks(this.loader);
            this.loader = null;
        }
        if (show) {
            TaskRunner.getInstance().getMainHandler().postDelayed(obtainLoader(channel), 200);
        }
    }

    public final ChannelLoadTask obtainLoader(Channel.PinDao channel) {
        // Called from updateLoader after loader is nulled, this always builds a new task for the
        // given channel.
        if (this.loader == null) {
            this.loader = new ChannelLoadTask(channel);
        }
        return loader;
    }

    /**
     * Runs as the auto-hide posted by resetHideTimer: it clears the ad and hides the overlay.
     */
    public void run() {
        clear();
        setVisibility(View.GONE);
    }

    public class ChannelLoadTask implements Runnable{

        public Channel.PinDao channel;

        public ChannelLoadTask(Channel.PinDao channel){
            this.channel = channel;
        }

        @Override
        public void run() {
            // Dropping the reference before loading means a later updateLoader won't try to remove
            // a task that has already run.
            loader = null;
            AdRepository.getInstance().loadAdInto(adContainer, channel);
        }
    }

}
