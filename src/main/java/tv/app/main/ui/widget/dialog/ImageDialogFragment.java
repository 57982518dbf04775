/*
 * Shows a remote image in a dialog whose position, size and margins come from fields set before
 * the view is built. The static show method checks its input, scales the sizes through the screen
 * scaling helper, stores them with the setters and pushes the dialog through DialogStack. Later,
 * initViews reads those fields into the image's layout params, starts the image load and gives the
 * image focus. If the load fails, the dialog closes itself.
 */
package tv.app.main.ui.widget.dialog;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.norrovex.uicompat.scale.ScaleSizeUtil;

import tv.app.main.ui.focus.FocusHelper;
import app.tv.ui.fragment.databinding.DialogCommonImageBinding;
import app.core.ui.dialog.DialogStack;
import com.IxsaRo.core.DateUtils.ImageLoader;
import app.common.base.BaseDialogFragment;

public class ImageDialogFragment extends BaseDialogFragment<DialogCommonImageBinding> {

    public static final String TAG = ImageDialogFragment.class.getName();

    public int gravity = Gravity.CENTER;
    public String imageUrl;
    /**
     * Width and height default to -1, which Android layout params read as MATCH_PARENT, so an
     * unsized dialog fills its container.
     */
    public int width = -1;
    public int height = -1;
    public int verticalMargin = 0;
    public int horizontalMargin = 0;

    /**
     * Returns without showing anything when there is no fragment manager or the URL is null or
     * empty. All four sizes are scaled first, so callers pass values in the design's units.
     */
    public static void show(FragmentManager fragmentManager, String imageUrl, int gravity, int width, int height, int verticalMargin, int horizontalMargin) {
        if (fragmentManager == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ImageDialogFragment imageDialogFragment = new ImageDialogFragment();
        imageDialogFragment.setGravity(gravity);
        imageDialogFragment.setImageUrl(imageUrl);
        imageDialogFragment.setWidth(ScaleSizeUtil.getInstance().scaleWidth(width));
        imageDialogFragment.setHeight(ScaleSizeUtil.getInstance().scaleHeight(height));
        imageDialogFragment.setVerticalMargin(ScaleSizeUtil.getInstance().scaleHeight(verticalMargin));
        imageDialogFragment.setHorizontalMargin(ScaleSizeUtil.getInstance().scaleWidth(horizontalMargin));
        // TAG is the name under which the dialog is shown through DialogStack.
        DialogStack.show(imageDialogFragment, fragmentManager, TAG);
    }

    @Override
    public DialogCommonImageBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogCommonImageBinding.inflate(inflater, container, false);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initViews() {
        // The cast needs the image's parent in the layout to be a FrameLayout, or it throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) binding.commonImage.getLayoutParams();
        layoutParams.gravity = gravity;
        layoutParams.width = width;
        layoutParams.height = height;
        // Margins are only applied on the sides the gravity anchors the image to.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
            layoutParams.leftMargin = horizontalMargin;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            layoutParams.topMargin = verticalMargin;
        }
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            layoutParams.rightMargin = horizontalMargin;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            layoutParams.bottomMargin = verticalMargin;
        }
        // The params are set again so the changed width, height and margins take effect.
        binding.commonImage.setLayoutParams(layoutParams);
        ImageLoader.loadWithListener(getContext(), imageUrl, binding.commonImage, null, new com.IxsaRo.core.DateUtils.ImageLoadListener() {
            @Override
            public boolean onLoadFailed(Exception e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                // Closes the dialog rather than leave it open with no image. The
                // allowing-state-loss form does not throw if the fragment state has already been
                // saved.
                dismissAllowingStateLoss();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                return false;
            }

            @Override
            public void onStart() {

            }
        });
        // Focus is placed on the image so remote key presses go to it while the dialog is open.
        binding.commonImage.requestFocus();
        FocusHelper.setFocusKeys(binding.commonImage, this, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK);
    }

    /**
     * The setters only store values and have no effect until initViews runs, so they must be
     * called before the view is created.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVerticalMargin(int verticalMargin) {
        this.verticalMargin = verticalMargin;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
