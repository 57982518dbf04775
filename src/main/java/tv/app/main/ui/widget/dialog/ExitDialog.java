/*
 * Shows an exit confirmation dialog whose layout, text and button outcomes all depend on
 * FeatureFlags. initViews picks one of two layouts, builds ExitDialogData from the cancel and
 * confirm strings and binds it, wires the three buttons to onClick and moves focus to cancel.
 * onClick then dismisses, exits through AppState, or replaces this dialog with a menu or settings
 * dialog on the stored fragmentManager. listener and fragmentManager are set only by the
 * two-argument constructor; the no-argument one leaves them null, and onClick still uses them.
 */
package tv.app.main.ui.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.norrovex.base.entity.ExitDialogData;
import com.television.enthusiasts.R;

import app.common.base.BaseDialogFragment;
import com.app.live.utils.AppState;
import com.app.live.utils.FeatureFlags;
import app.live.tv.presenter.LivePlayPresenter;
import app.core.ui.dialog.DialogStack;
import app.ui.dialog.menu.MenuDialogFragment;
import app.ui.main.home.live.dialog.DefinitionDialogFragment;
import app.ui.app.core.core.view.SettingsDialog;
import app.tv.ui.fragment.databinding.ExitBinding;

public class ExitDialog extends BaseDialogFragment<ExitBinding> implements View.OnClickListener {
    public static final String TAG = ExitDialog.class.getName();


    /**
     * Passed on to the menu or settings dialog opened from onClick; this class calls nothing on it
     * itself.
     */
    public LivePlayPresenter listener;
    public FragmentManager fragmentManager;


    public ExitDialog() {
    }

    public ExitDialog(LivePlayPresenter listener, FragmentManager manager) {
        this.listener = listener;
        this.fragmentManager = manager;
    }

    @Override
    public void initViews() {


        // The confirm text comes from resources, but when casting is enabled it is replaced by a
        // fixed string.
        String content = context.getString(R.string.exit_dialog_sure);


        if (FeatureFlags.isCastEnabled()) {
            content = "退出程序";
        }

        String cancel = context.getString(R.string.exit_dialog_cancle);


        // Search takes priority: if it is on, the second layout shows regardless of the other
        // flags; if none of the listed flags is on, both layouts keep their visibility from the
        // inflated XML.
        if (FeatureFlags.isSearchEnabled()) {
            binding.lekanLayout.setVisibility(View.GONE);
            binding.miaokanLayout.setVisibility(View.VISIBLE);
        } else if (FeatureFlags.isLiveEnabled() || FeatureFlags.isLiveCatalogEnabled() || FeatureFlags.isCastEnabled()) {
            binding.lekanLayout.setVisibility(View.VISIBLE);
            binding.miaokanLayout.setVisibility(View.GONE);

            // In cast mode the menu button is hidden, so it cannot be clicked to reach the to_menu
            // case.
            if (FeatureFlags.isCastEnabled()) {
                binding.menuText.setVisibility(View.GONE);
            }
        }

        ExitDialogData exitData = new ExitDialogData(cancel, content);
        binding.setExitData(exitData);

        binding.sureText.setOnClickListener(this);
        binding.cancelText.setOnClickListener(this);
        binding.menuText.setOnClickListener(this);


        // Starting on cancel means the first centre press on a remote triggers cancel, not
        // confirm.
        binding.cancelText.requestFocus();
    }


    @Override
    public ExitBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {


        return ExitBinding.inflate(inflater, container, false);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exit_sure:
                // With search on, confirm exits the app and cancel only dismisses; with any of the
                // four other flags on, the two roles are swapped; with no flag on, neither button
                // does anything.
                if (FeatureFlags.isSearchEnabled()) {
                    AppState.exitApp(getActivity());
                } else if (FeatureFlags.isLiveEnabled() || FeatureFlags.isLiveCatalogEnabled()
                        || FeatureFlags.isCastEnabled() || FeatureFlags.isMenuEnabled()) {
                    dismissAllowingStateLoss();
                }
                break;
            case R.id.exit_cancle:
                if (FeatureFlags.isSearchEnabled()) {
                    dismissAllowingStateLoss();
                } else if (FeatureFlags.isLiveEnabled() || FeatureFlags.isLiveCatalogEnabled()
                        || FeatureFlags.isCastEnabled() || FeatureFlags.isMenuEnabled()) {
                    AppState.exitApp(getActivity());
                }
                break;
            case R.id.to_menu:
                // Menu mode opens MenuDialogFragment and any other mode opens SettingsDialog, both
                // handed the same listener.
                if (FeatureFlags.isMenuEnabled()) {

                    // This dialog is dismissed before the next one opens on the same
                    // fragmentManager under the menu dialogs' tag, the one SettingView uses.
                    dismissAllowingStateLoss();
                    MenuDialogFragment menuDialog = new MenuDialogFragment(listener);
                    DialogStack.show(menuDialog, fragmentManager, DefinitionDialogFragment.TAG);
                } else {
                    dismissAllowingStateLoss();
                    SettingsDialog settingsDialog = new SettingsDialog(listener);
                    DialogStack.show(settingsDialog, fragmentManager, DefinitionDialogFragment.TAG);
                }


                break;
        }
    }


    @Override
    public void initListeners() {

    }
}
