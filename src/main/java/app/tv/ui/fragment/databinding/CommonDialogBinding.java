/*
 * Declares a dialog binding around a single FrameLayout container with a bindable exitData. Its
 * static inflate entry points load the common-dialog layout and return the binding typed as this
 * class. The three-argument form forwards to the four-argument form with the default binding
 * component.
 */
package app.tv.ui.fragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norrovex.base.entity.ExitDialogData;
import com.television.enthusiasts.R;

public abstract class CommonDialogBinding extends ViewDataBinding {

    public CommonDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }

    // variables
    @Bindable
    public ExitDialogData exitData;

    // views
    @NonNull
    public final FrameLayout container;


    /**
     * attachToRoot follows LayoutInflater: when it is true and root is non-null, the inflated view
     * is added to root. root may be null.
     */
    @NonNull
    public static CommonDialogBinding inflate(@NonNull LayoutInflater inflater
        , @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot
            , DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CommonDialogBinding inflate(@NonNull LayoutInflater inflater
        , @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal picks the concrete binding from the layout resource id and hands the
        // component to it, so the result is typed for this layout only.
        return ViewDataBinding.<CommonDialogBinding>inflateInternal(
            inflater, R.layout.fragment_commondialog, root
            , attachToRoot, component);
    }

}
