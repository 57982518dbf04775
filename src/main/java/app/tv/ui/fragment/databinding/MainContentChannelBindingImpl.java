/*
 * Binds another main-content layout the same way. A static table places 22 view ids into a 23-slot
 * array, and each slot is cast into MaincontentAudiovBinding's constructor. A dirty-flag word is
 * marked by invalidateAll and cleared by executeBindings. The one accepted variable is kept in
 * mBaseData.
 */
package app.tv.ui.fragment.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.television.enthusiasts.R;

public class MainContentChannelBindingImpl extends MaincontentAudiovBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is reserved for the root view, so these ids take slots 1 through 22. The view
        // with id maincontent_root is therefore a separate entry at slot 1, not the root itself.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.maincontent_root, 1);
        sViewsWithIds.put(R.id.maincontent_container_type, 2);
        sViewsWithIds.put(R.id.maincontent_vgv_type, 3);
        sViewsWithIds.put(R.id.maincontent_tip_type, 4);
        sViewsWithIds.put(R.id.switch_line, 5);
        sViewsWithIds.put(R.id.maincontent_container_product, 6);
        sViewsWithIds.put(R.id.fl_region, 7);
        sViewsWithIds.put(R.id.maincontent_vgv_region, 8);
        sViewsWithIds.put(R.id.maincontent_channel_container, 9);
        sViewsWithIds.put(R.id.maincontent_vgv_channel, 10);
        sViewsWithIds.put(R.id.maincontent_channelempty, 11);
        sViewsWithIds.put(R.id.empty_image_shouc, 12);
        sViewsWithIds.put(R.id.maincontent_channelempty_tv, 13);
        sViewsWithIds.put(R.id.maincontent_selfbuild_adv, 14);
        sViewsWithIds.put(R.id.maincontent_loginview, 15);
        sViewsWithIds.put(R.id.maincontent_vgv_programcontainer, 16);
        sViewsWithIds.put(R.id.maincontent_vgv_programtip, 17);
        sViewsWithIds.put(R.id.maincontent_vgv_programdate, 18);
        sViewsWithIds.put(R.id.maincontent_vgv_program, 19);
        sViewsWithIds.put(R.id.maincontent_vgv_program_empty, 20);
        sViewsWithIds.put(R.id.empty_image, 21);
        sViewsWithIds.put(R.id.maincontent_vgv_programqr, 22);
    }
    /**
     * All bits set at first; the constructor's invalidateAll replaces this with 0x2.
     */
    public long mDirtyFlags = -1L;

    public MainContentChannelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 slots: the root at index 0 plus the 22 table entries, reaching index 22 (the program
        // QR view).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    public MainContentChannelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass's parameter order, not slot order; for example, slots 7
        // and 9 are both cast to FrameLayout. A layout change that alters a view's type makes the
        // matching cast throw ClassCastException during construction.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (com.qy.kktv.miaokan.ui.widget.KKProductView) bindings[6]
            , (android.widget.FrameLayout) bindings[2]
            , (com.qy.kktv.miaokan.ui.widget.LxChannelLoginView) bindings[15]
            , (android.widget.LinearLayout) bindings[1]
            , (com.cyvilor.aduiovisual.ui.fragment.maincotnent.AdvSelfBuildView) bindings[14]
            , (android.widget.LinearLayout) bindings[4]
            , (com.qy.kktv.miaokan.ui.maincontent.widget.ChannelView) bindings[10]
            , (com.qy.kktv.miaokan.ui.maincontent.widget.ProgramView) bindings[19]
            , (android.widget.LinearLayout) bindings[20]
            , (com.qy.kktv.miaokan.ui.widget.CarveLineLinearLayout) bindings[16]
            , (com.qy.kktv.miaokan.ui.maincontent.widget.ProgramDateView) bindings[18]
            , (com.qy.kktv.miaokan.ui.widget.ProgramQrView) bindings[22]
            , (android.widget.LinearLayout) bindings[17]
            , (com.qy.kktv.miaokan.ui.maincontent.widget.RegionView) bindings[8]
            , (androidx.leanback.widget.VerticalGridView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            );
        // Clears the tag on contentLayout before the binding registers itself on the root and asks
        // for a rebind.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Same single dirty bit as the other implementation, written under the monitor
                // shared with hasPendingBindings and executeBindings.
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
        // Variable id 3 goes to setData; any other id returns false and changes nothing.
        if (3 == variableId) {
            setData((com.norrovex.base.entity.BaseData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.norrovex.base.entity.BaseData Data) {
        // Writes the superclass's mBaseData field only; no dirty bit is set and no rebind is
        // requested.
        this.mBaseData = Data;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed (count 0 in the constructor), so changes never trigger
        // work.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so clearing the flag completes the pass and ends the
            // pending state.
            mDirtyFlags = 0;
        }
    }


}
