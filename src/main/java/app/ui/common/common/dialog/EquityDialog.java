package app.ui.common.common.dialog;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.base.BaseDialogFragment;
import app.tv.ui.fragment.databinding.EquityBinding;

/**
 * The consent dialog: sure agrees, exit declines; either closes it.
 */
public class EquityDialog extends BaseDialogFragment<EquityBinding> {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    public final Callback callback;

    public EquityDialog(Callback callback) {
        this.callback = callback;
    }

    @Override
    public EquityBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return EquityBinding.inflate(inflater, container, false);
    }

    @Override
    public void initViews() {
        binding.progressBar.setVisibility(android.view.View.GONE);
        binding.sureButton.requestFocus();
    }

    @Override
    public void initListeners() {
        binding.sureButton.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            callback.onConfirm();
        });
        binding.exitButton.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            callback.onCancel();
        });
    }
}
