/*
 * Offers an app upgrade: it shows the version name and description with confirm and cancel buttons
 * and a seconds countdown that closes the dialog by itself. initViews binds the data, sets the
 * unfocused style on both buttons, focuses confirm, shows 30 and schedules the first tick.
 * countdownRunnable then reposts itself on the main handler once a second until the shared
 * deadline field has passed. Confirm starts the download in the background and closes the dialog,
 * and cancel simply closes it. onDismiss removes any pending tick, so the runnable does not touch
 * the binding after the dialog is gone.
 */
package app.ui.main.home.live.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.app.Upgrade;

import com.norrovex.base.entity.ExitDialogData;
import com.television.enthusiasts.R;

import app.tv.ui.fragment.databinding.ExitDialogBinding;
import app.main.core.base.helper.UpgradeManager;
import app.common.base.BaseDialogFragment;
import com.app.live.utils.AnimationUtil;
import com.app.live.utils.FeatureFlags;
import com.app.live.utils.TaskRunner;
import com.app.live.utils.ToastUtil;

public class UpgradeDialog extends BaseDialogFragment<ExitDialogBinding> implements View.OnClickListener, View.OnFocusChangeListener {
    public long deadline;

    public Upgrade.UpgradeInfo upgradeInfo;

    public UpgradeDialog() {
    }

    public UpgradeDialog(Upgrade.UpgradeInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews() {
        // Without upgrade info there is nothing to show, so the dialog closes before any view is
        // bound and no timer is started.
        if (upgradeInfo == null) {
            dismissAllowingStateLoss();
            return;
        }
        String confirmText = context.getString(R.string.update_sure);
        String cancelText = context.getString(R.string.update_cancle);
        binding.setData(new ExitDialogData(confirmText, cancelText));
        binding.versionName.setText(upgradeInfo.getVersionName());
        binding.versionDesc.setText(upgradeInfo.getVersionDesc());
        binding.confirmButton.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(this);
        binding.confirmButton.setOnFocusChangeListener(this);
        binding.cancelButton.setOnFocusChangeListener(this);
        // Calling the handler with false gives both buttons their unfocused colours first; the
        // requestFocus below then triggers the focused style on confirm only.
        onFocusChange(binding.confirmButton, false);
        onFocusChange(binding.cancelButton, false);
        binding.confirmButton.requestFocus();
        setCountdownText(30000L);
        restartTimer();
    }

    @Override
    public void initListeners() {
    }

    @Override
    public ExitDialogBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return ExitDialogBinding.inflate(inflater, container, false);
    }

    /**
     * 设置countdownText
     */
    public final void setCountdownText(long millis) {
        // Integer division drops the fraction, so 29300 ms shows "29" and anything under 1000 ms
        // shows "0".
        binding.countdownText.setText(String.valueOf((int) (millis / 1000)));
    }

    /**
     * 启动／重启计时器 一次
     */
    public final void restartTimer() {
        // 先移除之前的，避免多次触发
        TaskRunner.getInstance().getMainHandler().removeCallbacks(countdownRunnable);
        // Each call leaves exactly one tick pending, one second from now.
        TaskRunner.getInstance().getMainHandler().postDelayed(countdownRunnable, 1000);
    }

    /**
     * 计时执行的任务
     */
    public final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            // 第一次进入时确定 deadline
            if (deadline == 0) {
                deadline = 29300L + now;
            }
            long millisLeft = deadline - now;

            // Once the deadline has passed, the dialog closes the same way as cancel. Dismissal
            // errors are swallowed, and the runnable does not repost itself.
            if (millisLeft < 0) {
                // 时间到，按“取消”处理
                try {
                    dismissAllowingStateLoss();
                } catch (Exception ignored) {
                }
                return;
            }
            setCountdownText(millisLeft);
            restartTimer();
        }
    };

    @Override
    public void onClick(View v) {
        if (v == binding.confirmButton) {
            // The background task keeps the application context rather than the view's, so the
            // download is not tied to this dialog's lifetime. The dialog closes even when no
            // context is available, and any error from the upgrade is dropped.
            Context baseContext = v.getContext();
            if (baseContext != null) {
                baseContext = baseContext.getApplicationContext();
            }
            Context finalContext = baseContext;

            if (finalContext != null) {
                ToastUtil.showShortCenterToast(finalContext, "正在下载安装包");
                TaskRunner.getInstance().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UpgradeManager.startUpgrade(upgradeInfo, finalContext);
                        } catch (Throwable ignored) {
                        }
                    }
                });
            }
            dismissAllowingStateLoss();
        } else if (v == binding.cancelButton) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        TaskRunner.getInstance().getMainHandler().removeCallbacks(countdownRunnable);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!(v instanceof TextView)) return;
        TextView textView = (TextView) v;

        // Feature flags pick one of three focus styles: white or black_80 text, color_crumb or
        // black_80 text, or by default bold white versus normal white_80 text. Every branch then
        // plays the same scale animation.
        if (FeatureFlags.isTimeShiftEnabled() || FeatureFlags.isNotSupported()) {
            if (hasFocus) {
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.black_80));
            }
        } else if (FeatureFlags.isDownloadEnabled()) {
            if (hasFocus) {
                textView.setTextColor(context.getResources().getColor(R.color.color_crumb));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.black_80));
            }
        } else {
            textView.setTypeface(hasFocus ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            if (hasFocus) {
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.white_80));
            }
        }
        AnimationUtil.playDefaultScale(textView, hasFocus);
    }
}
