/*
 * Base for full-screen, data-bound dialogs whose subclasses supply the binding and then set up
 * views and listeners in onCreateView before the root view is scaled. Each show call stores a
 * fresh generated value in tag, which getUniqueTag returns. The FragmentManager keeps its own tag,
 * which is the caller's string. onStart reports false and onDismiss reports true to the optional
 * visibility listener, and onDismiss first drops the dialog from DialogStack.
 */
package app.common.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norrovex.base.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

import java.util.Random;

import app.core.ui.dialog.DialogStack;
import tv.live.data.listener.ChangeListener;
import com.app.live.utils.ReflectUtil;

public abstract class BaseDialogFragment<VB extends ViewDataBinding> extends DialogFragment {
    public Context context;
    public VB binding;
    public String tag;
    public ChangeListener visibilityListener;
    public String getUniqueTag() {
        return tag;
    }

    /**
     * A null manager returns without showing anything or generating a tag.
     */
    public void showWithUniqueTag(FragmentManager manager) {
        if (manager == null)
            return;
        tag = getClass().getName() + System.currentTimeMillis() + new Random().nextInt(100000);
        // The manager-side tag is the class name, so several instances share it, while
        // getUniqueTag returns the generated value.
        show(manager, getClass().getName());
    }

    public void setVisibilityListener(ChangeListener listener) {
        this.visibilityListener = listener;
    }
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(@NonNull Context activity) {
        super.onAttach(activity);
        context = activity;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the no-title full-screen style is in place before the dialog is
        // built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogFragmentTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // The binding is assigned first because initViews and initListeners run against it.
        binding = createBinding(inflater, container);
        initViews();
        initListeners();
        View view = binding.getRoot();
        // Scaling runs after both hooks, so it covers the whole inflated tree as they left it.
        ScaleSizeUtil.getInstance().scaleView(view);

        return view;
    }

    public abstract VB createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    public abstract void initViews();

    public abstract void initListeners();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Removal from DialogStack happens before the framework dismissal and before the listener
        // is told.
        DialogStack.removeChainedDialog(this);
        super.onDismiss(dialog);

        if (visibilityListener != null) {
            // The argument means hidden, matching BaseFragment, which passes its hidden flag.
            visibilityListener.onStateChanged(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (visibilityListener != null) {
            visibilityListener.onStateChanged(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        // For example, class name "a.B", millis 1000 and random 42 give "a.B100042"; the random
        // part is 0 to 99999.
        this.tag = getClass().getName() + System.currentTimeMillis() + new Random().nextInt(100000);
        return super.show(transaction, tag);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        this.tag = getClass().getName() + System.currentTimeMillis() + new Random().nextInt(100000);

        // Set DialogFragment's private show-state flags via reflection, then commit allowing state loss
        ReflectUtil.setField(this, "mDismissed", false);
        ReflectUtil.setField(this, "mShownByMe", true);

        FragmentTransaction transaction = manager.beginTransaction();

        transaction.add(this, tag);
        // Allowing state loss lets the add commit without throwing once the host's state has been
        // saved.
        transaction.commitAllowingStateLoss();
    }
}
