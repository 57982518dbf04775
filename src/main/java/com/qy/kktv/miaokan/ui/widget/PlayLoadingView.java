/*
 * Shows a loading indicator for playback only after a 3 s delay. Feature flags choose between a
 * spinner and an animated channel bar. scheduleShow restarts the delayed show each time it is
 * called. cancelShow drops it and posts a hide to the main thread. setVisibility keeps the
 * channel-bar animation in step with visibility and cancels this view's own posted run on GONE.
 * All timing uses the shared main handler from TaskRunner.
 */
package com.qy.kktv.miaokan.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import api.live.Channel;

import com.television.enthusiasts.R;

import com.app.live.utils.FeatureFlags;
import com.app.live.utils.TaskRunner;

public class PlayLoadingView extends RelativeLayout implements Runnable {

    public ImageView channelBar;
    public ProgressBar spinner;
    public Runnable showRunnable;
    public AnimationDrawable animation;
    public final Context context;

    public PlayLoadingView(Context context) {
        super(context);
        this.showRunnable = null;
        this.context = context;
        initViews();
    }

    public PlayLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.showRunnable = null;
        this.context = context;
        initViews();
    }

    public PlayLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.showRunnable = null;
        this.context = context;
        initViews();
    }

    /**
     * The show task is cached so that remove and post act on the same instance. It clears the
     * cache after it runs, so the next call makes a new one.
     */
    private Runnable getShowRun() {
        if (this.showRunnable == null) {
            this.showRunnable = new Runnable() {
                public void run() {
                    PlayLoadingView.this.setVisibility(View.VISIBLE);
                    PlayLoadingView.this.showRunnable = null;
                }
            };
        }
        return this.showRunnable;
    }

    public void scheduleShow(Channel.PinDao selected) {
        if (selected == null) {
            return;
        }
        // Removing and reposting restarts the wait: calls at 0 s and 2 s show the view at 5 s.
        TaskRunner.getInstance().getMainHandler().removeCallbacks(getShowRun());
        TaskRunner.getInstance().getMainHandler().postDelayed(getShowRun(), 3000L);
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_playloading, this, true);
        this.channelBar = findViewById(R.id.tv_channel_bar);
        this.spinner = findViewById(R.id.spin_kit);
        // The search flag takes precedence. If no flag matches, neither child's visibility changes
        // and animation stays null.
        if (FeatureFlags.isSearchEnabled()) {
            this.channelBar.setVisibility(View.GONE);
            this.spinner.setVisibility(View.VISIBLE);
        } else if (FeatureFlags.isLiveEnabled() || FeatureFlags.isLiveCatalogEnabled() || FeatureFlags.isCastEnabled()) {
            this.channelBar.setVisibility(View.VISIBLE);
            this.spinner.setVisibility(View.GONE);
            // The cast requires the channel bar's background to be an AnimationDrawable.
            this.animation = (AnimationDrawable) this.channelBar.getBackground();
        }
    }

    public void cancelShow() {
        // If no show is cached, getShowRun makes a new task only for this removal, and nulling the
        // field discards it.
        TaskRunner.getInstance().getMainHandler().removeCallbacks(getShowRun());
        this.showRunnable = null;
        // The hide is posted through postOnMainThread rather than run inline.
        TaskRunner.getInstance().postOnMainThread(() -> {
            hideLoading();
        });
    }

    private void hideLoading() {
        setVisibility(View.GONE);
        if (this.channelBar != null) {
            this.channelBar.clearAnimation();
        }
    }

    /**
     * When run as a posted task, this hides the view, which also stops the animation.
     */
    public void run() {
        setVisibility(View.GONE);
    }

    public void setVisibility(int visibility) {
        // The parent's visibility is set first, then the animation and callbacks follow it.
        super.setVisibility(visibility);
        if (visibility == View.GONE) {
            if (this.animation != null) {
                this.animation.stop();
            }
            TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
        } else if ((FeatureFlags.isLiveEnabled() || FeatureFlags.isLiveCatalogEnabled() || FeatureFlags.isCastEnabled()) && this.channelBar != null) {
            if (this.animation != null) {
                this.animation.start();
            }
        }
    }
}
