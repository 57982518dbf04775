/*
 * Abstract data-binding class for a layout whose binding holds one PopAdView. Its static inflate
 * methods inflate that layout through ViewDataBinding and return the concrete binding, which
 * exposes the ad view as a final field.
 */
package app.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norrovex.base.R;
import com.norrovex.base.widget.PopAdView;

public abstract class FragmentChannelPopadBinding extends ViewDataBinding {

    @NonNull
    public final PopAdView adView;

    public FragmentChannelPopadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , PopAdView adView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adView = adView;
    }

    @NonNull
    public static FragmentChannelPopadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default binding component, so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentChannelPopadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal builds the generated binding registered for this layout resource, and
        // the cast relies on that resource producing this type.
        return ViewDataBinding.<FragmentChannelPopadBinding>inflateInternal(inflater, R.layout.fragment_channelpopad, root, attachToRoot, component);
    }
}
