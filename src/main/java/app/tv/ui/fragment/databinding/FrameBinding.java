/*
 * Declares the single FrameLayout handle and a bindable ExitDialogData slot for the fragment_frame
 * layout. Its static inflate methods inflate that layout and return the binding, and the concrete
 * subclass supplies the root view through the constructor.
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

public abstract class FrameBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout root;

  /**
   * Unlike ExitBinding, this class declares no abstract setter, so a caller holding a FrameBinding
   * reaches this value only through setVariable or the field itself.
   */
  @Bindable
  public ExitDialogData mExitData;

  public FrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }

  @NonNull
  public static FrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the overload below with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FrameBinding>inflateInternal(inflater, R.layout.fragment_frame, root, attachToRoot, component);
  }
}
