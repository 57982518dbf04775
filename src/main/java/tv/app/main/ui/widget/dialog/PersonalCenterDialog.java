/*
 * Shows a logout confirmation with two focusable text views. The logout button calls the
 * ExitCallback and closes, while the title closes without logging out. initViews wires the clicks
 * and focus listeners and moves focus to the title shortly after layout. Focus changes switch the
 * text between white and black and play a scale animation. The callback and the context are both
 * set only by the two-argument constructor.
 */
package tv.app.main.ui.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qy.kktv.miaokan.ui.maincontent.widget.PersonalCenterView;
import com.television.enthusiasts.R;

import app.tv.ui.fragment.databinding.LogoutBinding;
import com.app.live.utils.AnimationUtil;
import com.app.live.utils.TaskRunner;
import app.common.base.BaseDialogFragment;

public class PersonalCenterDialog extends BaseDialogFragment<LogoutBinding> {

    /**
     * Set only by the two-argument constructor. initViews dismisses at once when it is null, so
     * the click handlers can call it without a check.
     */
    public PersonalCenterView.ExitCallback listener;
    /**
     * Used for colour lookups in the focus handlers. It is set together with listener, so the null
     * check in initViews also guards it.
     */
    public Context mContext;

    public PersonalCenterDialog() {
    }

    public PersonalCenterDialog(Context context , PersonalCenterView.ExitCallback logoutListener) {
        this.mContext = context;
        listener = logoutListener;
    }

    @Override
    public LogoutBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return LogoutBinding.inflate(inflater, container, false);
    }

    @Override
    public void initViews() {
        // Restored by the system without its callback: there is nothing to log out with.
        if (listener == null) {
            dismissAllowingStateLoss();
            return;
        }
        binding.logoutButton.setOnClickListener(this::onLogoutClick);
        // The title also serves as the close control.
        binding.logoutTitle.setOnClickListener(this::onCloseClick);

        // Focus is requested after a short delay so the layout is ready
        TaskRunner.getInstance().replaceDelayed(this::requestTitleFocus, 10L);
        binding.logoutTitle.setOnFocusChangeListener(this::onTitleFocusChange);
        binding.logoutButton.setOnFocusChangeListener(this::onLogoutFocusChange);
    }

    private void onLogoutClick(View view) {
        listener.onExit();
        dismissAllowingStateLoss();
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    private void requestTitleFocus() {
        binding.logoutTitle.requestFocus();
    }

    /**
     * Focused text turns white and unfocused text black, and the same flag drives the scale
     * animation, so colour and size change together.
     */
    private void onTitleFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            binding.logoutTitle.setTextColor(mContext.getResources().getColor(R.color.white_100));
        } else {
            binding.logoutTitle.setTextColor(mContext.getResources().getColor(R.color.black_100));
        }
        AnimationUtil.playDefaultScale(binding.logoutTitle, hasFocus);
    }

    private void onLogoutFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            binding.logoutButton.setTextColor(mContext.getResources().getColor(R.color.white_100));
        } else {
            binding.logoutButton.setTextColor(mContext.getResources().getColor(R.color.black_100));
        }
        AnimationUtil.playDefaultScale(binding.logoutButton, hasFocus);
    }

    @Override
    public void initListeners() {

    }
}
