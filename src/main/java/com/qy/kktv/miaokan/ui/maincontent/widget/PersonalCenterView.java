/*
 * Shows a TV personal-center panel that holds either a login QR code or the signed-in user's
 * profile with an exit button. setPanelVisible(true) calls showLoginEntry. If the session is
 * logged in, that schedules the profile panel; otherwise it calls requestQrCode, whose QrCallback
 * sends results to updateQrCode, showLoginSuccess or showQrExpired. Each public show method posts
 * its private render method to the main thread through TaskRunner, and the render methods toggle
 * the shared qrLayout and infoLayout visibility. D-pad keys that reach the panel edge are handed
 * out through overStepCallback, with the direction chosen by FeatureFlags. The listener, over-step
 * callback and FragmentManager setters should be called first, because each use is skipped while
 * they are null.
 */
package com.qy.kktv.miaokan.ui.maincontent.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.qy.kktv.miaokan.ui.widget.CarveLineLFrameLayout;
import com.norrovex.base.data.DataUploader;
import com.norrovex.base.user.entity.QrCodeDataEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import app.player.ui.widget.adapter.listener.ItemTouchListener;
import tv.app.main.ui.widget.dialog.PersonalCenterDialog;
import com.IxsaRo.image.DateUtils.ImageLoader;
import app.core.user.qrlogin.polling.PollerManager;
import app.tv.base.user.poll.QrCallback;
import tv.base.common.user.LoginListener;
import app.tv.base.user.UserSession;
import com.app.live.utils.AnimationUtil;
import com.app.live.utils.RemoteConfigManager;
import com.app.live.utils.FeatureFlags;
import com.app.live.utils.EventReporter;
import com.app.live.utils.TaskRunner;
import com.app.live.utils.QrImageUtils;
import com.app.live.utils.StringUtils;
import com.app.live.utils.TimeFormat;
import com.app.live.utils.ToastUtil;

/**
 * 个人中心视图
 */
public class PersonalCenterView extends CarveLineLFrameLayout implements View.OnKeyListener {
    /**
     * Set back to 0 each time setPanelVisible changes the panel's visibility.
     */
    public int currentState = 0;
    /**
     * Constructor context, used for resources, toasts, image loading and the exit dialog.
     */
    public Context context;

    /**
     * 过左过下回调
     */
    public ItemTouchListener overStepCallback = null;

    //App主题布局
    public FrameLayout rootLayout;

    // 二维码
    public FrameLayout qrLayout;
    /**
     * The render methods treat qrCodeImage as the live-code view and qrImageTip with qrTipText as
     * its alternate status view, showing one pair while hiding the other.
     */
    public ImageView qrCodeImage;
    public ImageView qrImageTip;
    public TextView qrTipText;

    /**
     * Decorations that are visible only alongside a live QR code; every status state hides them.
     */
    public ImageView qrIconImage, qrIconBgImage;

    /**
     * Follows the same visibility rule as the icon images above.
     */
    public TextView qrBottomTipText;


    // 个人信息
    public FrameLayout infoLayout;
    /**
     * Filled in by renderUserInfo from the session's QR entity data.
     */
    public ImageView headImage;
    public ImageView vipTagImage;
    public TextView nameText;
    public TextView vipInfoText;
    public TextView exitText;

    //隐藏小按钮
    public TextView backDoorText;

    /**
     * Permits a single delayed retry in renderUserInfo when session data is not yet available; it
     * is cleared on that retry and not set back in this class.
     */
    public boolean firstLoad = true;

    /**
     * Optional: refresh is called on logout, release after the login-success flow, and reset when
     * the QR login restarts.
     */
    public LoginListener loginListener;



    /**
     * Needed to show the exit confirmation dialog; while it is null, clicking exit shows nothing.
     */
    public FragmentManager fragmentManager;

    // 构造函数
    public PersonalCenterView(Context context) {
        // Both shorter constructors delegate here, so inflation and view binding always run.
        this(context, null);
    }


    public PersonalCenterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalCenterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 初始化视图
        LayoutInflater.from(context).inflate(R.layout.view_per_center, this, true);
        // Scaling runs after inflation so that it reaches the inflated children.
        ScaleSizeUtil.getInstance().scaleViewNew(this);

