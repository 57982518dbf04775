/*
 * Shows a remote-control key tutorial as an overlay on a live TV screen. initViews reads a tip
 * type and a default/compact flag from the arguments, then calls one of five show methods. Each
 * show method adds image and text views to the bound root FrameLayout, giving positions and sizes
 * in design units that ScaleSizeUtil converts to pixels. initViews then uploads a "tutorial_show"
 * analytics event. Each show method posts this object to the main handler for 4000 ms, so run
 * closes the overlay; a key-down closes it sooner and forwards the key. dismissAllowingStateLoss
 * also removes that pending post.
 */
package tv.app.main.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.live.Channel;

import com.norrovex.base.data.DataUploader;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import java.util.HashMap;
import java.util.Map;

import app.tv.ui.fragment.databinding.FrameBinding;
import app.live.tv.presenter.LivePlayPresenter;
import app.core.common.key.KeyEventHandler;
import com.app.live.utils.DeviceUtils;
import app.core.common.util.DisplayModeUtils;
import com.app.live.utils.TaskRunner;
import com.IxsaRo.image.DateUtils.ImageLoader;
import app.common.base.BaseDialogFragment;

/**
 * Implements Runnable so the show methods can post the dialog itself as the delayed auto-dismiss
 * task.
 */
public class TutorialDialog extends BaseDialogFragment<FrameBinding> implements Runnable {
    public static final String TAG = TutorialDialog.class.getName();
    /**
     * Receives keys forwarded after a key-down dismisses the dialog; when null, keys go to
     * DeviceUtils.dispatchKeyCode instead. onDestroy sets it back to null.
     */
    public KeyEventHandler keyHandler = null;

    /**
     * With this constructor keyHandler stays null, so forwarded keys go through DeviceUtils.
     */
    public TutorialDialog() {
    }

    public TutorialDialog(KeyEventHandler keyHandler) {
        this.keyHandler = keyHandler;
    }

