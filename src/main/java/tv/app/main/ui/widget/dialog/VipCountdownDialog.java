/*
 * Shows a stacked dialog that counts down seconds in gradient-coloured text, driven by this
 * runnable being reposted on the shared main handler. show() creates the dialog, initViews() draws
 * the first value and schedules the first tick, and each run() decrements remainingSeconds,
 * redraws and schedules the next tick. The count is the state shared between the text update and
 * the ticks, and dismissAllowingStateLoss() removes any pending tick so none runs after dismissal.
 */
package tv.app.main.ui.widget.dialog;

import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.qy.kktv.miaokan.ui.act.SSHomeActivity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import app.tv.ui.fragment.databinding.VipStreamCountdownBinding;
import tv.app.main.ui.focus.FocusHelper;
import app.core.ui.dialog.DialogStack;
import com.app.live.utils.FeatureFlags;
import com.app.live.utils.TaskRunner;
import app.common.base.BaseDialogFragment;

public class VipCountdownDialog extends BaseDialogFragment<VipStreamCountdownBinding> implements Runnable {
    public static final String TAG = VipCountdownDialog.class.getName();
    /**
     * Seconds left. The no-argument constructor leaves it at 0, so no text is drawn and the first
     * tick takes it to -1 and dismisses the dialog.
     */
    public int remainingSeconds;

    public VipCountdownDialog() {
    }

    public VipCountdownDialog(int i) {
        this.remainingSeconds = i;
    }

    public static void show(FragmentManager fragmentManager, int remainingSeconds) {
        // A null manager or a count of zero or less shows nothing.
        if (fragmentManager == null || remainingSeconds <= 0) {
            return;
        }

        VipCountdownDialog dialog = new VipCountdownDialog(remainingSeconds);
        DialogStack.showStacked(dialog, fragmentManager, TAG);
    }

    @Override
    public void initViews() {
        ScaleSizeUtil.getInstance().scaleViewNew(binding.countdownContainer);

        updateCountdownText();
        TaskRunner.getInstance().getMainHandler().postDelayed(this, 1000);
        binding.countdownContainer.requestFocus();

        FocusHelper.setFocusKeys(binding.countdownContainer, this, -1001, -1001);
    }

    @Override
    public VipStreamCountdownBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return VipStreamCountdownBinding.inflate(inflater, container, false);
    }

    public final void updateCountdownText() {
        // At zero the text is left as it was. Starting from 3, the user sees 3S, 2S and 1S; the
        // tick that reaches 0 redraws nothing, and the next tick, at -1, dismisses.
        if (remainingSeconds <= 0) {
            return;
        }

        Resources resources = getContext().getResources();
        int startcolor = resources.getColor(R.color.color_viptxt_end);
        int endColor = resources.getColor(R.color.color_viptxt_start);

        if (FeatureFlags.isVip()) {
            startcolor = resources.getColor(R.color.color_item_vipstart);
            endColor = resources.getColor(R.color.color_item_vipend);
        }

        String text = String.format("即将体验会员专属超清画质 | %sS", remainingSeconds);

        Paint paint = binding.countdownText.getPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(binding.countdownText.getTextSize());
        float widthTxt = paint.measureText(text);
        // The gradient runs from x=0 to the measured text width, so the two colours span the whole
        // string, and CLAMP holds the end colours beyond it.
        Shader shader = new LinearGradient(0, 0, widthTxt, 0,
                startcolor, endColor, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        binding.countdownText.setText(text);
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
    }

    // Ticks once per second; stops when an overlay is showing on the home screen
    @Override
    public void run() {
        remainingSeconds--;

        FragmentActivity activity = getActivity();
        if (activity instanceof SSHomeActivity) {
            SSHomeActivity iActivity = (SSHomeActivity) activity;
            if (iActivity.isAnyOverlayShowing()) {
                // Setting -1 and returning without reposting ends the ticking but leaves the
                // dialog shown.
                remainingSeconds = -1;
                return;
            }
        }

        if (remainingSeconds < 0) {
            dismissAllowingStateLoss();
        } else if (isAdded()) {
            updateCountdownText();

            // Removing before reposting keeps at most one pending tick on the handler.
            TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
            TaskRunner.getInstance().getMainHandler().postDelayed(this, 1000);
        }
    }

    @Override
    public void initListeners() {}
}
