package app.ui.main.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.television.enthusiasts.R;

/**
 * Binding of R.layout.right_ad, the full-screen frame a right-key ad panel is added to. It has no
 * variables, so it binds its one view itself.
 */
public class RightAdBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout rootFrame;

  public RightAdBinding(@NonNull View root) {
    super(null, root, 0);
    this.rootFrame = (FrameLayout) root;
  }

  @NonNull
  public static RightAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    View view = inflater.inflate(R.layout.right_ad, root, false);
    if (attachToRoot && root != null) {
      root.addView(view);
    }
    return new RightAdBinding(view);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
