/*
 * Abstract overlay that wraps an Android View, a context and an OverlayPresenter, and runs
 * subclass setup hooks as part of construction.
 */
package fenlaRa.O0Oo0u169O0Oo0uc92u169.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119.O0o00u16cO0o00u339u16c.oOoOu15eoOoOue53u15e.OOOou17aOOOou585u17a;

import android.content.Context;
import android.view.View;

public abstract class BaseOverlayView {
    public final View view;
    public final OverlayPresenter presenter;
    public final Context context;

    public BaseOverlayView(Context context, OverlayPresenter presenter, View view) {
        this.context = context;
        this.presenter = presenter;
        this.view = view;
        // These hooks run after the three fields are set, so view, presenter and context are
        // usable there, but subclass field initializers have not yet run.
        initViews();
        bindListeners();
    }

    public boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }

    public abstract void initViews();
    public abstract void bindListeners();
}
