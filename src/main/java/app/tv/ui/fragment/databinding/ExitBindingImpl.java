/*
 * Binds an ExitDialogData onto the exit dialog layout by copying its sure and cancel strings into
 * two pairs of text views. The constructor maps the layout's nine views into an array, passes six
 * of them to the superclass, keeps the root and two more here, and then schedules a full bind.
 * setExitData and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the object lock and, if either bit was set, pushes both
 * strings. hasPendingBindings reports whether any bit is still waiting.
 */
package app.tv.ui.fragment.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.television.enthusiasts.R;

public class ExitBindingImpl extends ExitBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Binding indices of the views that only carry an id
    static {
        // These slots must match the casts in the array constructor: slot 5 becomes miaokanLayout,
        // slot 6 lekanLayout, slot 7 menuText and slot 8 aboutUsView.
        sViewsWithIds.put(R.id.tc_miaokan, 5);
        sViewsWithIds.put(R.id.tc_lekan, 6);
        sViewsWithIds.put(R.id.to_menu, 7);
        sViewsWithIds.put(R.id.menu_aboutus, 8);
    }

    // Views
    @NonNull
    public final android.widget.FrameLayout rootFrame;
    /**
     * Fills slot 1 and gets the same cancel string as cancelText; sureTextView in slot 2 mirrors
     * sureText in the same way.
     */
    @NonNull
    public final android.widget.TextView cancelTextView;
    @NonNull
    public final android.widget.TextView sureTextView;

    public ExitBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine is the size of the bindings array, one slot for each indexed view, 0 through 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9,
                sIncludes, sViewsWithIds));
    }
    public ExitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (com.cyvilor.dsjui.DsjAboutUsView) bindings[8]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.TextView) bindings[7]
                );
        // Clears the binding tags on the mapped views; setRootTag then records this binding on the
        // root view.
        this.cancelText.setTag(null);
        this.sureText.setTag(null);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.cancelTextView = (android.widget.TextView) bindings[1];
        this.cancelTextView.setTag(null);
        this.sureTextView = (android.widget.TextView) bindings[2];
        this.sureTextView.setTag(null);
        setRootTag(root);
        // Leaves the flags at 0x2, so the first executeBindings writes the texts even though no
        // data has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is absorbed into the full rebind.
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
        // Id 2 is the exitData variable, the same id passed to notifyPropertyChanged; any other id
        // is ignored and returns false, and a value of another type fails the cast.
        if (2 == variableId) {
            setExitData((com.norrovex.base.entity.ExitDialogData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setExitData(@Nullable com.norrovex.base.entity.ExitDialogData exitData) {
        this.mExitData = exitData;
        synchronized(this) {
            // Sets bit 0x1 under the same lock that executeBindings uses to read and clear the
            // bits.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the local field count is 0, so there is no
        // field change to handle.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reads and clears the bits in one locked step, so a setExitData that arrives during a
            // bind sets a fresh bit and causes another pass rather than being lost.
            mDirtyFlags = 0;
        }
        java.lang.String exitDataSureContent = null;
        com.norrovex.base.entity.ExitDialogData exitData = this.mExitData;
        java.lang.String exitDataCancleContent = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null data both strings stay null, and all four text views receive null
                // text.
                if (exitData != null) {
                    // read exitData.sureContent
                    exitDataSureContent = exitData.getSureContent();
                    // read exitData.cancleContent
                    exitDataCancleContent = exitData.getCancleContent();
                }
        }
        // Mask 0x3 covers both the data bit and the full-rebind bit; for example, after only
        // invalidateAll the flags are 0x2 and the texts are still written.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cancelText, exitDataCancleContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sureText, exitDataSureContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cancelTextView, exitDataCancleContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sureTextView, exitDataSureContent);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): exitData
        flag 1 (0x2L): null
    flag mapping end*/
}
