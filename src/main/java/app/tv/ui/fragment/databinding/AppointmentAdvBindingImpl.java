/*
 * Concrete binding for the appointment layout. mapBindings fills a five-slot array; slots 1 to 4
 * go to the parent's view fields and the root RelativeLayout at slot 0 is kept here. Dirty flags,
 * read and written under the instance lock, decide whether a rebind is pending. executeBindings
 * only clears them, and setVariable stores a Program without writing to any view.
 */
package app.tv.ui.fragment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import api.live.ProgramOuterClass;

import com.television.enthusiasts.R;

public class AppointmentAdvBindingImpl extends AppointmentAdvBinding  {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The four id-mapped views take slots 1 to 4 and the root takes slot 0, which is why
    // mapBindings is given a count of 5.
    sViewsWithIds.put(R.id.appointment_center, 1);
    sViewsWithIds.put(R.id.appointment_title, 2);
    sViewsWithIds.put(R.id.appointment_cancle, 3);
    sViewsWithIds.put(R.id.appointment_sure, 4);
  }
  @NonNull
  public final RelativeLayout mboundView0;

  public AppointmentAdvBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  public AppointmentAdvBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Arguments follow the parent constructor's order, not slot order: cancel comes from slot 3,
      // center from 1, sure from 4 and title from 2.
      super(bindingComponent, root, 0
      , (android.widget.TextView) bindings[3]
      , (android.view.View) bindings[1]
      , (android.widget.TextView) bindings[4]
      , (android.widget.TextView) bindings[2]
      );
    this.mboundView0 = (RelativeLayout) bindings[0];
    // Clears the root's tag after mapping. setRootTag then tags the root with this binding so it
    // can be looked up from the view later.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 is the only dirty bit set here. Any nonzero value keeps hasPendingBindings true
        // until executeBindings resets the flags to 0.
        mDirtyFlags = 0x2L;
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
    boolean variableSet = true;
    // 2 为 program 变量的id
    if (2 == variableId) {
      setProgram((ProgramOuterClass.Program) variable);
    }
    else {
      variableSet = false;
    }
      // Any id other than 2 returns false, which tells the caller the variable does not belong to
      // this layout.
      return variableSet;
  }

  public void setProgram(@Nullable ProgramOuterClass.Program Program) {
    // Only stores the reference; it sets no dirty bit and does not call requestRebind.
    this.mProgram = Program;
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
