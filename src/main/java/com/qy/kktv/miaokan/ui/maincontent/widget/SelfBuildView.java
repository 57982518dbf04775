/*
 * Builds the self-built channel panel from view_selfbuild, holding a QR image, its text and a
 * clear button. The clear button switches between a plain label on the item background when
 * focused and an underlined, coloured label with no background when not. A click only sends a
 * broadcast with the action "showDelSelfBuild" and no extras, so receivers of that action do the
 * work. Key-down D-pad presses on the button go to an ItemTouchListener set through setOverStep:
 * left is forwarded and the other directions are swallowed.
 */
package com.qy.kktv.miaokan.ui.maincontent.widget;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qy.kktv.miaokan.ui.widget.CarveLineLFrameLayout;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import app.player.ui.widget.adapter.listener.ItemTouchListener;

public class SelfBuildView extends CarveLineLFrameLayout implements View.OnKeyListener {
    public TextView qrText, clearButton;
    public ItemTouchListener overStepListener = null;
    public ImageView qrImage;

    private void setTxt(boolean focused){
        // A resource id of 0 clears the background.
        clearButton.setBackgroundResource(focused?R.drawable.bg_item_maincontent:0);
        if(focused){
            clearButton.setText("清空当前自建频道");
        }else{
            SpannableString spannableString = new SpannableString("清空当前自建频道");
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            // The colour span covers the whole text, from 0 to length, just like the underline.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_txt)), 0, spannableString.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            clearButton.setText(spannableString);
        }
    }
    public SelfBuildView(@NonNull Context context) {
        this(context,null);
    }

    public SelfBuildView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SelfBuildView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true adds the layout's children to this view, which must
        // happen before initViews looks them up by id.
        LayoutInflater.from(context).inflate(R.layout.view_selfbuild,this,true);
        ScaleSizeUtil.getInstance().scaleView(this);
        initViews();
    }

    public final void initViews() {
        ScaleSizeUtil.getInstance().scaleView(this);
        qrText = findViewById(R.id.selfbuild_qrtv);
        qrImage = findViewById(R.id.selfbuild_qrimg);
        clearButton = findViewById(R.id.selfbuild_cleartv);
        // setTxt runs only on focus changes, so until the first change the button shows the text
        // and background from the layout.
        clearButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setTxt(hasFocus);
            }
        });
        clearButton.setOnKeyListener(this);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent mIntent = new Intent("showDelSelfBuild");
                    v.getContext().sendBroadcast(mIntent);
                }catch (Exception e){}
            }
        });
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up events, and every key while no listener is set, fall through to normal handling.
        if(event.getAction() == KeyEvent.ACTION_DOWN && overStepListener != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                return overStepListener.onItemTouch(null, null, 0);
            // Consuming these directions stops focus from moving off the button.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode ==  KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                return true;
        }
        return false;
    }

    public void setOverStep(ItemTouchListener listener){
        this.overStepListener = listener;
    }
}
