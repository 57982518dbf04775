/*
 * Shows a payment-success panel that closes itself after 30 seconds or when a remote key is
 * pressed. initViews may enlarge the background, highlights the bracketed part of the tip text,
 * gives the tip view focus and key handling, and schedules autoDismissTask through TaskRunner.
 * onKey passes up, down, confirm and menu presses to the PaySuccessDialogListener and then
 * dismisses. onDismiss cancels the timer so it cannot fire after the dialog has gone, and show
 * removes any earlier instance of this dialog before showing it again.
 */
package tv.app.main.ui.widget.dialog;

import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import app.tv.ui.fragment.databinding.FragmentPaySuccessBinding;
import com.IxsaRo.image.DateUtils.ImageLoader;
import com.app.live.utils.FeatureFlags;
import com.app.live.utils.TaskRunner;
import app.common.base.BaseDialogFragment;

public class PaySuccessDialog extends BaseDialogFragment<FragmentPaySuccessBinding> {

    public static final String TAG = PaySuccessDialog.class.getName();

    @Override
    public FragmentPaySuccessBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentPaySuccessBinding.inflate(inflater, container, false);
    }

    /**
     * Receives the key callbacks. It is null when the no-argument constructor is used, and then
     * onKey ignores every key.
     */
    public PaySuccessDialogListener listener;
    public boolean handled = false;

    public PaySuccessDialog() {
    }

    public PaySuccessDialog(PaySuccessDialogListener l) {
        this.listener = l;
    }

    /** 30秒自动关闭 */
    public Runnable autoDismissTask = this::dismissDialog;

    @Override
    public void initViews() {

        // When any of these flags is on, the background is resized to the scaled 880 by 739 size
        // before the image is loaded into it.
        if (FeatureFlags.isDownloadEnabled() || FeatureFlags.isTimeShiftEnabled() || FeatureFlags.isNotSupported()) {
            ViewGroup.LayoutParams layoutParams = binding.payBg.getLayoutParams();
            layoutParams.height =  ScaleSizeUtil.getInstance().scaleHeight(739);
            layoutParams.width =  ScaleSizeUtil.getInstance().scaleWidth(880);
            binding.payBg.setLayoutParams(layoutParams);
        }
        ImageLoader.loadResource(binding.payBg, R.drawable.bg_pay_success);

        SpannableStringBuilder ssb = new SpannableStringBuilder("按【返回键】关闭");
        // Indices 1 to 6, end exclusive, cover the five characters from 【 to 】, so only the
        // bracketed key name takes the colour.
        ssb.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.color_txt)),
                1,
                6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // 设置文本
        binding.payTip.setText(ssb);

        binding.payTip.setOnKeyListener((v, keyCode, event) -> { // 设置按键监听
            return onKey(v, keyCode, event);
        });
        binding.payTip.setFocusable(true); // 设置可获取焦点
        binding.payTip.setFocusableInTouchMode(true); // 触控模式下获取焦点
        binding.payTip.setClickable(true); // 允许点击
        // The tip view is the focus target, so remote key presses reach onKey through its
        // listener.
        binding.payTip.requestFocus();
        // onDismiss cancels this timer, so closing the dialog earlier keeps the task from running
        // later.
        TaskRunner.getInstance().replaceDelayed(autoDismissTask, 30_000L);
    }


    /**
     * Only key-down events are handled, so each press triggers the listener once. Matched keys
     * return true to consume the event; unmatched keys, back included, return false and go on to
     * default handling.
     */
    private boolean onKey(View v, int keyCode, KeyEvent event) {
        if (listener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 上键
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                listener.onUp();
                dismissAllowingStateLoss();
                return true;
            }
            // 下键
            else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                listener.onDown();
                dismissAllowingStateLoss();
                return true;
            }
            // 中间键
            else if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                listener.onConfirm();
                dismissAllowingStateLoss();
                return true;
            }
            // Menu键
            else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MENU) {
                listener.onMenu();
                dismissAllowingStateLoss();
                return true;
            }
            // 其他按键
            else {
                return false;
            }
        }

        return false;
    }

    private void dismissDialog() {
        dismissAllowingStateLoss();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Cancelling before the superclass call stops the 30-second task from dismissing a dialog
        // that is already closed.
        TaskRunner.getInstance().removeFromMainThread(autoDismissTask);
        super.onDismiss(dialog);
    }


    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Any exception from the remove transaction or from showing is caught and printed, so a
        // failed show leaves no dialog and reports nothing to the caller.
        try {
            // Remove this dialog if it was already added
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Callbacks for the four handled keys; each one is called just before the dialog dismisses
     * itself.
     */
    public interface PaySuccessDialogListener {
        void onUp();            // ↑ 键逻辑

        void onDown();          // ↓ 键逻辑

        void onMenu();          // Menu 键逻辑

        void onConfirm();       // 中间键/确认键
    }

}
