/*
 * Abstract data-binding holder that exposes a single VipAnimationView. VipAnimationBindingImpl
 * takes that view from its mapped bindings array and passes it up through this constructor.
 */
package app.tv.ui.fragment.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.qy.kktv.miaokan.ui.widget.VipAnimationView;

public abstract class AbstractVipAnimationBinding extends ViewDataBinding {
  @NonNull
  public final VipAnimationView vipAnimationView;

  public AbstractVipAnimationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VipAnimationView vipAnimationView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vipAnimationView = vipAnimationView;
  }
}
