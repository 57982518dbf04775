package app.tv.ui.fragment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.television.enthusiasts.R;

/**
 * Binding of fragment_product_rights, whose root is its one view, an ImageView.
 */
public abstract class SingleImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView instance;

  public SingleImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView instance) {
    super(_bindingComponent, _root, _localFieldCount);
    this.instance = instance;
  }

  @NonNull
  public static SingleImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<SingleImageBinding>inflateInternal(inflater, R.layout.fragment_product_rights,
        root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
