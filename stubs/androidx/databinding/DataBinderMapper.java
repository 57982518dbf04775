/*
 * A stand-in for androidx.databinding.DataBinderMapper (databinding-runtime, which the registry does
 * not serve), written from its callers in this tree: the mappers' overrides.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Turns an inflated layout into its binding. A module's mapper answers for its own layouts and
 * returns null or 0 for the others.
 */
public abstract class DataBinderMapper {

    /**
     * The binding of the layout layoutId whose root is view, or null when the layout is not this
     * mapper's.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
        int layoutId);

    /**
     * The binding of a layout whose roots are views (a merge layout), or null.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
        int layoutId);

    /**
     * The layout id for a root tag such as "layout/fragment_menu_0", or 0.
     */
    public abstract int getLayoutId(String tag);

    /**
     * The name of a binding variable id, or null.
     */
    public abstract String convertBrIdToString(int id);

    /**
     * The mappers of the modules this one uses; they are asked for what this one does not know.
     */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
