/*
 * Exposes the background image and tip text views of the pay-success layout and inflates that
 * layout through the data binding library, with no bindable variables.
 */
package app.tv.ui.fragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.television.enthusiasts.R;

public abstract class FragmentPaySuccessBinding extends ViewDataBinding {
    @NonNull
    public final ImageView payBg;
    @NonNull
    public final TextView payTip;
    /**
     * Both views come already resolved from the subclass constructor; only their references are
     * stored.
     */
    public FragmentPaySuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView payBg, TextView payTip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.payBg = payBg;
        this.payTip = payTip;
    }
    @NonNull
    public static FragmentPaySuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes fragment_pay_success and the caller's component to inflateInternal; the
     * three-argument overload above reaches here with the default component.
     */
    @Deprecated
    @NonNull
    public static FragmentPaySuccessBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentPaySuccessBinding>inflateInternal(inflater, R.layout.fragment_pay_success, root, attachToRoot, component);
    }
}
