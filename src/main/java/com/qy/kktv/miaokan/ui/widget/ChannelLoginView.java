/*
 * Shows a QR code for channel login and reflects the login outcome in its own child views.
 * startLogin makes the view visible, hides the error and success panels and asks the user session
 * for a QR code, passing one lazily created callback. When a usable URL arrives, the QR is drawn
 * and the channel icon shown. Failure, error and completion swap the QR for the error panel. A
 * successful login shows the success panel and, one second later, notifies resultCallback and
 * calls reset. reset stops polling, hides the view and drops both callbacks, so the next
 * startLogin builds a fresh callback.
 */
package com.qy.kktv.miaokan.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.norrovex.base.user.entity.QrCodeDataEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import lib.base.core.callback.PlayerListener;
import app.tv.base.user.poll.QrCallback;
import app.tv.base.user.UserSession;
import com.app.live.utils.QrImageUtils;
import com.app.live.utils.TaskRunner;

public class ChannelLoginView extends CarveLineRelativeLayout {
    public ChannelLoginView(Context context) {
        this(context, null);
    }

    public ChannelLoginView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before bindViews, which looks up child views by id and then
        // scales the whole tree.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        bindViews();
    }

    public int getLayoutId() {
        return R.layout.view_login_maincontent;
    }

    public ImageView qrImage;
    public ImageView iconBg;
    public ImageView channelIcon;
    public View loginSucView;
    public View qrErrorView;


    /**
     * Clearing qrListener makes the next getQrListener build a new callback; a hide already queued
     * by the old one returns early if the view is hidden when it fires.
     */
    public void reset() {
        UserSession.getInstance().stopPolling();
        setVisibility(GONE);
        qrListener = null;
        resultCallback = null;
    }

    public final void bindViews() {
        qrImage = this.findViewById(R.id.login_channel_qrimg);
        iconBg = this.findViewById(R.id.login_channel_icon_bg);
        channelIcon = this.findViewById(R.id.login_channel_icon);
        qrErrorView = this.findViewById(R.id.login_channel_qrerror);
        loginSucView = this.findViewById(R.id.login_suc);
        ScaleSizeUtil.getInstance().scaleViewNew(this);
    }

    public void startLogin() {
        setVisibility(VISIBLE);
        // Both result panels are cleared first, so only the QR area shows while a new code is
        // requested.
        qrErrorView.setVisibility(GONE);
        loginSucView.setVisibility(GONE);
        UserSession.getInstance().requestQrCode(getQrListener(), "", "LoginChannel","dialog_login_channel_login");
    }

    public PlayerListener resultCallback;


    public int getQrSize() {
        // Side length handed to the QR renderer: 364 scaled by the screen height factor.
        return ScaleSizeUtil.getInstance().scaleHeight(364);
    }

    public void setCommonResultCallBack(PlayerListener callback) {
        resultCallback = callback;
    }

    public QrCallback qrListener;

    private QrCallback getQrListener() {
        if (qrListener == null) {
            qrListener = new QrCallback() {
                @Override
                public void onQrReady(QrCodeDataEntity entity) {
                    // Every link must be present, including the bound image view; anything missing
                    // is handled as a failure.
                    if (entity != null && entity.getData() != null && !TextUtils.isEmpty(entity.getData().getUrl()) && qrImage != null) {
                        QrImageUtils.setQrImageDefault(qrImage, entity.getData().getUrl(), getQrSize(), 0);
                        // The icon changes go through the main-thread runner, so they happen on
                        // the UI thread whichever thread delivers the QR.
                        TaskRunner.getInstance().replaceOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                iconBg.setVisibility(VISIBLE);
                                channelIcon.setVisibility(VISIBLE);
                            }
                        });
                    } else {
                        onFailure();
                    }
                }

                @Override
                public void onFailure() {
                    applyLoginState(false);
                }

                @Override
                public void onError(int code) {
                    applyLoginState(false);
                }

                @Override
                public void onLoginResult(boolean isLoggedIn) {
                    applyLoginState(isLoggedIn);
                }

                @Override
                public void onComplete() {
                    // Completion is handled like a failure: if the view is still visible, the
                    // error panel replaces the QR.
                    applyLoginState(false);
                }

                private void applyLoginState(boolean isLoggedIn) {
                    // Results that arrive after the view was hidden, for example after reset, are
                    // ignored.
                    if (ChannelLoginView.this.getVisibility() != VISIBLE) {
                        return;
                    }
                    TaskRunner.getInstance().postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The QR bitmap is cleared in both outcomes, and exactly one of the
                            // success and error panels is left visible.
                            qrImage.setImageBitmap(null);
                            loginSucView.setVisibility(isLoggedIn ? VISIBLE : GONE);
                            qrErrorView.setVisibility(isLoggedIn ? GONE : VISIBLE);
                            iconBg.setVisibility(GONE);
                            channelIcon.setVisibility(GONE);

                            if (isLoggedIn) {
                                postHideDelayed();
                            }
                        }
                    });
                }

                // Reports success and hides the view one second after a successful login
                private void postHideDelayed() {
                    TaskRunner.getInstance().getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Visibility is checked again because reset or another caller may hide
                            // the view during the one-second delay.
                            if (ChannelLoginView.this.getVisibility() != VISIBLE) {
                                return;
                            }
                            if (resultCallback != null) {
                                resultCallback.onResult(true);
                            }
                            reset();
                        }
                    }, 1000);
                }
            };
        }
        return qrListener;
    }
}
