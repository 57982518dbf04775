/*
 * A stand-in for androidx.databinding.ViewDataBinding (databinding-runtime, which the registry does
 * not serve), written from its callers in this tree: the generated-style binding classes and their
 * users.
 */
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the binding classes. A subclass maps its layout's views with mapBindings, keeps dirty
 * flags for its variables and writes them to the views in executeBindings; requestRebind has that
 * run on the next frame of the thread that made the binding, executePendingBindings at once.
 */
public abstract class ViewDataBinding extends BaseObservable {
    private static final String LAYOUT_TAG = "layout/";
    private static final String BINDING_TAG = "binding_";

    private final View mRoot;
    private final Choreographer mChoreographer;
    private final Choreographer.FrameCallback mFrameCallback;
    private boolean mPendingRebind;

    /**
     * bindingComponent is only passed on (no binding here uses adapters of a component), and
     * localFieldCount is the number of observable fields watched, 0 in every binding here.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mChoreographer = Choreographer.getInstance();
        mFrameCallback = frameTimeNanos -> {
            synchronized (this) {
                mPendingRebind = false;
            }
            executePendingBindings();
        };
    }

    /**
     * Marks every variable dirty and requests a rebind.
     */
    public abstract void invalidateAll();

    /**
     * Whether any dirty flag is set.
     */
    public abstract boolean hasPendingBindings();

    /**
     * Sets the variable with binding id variableId; false when the layout has no such variable.
     */
    public abstract boolean setVariable(int variableId, Object value);

    /**
     * Called when the observable field localFieldId changed; true when that needs a rebind.
     */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /**
     * Writes the dirty variables to the views and clears the flags.
     */
    protected abstract void executeBindings();

    /**
     * Writes the pending variables to the views now, on the calling thread.
     */
    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /**
     * Has executePendingBindings run on the next frame; requests made before then share it.
     */
    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        mChoreographer.postFrameCallback(mFrameCallback);
    }

    /**
     * The root view of the layout.
     */
    public View getRoot() {
        return mRoot;
    }

    /**
     * Keeps this binding as the tag of its root, once the layout's tag has been read.
     */
    protected void setRootTag(View view) {
        view.setTag(this);
    }

    /**
     * Inflates layoutId through DataBindingUtil; component is a DataBindingComponent or null.
     */
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
        ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
            (DataBindingComponent) bindingComponent);
    }

    /**
     * The views of the layout under root by binding index: the root by its tag "layout/<name>_<i>",
     * a view with a binding expression by its tag "binding_<i>", any other by its id through
     * viewsWithIds. Indexes no view claims stay null.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
        int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds,
        boolean isRoot) {
        int index = -1;
        Object tag = view.getTag();
        if (tag instanceof String) {
            String name = (String) tag;
            if (isRoot && name.startsWith(LAYOUT_TAG)) {
                index = Integer.parseInt(name.substring(name.lastIndexOf('_') + 1));
            } else if (name.startsWith(BINDING_TAG)) {
                index = Integer.parseInt(name.substring(BINDING_TAG.length()));
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    /**
     * The layouts a layout includes and the binding indexes of their roots. No layout here includes
     * one with a binding, so every binding passes null.
     */
    public static class IncludedLayouts {
    }
}
