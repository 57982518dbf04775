/*
 * Finds the dialog_trywatch_countdown views once and passes them to the parent class's fields.
 * mapBindings walks the root with seven slots: slot 0 is the outer FrameLayout, and slots 1 to 6
 * come from viewsWithIds. The second constructor casts each slot to its field type, clears the
 * root's tag, records the binding on the root and requests a first rebind. There are no variables
 * or observed fields, so executeBindings only resets dirtyFlags.
 */
package app.tv.ui.fragment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.television.enthusiasts.R;

public class TrywatchCountdownBindingImpl extends TrywatchCountdownBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  public static final SparseIntArray viewsWithIds;

  static {
    viewsWithIds = new SparseIntArray();
    // Each slot number is the index cast in the constructor. For example, trywatch_countdown_arrow
    // in slot 5 becomes countdownArrow, and trywatch_countdown_root in slot 1 becomes
    // countdownRoot.
    viewsWithIds.put(R.id.trywatch_countdown_root, 1);
    viewsWithIds.put(R.id.trywatch_countdown_skz, 2);
    viewsWithIds.put(R.id.trywatch_countdown_tv, 3);
    viewsWithIds.put(R.id.trywatch_countdown_press, 4);
    viewsWithIds.put(R.id.trywatch_countdown_arrow, 5);
    viewsWithIds.put(R.id.trywatch_countdown_buy, 6);
  }

  @NonNull
  public final FrameLayout rootLayout;

  public long dirtyFlags = -1L;

  public TrywatchCountdownBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
  }

  public TrywatchCountdownBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[4]
        , (RelativeLayout) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        );
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Marks one pending rebind. requestRebind then schedules executeBindings, which brings
        // dirtyFlags back to 0 so that hasPendingBindings returns false.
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
