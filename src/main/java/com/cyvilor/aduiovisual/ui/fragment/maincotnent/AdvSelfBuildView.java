/*
 * A TV panel that shows an address reported by the upload server, as text and as a QR code, next
 * to a clear button that sends the "showDelSelfBuild" broadcast when clicked. setActive(true)
 * shows the panel, calls prepare on the helper and registers the status listener that fills in the
 * text and QR. setActive(false) hides the panel and stops the upload server. The clear button's
 * focus changes restyle its label, and its key listener hands the left press to overStep.
 */
package com.cyvilor.aduiovisual.ui.fragment.maincotnent;

import android.content.Context;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import app.player.ui.widget.adapter.listener.ItemTouchListener;
import app.live.core.upload.WifiUploadServer;
import app.base.common.util.SelfBuildHelper;
import com.app.live.utils.QrImageUtils;

public class AdvSelfBuildView extends FrameLayout implements View.OnKeyListener {
    
    public TextView qrTextView;
    public ImageView qrImageView;
    public TextView clearButton;
    public ItemTouchListener overStep = null;
    
    public AdvSelfBuildView(@NonNull Context context) {
        this(context, null);
    }
    
    public AdvSelfBuildView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public AdvSelfBuildView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with attachToRoot true, so the layout's children become children of this frame;
        // initViews must run afterwards because its findViewById calls need those children.
        LayoutInflater.from(context).inflate(R.layout.view_selfbuild_adv, this, true);
        ScaleSizeUtil.getInstance().scaleViewNew(this);
        initViews();
    }
    
    public final void initViews() {
        ScaleSizeUtil.getInstance().scaleView(this);
        qrTextView = findViewById(R.id.selfbuild_adv_qrtv);
        qrImageView = findViewById(R.id.selfbuild_adv_qriv);
        clearButton = findViewById(R.id.selfbuild_adv_clear);
        clearButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setTxt(hasFocus);
            }
        });
        clearButton.setOnKeyListener(this);
        clearButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Any exception from sending the broadcast is caught and dropped, so a click
                // cannot throw out of the listener.
                try {
                    Intent intent = new Intent("showDelSelfBuild");
                    v.getContext().sendBroadcast(intent);
                } catch (Exception e){

                }
            }
        });
    }

    /**
     * Each activation calls loadIpAddress again, which replaces the upload server's status
     * listener rather than adding a second one.
     */
    public void setActive(boolean status) {
        this.setVisibility(status ? VISIBLE : GONE);
        if (status) {
            SelfBuildHelper.getInstance().prepare();
            loadIpAddress();
        } else {
            WifiUploadServer.getInstance(getContext()).stopUploadServer();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled. Key-up and every key while overStep is null return false, so
        // the framework's default focus search applies.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (overStep != null) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Left passes control to the listener with position 0, and the listener's
                    // return value decides whether the key is consumed.
                    return overStep.onItemTouch(null, null, 0);
                }

                // Consume up/right/down so focus stays on the clear button
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isClearFocused() {
        return clearButton.hasFocus();
    }

    public void requestClearFocus(){
        if(clearButton != null){
            clearButton.requestFocus();
        }
    }

    public void setOverStep(ItemTouchListener overStep) {
        this.overStep = overStep;
    }

    public void loadIpAddress(){
        // onStatus writes the reported text twice: after the prefix in the label, and encoded into
        // a QR image whose size is 210 run through the height scaling.
        WifiUploadServer.getInstance(getContext()).setStatusListener(new WifiUploadServer.StatusListener() {
            @Override
            public void onStatus(String text) {
                qrTextView.setText("电脑端输入IP地址:\n" + text);
                int qrImageSize = ScaleSizeUtil.getInstance().scaleHeight(210);
                QrImageUtils.setQrImageDefault(qrImageView, text,qrImageSize,0);
            }
        });
        // Resets the clear button to its unfocused look, an underlined coloured label with no
        // background, whenever the address listener is set.
        setTxt(false);
    }

    private void setTxt(boolean isFocus){
        // Resource 0 removes the background, so only the focused state shows the highlight
        // drawable.
        clearButton.setBackgroundResource(isFocus ? R.drawable.bg_item_maincontent : 0);

        String str = "清空当前自建频道";
        if(isFocus) {
            clearButton.setText(str);
        }else{
            SpannableString sp = new SpannableString(str);
            // Both spans run from 0 to the string's full length, so the whole label is underlined
            // and recoloured.
            sp.setSpan(new UnderlineSpan(), 0, sp.length(), 0);
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_txt)), 0, sp.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            clearButton.setText(sp);
        }
    }
}
