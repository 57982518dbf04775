/*
 * Abstract data-binding class for the dialog_vipstream_before_countdown layout. It exposes the
 * countdown icon, container and text views and has no bindable variables. Both inflate overloads
 * end in ViewDataBinding.inflateInternal with that layout id, and the three-argument form supplies
 * DataBindingUtil's default component.
 */
package app.tv.ui.fragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.television.enthusiasts.R;

public abstract class VipStreamCountdownBinding extends ViewDataBinding {
  @NonNull
  public final ImageView countdownIcon;

  @NonNull
  public final LinearLayout countdownContainer;

  @NonNull
  public final TextView countdownText;

  /**
   * The views come from the implementation's mapped bindings array and are stored in final fields,
   * so they are never reassigned after construction.
   */
  public VipStreamCountdownBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView countdownIcon, LinearLayout countdownContainer, TextView countdownText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countdownIcon = countdownIcon;
    this.countdownContainer = countdownContainer;
    this.countdownText = countdownText;
  }

  @NonNull
  public static VipStreamCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VipStreamCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot set to true needs a non-null root, as with LayoutInflater.
    return ViewDataBinding.<VipStreamCountdownBinding>inflateInternal(inflater, R.layout.dialog_vipstream_before_countdown, root, attachToRoot, component);
  }
}
