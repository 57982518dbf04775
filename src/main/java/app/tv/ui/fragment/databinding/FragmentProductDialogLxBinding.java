/*
 * Holds references to the sixteen views of the fragment_product_dialog_lx layout. These include a
 * rights widget, title, icon, countdown, progress bar, a LinearLayout button with a separate text
 * view, background and badge images, a vertical grid, and a VIP area with current and original
 * price texts. It binds no variables: the constructor only stores views resolved elsewhere. The
 * static inflate pair loads the layout through ViewDataBinding.inflateInternal, and the
 * three-argument form supplies the default component.
 */
package app.tv.ui.fragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.qy.kktv.miaokan.ui.widget.LxProductRightsTv;
import com.television.enthusiasts.R;

public abstract class FragmentProductDialogLxBinding extends ViewDataBinding {
    @NonNull
    public final LxProductRightsTv lxProductRights;
    @NonNull
    public final TextView productDialogTitle;
    @NonNull
    public final ImageView productDialogIcon;
    @NonNull
    public final RelativeLayout prefs;
    @NonNull
    public final ProgressBar productDialogPregress;
    @NonNull
    public final TextView productDialogCountdown;
    /**
     * Typed as a plain View, so only generic View calls apply to it without a cast.
     */
    @NonNull
    public final View productDialogDivider;
    @NonNull
    public final LinearLayout productDialogBtn;
    @NonNull
    public final ImageView productDialogBg;
    @NonNull
    public final ImageView productDialogBadge;
    @NonNull
    public final TextView productDialogBtnText;
    @NonNull
    public final TextView productDialogDesc;
    /**
     * A VerticalGridView here, while the field of the same name in FragmentProductDialogBinding is
     * a HorizontalGridView, so code shared between the two dialogs cannot treat this field as one
     * type.
     */
    @NonNull
    public final VerticalGridView productDialogHg;
    @NonNull
    public final LinearLayout lxVipArea;
    @NonNull
    public final TextView lxVipPrice;
    @NonNull
    public final TextView lxVipPriceOrig;
    /**
     * All sixteen views are taken by position; a subclass that swaps two of the same type, such as
     * the several TextView parameters, compiles but wires the wrong view.
     */
    public FragmentProductDialogLxBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LxProductRightsTv lxProductRights, TextView productDialogTitle, ImageView productDialogIcon,
        RelativeLayout prefs, ProgressBar productDialogPregress, TextView productDialogCountdown,
        View productDialogDivider, LinearLayout productDialogBtn, ImageView productDialogBg,
        ImageView productDialogBadge, TextView productDialogBtnText, TextView productDialogDesc,
        VerticalGridView productDialogHg, LinearLayout lxVipArea, TextView lxVipPrice,
        TextView lxVipPriceOrig) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lxProductRights = lxProductRights;
        this.productDialogTitle = productDialogTitle;
        this.productDialogIcon = productDialogIcon;
        this.prefs = prefs;
        this.productDialogPregress = productDialogPregress;
        this.productDialogCountdown = productDialogCountdown;
        this.productDialogDivider = productDialogDivider;
        this.productDialogBtn = productDialogBtn;
        this.productDialogBg = productDialogBg;
        this.productDialogBadge = productDialogBadge;
        this.productDialogBtnText = productDialogBtnText;
        this.productDialogDesc = productDialogDesc;
        this.productDialogHg = productDialogHg;
        this.lxVipArea = lxVipArea;
        this.lxVipPrice = lxVipPrice;
        this.lxVipPriceOrig = lxVipPriceOrig;
    }
    @NonNull
    public static FragmentProductDialogLxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes fragment_product_dialog_lx and the given component to inflateInternal; the explicit
     * type argument types the result as this class.
     */
    @Deprecated
    @NonNull
    public static FragmentProductDialogLxBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentProductDialogLxBinding>inflateInternal(inflater, R.layout.fragment_product_dialog_lx, root, attachToRoot, component);
    }
}
