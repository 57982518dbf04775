/*
 * Builds the main-content binding by looking up views through a static id-to-slot table, then
 * casting each array slot into MainContentBinding's constructor. Pending work is tracked in a
 * dirty-flag word guarded by the object's monitor. Construction maps the tree, clears the root's
 * tag, registers the binding on the root and marks everything dirty. executeBindings later only
 * clears that flag, since no view expressions are bound here. The one accepted variable is stored
 * in mData.
 */
package app.tv.ui.fragment.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.television.enthusiasts.R;

public class MainContentBindingImpl extends MainContentBinding  {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 belongs to the root, so
        // these ids fill slots 1 through 25. Every slot number here must match the index the
        // three-argument constructor reads for that view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.maincontent_container_type, 1);
        sViewsWithIds.put(R.id.maincontent_vgv_type, 2);
        sViewsWithIds.put(R.id.maincontent_set_type, 3);
        sViewsWithIds.put(R.id.maincontent_set_iv, 4);
        sViewsWithIds.put(R.id.maincontent_set_tv, 5);
        sViewsWithIds.put(R.id.maincontent_typetip, 6);
        sViewsWithIds.put(R.id.maincontent_container_channel, 7);
        sViewsWithIds.put(R.id.fl_region, 8);
        sViewsWithIds.put(R.id.maincontent_vgv_region, 9);
        sViewsWithIds.put(R.id.maincontent_vgv_channel, 10);
        sViewsWithIds.put(R.id.maincontent_channelempty, 11);
        sViewsWithIds.put(R.id.maincontent_channelempty_tv, 12);
        sViewsWithIds.put(R.id.maincontent_loginview, 13);
        sViewsWithIds.put(R.id.maincontent_vgv_programcontainer, 14);
        sViewsWithIds.put(R.id.maincontent_vgv_programtip, 15);
        sViewsWithIds.put(R.id.maincontent_vgv_programdate, 16);
        sViewsWithIds.put(R.id.maincontent_vgv_program, 17);
        sViewsWithIds.put(R.id.maincontent_vgv_programqr, 18);
        sViewsWithIds.put(R.id.maincontent_vgv_program_empty, 19);
        sViewsWithIds.put(R.id.maincontent_vgv_set, 20);
        sViewsWithIds.put(R.id.maincontent_vgv_detail, 21);
        sViewsWithIds.put(R.id.maincontent_selfbuild, 22);
        sViewsWithIds.put(R.id.maincontent_aboutus, 23);
        sViewsWithIds.put(R.id.maincontent_personal, 24);
        sViewsWithIds.put(R.id.maincontent_container_product, 25);
    }
    /**
     * Starts with all bits set (-1), so a pending rebind is reported from the outset. The
     * constructor's invalidateAll then narrows it to 0x2.
     */
    public long mDirtyFlags = -1L;

    public MainContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 26 covers the root at index 0 plus the 25 ids in sViewsWithIds. That
        // matches the highest index, 25, read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    public MainContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, consistent with onFieldChange never reacting to a change. A
        // slot whose view is not of the cast type fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (com.qy.kktv.miaokan.ui.widget.CarveLineLFrameLayout) bindings[8]
            , (com.qy.kktv.miaokan.ui.widget.AboutUsView) bindings[23]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (com.qy.kktv.miaokan.ui.maincontent.widget.ProductView) bindings[25]
            , (android.widget.LinearLayout) bindings[1]
            , (com.qy.kktv.miaokan.ui.widget.ChannelLoginView) bindings[13]
            , (com.qy.kktv.miaokan.ui.maincontent.widget.PersonalCenterView) bindings[24]
            , (android.widget.LinearLayout) bindings[0]
            , (com.qy.kktv.miaokan.ui.maincontent.widget.SelfBuildView) bindings[22]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (com.qy.kktv.miaokan.ui.maincontent.widget.ChannelView) bindings[10]
            , (com.qy.kktv.miaokan.ui.maincontent.widget.MainContentDetailView) bindings[21]
            , (com.qy.kktv.miaokan.ui.maincontent.widget.ProgramView) bindings[17]
            , (android.widget.LinearLayout) bindings[19]
            , (com.qy.kktv.miaokan.ui.widget.CarveLineLinearLayout) bindings[14]
            , (com.qy.kktv.miaokan.ui.maincontent.widget.ProgramDateView) bindings[16]
            , (com.qy.kktv.miaokan.ui.widget.ProgramQrView) bindings[18]
            , (android.widget.LinearLayout) bindings[15]
            , (com.qy.kktv.miaokan.ui.maincontent.widget.RegionView) bindings[9]
            , (com.qy.kktv.miaokan.ui.maincontent.widget.SettingView) bindings[20]
            , (com.qy.kktv.miaokan.ui.widget.CompatVerticalGridView) bindings[2]
            );
        // The root sits at slot 0 without an entry in sViewsWithIds. Its tag is cleared once
        // mapping is done.
        this.maincontentRoot.setTag(null);
        // Registers this binding on the root view so the binding can later be retrieved from the
        // view.
        setRootTag(root);
        // Called last so that every field is assigned before a rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single dirty bit under the monitor, because executeBindings and
                // hasPendingBindings read and write the same word.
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
        // Only variable id 3 is accepted, and it is routed to setData. Any other id returns false,
        // telling the caller this layout has no such variable. A value of the wrong type throws
        // ClassCastException at the cast.
        if (3 == variableId) {
            setData((com.norrovex.base.entity.BaseData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference; it raises no dirty bit and requests no rebind.
     */
    public void setData(@Nullable com.norrovex.base.entity.BaseData Data) {
        this.mData = Data;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever marks the binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass because no expressions are bound. After this,
            // hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }


}