        // 初始化View
        initViews();
    }

    /**
     * Replaces the root background only in crumb style; it is invoked from applyScaledMargins.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void applyChannelBackground() {
        if (rootLayout != null && FeatureFlags.isCrumbStyle()) {
            rootLayout.setBackground(context.getResources()
                    .getDrawable(R.drawable.bg_maincontent_channel50kklive));
        }
    }

    /**
     * 初始化视图
     */
    public final void initViews() {
        // Binds every child view; declared final so the call from the constructor cannot reach a
        // subclass override.
        rootLayout = findViewById(R.id.personal_root);
        qrLayout = findViewById(R.id.personal_qr_ll);
        qrCodeImage = findViewById(R.id.personal_qr_code);
        qrImageTip = findViewById(R.id.personal_qr_code_image_tip);
        qrTipText = findViewById(R.id.personal_qr_tip);

        qrIconImage = findViewById(R.id.personal_qr_code_icon);
        qrIconBgImage = findViewById(R.id.personal_qr_code_icon_bg);
        qrBottomTipText = findViewById(R.id.qr_bottom_tip);

        infoLayout = findViewById(R.id.personal_info_ll);
        headImage = findViewById(R.id.personal_info_head);
        vipTagImage = findViewById(R.id.personal_info_head_tag);
        nameText = findViewById(R.id.personal_info_name);
        vipInfoText = findViewById(R.id.personal_info_vip_info);
        exitText = findViewById(R.id.personal_info_exit);
        backDoorText = findViewById(R.id.back_door);

        // Sets the initial unfocused color for light theme, matching the unfocused branch of the
        // focus listener below.
        if (FeatureFlags.isLightTheme()) {
            exitText.setTextColor(context.getResources().getColor(R.color.black));
        }

        exitText.setOnKeyListener(this);
        // Focused: the crumb color in crumb style, otherwise white. Unfocused: black in light
        // theme, otherwise white.
        exitText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (FeatureFlags.isCrumbStyle())
                        exitText.setTextColor(context.getResources().getColor(R.color.color_crumb));
                    else
                        exitText.setTextColor(context.getResources().getColor(R.color.white_100));
                } else {
                    if (FeatureFlags.isLightTheme())
                        exitText.setTextColor(context.getResources().getColor(R.color.black));
                    else
                        exitText.setTextColor(context.getResources().getColor(R.color.white_100));
                }
            }
        });

        // Ignored when no user is logged in. Otherwise a confirmation dialog is built, and its
        // onExit logs out, notifies the listener, shows a toast and hides both panels.
        exitText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSession.getInstance().isLoggedIn()) {
                    return;
                }
                PersonalCenterDialog dialog = new PersonalCenterDialog(context, new ExitCallback() {
                    @Override
                    public void onExit() {
                        UserSession.getInstance().logout();
                        if (loginListener != null) {
                            loginListener.refresh();
                        }
                        ToastUtil.showSimpleToast(context, "退出成功,如需登录，请重新扫码");
                        // With both panels hidden, no content shows until showLoginEntry runs
                        // again, for example through setPanelVisible(true).
                        qrLayout.setVisibility(View.GONE);
                        infoLayout.setVisibility(View.GONE);
                    }
                });
                // The dialog is created on every click but shown only when a FragmentManager has
                // been supplied.
                if (fragmentManager != null) {
                    dialog.showWithUniqueTag(fragmentManager);
                }
            }
        });
    }

    /**
     * Passed to PersonalCenterDialog; the anonymous implementation in initViews performs the
     * logout.
     */
    public interface ExitCallback {
        void onExit();
    }

    /**
     * 是否拥有焦点
     */
    @Override
    public boolean hasFocusable() {
        // Reports true only while the exit button itself holds focus; other focusable children,
        // such as the expired-QR tip text, do not count.
        if (exitText != null && exitText.hasFocus()) {
            return true;
        }
        return false;
    }

    /**
     * 请求退出按钮的焦点
     */
    public void requestExitFocus() {
        // Acts only when the profile panel is showing. The scale animation is played with true
        // here, and onKey plays it with false when focus leaves the button.
        if (infoLayout.getVisibility() == View.VISIBLE) {
            exitText.requestFocus();
            AnimationUtil.playDefaultScale(exitText, true);
            EventReporter.getInstance().flush();
        }
    }

    /**
     * Used as a delayed retry target; it checks for a stored QR entity rather than the login flag.
     */
    private void showUserInfoIfLoggedIn() {
        if (UserSession.getInstance().getQrEntity() != null) {
            showUserInfoPanel();
        }
    }

    public final void showLoginEntry() {
        // When logged in, the profile render is delayed by 100 ms. Otherwise the "login_show"
        // event is reported and a new QR code is requested.
        if (UserSession.getInstance().isLoggedIn()) {
            TaskRunner.getInstance().postOnMainThreadDelayed(this::showUserInfoIfLoggedIn, 100);
            return;
        }
        DataUploader.uploadUm(context, "login_show", null);
        requestQrCode();
    }


    /**
     * 设置外边距
     */
    public void applyScaledMargins() {
        // Applies margins in design units converted by ScaleSizeUtil: 70 on the right of the QR
        // panel and 100 on each side of the profile panel. The casts assume both panels sit in a
        // FrameLayout.
        applyChannelBackground();
        FrameLayout.LayoutParams layoutParams = (LayoutParams) qrLayout.getLayoutParams();
        layoutParams.rightMargin = ScaleSizeUtil.getInstance().scaleWidth(70);
        qrLayout.setLayoutParams(layoutParams);

        layoutParams = (LayoutParams) infoLayout.getLayoutParams();
        layoutParams.rightMargin = ScaleSizeUtil.getInstance().scaleWidth(100);
        layoutParams.leftMargin = ScaleSizeUtil.getInstance().scaleWidth(100);
        infoLayout.setLayoutParams(layoutParams);

    }

    /**
     * Restores the live-code state: the code image and its decorations are visible, and the tip
     * image and cleared text are hidden. finishLoginFlow calls it so the next QR display starts
     * clean.
     */
    public final void resetQrView() {
        qrCodeImage.setVisibility(VISIBLE);
        qrImageTip.setVisibility(GONE);
        qrTipText.setText("");
        qrTipText.setVisibility(GONE);

        qrIconImage.setVisibility(VISIBLE);
        qrIconBgImage.setVisibility(VISIBLE);
        qrBottomTipText.setVisibility(VISIBLE);
    }


    /**
     * 处理特效
     */
    public void setTextViewStyles(TextView textView) {
        // The vertical gradient runs from y=0 to the text size, so it spans about one line. CLAMP
        // keeps the end color beyond that span, and invalidate forces a redraw with the new
        // shader.
        Shader shader = new LinearGradient(0, 0, 0, textView.getPaint().getTextSize(), Color.parseColor("#FDF2E9"), Color.parseColor("#F5CCA6"), Shader.TileMode.CLAMP);
        textView.getPaint().setShader(shader);
        textView.invalidate();
    }

    /**
     * 更新二维码
     */
    public final void updateQrCode(boolean hasData, QrCodeDataEntity qrCodeDataEntity) {
        // QrCallback results arrive through this method, and the view update is posted to the main
        // thread through TaskRunner.
        TaskRunner.getInstance().replaceOnMainThread(() -> renderQrCode(hasData, qrCodeDataEntity));
    }

    private void renderQrCode(boolean hasData, QrCodeDataEntity qrCodeDataEntity) {
        // Failure state: the failure image and message replace the code, and all code decorations
        // are hidden.
        if (!hasData) {
            qrImageTip.setVisibility(VISIBLE);
            qrCodeImage.setVisibility(GONE);
            qrTipText.setText("二维码加载失败");
            qrTipText.setVisibility(VISIBLE);

            qrIconImage.setVisibility(GONE);
            qrIconBgImage.setVisibility(GONE);
            qrBottomTipText.setVisibility(GONE);

            ImageLoader.loadResource(qrImageTip, R.drawable.qr_getqrcode_failed);
            return;
        }

        qrImageTip.setVisibility(GONE);
        qrTipText.setVisibility(GONE);

        qrIconImage.setVisibility(VISIBLE);
        qrIconBgImage.setVisibility(VISIBLE);
        qrBottomTipText.setVisibility(VISIBLE);

        qrCodeImage.setVisibility(VISIBLE);

        // Builds the bitmap from the entity's URL, sized from 290 design units scaled by screen
        // height.
        Bitmap qrBitmap = QrImageUtils.createQrBitmap(qrCodeDataEntity.getData().getUrl(),
                ScaleSizeUtil.getInstance().scaleHeight(290), 0);
        ImageLoader.loadBitmapInto(context, qrBitmap, qrCodeImage);
    }

    /**
     * 展示登录成功页面
     */
    public final void showLoginSuccess() {
        // The login callback reaches this method, and the render is posted to the main thread like
        // the other show methods.
        TaskRunner.getInstance().replaceOnMainThread(this::renderLoginSuccess);
    }

    /**
     * Shows the success message and image, then after a delay finishLoginFlow hides both panels.
     */
    private void renderLoginSuccess() {
        qrCodeImage.setVisibility(GONE);
        qrImageTip.setVisibility(VISIBLE);
        qrTipText.setText("登录成功");
        qrTipText.setVisibility(VISIBLE);

        qrIconImage.setVisibility(GONE);
        qrIconBgImage.setVisibility(GONE);
        qrBottomTipText.setVisibility(GONE);

        // The success image load is posted as a separate main-thread task after the visibility
        // changes.
        TaskRunner.getInstance().replaceOnMainThread(this::showLoginSuccessImage);

        // The 500 ms delay keeps the success message on screen before the panels disappear.
        TaskRunner.getInstance().replaceDelayed(this::finishLoginFlow, 500);
    }

    private void showLoginSuccessImage() {
        ImageLoader.loadResource(qrImageTip, R.drawable.qr_login_sucess);
    }

    /**
     * Hides both panels without showing the profile; profile data is fetched separately by
     * refreshLogin in the QR callback.
     */
    private void finishLoginFlow() {
        infoLayout.setVisibility(GONE);
        qrLayout.setVisibility(GONE);
        resetQrView();
        if (loginListener != null) {
            loginListener.release();
        }
    }

    /**
     * 展示二维码过期
     */
    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    public final void showQrExpired() {
        // Reached from the callback's onComplete, and posted to the main thread.
        TaskRunner.getInstance().replaceOnMainThread(this::renderQrExpired);
    }

    /**
     * Switches to the status view, stops polling, and moves focus to the tip text so that OK and
     * D-pad keys reach the listeners set below.
     */
    private void renderQrExpired() {
        qrImageTip.setVisibility(VISIBLE);
        qrTipText.setText("已失效,按【OK】键重新加载");
        qrTipText.setVisibility(VISIBLE);

        qrIconImage.setVisibility(GONE);
        qrIconBgImage.setVisibility(GONE);
        qrBottomTipText.setVisibility(GONE);

        qrCodeImage.setVisibility(GONE);

        TaskRunner.getInstance().replaceOnMainThread(this::showQrFailedImage);

        PollerManager.getInstance().stopPolling("二维码过期");
        qrTipText.requestFocus();

        // Sets size 20, a background and white or crumb-colored text; restartQrLogin reverses this
        // with size 30, black text and no background.
        qrTipText.setBackground(context.getResources().getDrawable(R.drawable.bg_channel_num_select));
        qrTipText.setTextSize(20);
        qrTipText.setTextColor(getResources().getColor(R.color.white_100));
        if (FeatureFlags.isCrumbStyle()) {
            qrTipText.setTextColor(context.getResources().getColor(R.color.color_crumb));
        }
        // Pressing OK on the focused tip requests a fresh code.
        qrTipText.setOnClickListener(view -> onTipClicked(view));
        qrTipText.setOnKeyListener((v, keyCode, event) -> handleTipKey(v, keyCode, event));
    }

    private void showQrFailedImage() {
        ImageLoader.loadResource(qrImageTip, R.drawable.qr_getqrcode_failed);
    }

    private void onTipClicked(View view) {
        restartQrLogin();
    }

    /**
     * Handles only ACTION_DOWN. The flag-matched edge direction restarts the login and consumes
     * the key. For example, with the main-channel flag, LEFT restarts; without it, LEFT returns
     * false and normal focus search runs.
     */
    private boolean handleTipKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && FeatureFlags.isMainChannel()) {
            restartQrLogin();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                && (FeatureFlags.isLightTheme() || FeatureFlags.isBottomMenuStyle())) {
            restartQrLogin();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && FeatureFlags.isCrumbStyle()) {
            restartQrLogin();
            return true;
        }
        // Any other up, down or right key is consumed so focus stays on the tip text.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        return false;
    }

    /**
     * 展示二维码
     */
    private void showQrLayout() {
        // Switches to the QR panel, hiding the profile panel.
        qrLayout.setVisibility(VISIBLE);
        infoLayout.setVisibility(GONE);
    }

    /**
     * 显示用户信息面板
     */
    @SuppressLint("SetTextI18n")
    public final void showUserInfoPanel() {
        TaskRunner.getInstance().replaceOnMainThread(this::renderUserInfo);
    }

    /**
     * Login type 1 or 3 shows the non-member prompt, and 2 shows the membership expiry; any other
     * type leaves vipInfoText unchanged. The VIP text changes only when openVip is set and a
     * matching channel flag holds.
     */
    private void renderUserInfo() {

        qrLayout.setVisibility(GONE);
        infoLayout.setVisibility(VISIBLE);
        if (UserSession.getInstance().getQrEntity() != null && UserSession.getInstance().getQrEntity().getData() != null) {
            nameText.setVisibility(VISIBLE);
            nameText.setText(UserSession.getInstance().getQrEntity().getData().getName());

            ImageLoader.loadUrlWithPlaceholder(context, UserSession.getInstance().getQrEntity().getData().getHeadImgUrl(), R.drawable.default_head, headImage);

            switch (UserSession.getInstance().getLoginType()) {
                case 3:
                case 1:
                    vipInfoText.setVisibility(VISIBLE);
                    if (RemoteConfigManager.getInstance().openVip) {
                        if (FeatureFlags.isMainChannel()) {
                            vipInfoText.setText("您还不是会员,开通享权益");
                            vipInfoText.setTextColor(context.getResources().getColor(R.color.white_70));
                            vipTagImage.setVisibility(GONE);
                        } else if (FeatureFlags.isVipChannel() || FeatureFlags.isMemberChannel()) {
                            vipInfoText.setText("您还不是会员,开通享权益");
                            vipInfoText.setTextColor(context.getResources().getColor(R.color.white_70));
                            vipTagImage.setVisibility(GONE);
                        }
                    }
                    break;
                case 2:
                    // Equity time is treated as seconds. Multiplying by 1000L keeps the arithmetic
                    // in long, so 1,700,000,000 seconds becomes 1,700,000,000,000 ms without int
                    // overflow.
                    String time = TimeFormat.formatDate(UserSession.getInstance().getQrEntity().getData().getEquityTime() * 1000L);
                    if (RemoteConfigManager.getInstance().openVip) {
                        if (FeatureFlags.isMainChannel()) {
                            vipInfoText.setVisibility(VISIBLE);
                            vipInfoText.setText("会员到期时间:" + time);
                            ImageLoader.loadResource(vipTagImage, R.drawable.header_personal_vip);
                            vipTagImage.setVisibility(VISIBLE);
                            setTextViewStyles(vipInfoText);
                        } else if (FeatureFlags.isVipChannel() || FeatureFlags.isMemberChannel()) {
                            vipInfoText.setVisibility(VISIBLE);
                            vipInfoText.setText("会员到期时间:" + time);
                            ImageLoader.loadResource(vipTagImage, R.drawable.header_personal_vip);
                            vipTagImage.setVisibility(VISIBLE);
                            setTextViewStyles(vipInfoText);
                        }
                    }
                    break;
            }
        } else if (firstLoad) {
            // 失败时尝试重新获取
            firstLoad = false;
            TaskRunner.getInstance().postOnMainThreadDelayed(this::showUserInfoIfLoggedIn, 100);
        }
    }

    /**
     * 开启登录
     */
    public final void requestQrCode() {
        // The QR panel is shown before the request, so the failure or code view appears inside it.
        TaskRunner.getInstance().replaceOnMainThread(this::showQrLayout);

        UserSession.getInstance().requestQrCode(new QrCallback() {
            @Override
            public void onQrReady(QrCodeDataEntity qrCodeDataEntity) {
                // A null entity or a blank URL is rendered as a load failure.
                if (qrCodeDataEntity != null && !StringUtils.isBlank(qrCodeDataEntity.getData().getUrl())) {
                    updateQrCode(true, qrCodeDataEntity);
                } else {
                    updateQrCode(false, null);
                }
            }

            @Override
            public void onError(int status) {

            }

            @Override
            public void onLoginResult(boolean isLogin) {
                // Shows the success view first; refreshLogin then fetches the profile.
                showLoginSuccess();

                //拉取个人信息
                UserSession.getInstance().refreshLogin();

            }

            @Override
            public void onComplete() {
                // Completion of polling is shown as an expired code.
                showQrExpired();
            }

            @Override
            public void onFailure() {
                updateQrCode(false, null);
            }
        }, "", "member", "login_login");
    }

    /**
     * Requests a new code, resets the listener, then hides the tip text and undoes the
     * expired-state styling.
     */
    public final void restartQrLogin() {
        requestQrCode();
        if (loginListener != null) {
            loginListener.reset();
        }
        qrTipText.setVisibility(GONE);
        qrTipText.setTextSize(30);
        qrTipText.setTextColor(getResources().getColor(R.color.black_100));
        qrTipText.setBackground(null);

    }

    /**
     * 监听按键
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Attached to the exit button, and active only when an over-step callback is set. The
        // third argument of onItemTouch is 0 for LEFT, 3 for DOWN and 2 for RIGHT. For example, in
        // light theme DOWN shrinks the button, calls onItemTouch with 3 and returns its result.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (overStepCallback != null) {
                // 处理非点击情况后的焦点监听
                // 左键
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && FeatureFlags.isMainChannel()) {
                    AnimationUtil.playDefaultScale(exitText, false);

                    return overStepCallback.onItemTouch(null, null, 0);

                    // 下键
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && (FeatureFlags.isLightTheme() || FeatureFlags.isBottomMenuStyle())) {
                    AnimationUtil.playDefaultScale(exitText, false);
                    return overStepCallback.onItemTouch(null, null, 3);

                    // 右键
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && FeatureFlags.isCrumbStyle()) {
                    AnimationUtil.playDefaultScale(exitText, false);

                    return overStepCallback.onItemTouch(null, null, 2);

                    // 其他情况，拦截上下
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Up, and down when no flag matched, are consumed so focus does not move
                    // inside the panel; an unmatched RIGHT returns false.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置登录监听
     */
    public void setLoginListener(LoginListener loginListener) {
        // Stored for the logout, login-success and restart paths; it may be null.
        this.loginListener = loginListener;
    }

    /**
     * 设置有列表将焦点给侧边菜单的回调
     */
    public void setOverStep(ItemTouchListener overStepCallback) {
        // Without this callback, onKey consumes no keys.
        this.overStepCallback = overStepCallback;
    }

    /**
     * Required before the exit dialog can be shown.
     */
    public void setManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * When showing, "login_show" is reported here for logged-in users, and showLoginEntry reports
     * it otherwise, so the event is sent either way. Hiding stops QR polling.
     */
    public void setPanelVisible(boolean isVisible) {
        currentState = 0;
        setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            if (UserSession.getInstance().isLoggedIn()) {
                DataUploader.uploadUm(context, "login_show", null);
            }
            showLoginEntry();
            EventReporter.getInstance().flush();
        } else {
            PollerManager.getInstance().stopPolling("隐藏");
        }
    }




}