    /**
     * Returns the given dialog's handler, which may be null after onDestroy or when the no-arg
     * constructor was used.
     */
    public static KeyEventHandler getKeyHandler(TutorialDialog dialog) {
        return dialog.keyHandler;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initViews() {
        // This check runs before the arguments are read, so a skipped tutorial adds no views and
        // sends no analytics event.
        if (DisplayModeUtils.shouldSkipTutorial()) {
            dismissAllowingStateLoss();
            return;
        }
        Bundle bundle = getArguments();
        // Without arguments there is nothing to show, so the dialog closes before any event is
        // uploaded.
        if (bundle == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Missing keys fall back to type 1 (OK-key tip) and value true (the default layout, which
        // in most branches includes the dark background band).
        int type = bundle.getInt("KEY_TYPE_COMMONDIALOG", 1);
        boolean value = bundle.getBoolean("KEY_VALUE_COMMONDIALOG", true);
        String tutorialType = "";
        // Example: type 3 with value false calls showLeftKeyTip(false) and reports "左键". A type
        // outside 1 to 5 adds no views and posts no auto-dismiss, yet the event is still uploaded
        // with an empty tutorialType.
        switch (type) {
            case 1:
                showOkTip(value);
                tutorialType = "OK键选台";
                break;
            case 2:
                showUpDownTip(value);
                tutorialType = "上下键换台";
                break;
            case 3:
                showLeftKeyTip(value);
                tutorialType = "左键";
                break;
            case 4:
                showMenuTip(value);
                tutorialType = "菜单键";
                break;
            case 5:
                showCollectTip(value);
                tutorialType = "长按收藏";
                break;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("tutorialType", tutorialType);
        param.put("showDefault", value);
        DataUploader.uploadUm(getContext(), "tutorial_show", param);
        binding.root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled; the matching ACTION_UP returns false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Dismissal comes before forwarding, so the key still reaches the player
                    // underneath. BACK is not forwarded; it only closes the tip.
                    dismissAllowingStateLoss();
                    if (KeyEvent.KEYCODE_BACK != keyCode) {
                        if (keyHandler != null) {
                            keyHandler.handleKey(keyCode, event);
                        } else {
                            DeviceUtils.dispatchKeyCode(keyCode);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Adds a full-width band 350 design units tall at the bottom edge. The show methods call it
     * before adding images, and FrameLayout draws later children on top, so the band sits behind
     * the tip graphics.
     */
    public final void addBackground() {
        View bgView = new View(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScaleSizeUtil.getInstance().scaleHeight(350)
        );
        params.gravity = Gravity.BOTTOM;
        binding.root.addView(bgView, params);
        bgView.setBackgroundResource(R.drawable.bg_black_0_80);
    }

    /**
     * @param text             右下角提示文字
     * @param paddingLeft      左边空白
     * @param rightMargin      距离屏幕右边
     * @param bottomMargin     距离屏幕下边
     */
    public final void addBottomRightTip(SpannableString text, int paddingLeft, int rightMargin, int bottomMargin) {
        // A null text adds nothing.
        if (text == null) {
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleTextSize(36f));
        textView.setTextColor(isLightTheme() ? getResources().getColor(R.color.color_crumb) : Color.WHITE);
        // paddingLeft is used as raw pixels (callers pass a scaleWidth result), while rightMargin
        // and bottomMargin below are design units scaled here.
        textView.setPadding(paddingLeft, 0, ScaleSizeUtil.getInstance().scaleWidth(50), 0);
        textView.setBackgroundResource(R.drawable.ic_lx_ctrl_pop);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Margins are measured from the right and bottom edges. Example: rightMargin 243 and
        // bottomMargin 219 place the tip 243 design units from the right and 219 from the bottom.
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.rightMargin = ScaleSizeUtil.getInstance().scaleWidth(rightMargin);
        params.bottomMargin = ScaleSizeUtil.getInstance().scaleHeight(bottomMargin);
        binding.root.addView(textView, params);
        textView.setText(text);
    }

    /**
     * @param text        左上角提示文字
     * @param paddingLeft 文字左边空白
     * @param leftMargin  距离左边
     * @param topMargin   距离上边
     */
    public final void addTopLeftTip(SpannableString text, int paddingLeft, int leftMargin, int topMargin) {
        // A null text adds nothing.
        if (text == null) {
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleTextSize(36f));
        textView.setTextColor(isLightTheme() ? getResources().getColor(R.color.color_crumb) : Color.WHITE);
        // paddingLeft is already in pixels. The right padding and the 72-unit height are scaled
        // here, and the margins are measured from the top-left corner.
        textView.setPadding(paddingLeft, 0, ScaleSizeUtil.getInstance().scaleWidth(30), 0);
        textView.setBackgroundResource(R.drawable.bg_tipctrl_txt);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ScaleSizeUtil.getInstance().scaleHeight(72)
        );
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.leftMargin = ScaleSizeUtil.getInstance().scaleWidth(leftMargin);
        params.topMargin = ScaleSizeUtil.getInstance().scaleHeight(topMargin);
        binding.root.addView(textView, params);
        textView.setText(text);
    }

    /**
     * All four layout numbers are design units: widths and left margins go through scaleWidth,
     * heights and top margins through scaleHeight. Example: (140, 780, 178, 460) gives a
     * 178x460-unit box at x 140, y 780. FIT_XY stretches the drawable to fill the box.
     */
    public final void addImage(int leftMargin, int topMargin, int width, int height, int resId) {
        Context context = getContext();
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ScaleSizeUtil.getInstance().scaleWidth(width),
                ScaleSizeUtil.getInstance().scaleHeight(height)
        );
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.topMargin = ScaleSizeUtil.getInstance().scaleHeight(topMargin);
        params.leftMargin = ScaleSizeUtil.getInstance().scaleWidth(leftMargin);
        binding.root.addView(imageView, params);
        ImageLoader.load(context, resId, imageView, null);

    }

    /**
     * Same layout as addTopLeftTip, with three differences: the text is always white whatever the
     * theme, the bottom padding is 5 scaled units, and the background drawable differs.
     */
    public final void addTopLeftTipRight(SpannableString text, int paddingLeft, int leftMargin, int topMargin) {
        if (text == null) {
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleTextSize(36f));
        textView.setTextColor(Color.WHITE);
        textView.setPadding(paddingLeft, 0, ScaleSizeUtil.getInstance().scaleWidth(30), ScaleSizeUtil.getInstance().scaleHeight(5));
        textView.setBackgroundResource(R.drawable.bg_tipctrl_txt_right);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ScaleSizeUtil.getInstance().scaleHeight(72)
        );
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.leftMargin = ScaleSizeUtil.getInstance().scaleWidth(leftMargin);
        params.topMargin = ScaleSizeUtil.getInstance().scaleHeight(topMargin);
        binding.root.addView(textView, params);
        textView.setText(text);
    }

    @Override
    public FrameBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // Passes false so the base dialog attaches the root itself rather than the inflater.
        return FrameBinding.inflate(inflater, container, false);
    }

    public final boolean isLightTheme() {
        return DisplayModeUtils.isLightTheme();
    }

    /**
     * True when either the mode flag or the device flag reports limited.
     */
    public final boolean isLimitedMode() {
        return DisplayModeUtils.isLimitedMode() || DisplayModeUtils.isLimitedDevice();
    }

    public final boolean isSmallScreen() {
        return DisplayModeUtils.isSmallScreen();
    }

    /**
     * 显示菜单键提示
     *
     * @param showDefault true:显示常规提示
     */
    public final void showMenuTip(boolean showDefault) {
        // On small screens the tip uses drawables only, with any wording inside the images, placed
        // toward the right side. Other screens build a highlighted text tip on the left.
        if (isSmallScreen()) {
            if (showDefault) {
                addBackground();
                addImage(1650, 750, 200, 460, R.drawable.ic_ctrltip_menu);
                addImage(1358, 920, 370, 86, R.drawable.ic_lx_menutxt);
            } else {
                addImage(1272, 917, 476, 93, R.drawable.ic_lx_menupop);
            }
        } else {
            SpannableString text = new SpannableString("按菜单键调整清晰度");
            // Span [1, 4) colors "菜单键" in the nine-character message.
            text.setSpan(new ForegroundColorSpan(0xFFFFFC57), 1, 4, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            if (showDefault) {
                addBackground();
                addImage(140, 780, 178, 460, R.drawable.ic_ctrltip_menu);
                addImage(281, 988, 141, 141, R.drawable.ic_ctrltip_hand);
                addTopLeftTip(text, ScaleSizeUtil.getInstance().scaleWidth(30), 287, 907);
            } else {
                addTopLeftTip(text, ScaleSizeUtil.getInstance().scaleWidth(70), 120, 915);
                addImage(90, 908, 82, 82, R.drawable.ic_ctrltip_bubble);
            }
        }
        // Schedules run to close the overlay after 4000 ms unless a key or another dismiss comes
        // first.
        TaskRunner.getInstance().getMainHandler().postDelayed(this, 4000);
    }

    /**
     * 显示回看提示
     *
     * @param showDefault true:显示常规提示
     */
    public final void showLeftKeyTip(boolean showDefault) {

        // Reads the channel entry stored statically by LivePlayPresenter. A null entry or an empty
        // name gives the generic message. Example: a name "X" gives "按左键回看X节目", and span [1, 3)
        // colors "左键" in either wording.
        Channel.PinDao dao = LivePlayPresenter.lastPinDao;
        String pName = dao == null ? "" : dao.getPName();
        SpannableString text = new SpannableString(TextUtils.isEmpty(pName) ? "按左键选择回看节目" : ("按左键回看" + pName + "节目"));
        text.setSpan(new ForegroundColorSpan(
                isLightTheme() ? 0xFFD94500 : 0xFFFFFC57), 1, 3, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        // Only the default layout adds the background band, whatever the screen size.
        if (showDefault) {
            addBackground();
            if (isSmallScreen()) {
                addImage(1650, 750, 200, 460, R.drawable.ic_ctrltip_left);
                addBottomRightTip(text, ScaleSizeUtil.getInstance().scaleWidth(50), 243, 219);
            } else {
                addImage(140, 780, 178, 460, R.drawable.ic_ctrltip_left);
                addImage(163, 923, 141, 141, R.drawable.ic_ctrltip_hand);
                addTopLeftTip(text, ScaleSizeUtil.getInstance().scaleWidth(30), 280, 831);
            }
        } else {
            // The compact small-screen variant pairs a text tip with a drawable placed at the
            // tip's left end.
            if (isSmallScreen()) {
                addTopLeftTip(text, ScaleSizeUtil.getInstance().scaleWidth(90), 1302, 930);
                addImage(1272, 917, 107, 93, R.drawable.ic_lx_ctrl_txt);
            } else {
                addTopLeftTip(text, ScaleSizeUtil.getInstance().scaleWidth(70), 120, 915);
                addImage(90, 908, 82, 82, R.drawable.ic_ctrltip_bubble);
            }
        }
        TaskRunner.getInstance().getMainHandler().postDelayed(this, 4000);
    }

    /**
     * 显示收藏提示
     *
     * @param showDefault true:显示常规提示
     */
    public final void showCollectTip(boolean showDefault) {
        // No collect-tip branch adds the background band. On small screens with the default
        // layout, the light theme shows a text tip and other themes show a drawable.
        if (isSmallScreen()) {
            if (showDefault) {
                addImage(1064, 750, 200, 460, R.drawable.ic_ctrltip_ok);
                if (isLightTheme()) {
                    SpannableString text = new SpannableString("长按OK键收藏频道");
                    // Inside this branch isLightTheme() is true, so the span color is 0xFFD94500.
                    // Span [2, 5) colors "OK键" in "长按OK键收藏频道".
                    text.setSpan(new ForegroundColorSpan(isLightTheme() ? 0xFFD94500 : 0xFFFFFC57), 2, 5, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                    addBottomRightTip(text, ScaleSizeUtil.getInstance().scaleWidth(50), 743, 219);
                } else {
                    addImage(770, 801, 383, 86, R.drawable.ic_lx_collecttxt);
                }
            } else {
                addImage(819, 917, 476, 93, R.drawable.ic_lx_collectpop);
            }
        } else {
            SpannableString text = new SpannableString("长按OK键收藏频道");
            text.setSpan(new ForegroundColorSpan(0xFFFFFC57), 2, 5, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            if (showDefault) {
                addImage(1170, 780, 178, 460, R.drawable.ic_ctrltip_ok);
                addImage(1248, 911, 141, 141, R.drawable.ic_ctrltip_hand);
                // The default large-screen collect tip uses the right-variant text view, which
                // keeps white text.
                addTopLeftTipRight(text, ScaleSizeUtil.getInstance().scaleWidth(30), 862, 837);
            } else {
                addTopLeftTip(text, ScaleSizeUtil.getInstance().scaleWidth(70), 863, 915);
                addImage(833, 908, 82, 82, R.drawable.ic_ctrltip_bubble);
            }
        }
        TaskRunner.getInstance().getMainHandler().postDelayed(this, 4000);
    }

    /**
     * Every close path goes through here: the skip check, missing arguments, key presses and the
     * timer. Removing the posted callback stops a pending 4000 ms task from firing after the
     * dialog has already closed.
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
    }

    /**
     * 显示OK键选台提示
     *
     * @param showDefault true:显示常规提示
     */
    public final void showOkTip(boolean showDefault) {
        // In limited mode or the light theme the tip is drawable-only at the right side. Otherwise
        // span [1, 4) highlights "OK键" in "按OK键选台".
        if (isLimitedMode() || isLightTheme()) {
            if (showDefault) {
                addBackground();
                addImage(1650, 750, 200, 460, R.drawable.ic_ctrltip_ok);
                addImage(1455, 801, 281, 86, R.drawable.ic_ctrl_ok_content);
            } else {
                addImage(1472, 917, 378, 93, R.drawable.ic_ctrl_okpop_content);
            }
        } else {
            SpannableString text = new SpannableString("按OK键选台");
            text.setSpan(new ForegroundColorSpan(0xFFFFFC57), 1, 4, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            if (showDefault) {
                addBackground();
                addImage(140, 780, 178, 460, R.drawable.ic_ctrltip_ok);
                addImage(218, 911, 141, 141, R.drawable.ic_ctrltip_hand);
                addTopLeftTip(text, ScaleSizeUtil.getInstance().scaleWidth(30), 260, 840);
            } else {
                addTopLeftTip(text, ScaleSizeUtil.getInstance().scaleWidth(70), 120, 915);
                addImage(90, 908, 82, 82, R.drawable.ic_ctrltip_bubble);
            }
        }
        TaskRunner.getInstance().getMainHandler().postDelayed(this, 4000);
    }

    /**
     * 显示上下键换台提示
     *
     * @param showDefault true:显示常规提示
     */
    public final void showUpDownTip(boolean showDefault) {
        // Uses the same branching as showOkTip: drawables on the right for limited mode or the
        // light theme, and a text tip on the left otherwise.
        if (isLimitedMode() || isLightTheme()) {
            if (showDefault) {
                addBackground();
                addImage(1650, 750, 200, 460, R.drawable.ic_ctrltip_updown);
                addImage(1436, 764, 281, 86, R.drawable.ic_ctrlupdown_content);
            } else {
                addImage(1472, 917, 378, 93, R.drawable.ic_ctrlupdown_pop);
            }
        } else {
            SpannableString text = new SpannableString("按上下键选台");
            // Span [1, 4) colors "上下键".
            text.setSpan(new ForegroundColorSpan(0xFFFFFC57), 1, 4, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            if (showDefault) {
                addBackground();
                addImage(140, 780, 178, 460, R.drawable.ic_ctrltip_updown);
                addImage(229, 940, 141, 141, R.drawable.ic_ctrltip_hand);
                addTopLeftTip(text, ScaleSizeUtil.getInstance().scaleWidth(30), 286, 818);
            } else {
                addTopLeftTip(text, ScaleSizeUtil.getInstance().scaleWidth(70), 120, 915);
                addImage(90, 908, 82, 82, R.drawable.ic_ctrltip_bubble);
            }
        }
        TaskRunner.getInstance().getMainHandler().postDelayed(this, 4000);
    }

    @Override
    public void onDestroy() {
        // Dropping keyHandler here releases the host's handler once the fragment is destroyed.
        super.onDestroy();
        keyHandler = null;
    }

    @Override
    public void run() {
        try {
            dismissAllowingStateLoss();
        } catch (Throwable e) {
            // dismissing may fail once the dialog is already gone
        }
    }
}
