package app.tv.ui.fragment.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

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
}
