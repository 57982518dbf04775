/*
 * Binds the common-dialog layout, whose single mapped view is the container in slot 0, found
 * without an id table. It keeps dirty flags like the other bindings. However, setExitData only
 * stores the reference and executeBindings just clears the flags, so no view is written from
 * exitData here.
 */
package app.tv.ui.fragment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norrovex.base.entity.ExitDialogData;

public class CommonDialogBindingImpl extends CommonDialogBinding {

    public static final
        @Nullable SparseIntArray sViewsWithIds = null;
    public static final
        @Nullable IncludedLayouts sIncludes = null;

    public long mDirtyFlags = -1L;


    public CommonDialogBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // One slot: the container, which is the root view itself.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 1, sIncludes, sViewsWithIds));
    }

    public CommonDialogBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        super(_bindingComponent, _root, 0
            , (FrameLayout) bindings[0]);
        // Clears the binding tag that mapBindings used to locate the container.
        this.container.setTag(null);

        this.setRootTag(_root);
        // Sets flag 0x2, so hasPendingBindings reports true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 2 is accepted. Any other id returns false and is ignored.
        if (2 == variableId) {
            setExitData((ExitDialogData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setExitData(@Nullable ExitDialogData ExitData) {
        this.exitData = ExitData;
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so the locked clear is all a pass does. Afterwards
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
