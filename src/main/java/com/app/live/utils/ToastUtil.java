/*
 * Shows toasts built from custom layouts. showToast and showSimpleToast create an untracked toast
 * on each call. The center, short-center, VIP, right and bottom variants share the static
 * currentToast and cancel the previous one before replacing it, so the newer one takes over.
 * cancelToast dismisses and clears that shared toast. The VIP variant paints its text with a
 * horizontal gradient whose colours depend on night mode.
 */
package com.app.live.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovex.base.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

public class ToastUtil {
    /**
     * Assigned only by showRightToast, and holds that toast's text view until the next right toast
     * replaces it.
     */
    public static TextView messageView;
    /**
     * Last toast shown by a tracked variant. It is null before the first one and after cancelToast
     * succeeds.
     */
    public static Toast currentToast = null;

    public static void showSimpleToast(final Context context, final String message) {
        // Always uses the short duration.
        showToast(context, message, false);
    }

    public static void showToast(final Context context, final String tip,
            final boolean longDuration) {
        if (context == null) {
            return;
        }
        // This toast is never stored in currentToast, so neither cancelToast nor a later tracked
        // toast dismisses it.
        Toast toast = new Toast(context);
        toast.setDuration(longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Inflated with the application context and no parent, since a toast view is not attached
        // to any layout.
        View view = LayoutInflater.from(context.getApplicationContext())
                .inflate(R.layout.mini_toast, null);
        TextView tv = view.findViewById(R.id.tv_toast_txt);
        tv.setText(tip);
        toast.setView(view);
        toast.show();
    }

    public static void showCenterToast(final Context context, final String tip) {
        if (context == null) {
            return;
        }
        // Cancelling the previous toast first makes a new call replace the old message instead of
        // waiting behind it.
        if (currentToast != null) {
            ToastUtil.currentToast.cancel();
        }
        currentToast = new Toast(context);
        // Unlike showShortCenterToast, which is otherwise identical, this uses the long duration.
        currentToast.setDuration(Toast.LENGTH_LONG);
        currentToast.setGravity(Gravity.CENTER, 0, 0);
        View view = LayoutInflater.from(context.getApplicationContext())
                .inflate(R.layout.mini_toast, null);
        TextView tv = view.findViewById(R.id.tv_toast_txt);
        tv.setText(tip);
        currentToast.setView(view);
        currentToast.show();
    }

    public static void showShortCenterToast(final Context context, final String tip) {
        if (context == null) {
            return;
        }
        if (currentToast != null) {
            ToastUtil.currentToast.cancel();
        }
        currentToast = new Toast(context);
        currentToast.setDuration(Toast.LENGTH_SHORT);
        currentToast.setGravity(Gravity.CENTER, 0, 0);
        View view = LayoutInflater.from(context.getApplicationContext())
                .inflate(R.layout.mini_toast, null);
        TextView tv = view.findViewById(R.id.tv_toast_txt);
        tv.setText(tip);
        currentToast.setView(view);
        currentToast.show();
    }

    public static void showVipToast(final Context context, final String tip) {
        if (context == null) {
            return;
        }
        if (currentToast != null) {
            ToastUtil.currentToast.cancel();
        }
        currentToast = new Toast(context);
        currentToast.setDuration(Toast.LENGTH_SHORT);
        currentToast.setGravity(Gravity.CENTER, 0, 0);
        View view = LayoutInflater.from(context.getApplicationContext())
                .inflate(R.layout.vipstream_toast, null);
        TextView tv = view.findViewById(R.id.tv_toast_txt);
        Resources resources = context.getResources();
        // Night mode uses vipstart then vipend. Day mode uses viptxt_end as the start colour and
        // viptxt_start as the end colour.
        ColorInfo colorInfo = getColorInfoByNightModel(resources, FeatureFlags.isNightMode());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The gradient length is the tip's width at the scaled 36 size. If the text measures 200
        // px, the colour runs from start at x 0 to end at x 200, and CLAMP holds the end colour
        // past that.
        paint.setTextSize(ScaleSizeUtil.getInstance().scaleTextSize(36f));
        float length = paint.measureText(tip);
        Shader shader = new LinearGradient(0, 0, length, 0, colorInfo.startColor,
                colorInfo.endColor, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // Copies the configured paint, including text size and shader, into the TextView's own
        // paint so the gradient draws on the text.
        tv.getPaint().set(paint);
        tv.setText(tip);
        currentToast.setView(view);
        currentToast.show();
    }

    public static void showRightToast(Context context, final String tip) {
        if (context == null) {
            return;
        }
        if (currentToast != null) {
            ToastUtil.currentToast.cancel();
        }
        currentToast = new Toast(context);
        currentToast.setDuration(Toast.LENGTH_SHORT);
        // Anchors the toast to the right edge, centred vertically, with no offsets.
        currentToast.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
        View view = LayoutInflater.from(context.getApplicationContext())
                .inflate(R.layout.toast_single_right, null);
        messageView = view.findViewById(R.id.tv_toast_txt);
        // The dimension is in pixels, so the unit is set to PX to avoid scaling it a second time.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.p_40));
        currentToast.setView(view);
        if (messageView != null && currentToast != null) {
            messageView.setText(tip);
            currentToast.show();
        }
    }

    public static void showBottomToast(final Context context, final String tip) {
        if (context == null) {
            return;
        }
        if (currentToast != null) {
            ToastUtil.currentToast.cancel();
        }
        currentToast = new Toast(context);
        currentToast.setDuration(Toast.LENGTH_SHORT);
        // Centred horizontally and raised 80 px from the bottom edge.
        currentToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
        View view = LayoutInflater.from(context.getApplicationContext())
                .inflate(R.layout.mini_toast, null);
        TextView tv = view.findViewById(R.id.tv_toast_txt);
        tv.setText(tip);
        currentToast.setView(view);
        currentToast.show();
    }

    public static void cancelToast() {
        if (currentToast == null) {
            return;
        }
        try {
            // The field is cleared only when cancel returns. If cancel throws, the exception is
            // swallowed and the field keeps the old toast.
            currentToast.cancel();
            currentToast = null;
        } catch (Exception e) {
        }
    }

    public static int getSpringColorRes() {
        // Returns a colour resource id, not a colour value, so callers must resolve it through
        // Resources.
        return R.color.color_spring;
    }

    /**
     * Builds the start and end colours for the VIP text gradient from resources, based on the
     * night-mode flag.
     */
    private static ColorInfo getColorInfoByNightModel(Resources resources, boolean isNight) {
        return new ColorInfo(resources.getColor(isNight ? R.color.color_item_vipstart : R.color.color_viptxt_end),
                        resources.getColor(isNight ? R.color.color_item_vipend : R.color.color_viptxt_start));
    }


    /**
     * 提供色值
     */
    private static class ColorInfo {
        /**
         * Colour at the left end of the gradient.
         */
        private int startColor;
        /**
         * Colour at the right end, where the text's measured width ends.
         */
        private int endColor;

        private ColorInfo(int startColor, int endColor) {
            this.startColor = startColor;
            this.endColor = endColor;
        }
    }
}
