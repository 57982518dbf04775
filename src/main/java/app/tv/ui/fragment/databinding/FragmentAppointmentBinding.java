package app.tv.ui.fragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.television.enthusiasts.R;

/**
 * Binding of fragment_appointment, the reserved-program dialog: its title (maxInterval), play
 * (okInterval) and cancel (instance).
 */
public abstract class FragmentAppointmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView maxInterval;

  @NonNull
  public final TextView okInterval;

  @NonNull
  public final TextView instance;

  public FragmentAppointmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView maxInterval, TextView okInterval, TextView instance) {
    super(_bindingComponent, _root, _localFieldCount);
    this.maxInterval = maxInterval;
    this.okInterval = okInterval;
    this.instance = instance;
  }

  @NonNull
  public static FragmentAppointmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentAppointmentBinding>inflateInternal(inflater, R.layout.fragment_appointment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
