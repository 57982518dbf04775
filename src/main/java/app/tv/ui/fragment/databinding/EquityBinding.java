/*
 * Declares a binding for a screen with exit and confirm buttons, a root frame, a progress bar and
 * a content text, and no bindable variables. Its inflate methods load the equity layout and return
 * it typed as this class. The shorter form supplies the default binding component.
 */
package app.tv.ui.fragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.television.enthusiasts.R;

public abstract class EquityBinding extends ViewDataBinding {

    /**
     * Passes the field count up to ViewDataBinding and stores the five views in final fields. The
     * subclass must pass the views in exactly this order.
     */
    public EquityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView exitButton, TextView sureButton, FrameLayout rootFrame, ProgressBar progressBar, TextView textContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.exitButton = exitButton;
        this.sureButton = sureButton;
        this.rootFrame = rootFrame;
        this.progressBar = progressBar;
        this.textContent = textContent;
    }

    // views
    @NonNull
    public final TextView exitButton;
    @NonNull
    public final TextView sureButton;
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView textContent;


    /**
     * root may be null. When attachToRoot is false, the caller must add getRoot() to its own
     * hierarchy.
     */
    @NonNull
    public static EquityBinding inflate(@NonNull LayoutInflater inflater
        , @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot
            , DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static EquityBinding inflate(@NonNull LayoutInflater inflater
        , @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component argument is handed unchanged to inflateInternal, which creates the binding
        // registered for this layout id.
        return ViewDataBinding.<EquityBinding>inflateInternal(
            inflater, R.layout.fragment_equity, root
            , attachToRoot, component);
    }

}
