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
 * Binding of fragment_common_confirm: title, subtitle and two buttons, the time and the channel name.
 */
public abstract class FragmentCommonConfirmBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView channelNameView;

  public FragmentCommonConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, TextView subtitleView, TextView timeView, TextView channelNameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.timeView = timeView;
    this.channelNameView = channelNameView;
  }

  @NonNull
  public static FragmentCommonConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentCommonConfirmBinding>inflateInternal(inflater, R.layout.fragment_common_confirm, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
