/*
 * Builds the equity binding from a five-slot view array, where slot 0 is the root frame and slots
 * 1 to 4 come from an id table. With no variables, it needs a single dirty bit, 0x1, which
 * invalidateAll sets. executeBindings clears that bit and writes nothing to the views.
 */
package app.tv.ui.fragment.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.television.enthusiasts.R;

public class EquityBindingImpl extends EquityBinding {

    public static final
        @Nullable ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final
        @Nullable SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These slots decide the constructor casts. For example, btn_exit at 4 becomes exitButton
        // and btn_sure at 3 becomes sureButton.
        sViewsWithIds.put(R.id.content_progress,1);
        sViewsWithIds.put(R.id.text_content,2);
        sViewsWithIds.put(R.id.btn_sure,3);
        sViewsWithIds.put(R.id.btn_exit,4);
    }
    public long mDirtyFlags = -1L;


    public EquityBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Five slots, numbered 0 to 4. Slot 0 is the root frame.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 5, sIncludes, sViewsWithIds));
    }

    public EquityBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        super(_bindingComponent, _root, 0
            , (TextView) bindings[4], (TextView) bindings[3], (FrameLayout) bindings[0], (ProgressBar) bindings[1], (TextView) bindings[2]);

        // views
        this.rootFrame.setTag(null);

        // Registers this binding on the root view, then marks everything dirty so the first pass
        // runs.
        this.setRootTag(_root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variable, so the id and value are ignored and true is returned.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because there are no variables to track separately.
            mDirtyFlags = 0x1L;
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
            // Clearing the bit makes hasPendingBindings return false until invalidateAll runs
            // again.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
