/*
 * Shows one advertisement as a popup dialog and routes remote-control keys while it is open.
 * showAd picks a tag from whether the ad is a center ad and hands the fragment to DialogStack.
 * initViews then gives the ad to the view, passing this fragment as its key listener. Every
 * dismissal runs onDismiss, which stops the shared players and polling and, for center ads, asks
 * PopupAdManager to refresh its display.
 */
package app.main.core.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import api.live.Advertisement;

import com.norrovex.base.widget.PopAdView;

import app.main.core.listener.AdCallback;
import com.app.live.utils.AdJumpHandler;
import core.common.lib.util.AudioPlayer;
import com.app.live.utils.VideoPlayerManager;
import app.common.base.ContextHolder;
import app.common.base.BaseDialogFragment;
import app.core.ui.databinding.FragmentChannelPopadBinding;
import app.core.ui.dialog.DialogStack;
import app.core.common.qrcode.QrCodeLoader;
import app.core.user.qrlogin.polling.PollerManager;
import app.AppContext.module.popup.PopupAdManager;
import app.main.tv.ad.AdRepository;

public class AdDialogFragment extends BaseDialogFragment<FragmentChannelPopadBinding> implements View.OnKeyListener {

    /**
     * Tag for ads not classed as center ads; it is also stored in position so onDismiss can tell
     * the two kinds apart.
     */
    public static final String TAG_RIGHT = AdDialogFragment.class.getName();
    public static final String TAG_CENTER = AdDialogFragment.class.getName()+"_Center";
    public Advertisement.Ad ad;
    public String position;


    public AdCallback listener;

    public AdDialogFragment() {
    }

    /**
     * Does nothing for a null ad or manager. The listener may be null, in which case only the back
     * and right keys act in onKey.
     */
    public static void showAd(Advertisement.Ad ad, AdCallback l, FragmentManager manager) {
        if (ad == null || manager == null) {
            return;
        }
        AdDialogFragment adDialogFragment = new AdDialogFragment(ad, l);
        String tag = TAG_RIGHT;
        if (PopupAdManager.isCenterAd(ad)) {
            tag = TAG_CENTER;
        }
        adDialogFragment.setPosition(tag);
        DialogStack.show(adDialogFragment, manager, tag);
    }

    public AdDialogFragment(Advertisement.Ad ad, AdCallback listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void initViews() {

        // An invalid ad closes the dialog at once instead of showing an empty view.
        if (PopupAdManager.isInvalidAd(ad)) {
            dismissAllowingStateLoss();
            return;
        }

        binding.adView.setPos("dialog_ad");
        // The Hideable lets the view close the dialog itself, which runs the same cleanup as any
        // other dismissal.
        binding.adView.showAd(ad, this, new PopAdView.Hideable() {
            @Override
            public void hide() {
                //收起广告
                dismissAllowingStateLoss();
            }
        });
    }


    @Override
    public FragmentChannelPopadBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentChannelPopadBinding.inflate(inflater, container, false);
    }

    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing is wrapped so that a failure in the view cannot stop the player, polling and QR
        // cleanup below.
        try {
            binding.adView.clearAd();
        } catch (Exception e) {
        }
        AudioPlayer.getInstance().stop();
        VideoPlayerManager.getInstance().release();
        PollerManager.getInstance().stopPolling("广告位关闭");
        // The QR loader is reset only for Charge ads; other types leave its state untouched.
        if (ad != null && ad.getType() != null
                && ad.getType() == Advertisement.AdType.Charge) {
            QrCodeLoader.getInstance().reset();
        }
        // Only ads shown under TAG_CENTER make PopupAdManager refresh; TAG_RIGHT ads leave its
        // display as it is.
        if (TextUtils.equals(position, TAG_CENTER)) {
            PopupAdManager.getInstance(ContextHolder.appContext).refreshDisplay();
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled; every other action returns true, so the matching key-up is
        // consumed too.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // When the ad does not allow closing, back is swallowed and the dialog stays open.
            if (ad != null && !ad.getClose() && keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismissAllowingStateLoss();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//拦截 右键
                // Dismisses first, then stores the ad as pending and opens its jump target; a null
                // ad only closes the dialog.
                dismissAllowingStateLoss();
                if (ad != null) {
                    AdRepository.getInstance().setPendingAd(ad);
                    AdJumpHandler.getInstance().handleAdJump(ad,"弹窗广告");
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER
                    || keyCode == KeyEvent.KEYCODE_MENU
                    || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    || keyCode == KeyEvent.KEYCODE_DPAD_UP
                    || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // These keys close the dialog and are forwarded only when a listener exists.
                // Otherwise false lets the key go on to other handlers.
                if (listener != null) {
                    dismissAllowingStateLoss();
                    listener.onKey(keyCode, event);
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
