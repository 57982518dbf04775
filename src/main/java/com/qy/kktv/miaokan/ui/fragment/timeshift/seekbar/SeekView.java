/*
 * Draws a horizontal time-shift seek bar and turns D-pad keys and touches into seek requests for
 * an OnSeekListener. The position is counted in whole seconds from startTimeMillis. setTimeRange
 * sets the span (maxProgress), the furthest reachable second (maxSeconds) and the current
 * position, and onDraw paints the track, filled part, thumb, tip bitmaps and a time label from
 * those fields. A key press steps once, then SeekHandler repeats the step on the main looper until
 * key-up sends the result through onSeekTo; touches take the same route through
 * updateProgressFromTouch and stopDragging. A seek target of 0 means the live point, and any other
 * value is an absolute time in milliseconds.
 */
package com.qy.kktv.miaokan.ui.fragment.timeshift.seekbar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.live.Channel;
import api.live.ProgramOuterClass;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.common.base.ContextHolder;
import app.core.live.channel.ChannelUtils;
import app.live.tv.presenter.LivePlayPresenter;
import app.tv.live.settings.SettingsManager;
import app.tv.base.user.UserSession;
import com.app.live.utils.ChannelSettings;
import com.app.live.utils.RemoteConfigManager;
import com.app.live.utils.FeatureFlags;
import com.app.live.utils.TaskRunner;
import fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192.ProgramRepository;
import com.app.live.utils.ToastUtil;

public class SeekView extends View {
    /**
     * Message codes posted to SeekHandler: left repeats a negative step, right a positive one.
     */
    public static final int KEY_HANDLER_LEFT = 0;
    public static final int KEY_HANDLER_RIGHT = 1;

    /**
     * Drives auto-repeat while a D-pad key is held; it is created last in the constructor and
     * holds the view only weakly.
     */
    public final SeekHandler seekHandler;
    @ColorInt
    public int progressColor;
    @ColorInt
    public int barIdleColor;
    @ColorInt
    public final int barBackgroundColor;
    @ColorInt
    public final int thumbColor;
    @ColorInt
    public int indicatorOuterColor;
    public int thumbRadius;
    public int barPadding;
    public final String liveText;
    @ColorInt
    public final int textColor;
    @ColorInt
    public final int focusedTextColor;
    public final int verticalMargin;
    public final int textPadding;

    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    /**
     * Reused by formatTime for every label, so only the formatter is allocated per call.
     */
    public final Date date = new Date();

