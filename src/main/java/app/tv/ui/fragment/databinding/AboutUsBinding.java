/*
 * Holds typed references to an about-us dialog's cancel button, confirm button and about-us view,
 * plus a bindable exitData whose texts the implementation copies onto both buttons. Subclasses
 * supply these views from the mapped layout and apply the bindings.
 */
package app.tv.ui.fragment.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.norrovex.base.entity.ExitDialogData;
import com.cyvilor.dsjui.DsjAboutUsView;

public abstract class AboutUsBinding extends ViewDataBinding {

    /**
     * Passes the local field count up to ViewDataBinding and stores the three views once, in final
     * fields.
     */
    public AboutUsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView cancelButton, TextView sureButton, DsjAboutUsView aboutUsView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.sureButton = sureButton;
        this.aboutUsView = aboutUsView;
    }

    // variables
    @Bindable
    public ExitDialogData exitData;

    // views
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final TextView sureButton;
    @NonNull
    public final DsjAboutUsView aboutUsView;

}
