/*
 * Concrete binding for the countdown dialog layout. mapBindings fills a four-slot array with the
 * root at slot 0 and the three id-mapped views at slots 1 to 3, which are passed to the parent in
 * icon, container, text order. The root LinearLayout is kept in mboundView0 and tagged with this
 * binding. With no variables, the dirty flag only tracks whether the initial rebind has run.
 */
package app.tv.ui.fragment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.television.enthusiasts.R;

public class VipStreamCountdownBindingImpl extends VipStreamCountdownBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // stream_countdown_root is slot 1, a LinearLayout separate from the layout root at slot 0, and
    // it becomes countdownContainer.
    sViewsWithIds.put(R.id.stream_countdown_root, 1);
    sViewsWithIds.put(R.id.stream_countdown_icon, 2);
    sViewsWithIds.put(R.id.stream_countdown_tv, 3);
  }
  @NonNull
  public final LinearLayout mboundView0;

  public VipStreamCountdownBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  public VipStreamCountdownBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The icon comes from slot 2, the container from slot 1 and the text from slot 3.
      super(bindingComponent, root, 0
      , (android.widget.ImageView) bindings[2]
      , (android.widget.LinearLayout) bindings[1]
      , (android.widget.TextView) bindings[3]
      );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is set here and requestRebind schedules executeBindings, which resets the flags to 0
        // so hasPendingBindings becomes false.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for every id without storing the value, so no variable ever reaches the views.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
