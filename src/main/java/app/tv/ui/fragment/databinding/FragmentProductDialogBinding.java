/*
 * Holds typed references to the seven views of the product dialog layout: a focusable button,
 * countdown and title texts, a description image, a failure panel, a horizontal grid and a
 * progress bar. The static inflate pair loads fragment_product_dialog through
 * ViewDataBinding.inflateInternal, and the three-argument form adds the default component. A
 * subclass constructor supplies the field values, and nothing here binds data into the views.
 */
package app.tv.ui.fragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.HorizontalGridView;

import com.qy.kktv.miaokan.ui.widget.CommonFocusTextView;
import com.television.enthusiasts.R;

public abstract class FragmentProductDialogBinding extends ViewDataBinding {
    @NonNull
    public final CommonFocusTextView productDialogBtn;
    @NonNull
    public final TextView productDialogCountdown;
    @NonNull
    public final ImageView productDialogDesc;
    @NonNull
    public final RelativeLayout productDialogFail;
    @NonNull
    public final HorizontalGridView productDialogHg;
    @NonNull
    public final ProgressBar productDialogPregress;
    @NonNull
    public final TextView productDialogTitle;
    /**
     * The parameter order here, not the layout order, decides which view lands in which field, so
     * a subclass must pass its casts in exactly this sequence.
     */
    public FragmentProductDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CommonFocusTextView productDialogBtn, TextView productDialogCountdown,
        ImageView productDialogDesc, RelativeLayout productDialogFail,
        HorizontalGridView productDialogHg, ProgressBar productDialogPregress,
        TextView productDialogTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.productDialogBtn = productDialogBtn;
        this.productDialogCountdown = productDialogCountdown;
        this.productDialogDesc = productDialogDesc;
        this.productDialogFail = productDialogFail;
        this.productDialogHg = productDialogHg;
        this.productDialogPregress = productDialogPregress;
        this.productDialogTitle = productDialogTitle;
    }
    @NonNull
    public static FragmentProductDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Takes an explicit component; the explicit type argument on inflateInternal types the result
     * as this class.
     */
    @Deprecated
    @NonNull
    public static FragmentProductDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentProductDialogBinding>inflateInternal(inflater, R.layout.fragment_product_dialog, root, attachToRoot, component);
    }
}
