/*
 * Binds the dialog_common_image layout, finding its FrameLayout root and one id-tagged image view
 * once, when the object is built. The public two-argument constructor collects the views with
 * mapBindings and passes the array to the second constructor. That constructor hands the image to
 * the base class and requests a first rebind. There are no variables or observed fields, so a
 * rebind only clears dirtyFlags.
 */
package app.tv.ui.fragment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.television.enthusiasts.R;

public class DialogCommonImageBindingImpl extends DialogCommonImageBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  public static final SparseIntArray viewsWithIds;

  static {
    // Maps the image view's id to slot 1 of the bindings array. Slot 0 holds the root, which is
    // why mapBindings is asked for 2 slots.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.dialog_common_img, 1);
  }

  @NonNull
  public final FrameLayout rootLayout;

  /**
   * Nonzero means a rebind is pending. The starting value -1 sets every bit, the constructor
   * narrows it to 0x1 through invalidateAll, and executeBindings resets it to 0.
   */
  public long dirtyFlags = -1L;

  public DialogCommonImageBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
  }

  public DialogCommonImageBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        );
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        this.dirtyFlags = 0;
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}
