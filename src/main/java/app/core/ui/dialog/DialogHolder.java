/*
 * Wraps one dialog fragment with the FragmentManager and tag used to show it, and holds the dialog
 * only weakly. show and dismiss each re-read the weak reference and report success as a boolean,
 * catching errors instead of throwing. They maintain the shown flag that DialogStack reads to
 * decide what is on screen.
 */
package app.core.ui.dialog;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;

import app.common.base.BaseDialogFragment;

/**
 * 被弹框管理对象的封装类
 */

public class DialogHolder<T extends BaseDialogFragment> {

    //存储弹框对象
    
    public WeakReference<T> dialogRef;

    //管理Fragment弹框的对象
    
    public FragmentManager manager;

    //弹框的Tag,为空则取class的名称作为默认Tag
    
    public String tag;

    //标记弹框是否显示着的状态
    public boolean shown;

    public DialogHolder(T dialog, FragmentManager manager, String tag) {
        dialogRef = new WeakReference<>(dialog);
        this.manager = manager;
        this.tag = tag;
    }


    public boolean show() {
        // Fails when the dialog has already been collected or when no manager was given.
        if (dialogRef.get() == null || manager == null) return false;
        if (TextUtils.isEmpty(tag)) {
            tag = dialogRef.get().getClass().getName();
        }
        try {
            // A dialog that is already added or visible counts as shown and is not shown a second
            // time.
            if (dialogRef.get().isVisible() || dialogRef.get().isAdded()) {
                shown = true;
                return true;
            }

            dialogRef.get().show(manager, tag);
            shown = true;
            return true;
        } catch (Throwable throwable) {
            
        }

        // Reached only when showing threw, and in that case shown keeps its old value.
        return false;
    }

    public boolean isShown() {
        return shown;
    }

    
    public String getDialogTag() {
        T dialog = dialogRef.get();
        if (dialog == null) return "";
        // Returns the dialog's own unique tag, not the tag field used for showing, so the two can
        // differ.
        return dialog.getUniqueTag();
    }

    public boolean dismiss() {
        T dialog = dialogRef.get();
        if (dialog == null) return false;
        // Cleared before the visibility check, so isShown becomes false even when this returns
        // false.
        shown = false;

        try {
            if (dialog.isVisible()) {
                // Allowing state loss keeps the dismiss from throwing after the host's state has
                // been saved.
                dialogRef.get().dismissAllowingStateLoss();
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

}
