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
 * Binding of fragment_xiri_test, the voice-control test panel: three channel buttons, previous and next.
 */
public abstract class ChannelControlBinding extends ViewDataBinding {
  @NonNull
  public final TextView cctvButton;

  @NonNull
  public final TextView channelFiveButton;

  @NonNull
  public final TextView hunanButton;

  @NonNull
  public final TextView prevButton;

  @NonNull
  public final TextView nextButton;

  public ChannelControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cctvButton, TextView channelFiveButton, TextView hunanButton, TextView prevButton, TextView nextButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cctvButton = cctvButton;
    this.channelFiveButton = channelFiveButton;
    this.hunanButton = hunanButton;
    this.prevButton = prevButton;
    this.nextButton = nextButton;
  }

  @NonNull
  public static ChannelControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ChannelControlBinding>inflateInternal(inflater, R.layout.fragment_xiri_test, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
