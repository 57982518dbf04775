/*
 * Shows a confirmation dialog with four text fields and runs a caller-supplied callback only if
 * the user confirms. showDialog builds the dialog with a callback that clears self-built channels
 * on the WifiUploadServer instance, then shows it through DialogStack. The time and channel-name
 * views double as the confirm and cancel controls. They are the focus targets and restyle
 * themselves on focus, and a click on either dismisses the dialog and drops the callback.
 */
package app.ui.main.home.live.dialog;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.television.enthusiasts.R;

import app.tv.ui.fragment.databinding.FragmentCommonConfirmBinding;
import app.live.core.upload.WifiUploadServer;
import com.app.live.utils.FeatureFlags;
import app.common.base.BaseDialogFragment;
import app.common.base.ContextHolder;
import app.core.ui.dialog.DialogStack;

public class ConfirmPlayDialog extends BaseDialogFragment<FragmentCommonConfirmBinding> implements View.OnFocusChangeListener {
    public static final String TAG = ConfirmPlayDialog.class.getName();
    /**
     * Both click handlers null this out, so the callback runs at most once, and only on confirm.
     */
    public DismissListener dismissListener = null;
    public String title;
    public String subtitle;
    public String time;
    public String channelName;

    public ConfirmPlayDialog() {
    }

    public ConfirmPlayDialog(String title,String subtitle, String time, String channelName) {

        this.title=title;
        this.subtitle=subtitle;
        this.time = time;
        this.channelName = channelName;
    }

    /**
     * Dismissal comes first, then the callback, then the reference is cleared, so a repeated click
     * finds no listener and does nothing more.
     */
    private void onConfirmClicked(View view) {
        dismissAllowingStateLoss();

        if(null != dismissListener){
            dismissListener.onConfirmed();
        }

        dismissListener = null;
    }

    private void onCancelClicked(View view) {
        dismissAllowingStateLoss();
        dismissListener = null;
    }

    public static void showDialog(FragmentManager fragmentManager, String title, String subtitle,String time, String channelName) {
        ConfirmPlayDialog dialog = new ConfirmPlayDialog(title,subtitle, time, channelName);
        // The callback uses the application context from ContextHolder rather than this dialog's
        // context, so the call does not depend on the dismissed fragment.
        dialog.setDismissListener(()->{
                WifiUploadServer.getInstance(ContextHolder.appContext).clearSelfBuildChannels();
        });
        DialogStack.show(dialog, fragmentManager, TAG);
    }

    @Override
    public void initViews() {

        binding.titleView.setText(title);
        binding.subtitleView.setText(subtitle);
        binding.timeView.setText(time);
        binding.channelNameView.setText(channelName);


        binding.timeView.setOnFocusChangeListener(this);
        binding.channelNameView.setOnFocusChangeListener(this);

        // Clicking the time view confirms and clicking the channel-name view cancels. These two
        // views are the only click targets set here.
        binding.timeView.setOnClickListener(this::onConfirmClicked);
        binding.channelNameView.setOnClickListener(this::onCancelClicked);

        // The focus listeners are set above first, so this first gain of focus already applies the
        // focused style.
        binding.timeView.requestFocus();
    }

    @Override
    public FragmentCommonConfirmBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentCommonConfirmBinding.inflate(inflater,container,false);
    }

    public void setDismissListener(DismissListener listener){
        dismissListener = listener;
    }

    @Override
    public void initListeners() {

    }

    public interface DismissListener{
        void onConfirmed();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only the two views registered in initViews reach here. With the download flag on, a
        // focused view gets a fixed ARGB text color. Otherwise it gets white bold text, and an
        // unfocused view goes back to black_80 with normal weight. In both cases the background
        // swaps between the focused and default drawables.
        if(view instanceof TextView){
            Resources resources = view.getContext().getResources();
            if(FeatureFlags.isDownloadEnabled()){
                ((TextView) view).setTextColor(hasFocus ? 0xFF462100 : resources.getColor(R.color.black_80));
            }else{
                ((TextView) view).setTextColor(hasFocus ? resources.getColor(R.color.white) : resources.getColor(R.color.black_80));
                ((TextView) view).setTypeface(hasFocus ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
            ((TextView) view).setBackgroundResource(hasFocus ? R.drawable.bg_item_maincontent : R.drawable.bg_item_maincontent_default);
        }
    }
}
