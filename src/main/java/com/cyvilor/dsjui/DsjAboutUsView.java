/*
 * An "about" settings panel that shows a QR code of the device info text, a version label and an
 * upload-log text button. The constructor inflates the layout, scales it and runs initViews. Each
 * later setVisibility(VISIBLE) regenerates the QR and replaces the version label with
 * getVersionInfo. D-pad presses on the upload button are routed to overStep, and the download
 * feature flag decides whether right goes there too. The upload button's focus styling applies
 * only when that flag is on.
 */
package com.cyvilor.dsjui;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.qy.kktv.miaokan.ui.widget.CarveLineLFrameLayout;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import app.player.ui.widget.adapter.listener.ItemTouchListener;
import tvapp.common.base.log.LogUploader;
import com.app.live.utils.FeatureFlags;
import com.app.live.utils.QrImageUtils;
import com.app.live.utils.AnimationUtil;
import com.app.live.utils.DeviceInfo;

public class DsjAboutUsView extends CarveLineLFrameLayout implements View.OnKeyListener {
    public FragmentManager fragmentManager;
    public TextView versionTextView;
    public TextView uploadTextView;
    public View defaultBackground;
    public ImageView qrImageView;
    public ItemTouchListener overStep = null;

    public int status = 0;

    public DsjAboutUsView(Context context) {
        this(context, null);
    }

    public DsjAboutUsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DsjAboutUsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_setting_aboutus, this, true);
        ScaleSizeUtil.getInstance().scaleView(this);
        initViews();
    }

    /**
     * The QR image is built here at 220 scaled height and built again on each
     * setVisibility(VISIBLE) call.
     */
    @SuppressLint("SetTextI18n")
    public final void initViews() {
        defaultBackground = findViewById(R.id.aboutus_default_bg);

        qrImageView = findViewById(R.id.aboutus_qr);
        int qrImageSize = ScaleSizeUtil.getInstance().scaleHeight(220);
        QrImageUtils.setQrImageDefault(qrImageView, DeviceInfo.getDeviceInfoText(), qrImageSize,0);

        versionTextView = findViewById(R.id.aboutus_version);
        versionTextView.setText(DeviceInfo.getVersionNameAndChannel());

        uploadTextView = findViewById(R.id.aboutus_upload);
        uploadTextView.setOnClickListener(v -> LogUploader.uploadLog());

        uploadTextView.setOnKeyListener(this);
        // With the flag off, no focus listener is attached and setTxt never runs here, so the
        // label keeps the text and style from the layout.
        if(FeatureFlags.isDownloadEnabled()) {
            uploadTextView.setOnFocusChangeListener((v, hasFocus) -> applyUploadFocus(v, hasFocus));
            setTxt(false);
        }

        defaultBackground.setVisibility(View.VISIBLE);
        versionTextView.setVisibility(View.VISIBLE);
        // This runs after the flag check, so the upload button ends up GONE whatever the flag is.
        // The cast requires its parent to be a LinearLayout, otherwise a ClassCastException is
        // thrown.
        uploadTextView.setVisibility(View.GONE);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) uploadTextView.getLayoutParams();
        param.leftMargin = 0;
        uploadTextView.setLayoutParams(param);
    }

    @Override
    public boolean hasFocusable() {
        // Reports true only while the upload text view holds focus, not whether something could
        // take focus, so focus searches see this panel as focusable only in that state.
        return (uploadTextView != null) && uploadTextView.hasFocus();
    }

    @Override
    public void setVisibility(int visibility) {
        // The null guards cover calls made before initViews has assigned the fields. The version
        // label is updated only when the QR view also exists.
        if(visibility == View.VISIBLE){
            if(qrImageView != null) {
                QrImageUtils.setQrImageDefault(qrImageView, DeviceInfo.getDeviceInfoText(), ScaleSizeUtil.getInstance().scaleHeight(220), 0);
                if (versionTextView != null) {
                    versionTextView.setText(DeviceInfo.getVersionInfo());
                }
            }
        }

        super.setVisibility(visibility);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (overStep != null) {
                // With the flag on, right goes to the listener with position 2. With the flag off,
                // right falls through to the check below and is swallowed without moving focus.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && FeatureFlags.isDownloadEnabled()) {
                    return overStep.onItemTouch(null, null, 2);
                }

                // Left returns to the listener with position 0, the same position AdvSelfBuildView
                // uses for left.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return overStep.onItemTouch(null, null, 0);
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                }
            }
        }

        return false;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setOverStep(ItemTouchListener overStep) {
        this.overStep = overStep;
    }

    /**
     * setTxt runs last and sets the background again, so when focus is lost the button ends with
     * no background rather than bg_item_commonwhite20.
     */
    private void applyUploadFocus(View v, boolean hasFocus) {
        uploadTextView.setBackgroundResource(hasFocus ? R.drawable.bg_item_maincontent : R.drawable.bg_item_commonwhite20);
        // Scales the view up or back down according to the focus state.
        AnimationUtil.playDefaultScale(v, hasFocus);
        setTxt(hasFocus);
    }

    /**
     * Focused shows the plain label on the highlight background. Unfocused shows an underlined
     * label in color_txt across the full string length.
     */
    private void setTxt(boolean isFocus){
        uploadTextView.setBackgroundResource(isFocus ? R.drawable.bg_item_maincontent : 0);

        String str = "上传日志";
        if(isFocus) {
            uploadTextView.setText(str);
        }else{
            SpannableString sp = new SpannableString(str);
            sp.setSpan(new UnderlineSpan(), 0, sp.length(), 0);
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_txt)), 0, sp.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            uploadTextView.setText(sp);
        }
    }
}