    /**
     * Builds a new formatter on each call with a fixed GMT+08:00 zone, so labels do not follow the
     * device time zone.
     */
    public static SimpleDateFormat getSdf() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return sdf;
    }

    /**
     * Whole seconds between server start and end; the full bar width maps to this span, so a
     * position p sits at barLeft + p / maxProgress * barWidth.
     */
    public int maxProgress;
    /**
     * Furthest second the user may reach; after setTimeRange it is never above maxProgress. Keys
     * and touches clamp progress to it, and progress equal to it while isLive stands for the live
     * point.
     */
    public int maxSeconds;
    /**
     * Current position in seconds from startTimeMillis; setTimeRange replaces the value read from
     * XML.
     */
    public int progress;
    /**
     * Last position handed to onSeekTo or set by setTimeRange; key-up and drag-end send nothing
     * while progress still equals it.
     */
    public int lastSentProgress;

    /**
     * True from the first accepted left or right key-down until key-up; repeated key-downs are
     * ignored while it is set, because SeekHandler does the stepping.
     */
    public boolean keyHolding = false;
    /**
     * Set by any touch event and cleared after a seek is sent; together with focus it selects the
     * progress colour and enables the tip bitmaps.
     */
    public boolean touchActive = false;
    /**
     * False when the local start lies past the server end; reaching maxSeconds then shows a clock
     * time and seeks by absolute time instead of going live.
     */
    public boolean isLive = true;
    public boolean dragging;

    /**
     * Position when the key went down, or -1 when no key is held; SeekHandler measures travel from
     * it to pick the repeat step.
     */
    public int keyStartProgress = -1;
    /**
     * Seconds per key step: 10 for the first press, then 30 or 90 as chosen by SeekHandler, and
     * reset to 10 on key-up.
     */
    public int keyStepSeconds = KEY_STEP_SECONDS;
    /**
     * Epoch milliseconds of position 0; progressToMillis adds seconds to it.
     */
    public long startTimeMillis;
    /**
     * X of ACTION_DOWN, compared with later moves against touchSlop.
     */
    public float touchDownX;
    /**
     * Read through isPlay by onDraw to choose between the play tips and the paused tip.
     */
    public boolean play = true;
    /**
     * X of the filled end and thumb, recomputed on each draw and used to place the bubble and the
     * time label.
     */
    public float progressX;
    /**
     * Set by setTimeRange; mode 1 makes the right-key and key-up checks refuse positions later
     * than the current time minus DURATION.
     */
    public int playbackMode = -1;
    public ProgramOuterClass.Program showProgram;//当前显示的节目
    public final int touchSlop;
    /**
     * Non-empty when the shown program needs membership or login; the left, right and confirm keys
     * then report it through onNoticeClick instead of seeking.
     */
    public String keyMoveMsg = "";
    /**
     * X centre of the last placed bubble after clamping, exposed by getBitmapCenter.
     */
    public float bitmapCenter = 0;
    public OnSeekListener seekListener;

    /**
     * Track geometry set in onSizeChanged; the track runs barPadding in from each side and sits
     * barPadding above the bottom edge.
     */
    public float barWidth, barLeft, barRight, barCenterY;
    /**
     * timeTextHalfWidth comes from measuring the current label, and textBlockHeight is the
     * baseline y of the label.
     */
    public float timeTextX, timeTextHalfWidth, textBlockHeight;
    /**
     * X of maxSeconds on the bar; touches at or right of it snap to maxSeconds.
     */
    public float thumbX;

    public SeekView(Context context) {
        this(context, null, 0);
    }

    public int bubbleFrameCount = -1;//气泡动画帧
    public int bubbleFrameCount2 = -1;//气泡动画帧2
    /**
     * The paused tip is drawn only while this is -1; resetBubbleTask and resetBubbleState set it
     * back to -1.
     */
    public int pauseTime = -1;

    /**
     * Recomputes track geometry from the new size; thumbX is rebuilt here too because it depends
     * on barLeft and barWidth.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Example: width 1000 and barPadding 20 give barWidth 960, barLeft 20 and barRight 980.
        barWidth = viewWidth - 2f * barPadding;
        barCenterY = viewHeight - barPadding;

        barLeft = barPadding;

        barRight = viewWidth - barPadding;


        thumbX = barLeft + (float) maxSeconds / maxProgress * barWidth;

        textPaint.getFontMetrics(fontMetrics);
        // top is negative, so -top minus bottom plus verticalMargin gives the baseline y used by
        // drawText in onDraw.
        textBlockHeight = (-fontMetrics.top - fontMetrics.bottom) + verticalMargin;
    }

    public SeekView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styled attributes and recycles the TypedArray, then scales sizes and configures
     * the paints.
     */
    public SeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.SeekView);

        // Sizes are scaled afterwards through ScaleSizeUtil.
        maxProgress = typedArray.getInt(R.styleable.SeekView_seek_c_max_progress, 100);
        maxSeconds = typedArray.getInt(R.styleable.SeekView_seek_b_max_seconds, 100);
        progress = typedArray.getColor(R.styleable.SeekView_seek_f_progress, 0);

        int barHeight = typedArray.getDimensionPixelSize(R.styleable.SeekView_seek_g_bar_height, 6);

        progressColor = typedArray.getColor(R.styleable.SeekView_seek_d_progress_color, Color.RED);
        barIdleColor = typedArray.getColor(R.styleable.SeekView_seek_e_idle_color, Color.WHITE);
        barBackgroundColor = typedArray.getColor(R.styleable.SeekView_seek_a_background_color, Color.GRAY);

        thumbColor = typedArray.getColor(R.styleable.SeekView_seek_i_thumb_color, Color.WHITE);
        indicatorOuterColor = typedArray.getColor(R.styleable.SeekView_seek_l_indicator_color, Color.RED);
        thumbRadius = typedArray.getDimensionPixelSize(R.styleable.SeekView_seek_j_thumb_radius, 10);

        barPadding = typedArray.getDimensionPixelSize(R.styleable.SeekView_seek_m_padding, 20);
        liveText = typedArray.getString(R.styleable.SeekView_seek_n_live_text);
        int textSize = typedArray.getDimensionPixelSize(R.styleable.SeekView_seek_o_text_size, 30);
        textColor = typedArray.getColor(R.styleable.SeekView_seek_k_text_color, Color.WHITE);
        focusedTextColor = typedArray.getColor(R.styleable.SeekView_seek_h_focused_text_color, Color.WHITE);
        typedArray.recycle();

        ScaleSizeUtil scale = ScaleSizeUtil.getInstance();
        barHeight = scale.scaleHeight(barHeight);
        thumbRadius = scale.scaleWidth(thumbRadius);
        barPadding = scale.scaleWidth(barPadding);
        textSize = scale.scaleTextSize(textSize);
        Resources resources = getResources();
        // The p_12 and p_15 dimensions are truncated to int pixels before going through the same
        // scaling as the XML sizes.
        textPadding = scale.scaleWidth((int) resources.getDimension(R.dimen.p_12));
        verticalMargin = scale.scaleHeight((int) resources.getDimension(R.dimen.p_15));

        barPaint.setStrokeWidth(barHeight);
        // Round caps make the track and the filled line end in half circles whose diameter is the
        // bar height.
        barPaint.setStrokeCap(Paint.Cap.ROUND);

        // Initial label colour follows the focus state; setHighlighted switches it later.
        textPaint.setColor(isFocused() ? focusedTextColor : textColor);
        textPaint.setTextSize(textSize);

        // Minimum horizontal travel, in pixels, before a move without a drag starts one.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // 实例化Handler
        seekHandler = new SeekHandler(this);
    }

    public void setIndicatorOuterColor(@ColorInt int indicatorOuterColor) {
        this.indicatorOuterColor = indicatorOuterColor;
    }

    public void setBarProgressColor(@ColorInt int color) {
        this.progressColor = color;
    }


    /**
     * Seconds moved by the first key press; SeekHandler uses 3x and 9x this as repeat steps and
     * 90x as the travel threshold.
     */
    private static final int KEY_STEP_SECONDS = 10;

    /**
     * Number of onDraw passes a play tip stays visible; it counts draws, not milliseconds.
     */
    private static final int BUBBLE_FRAME_DURATION = 5;
    /**
     * Milliseconds subtracted from the current time in playbackMode 1, so the bar may not pass the
     * current time minus 3.5 s.
     */
    private static final long DURATION = 3500;

    /**
     * Picks the bubble side in pixels from the package and feature flags: 20 unscaled by default,
     * 35 or 50 scaled. isRecordEnabled is checked last, so its 30 overrides every other choice.
     */
    private int getBubbleDrawSize() {
        int size = 20;
        if (ChannelSettings.isKtvLivePackage()) {
            size = ScaleSizeUtil.getInstance().scaleWidth(35);
        } else if (FeatureFlags.isPipEnabled()
                || FeatureFlags.isNotSupported()
        ) {
            size = ScaleSizeUtil.getInstance().scaleWidth(35);
        } else if (FeatureFlags.isDownloadEnabled()) {
            size = ScaleSizeUtil.getInstance().scaleWidth(50);
        }
        if (FeatureFlags.isRecordEnabled()) {
            size = ScaleSizeUtil.getInstance().scaleWidth(30);
        }
        return size;
    }

    /**
     * Paints in order the track, filled progress, thumb, then (when focused or touched) the bubble
     * and a tip, and finally the time label; later draws overlay earlier ones.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //时间轴背景
        barPaint.setColor(barBackgroundColor);
        canvas.drawLine(barLeft, barCenterY,
                barRight, barCenterY,
                barPaint);

        // 非高亮且未触摸时使用空闲颜色
        if (isFocused() || touchActive) {
            barPaint.setColor(progressColor);
        } else {
            barPaint.setColor(barIdleColor);
        }

        // Example: progress 900 of maxProgress 3600 on a 960 px bar starting at 20 gives progressX
        // 260.
        progressX = barLeft + (float) progress / maxProgress * barWidth;
        canvas.drawLine(barLeft, barCenterY, progressX, barCenterY, barPaint);

        barPaint.setColor(thumbColor);
        canvas.drawCircle(progressX, barCenterY, thumbRadius, barPaint);
        if (isFocused() || touchActive) {
            barPaint.setColor(Color.WHITE);
            // All four bitmaps are decoded on every draw pass; if any fails to decode, no bubble
            // or tip is drawn, but the label still is.
            Bitmap bubble = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.timeshift_c);
            Bitmap bg_zytd_tip = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg_zytd_tip);
            Bitmap bg_aokzt_tip = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg_aokzt_tip);
            Bitmap bg_aokbf_tip = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg_aokbf_tip);
            if (bubble != null && bg_zytd_tip != null && bg_aokzt_tip != null && bg_aokbf_tip != null) {
                int bitmapWidth = getBubbleDrawSize();
                //防止气泡超出时间轴背景
                bubble = Bitmap.createScaledBitmap(bubble, bitmapWidth, bitmapWidth, true);
                // The bubble is scaled square, so half its height serves as its radius.
                int bitmapRadius = bubble.getHeight() / 2;
                float bubbleLeft = progressX - bitmapRadius;
                // Clamping keeps the bubble inside the view: with progressX 5 and radius 10,
                // bubbleLeft becomes 0 instead of -5.
                if (bubbleLeft < 0) {
                    bubbleLeft = 0;
                }
                if (bubbleLeft + bitmapRadius * 2 > getWidth()) {
                    bubbleLeft = getWidth() - bitmapRadius * 2;
                }
                // Set before the flag checks, so it is updated even when none of the branches
                // below draws the bubble.
                bitmapCenter = bubbleLeft + bubble.getWidth() / 2;
                // Vertical offsets differ per package to line the bubble up with the track; with
                // no matching flag the bubble is not drawn.
                if (ChannelSettings.isKtvLivePackage()){
                    canvas.drawBitmap(bubble, bubbleLeft - 1, barCenterY - bitmapRadius - 2, barPaint);
                }else if (FeatureFlags.isPipEnabled()
                        || FeatureFlags.isNotSupported()
                ) {
                    canvas.drawBitmap(bubble, bubbleLeft, barCenterY - bitmapRadius - 3, barPaint);
                }else if (FeatureFlags.isRecordEnabled()){
                    canvas.drawBitmap(bubble, bubbleLeft, barCenterY - bitmapRadius - 3, barPaint);
                }else if (FeatureFlags.isDownloadEnabled()){
                    canvas.drawBitmap(bubble, bubbleLeft, barCenterY - bitmapRadius - 8, barPaint);
                }

                // Default tip sizes; each later flag check overwrites them, so the last matching
                // check wins.
                int bubbleBitmapWidth = ScaleSizeUtil.getInstance().scaleWidth(300);
                int bufferBitmapWidth = ScaleSizeUtil.getInstance().scaleWidth(183);
                int tipHeight = ScaleSizeUtil.getInstance().scaleHeight(50);
                int textHeight = ScaleSizeUtil.getInstance().scaleHeight(45);
                int startDrawPointX = ScaleSizeUtil.getInstance().scaleWidth(35);
                if (FeatureFlags.isFavoriteEnabled()) {
                    bubbleBitmapWidth = ScaleSizeUtil.getInstance().scaleWidth(300);
                    bufferBitmapWidth = ScaleSizeUtil.getInstance().scaleWidth(183);
                    tipHeight = ScaleSizeUtil.getInstance().scaleHeight(50);
                    textHeight = ScaleSizeUtil.getInstance().scaleHeight(45);
                    startDrawPointX = ScaleSizeUtil.getInstance().scaleWidth(40);
                }
                if (FeatureFlags.isPipCustomized()) {
                    bubbleBitmapWidth = ScaleSizeUtil.getInstance().scaleWidth(300);
                    bufferBitmapWidth = ScaleSizeUtil.getInstance().scaleWidth(183);
                    tipHeight = ScaleSizeUtil.getInstance().scaleHeight(55);
                    textHeight = ScaleSizeUtil.getInstance().scaleHeight(45);
                    startDrawPointX = ScaleSizeUtil.getInstance().scaleWidth(40);
                }
                if (ChannelSettings.isAudiovisualPackage()) {
                    bubbleBitmapWidth = ScaleSizeUtil.getInstance().scaleWidth(326);
                    bufferBitmapWidth = ScaleSizeUtil.getInstance().scaleWidth(219);
                    tipHeight = ScaleSizeUtil.getInstance().scaleHeight(58);
                    textHeight = ScaleSizeUtil.getInstance().scaleHeight(53);
                    startDrawPointX = ScaleSizeUtil.getInstance().scaleWidth(40);
                }
                if (ChannelSettings.isPremiumPackage()) {
                    bubbleBitmapWidth = ScaleSizeUtil.getInstance().scaleWidth(326);
                    bufferBitmapWidth = ScaleSizeUtil.getInstance().scaleWidth(219);
                    tipHeight = ScaleSizeUtil.getInstance().scaleHeight(58);
                    textHeight = ScaleSizeUtil.getInstance().scaleHeight(50);
                    startDrawPointX = ScaleSizeUtil.getInstance().scaleWidth(40);
                }
                Bitmap firstPlayTip = Bitmap.createScaledBitmap(bg_zytd_tip, bubbleBitmapWidth, tipHeight, true);
                Bitmap secondPlayTip = Bitmap.createScaledBitmap(bg_aokzt_tip, bufferBitmapWidth, tipHeight, true);
                Bitmap pausedTip = Bitmap.createScaledBitmap(bg_aokbf_tip, bufferBitmapWidth, tipHeight, true);
                // Tips start startDrawPointX right of the bubble's left edge; the first play tip's
                // x is capped at scaled 1230 and the other tips' x at scaled 1330.
                int mPlaybackModePxMax = 1230;
                float mPointX = bubbleLeft + startDrawPointX;
                float mMaxPx = mPointX;

                if (mPointX > ScaleSizeUtil.getInstance().scaleWidth(mPlaybackModePxMax)) {
                    mPointX = ScaleSizeUtil.getInstance().scaleWidth(mPlaybackModePxMax);
                }
                if (mMaxPx > ScaleSizeUtil.getInstance().scaleWidth(1330)) {
                    mMaxPx = ScaleSizeUtil.getInstance().scaleWidth(1330);
                }
                // While playing, each draw advances bubbleFrameCount: counts 0 to 4 show the first
                // tip and count 5 shows nothing. Later counts advance bubbleFrameCount2, which
                // shows the second tip for counts 0 to 5.
                if (isPlay()) {
                    bubbleFrameCount += 1;
                    if (bubbleFrameCount >= 0 && bubbleFrameCount < BUBBLE_FRAME_DURATION) {
                        canvas.drawBitmap(firstPlayTip, mPointX,
                                barCenterY - ScaleSizeUtil.getInstance().scaleHeight(bitmapRadius) - textHeight, barPaint);
                    } else if (bubbleFrameCount > BUBBLE_FRAME_DURATION) {
                        if (!keyHolding) {
                            //滑动过程中防止时移气泡闪现
                            bubbleFrameCount2 += 1;
                            if (bubbleFrameCount2 >= 0 && bubbleFrameCount2 <= BUBBLE_FRAME_DURATION) {
                                canvas.drawBitmap(secondPlayTip, mMaxPx,
                                        barCenterY - ScaleSizeUtil.getInstance().scaleHeight(bitmapRadius) - textHeight, barPaint);
                            }
                        } else {
                            // Holding a key resets the second counter, so the second tip replays
                            // from its first draw once the key is released.
                            bubbleFrameCount2 = -1;
                        }
                    }
                } else {
                    // Setting both counters to 5 means that after play resumes the next draw makes
                    // them 6, above both limits, so neither play tip appears until
                    // resetBubbleState runs.
                    if (pauseTime == -1) {
                        bubbleFrameCount2 = BUBBLE_FRAME_DURATION;
                        bubbleFrameCount = BUBBLE_FRAME_DURATION;
                        canvas.drawBitmap(pausedTip, mMaxPx,
                                barCenterY - ScaleSizeUtil.getInstance().scaleHeight(bitmapRadius) - textHeight, barPaint);
                    }
                    // Schedules resetBubbleTask through TaskRunner 5000 ms later to set pauseTime
                    // back to -1 and redraw.
                    TaskRunner.getInstance().replaceDelayed(resetBubbleTask, 5000L);
                }
            }
        }
        String time;
        // At the furthest reachable second of a live range the label reads liveText instead of a
        // clock time.
        if (progress == maxSeconds && isLive) {
            time = liveText;
        } else {
            time = formatTime(progress);
        }
        timeTextHalfWidth = textPaint.measureText(time) / 2.0F;
        timeTextX = progressX;
        // 避免时间文本超出范围
        if (progressX - timeTextHalfWidth < barLeft) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            timeTextX -= textPadding;
        } else if (progressX + timeTextHalfWidth > barRight) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            timeTextX += textPadding;
        } else {
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        // textBlockHeight is the baseline, so the label sits at the top of the view while the
        // track sits at the bottom.
        canvas.drawText(time, timeTextX, textBlockHeight, textPaint);
    }

    /**
     * 重置暂停气泡状态并重绘
     */
    public Runnable resetBubbleTask = new Runnable() {
        @Override
        public void run() {
            pauseTime = -1;
            invalidate();
        }
    };

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public String getKeyMoveMsg() {
        return keyMoveMsg;
    }

    /**
     * Cancels any pending reset and clears all bubble counters before recolouring, so the tips
     * replay from their first draw after each focus change.
     */
    public void setHighlighted(boolean highlighted) {
        TaskRunner.getInstance().removeFromMainThread(resetBubbleTask);
        resetBubbleState();
        if (highlighted) {
            textPaint.setColor(focusedTextColor);
        } else {
            textPaint.setColor(textColor);
        }
        invalidate();
    }

    public void resetBubbleState() {
        bubbleFrameCount = -1;
        pauseTime = -1;
        bubbleFrameCount2 = -1;
    }

    /**
     * Example: progress 90 formats startTimeMillis + 90000 ms in GMT+08:00.
     */
    public final String formatTime(int progress) {
        date.setTime(progressToMillis(progress));
        return getSdf().format(date);
    }

    public final long progressToMillis(int progress) {
        // Multiplying by 1000L keeps the product in long arithmetic, so large positions do not
        // overflow int.
        return startTimeMillis + progress * 1000L;
    }

    /**
     * Converts millisecond times to whole seconds relative to serverStartMs. Example: start 0, end
     * 3600000, local start 1800000 and play 900000 give maxProgress 3600, maxSeconds 1800,
     * progress 900 and isLive true.
     */
    public void setTimeRange(long serverStartMs, long serverEndMs, long localStartMs, long currentPlayMs, int playbackMode) {
        this.playbackMode = playbackMode;
        this.startTimeMillis = serverStartMs;
        this.maxProgress = (int) ((serverEndMs - serverStartMs) / 1000);
        this.maxSeconds = (int) ((localStartMs - serverStartMs) / 1000);
        this.progress = (int) ((currentPlayMs - serverStartMs) / 1000);

        // A local start past the server end is clamped to the end and marks the range as not live.
        if (maxSeconds > maxProgress) {
            maxSeconds = maxProgress;
            isLive = false;
        } else {
            isLive = true;
        }
        thumbX = barLeft + (float) maxSeconds / maxProgress * barWidth;
        // Marks the new position as already sent, so releasing a key without moving sends no seek.
        lastSentProgress = progress;
        invalidate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return true;//这里拦截一下按下事件
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Already at the start: the key is consumed without moving or scheduling
                    // repeats.
                    if (progress <= 0) {
                        return true;
                    }
                    // Auto-repeat key-downs are swallowed because SeekHandler already repeats the
                    // step.
                    if (keyHolding) {
                        return true;
                    }
                    // A pending membership or login notice takes the key instead of a seek; the
                    // program start is passed, or -1 when no program is shown.
                    if (!TextUtils.isEmpty(keyMoveMsg)) {
                        if (seekListener != null) {
                            seekListener.onNoticeClick(keyMoveMsg, showProgram != null ? showProgram.getStart() : -1L);
                        }
                        return true;
                    }
                    keyHolding = true;
                    // Recording where the hold began lets SeekHandler widen the step once travel
                    // passes 900 s; stale messages are cleared before the new repeat is posted.
                    keyStartProgress = progress;

                    // 按住初始默认10s，第一次定时完成后50ms
                    seekHandler.removeCallbacksAndMessages(null);
                    seekHandler.sendEmptyMessageDelayed(KEY_HANDLER_LEFT, 500);
                    moveProgressBy(-keyStepSeconds);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // At the furthest reachable second, right does nothing.
                    if (progress >= maxSeconds) {
                        return true;
                    }
                    //判断直播时不允许超过当前时间
                    if (playbackMode == 1) {
                        long currentProgressMillis = progressToMillis(progress);
                        double systemEpochMillis = SettingsManager.getInstance().getTimeFormatValue();
                        // Checked on every right key-down, repeats included, before keyHolding.
                        // When the position is later than the current time minus 3.5 s, repeats
                        // stop, the hold ends and the listener is sent to live; the toast shows
                        // only on a first press or while holding.
                        if (currentProgressMillis - (systemEpochMillis - DURATION) > 0) {
                            seekHandler.removeCallbacksAndMessages(null);
                            if (keyHolding || event.getRepeatCount() == 0) {
                                ToastUtil.showSimpleToast(ContextHolder.appContext, "直播内容不允许超过当前时间");
                                if (seekListener != null) {
                                    seekListener.onSeekTo(0);
                                }
                            }
                            keyHolding = false;
                            return true;
                        }
                    }

                    if (keyHolding) {
                        return true;
                    }
                    if (!TextUtils.isEmpty(keyMoveMsg)) {
                        if (seekListener != null) {
                            seekListener.onNoticeClick(keyMoveMsg, showProgram != null ? showProgram.getStart() : -1L);
                        }
                        return true;
                    }
                    // Same sequence as the left key, with a positive step.
                    keyHolding = true;
                    keyStartProgress = progress;
                    seekHandler.removeCallbacksAndMessages(null);
                    seekHandler.sendEmptyMessageDelayed(KEY_HANDLER_RIGHT, 500);
                    moveProgressBy(keyStepSeconds);
                    return true;
                default:
                    break;
            }

        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    seekHandler.removeCallbacksAndMessages(null);
                    keyHolding = false;
                    keyStartProgress = -1;
                    keyStepSeconds = KEY_STEP_SECONDS;

                    // In playbackMode 1 a position later than the current time minus DURATION is
                    // not sent; the listener is sent to live instead.
                    if (playbackMode == 1) {
                        long currentProgressMillis = progressToMillis(progress);
                        double systemEpochMillis = SettingsManager.getInstance().getTimeFormatValue();
                        if (currentProgressMillis - (systemEpochMillis - DURATION) > 0) {

                            if (seekListener != null) {
                                seekListener.onSeekTo(0);
                            }
                            return true;
                        }
                    }

                    // Only a changed position is sent; the furthest second of a live range means
                    // live (0), and anything else is sent as an absolute time from
                    // progressToMillis.
                    if (seekListener != null && progress != lastSentProgress) {
                        if (progress == maxSeconds && isLive) {
                            // 回到线上直播点
                            seekListener.onSeekTo(0);
                        } else {
                            seekListener.onSeekTo(progressToMillis(progress));
                        }
                        // Clears touchActive, so the filled line goes back to the idle colour
                        // unless the view is focused.
                        clearTouchActive();
                        lastSentProgress = progress;
                    }
                    return true;
                // Confirm keys show the notice when one is pending, else call onSeekConfirm; this
                // case then falls through to default, so super.onKeyUp also runs.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (!TextUtils.isEmpty(keyMoveMsg)) {
                        if (seekListener != null) {
                            seekListener.onNoticeClick(keyMoveMsg, showProgram == null ? -1 : showProgram.getStart());
                        }
                        return true;
                    }
                    if (seekListener != null) {
                        seekListener.onSeekConfirm();
                    }
                    invalidate();
                default:
                    break;
            }
        }

        return super.onKeyUp(keyCode, event);

    }

    /**
     * Clamps to 0..maxSeconds and returns early when the clamped value equals progress; example:
     * progress 1795, maxSeconds 1800 and delta 10 give 1800. It calls onProgressChanged, while the
     * seek itself is sent on key-up.
     */
    public final void moveProgressBy(int delta) {
        int newProgress = progress + delta;
        if (newProgress > maxSeconds) {
            newProgress = maxSeconds;
        } else if (newProgress < 0) {
            newProgress = 0;
        }
        if (progress == newProgress) {
            return;
        }
        progress = newProgress;
        invalidate();
        if (null != seekListener) {
            seekListener.onProgressChanged();
        }
    }


    public final void startDragging() {
        dragging = true;
    }

    /**
     * Uses the same send rule as key-up, without the playbackMode 1 check.
     */
    public final void stopDragging() {
        dragging = false;
        if (seekListener != null && progress != lastSentProgress) {
            if (progress == maxSeconds && isLive) {
                // 回到线上直播点
                seekListener.onSeekTo(0);
            } else {
                seekListener.onSeekTo(progressToMillis(progress));
            }
            clearTouchActive();
            lastSentProgress = progress;
        }
    }

    public final void clearTouchActive() {
        if (touchActive) {
            touchActive = false;
            invalidate();
        }
    }

    /**
     * Keeps a scrolling parent from taking over the gesture once a drag starts.
     */
    public final void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Maps touch x to seconds: at or right of thumbX gives maxSeconds, at or left of barLeft gives
     * 0, otherwise a truncated proportion. Example: barLeft 20, barWidth 960, maxProgress 3600 and
     * x 260 give 900.
     */
    public final void updateProgressFromTouch(MotionEvent event) {
        float x = event.getX();
        int newProgress;
        if (x >= thumbX) {
            newProgress = maxSeconds;
        } else if (x <= barLeft) {
            newProgress = 0;
        } else {
            newProgress = (int) ((x - barLeft) / barWidth * maxProgress);
        }
        if (progress == newProgress) {
            return;
        }
        progress = newProgress;
        invalidate();
        if (seekListener != null) {
            seekListener.onProgressChanged();
        }
    }

    /**
     * Starts a drag at the touch point and updates progress at once, so a press alone moves the
     * thumb.
     */
    public final void handleTouchDown(MotionEvent event) {
        setPressed(true);
        startDragging();
        updateProgressFromTouch(event);
        disallowParentIntercept();
    }

    /**
     * Consumes every event while enabled; ACTION_DOWN already starts a drag, so the MOVE and UP
     * that follow take their dragging branches.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchActive = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                handleTouchDown(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                // 允许直接拖动进度点
                if (dragging) {
                    updateProgressFromTouch(event);
                    return true;
                }
                // 超过 touchSlop 才算拖动
                if (Math.abs(event.getX() - touchDownX) > touchSlop) {
                    handleTouchDown(event);
                }
                return true;
            // The final position is taken from the release point before the seek is sent; the else
            // branch runs a whole drag in one step for a tap.
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    updateProgressFromTouch(event);
                    stopDragging();
                    setPressed(false);
                } else {
                    // 点击直接跳转
                    startDragging();
                    updateProgressFromTouch(event);
                    stopDragging();
                }
                return true;
            // Cancel still sends the position reached so far through stopDragging.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    stopDragging();
                    setPressed(false);
                }
                return true;
            default:
                break;
        }
        return true;
    }

    /**
     * Current position as absolute epoch milliseconds.
     */
    public long getmBarProgressValue() {
        return progressToMillis(progress);
    }

    /**
     * Sets seconds directly, with no clamping, no redraw and no listener call.
     */
    public void setmBarProgressValue(int mBarProgressValue) {
        this.progress = mBarProgressValue;
    }

    public void setOnSeekListener(OnSeekListener listener) {
        this.seekListener = listener;
    }

    /**
     * Recomputes keyMoveMsg, so the notice follows the new program at once.
     */
    public void setShowProgram(ProgramOuterClass.Program program) {
        this.showProgram = program;
        updateKeyMoveMsg();
    }

    /**
     * Only a shown program on a last channel that is not level one can produce a notice, and
     * proximityState from ProgramRepository decides which. Within that branch needVip holds only
     * for state 1, and needLogin holds for state 0 or below, or for 1 when membership is off.
     */
    public final void updateKeyMoveMsg() {
        if (showProgram == null) {
            keyMoveMsg = "";
            return;
        }
        Channel.PinDao channel = LivePlayPresenter.lastPinDao;
        if (channel != null && !ChannelUtils.isLevelOneChannel(channel)) {
            int proximityState = ProgramRepository.getInstance().getProximityState(showProgram, channel.getPid());
            boolean needVip = proximityState == 1
                    || (proximityState < 0 && ChannelUtils.isLevelOneChannel(channel));
            boolean needLogin = proximityState <= 0
                    || (proximityState == 1 && !RemoteConfigManager.getInstance().openVip);

            // Membership is checked first, so a non-member on a state-1 program gets the
            // member-only replay text rather than the log-in-to-replay text.
            if (needVip && RemoteConfigManager.getInstance().openVip
                    && !UserSession.getInstance().isMember()) {
                keyMoveMsg = "会员专属回看";
            } else if (needLogin && RemoteConfigManager.getInstance().openLogin
                    && !UserSession.getInstance().isLoggedIn()) {
                keyMoveMsg = "登录可回看";
            } else {
                keyMoveMsg = "";
            }
        } else {
            keyMoveMsg = "";
        }

    }


    public float getBitmapCenter() {
        return bitmapCenter;
    }

    /**
     * onSeekTo receives 0 for live or an absolute time in ms; onProgressChanged fires on every
     * visible move before any seek; onNoticeClick carries keyMoveMsg and the program start or -1.
     */
    public interface OnSeekListener {
        void onSeekConfirm();

        void onNoticeClick(String keyMoveMsg, long start);

        void onSeekTo(long mSeekTime);

        void onProgressChanged();
    }

    /**
     * Runs on the main looper and holds the view weakly, so a pending repeat does nothing once the
     * view is collected.
     */
    public static class SeekHandler extends Handler {

        public final WeakReference<SeekView> viewRef;

        public SeekHandler(SeekView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            SeekView view = viewRef.get();
            if (null == view) {
                return;
            }

            // Step for this repeat: 90 s once the hold has travelled more than 900 s from
            // keyStartProgress, else 30 s. Example: from 0, the 10 s press plus 30 repeats of 30 s
            // reach 910, about 2 s after the press, and each later repeat moves 90 s.
            final int keyStartProgress = view.getKeyStartProgress();
            final int progress = view.getProgress();
            if (keyStartProgress != -1 && Math.abs(keyStartProgress - (progress)) > (KEY_STEP_SECONDS * 90)) {
                view.setKeyStepSeconds(KEY_STEP_SECONDS * 9);
            } else {
                view.setKeyStepSeconds(KEY_STEP_SECONDS * 3);
            }
            switch (msg.what) {
                case KEY_HANDLER_LEFT:
                    view.shiftProgress(-view.getKeyStepSeconds());
                    // Re-posts itself every 50 ms until a key-down, a key-up or the playbackMode 1
                    // block clears the queue.
                    sendEmptyMessageDelayed(KEY_HANDLER_LEFT, 50);
                    break;
                case KEY_HANDLER_RIGHT:
                    view.shiftProgress(view.getKeyStepSeconds());
                    sendEmptyMessageDelayed(KEY_HANDLER_RIGHT, 50);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Accessors through which SeekHandler reads and changes the key state.
     */
    private int getKeyStepSeconds() {
        return keyStepSeconds;
    }

    private int getKeyStartProgress() {
        return keyStartProgress;
    }

    private int getProgress() {
        return progress;
    }

    /**
     * Sends handler steps through the same clamping and listener call as key presses.
     */
    private void shiftProgress(int keyStepSeconds) {
        moveProgressBy(keyStepSeconds);
    }

    private void setKeyStepSeconds(int i) {
        this.keyStepSeconds = i;
    }

}
