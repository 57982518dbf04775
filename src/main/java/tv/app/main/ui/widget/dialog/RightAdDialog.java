/*
 * Shows a right-side advertisement panel for a channel and closes it when the ad window state or
 * the user's keys call for it. showForChannel looks up the ad through RightAdManager, configures a
 * new dialog with setAd and shows it; initViews then adds a KeyRightView on the right edge,
 * registers with AdWindowManager and takes key focus. onRightAdStateChanged and onKey both close
 * the dialog, and onDismiss unregisters the listener and, for ad types 2 to 4, resets QR code
 * loading and stops polling.
 */
package tv.app.main.ui.widget.dialog;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import api.live.Advertisement;
import api.live.Channel;

import com.qy.kktv.miaokan.ui.act.SSHomeActivity;
import com.qy.kktv.miaokan.ui.widget.KeyRightView;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

import app.common.base.BaseDialogFragment;
import app.base.common.ad.AdWindowManager;
import app.core.user.qrlogin.polling.PollerManager;
import app.main.tv.ad.RightAdManager;
import app.core.common.qrcode.QrCodeLoader;
import app.base.common.listener.PlayerListener;
import app.core.ui.dialog.DialogStack;
import app.ui.main.home.databinding.RightAdBinding;

public class RightAdDialog extends BaseDialogFragment<RightAdBinding> implements View.OnKeyListener, PlayerListener {

    /**
     * Set to 1 by setAd; initViews builds the panel only in mode 1 with an ad present, so a dialog
     * created without setAd shows nothing from an ad.
     */
    public int displayMode; // 展示模式
    public Advertisement.RightAd rightAd;

    /**
     * Returns false without showing anything when fragmentManager is null or the channel has no
     * ad, and true once the dialog has been handed to DialogStack.
     */
    public static boolean showForChannel(FragmentManager fragmentManager, Channel.PinDao pingdao) {
        if (null == fragmentManager) {
            return false;
        }
        Advertisement.RightAd ad = RightAdManager.getInstance().getAdForChannel(pingdao);
        if (null == ad) {
            return false;
        }
        RightAdDialog dialog = new RightAdDialog();
        dialog.setAd(ad);
        // This tag is also the AdWindowManager listener key in initViews and onDismiss, so all
        // three must stay the same.
        DialogStack.show(dialog, fragmentManager, "CommonFragmeDialog");

        return true;
    }


    @Override
    public void onRightAdStateChanged(boolean show) {
        // Without an ad or an ad type there is nothing to judge, so the dialog stays open.
        if (null == rightAd || null == rightAd.getAdtype()) {
            return;
        }
        Advertisement.RightAdType adType = rightAd.getAdtype();

        boolean isOverDialogShow = AdWindowManager.getInstance().isShowing();
        boolean isBlocked = AdWindowManager.getInstance().isBlocked();
        // A blocked ad window closes the panel for every type; otherwise only type 3 closes, and
        // only while the other ad window is showing. Example: type 3, not blocked, showing gives a
        // dismiss; type 2 in the same state stays open.
        if (isBlocked) {
            dismissAllowingStateLoss();
        } else {
            if (isOverDialogShow && adType.getType() == 3) {
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void initViews() {
        if (displayMode == 1 && rightAd != null) {
            KeyRightView keyRightView = new KeyRightView(this.getContext());
            // Width is 480 scaled to the screen by ScaleSizeUtil and height fills the frame,
            // pinned to the vertical centre of the right edge.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScaleSizeUtil.getInstance().scaleWidth(480), FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            binding.rootFrame.addView(keyRightView, lp);

            keyRightView.showAd(rightAd);
            AdWindowManager.getInstance().addListener("CommonFragmeDialog", this);

            // Focus and key handling are set up only when the panel is built, so in any other mode
            // onKey is never attached.
            setupFocus();
        }
    }

    @Override
    public RightAdBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return RightAdBinding.inflate(inflater, container, false);
    }




    public final void setupFocus() {
        binding.rootFrame.setFocusable(true);
        binding.rootFrame.setFocusableInTouchMode(true); // 触摸模式下也可获焦
        binding.rootFrame.setClickable(true);
        // The key listener sits on the root frame, which is made focusable and given focus here;
        // onKey runs only while the frame holds focus.
        binding.rootFrame.requestFocus();
        binding.rootFrame.setOnKeyListener(this);
    }

    public void setAd(Advertisement.RightAd ad) {
        this.rightAd = ad;
        this.displayMode = 1;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Remove by the same key used in initViews so the closed dialog gets no more state
        // callbacks.
        AdWindowManager.getInstance().removeListener("CommonFragmeDialog");
        if (null != rightAd && null != rightAd.getAdtype()) {
            Advertisement.RightAdType adtype = rightAd.getAdtype();
            int type = adtype.getType();
            // Types 2, 3 and 4 count as inner: closing one resets QrCodeLoader and stops
            // PollerManager polling with a reason string, while other types leave both running.
            boolean isInner = type >= 2 && type <= 4;
            if (isInner) {
                QrCodeLoader.getInstance().reset();
                PollerManager.getInstance().stopPolling("右键运营位关闭");
            }


        }
    }

    @Override
    public void initListeners() {

    }


    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

        // Only key-down is acted on, yet every event, key-up and unlisted keys included, returns
        // true and is consumed, so no key reaches the activity through this listener.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {

                case KeyEvent.KEYCODE_BACK: {
                    dismissAllowingStateLoss();
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_CENTER:    // 确定键
                case KeyEvent.KEYCODE_ENTER: {
                    dismissAllowingStateLoss();
                    // After closing, the confirm press is forwarded to SSHomeActivity so the same
                    // press also acts there; any other activity gets nothing.
                    if (getActivity() instanceof SSHomeActivity) {
                        getActivity().onKeyDown(keyCode, keyEvent);

                    }
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_UP:  // 上键
                // Up and down close the panel and are forwarded the same way as confirm.
                case KeyEvent.KEYCODE_DPAD_DOWN: { // 下键
                    dismissAllowingStateLoss();
                    if (getActivity() instanceof SSHomeActivity) {
                        getActivity().onKeyDown(keyCode, keyEvent);

                    }
                    return true;
                }
            }
        }
        return true;
    }
}
