package app.ui.main.home.live.dialog;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import app.tv.ui.fragment.databinding.SingleImageBinding;
import app.common.base.BaseDialogFragment;
import app.core.ui.dialog.DialogStack;
import com.IxsaRo.core.DateUtils.ImageLoader;
import com.IxsaRo.core.DateUtils.LoadOptions;
import com.app.live.utils.RemoteConfigManager;

public class RightsFragment extends BaseDialogFragment<SingleImageBinding> {
    public static String TAG = RightsFragment.class.getSimpleName();

    /**
     * A null manager makes this a no-op; TAG is the tag the dialog is shown under.
     */
    public static void show(FragmentManager fm) {
        if (fm == null) {
            return;
        }
        DialogStack.show(new RightsFragment(), fm, TAG);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initViews() {
        // The image URL comes from remote config, and the drawable is passed as the placeholder
        // for the load.
        String url = RemoteConfigManager.getInstance().vipRightsText;
        ImageLoader.loadNoListener(getContext(), url, binding.instance, new LoadOptions().setPlaceholder(R.drawable.ic_rights_product));

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);

        // The image starts scaleHeight(1080) pixels below its final spot and slides up to it while
        // it fades in.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, ScaleSizeUtil.getInstance().scaleHeight(1080), 0);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);

        // The set's own 500 ms duration is applied to both children, so changing only a child's
        // duration has no effect. fillAfter keeps the image opaque and in its final place.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(500);
        binding.instance.startAnimation(animationSet);
    }

    @Override
    public SingleImageBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return SingleImageBinding.inflate(inflater, container, false);
    }
}
