/*
 * Holds typed references to the three views of logout_layout: a FrameLayout container and two text
 * views. Either inflate overload builds the binding through inflateInternal, and that binding
 * fills the final fields once through the constructor. The three-argument form only adds
 * DataBindingUtil's default component.
 */
package app.tv.ui.fragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.television.enthusiasts.R;

public abstract class LogoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout logoutContainer;

  @NonNull
  public final TextView logoutTitle;

  @NonNull
  public final TextView logoutButton;

  /**
   * _localFieldCount goes straight to ViewDataBinding as the number of observable fields it
   * tracks. The view arguments must come from the same inflated tree as _root.
   */
  public LogoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout logoutContainer, TextView logoutTitle, TextView logoutButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logoutContainer = logoutContainer;
    this.logoutTitle = logoutTitle;
    this.logoutButton = logoutButton;
  }

  @NonNull
  public static LogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LogoutBinding>inflateInternal(inflater, R.layout.logout_layout, root, attachToRoot, component);
  }
}
