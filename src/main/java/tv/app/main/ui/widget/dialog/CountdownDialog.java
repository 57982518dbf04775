/*
 * Shows a once-per-second countdown over live playback, started through showCountdown, which
 * ignores a null manager or a non-positive count and hands the dialog to DialogStack. initViews
 * draws the first value, fills two gradient-coloured labels and posts this dialog as a Runnable on
 * the main handler. Each run decrements secondsLeft, then either redraws and reposts itself or
 * dismisses. The countdown stops when the play state leaves 2, when the host SSHomeActivity
 * reports an overlay, or when the count drops below zero, and dismissAllowingStateLoss removes any
 * pending tick.
 */
package tv.app.main.ui.widget.dialog;

import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.qy.kktv.miaokan.ui.act.SSHomeActivity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import app.tv.ui.fragment.databinding.TrywatchCountdownBinding;
import tv.app.main.ui.focus.FocusHelper;
import app.core.ui.dialog.DialogStack;
import app.live.tv.presenter.LivePlayPresenter;
import com.app.live.utils.FeatureFlags;
import com.app.live.utils.TaskRunner;
import com.app.live.utils.TimeFormat;
import app.common.base.BaseDialogFragment;

public class CountdownDialog
        extends BaseDialogFragment<TrywatchCountdownBinding>
        implements Runnable {
    public static final String TAG = CountdownDialog.class.getName();
    /**
     * Remaining seconds, set before showing and then changed only by run on the main handler; -1
     * marks a forced stop.
     */
    public int secondsLeft;

    @Override
    public TrywatchCountdownBinding createBinding(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return TrywatchCountdownBinding.inflate(inflater, container, false);
    }

    @Override
    public void initViews() {
        ScaleSizeUtil.getInstance().scaleViewNew(binding.countdownRoot);
        binding.countdownRoot.requestFocus();
        FocusHelper.setFocusKeys(binding.countdownRoot, this, -10001, -10001);

        updateCountdownText();
        applyGradientText("按",binding.countdownPress);
        applyGradientText("键开通会员",binding.countdownBuy);
        TaskRunner.getInstance().getMainHandler().postDelayed(this, 1000L);
    }

    public void setSeconds(int seconds) {
        this.secondsLeft = seconds;
    }

    public final void updateCountdownText() {
        // Zero or negative counts leave the previous text in place: starting from 2 the label
        // shows 2, then 1, stays at 1 while secondsLeft is 0, and the dialog closes on the tick
        // that reaches -1.
        if (secondsLeft <= 0) {
            return;
        }
        String template = FeatureFlags.isVip() ? "试看中%sS" : " %sS";
        String text = String.format(template, TimeFormat.formatSeconds(secondsLeft));
        binding.countdownTv.setText(text);
    }

    /**
     * Paints the text with a horizontal gradient whose span equals the measured width of the text
     * at the view's text size, so the whole word runs from the start to the end colour, and CLAMP
     * holds the end colour past that width. Empty text or a null view is ignored.
     */
    public final void applyGradientText(String text ,TextView tv) {
        if (TextUtils.isEmpty(text) || tv == null) {
            return;
        }
        boolean isVip = FeatureFlags.isVip();
        Resources resources = getContext().getResources();
        int start = isVip ? resources.getColor(R.color.color_item_vipstart) : resources.getColor(R.color.color_viptxt_end);
        int end = isVip ? resources.getColor(R.color.color_item_vipend) : resources.getColor(R.color.color_viptxt_start);
        Paint newPaint = new Paint();
        newPaint.setAntiAlias(true);
        newPaint.setTextSize(tv.getTextSize());
        float width = newPaint.measureText(text);
        newPaint.setShader(new LinearGradient(0f, 0f, width, 0f, start, end, Shader.TileMode.CLAMP));
        // Copying the configured paint into the view's own paint is what makes the shader apply
        // when the TextView draws.
        tv.getPaint().set(newPaint);
        tv.setText(text);
    }


    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // run reposts itself, so removing the callback here is what stops further ticks after the
        // dialog closes.
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
    }

    @Override
    public void run() {
        secondsLeft--;
        // Any play state other than 2 ends the countdown at once.
        if (LivePlayPresenter.playState != 2) {
            dismissAllowingStateLoss();
            return;
        }
        FragmentActivity activity = getActivity();
        // An overlay on the home activity forces the count negative, so the check below dismisses.
        if (activity instanceof SSHomeActivity && ((SSHomeActivity) activity).isAnyOverlayShowing()) {
            secondsLeft = -1;
        }
        if (secondsLeft < 0) {
            dismissAllowingStateLoss();
        } else if (isAdded()) {
            // Only while the fragment is attached is the text redrawn and the next tick posted; a
            // detached dialog stops ticking.
            updateCountdownText();
            // Clearing any pending copy first keeps a single tick queued.
            TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
            TaskRunner.getInstance().getMainHandler().postDelayed(this, 1000L);
        }
    }

    @Override
    public void initListeners() {

    }

    public static void showCountdown(FragmentManager manager, int leftSeconds) {
        if (manager == null || leftSeconds <= 0) {
            return;
        }
        CountdownDialog dialog = new CountdownDialog();
        dialog.setSeconds(leftSeconds);
        DialogStack.show(dialog, manager, TAG);
    }
}
