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
 * Binding of fragment_appointment, the reserved-program dialog: its title (appointmentTitle), play
 * (appointmentSure) and cancel (appointmentCancle).
 */
public abstract class FragmentAppointmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView appointmentTitle;

  @NonNull
  public final TextView appointmentSure;

  @NonNull
  public final TextView appointmentCancle;

  public FragmentAppointmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appointmentTitle, TextView appointmentSure, TextView appointmentCancle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appointmentTitle = appointmentTitle;
    this.appointmentSure = appointmentSure;
    this.appointmentCancle = appointmentCancle;
  }

  @NonNull
  public static FragmentAppointmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentAppointmentBinding>inflateInternal(inflater, R.layout.fragment_appointment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
