/*
 * Shows the about panel: it inflates and scales a layout, fills a QR code with device info text,
 * sets the version label and wires an upload label whose click calls LogUploader.uploadLog.
 * FeatureFlags.isAnyFeatureEnabled sets the starting state: it hides the QR block behind the em
 * text until OK is pressed enough times, and it turns on focus styling for the upload label. D-pad
 * keys on that label go to the listener given to setOverStep, and each show rebuilds the QR code
 * and version text.
 */
package com.qy.kktv.miaokan.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import app.player.ui.widget.adapter.listener.ItemTouchListener;
import tvapp.common.base.log.LogUploader;
import com.app.live.utils.FeatureFlags;
import com.app.live.utils.QrImageUtils;
import com.app.live.utils.AnimationUtil;
import com.app.live.utils.DeviceInfo;

public class AboutUsView extends CarveLineLFrameLayout implements View.OnKeyListener {
    public ImageView qrImage;
    public TextView versionText;
    public TextView uploadText;
    public FrameLayout qrLayout;
    public FrameLayout bgLayout;
    public TextView emTextView;
    public Context context;
    /**
     * Counts OK or centre presses on the em text. The eleventh press passes the > 10 check and
     * resets the count to 0, so each reveal takes eleven presses.
     */
    public int clickCount = 0;
    /**
     * Stays null until setOverStep is called; while it is null, onKey returns false for every key
     * and default focus movement applies.
     */
    public ItemTouchListener overStepListener = null;

    public AboutUsView(Context context) {
        this(context, null);
    }

    public AboutUsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AboutUsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_aboutus, this, true);
        ScaleSizeUtil.getInstance().scaleView(this);
        initViews();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void initViews() {
        qrImage = findViewById(R.id.aboutus_qr);
        bgLayout = findViewById(R.id.aboutus_bg);
        qrLayout = findViewById(R.id.qr_fl);
        emTextView = findViewById(R.id.em_text);
        // With the flag on, the QR block starts hidden and the em text takes its place; with it
        // off, only the em text is hidden.
        if (FeatureFlags.isAnyFeatureEnabled()) {
            bgLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_trans));
            qrLayout.setVisibility(View.GONE);
            emTextView.setVisibility(View.VISIBLE);
        } else {
            emTextView.setVisibility(View.GONE);
        }
        // The QR size is 220 scaled to the screen height; setVisibility repeats this step whenever
        // the view is shown.
        QrImageUtils.setQrImageDefault(qrImage, DeviceInfo.getDeviceInfoText(), ScaleSizeUtil.getInstance().scaleHeight(220), 0);
        versionText = findViewById(R.id.aboutus_version);
        versionText.setText(DeviceInfo.getVersionInfo());
        // Pressing OK more than ten times reveals the QR code layout
        emTextView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        clickCount++;
                        if (clickCount > 10) {
                            clickCount = 0;
                            if (FeatureFlags.isAnyFeatureEnabled()) {
                                qrLayout.setVisibility(View.VISIBLE);
                                emTextView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                return false;
            }
        });
        uploadText = findViewById(R.id.aboutus_upload);
        if (FeatureFlags.isCastEnabled()) {
            uploadText.setVisibility(View.GONE);
        }
        uploadText.setOnClickListener(v -> {
            LogUploader.uploadLog();
        });
        uploadText.setOnKeyListener(this);
        if (FeatureFlags.isAnyFeatureEnabled()) {
            uploadText.setOnFocusChangeListener((v, hasFocus) -> {
                applyFocusState(v, hasFocus);
            });
            // Applies the unfocused look at once (no background, underlined coloured text),
            // because the focus listener only runs on later focus changes.
            setTxt(false);
        }
    }
    private void applyFocusState(View v, boolean hasFocus) {
        uploadText.setBackgroundResource(hasFocus ? R.drawable.bg_item_maincontent : R.drawable.bg_item_commonwhite20);
        AnimationUtil.playDefaultScale(v, hasFocus);
        setTxt(hasFocus);
    }
    /**
     * With the flag on, focuses the upload label only once the QR block is visible, that is after
     * the press-count reveal, and otherwise the em text; with the flag off, focuses the upload
     * label.
     */
    public void requestInitialFocus() {
        if (FeatureFlags.isAnyFeatureEnabled()) {
            if (uploadText!= null && qrLayout.getVisibility() == View.VISIBLE) {
                uploadText.requestFocus();
            }else {
                if (emTextView != null) {
                    emTextView.requestFocus();
                }
            }
        }else {
            if (uploadText!= null) {
                uploadText.requestFocus();
            }
        }
    }

    /**
     * Reports true only while the upload label holds focus, so a parent asking whether this view
     * has focusable content gets false at all other times.
     */
    @Override
    public boolean hasFocusable() {
        if (uploadText != null && uploadText.hasFocus()) {
            return true;
        }
        return false;
    }

    /**
     * Acts only on key-down and only once a listener is set. Right goes to the listener with code
     * 2 when the flag is on, and left with code 0. Up and down, and right with the flag off, are
     * consumed so focus stays on the label.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && overStepListener != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && FeatureFlags.isAnyFeatureEnabled()) {
                return overStepListener.onItemTouch(null, null, 2);
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                return overStepListener.onItemTouch(null, null, 0);
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                    keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                    keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                return true;
            }
        }
        return false;
    }

    public void setOverStep(ItemTouchListener listener) {
        overStepListener = listener;
    }

    /**
     * Focused: plain text on the highlight background. Unfocused: resource 0 removes the
     * background, and the text gets an underline and color_txt over its whole length.
     */
    private void setTxt(boolean isFocused) {
        uploadText.setBackgroundResource(isFocused ? R.drawable.bg_item_maincontent : 0);
        if(isFocused) {
            uploadText.setText("上传日志");
        }else {
            SpannableString ss = new SpannableString("上传日志");
            ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_txt)), 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            uploadText.setText(ss);
        }
    }

    /**
     * Rebuilds the QR code and version text before a change to VISIBLE; the null checks cover
     * calls made before initViews assigns the fields.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (qrImage != null) {
                QrImageUtils.setQrImageDefault(qrImage, DeviceInfo.getDeviceInfoText(), ScaleSizeUtil.getInstance().scaleHeight(220), 0);
                if (versionText != null) {
                    versionText.setText(DeviceInfo.getVersionInfo());
                }
            }
        }
        super.setVisibility(visibility);
    }

}
