/*
 * Implements FrameBinding for a layout whose only indexed view is the root FrameLayout, and binds
 * nothing to it. setExitData only stores the object: it sets no dirty bit and requests no rebind.
 * executeBindings only clears mDirtyFlags, so no method here reads the stored data. The
 * constructor's invalidateAll still schedules one pass, and that pass simply clears the flags.
 */
package app.tv.ui.fragment.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FrameBindingImpl extends FrameBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public FrameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot, where index 0 is the root; there are no id-only views or includes, so both
        // tables are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1,
                sIncludes, sViewsWithIds));
    }
    public FrameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[0]
                );
        // Clears the binding tag on the root view, and setRootTag then records this binding on
        // that same root.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Id 2 is accepted and stored; any other id returns false.
        if (2 == variableId) {
            setExitData((com.norrovex.base.entity.ExitDialogData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setExitData(@Nullable com.norrovex.base.entity.ExitDialogData exitData) {
        this.mExitData = exitData;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field can report a change.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is bound here; clearing the bits makes hasPendingBindings return false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
