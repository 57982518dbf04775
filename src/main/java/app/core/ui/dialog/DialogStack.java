/*
 * Static registry that decides which dialog counts as on screen. show replaces the current dialog,
 * and showStacked layers a dialog over the current one and keeps the covered one as
 * previousDialog. A host's main content takes part as a pseudo-dialog under main_content_tag.
 * Holders live in an insertion-ordered map keyed by tag, and the showing flag blocks overlapping
 * show calls until the dialog's visibility listener fires. All state is shared static fields with
 * no locking.
 */
package app.core.ui.dialog;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import app.common.base.BaseDialogFragment;
import tv.live.data.listener.ChangeListener;
import com.app.live.utils.FragmentSwitcher;

/**
 * 弹框堆栈管理
 *
 */

public class DialogStack {


    /**
     * Lets a screen report and toggle its main content so it takes part in current-tag lookups.
     * Dismissing the main tag calls setMainContentVisible(true).
     */
    public interface MainContentHost {
        
        boolean isMainContentShowing();
        boolean setMainContentVisible(boolean visible);
    }

    //主内容显示时的标识
    private static final String TAG_MAIN = "main_content_tag";
    //管理弹框的容器
    
    public static final LinkedHashMap<String, DialogHolder> dialogs = new LinkedHashMap<>();
    public static MainContentHost mainContent;
    //弹框实时显示的标识状态
    public static boolean showing = false;
    //正在打开着的弹框
    public static DialogHolder currentDialog;
    //之前的弹框
    public static DialogHolder previousDialog;

    
    public static String getCurrentTag() {
        // Main content outranks any dialog, so while it shows, the current tag is
        // main_content_tag.
        if (mainContent != null && mainContent.isMainContentShowing()){
            return TAG_MAIN;
        }
        if (currentDialog != null && currentDialog.isShown()) {
            return currentDialog.tag;
        }
        // An empty string means nothing counts as showing.
        return "";
    }

    
    public static String getPreviousTag() {
        return previousDialog != null ? previousDialog.tag : "";
    }

    //关闭界面
    public static boolean dismissByTag(String tag) {
        if (TextUtils.isEmpty(tag)) return false;
        // The main pseudo-dialog has no map entry, so closing it goes to the host instead.
        if (TextUtils.equals(tag, TAG_MAIN)){
            if (mainContent != null){
                mainContent.setMainContentVisible(true);
                return true;
            }

            return false;
        }

        try {
            // For an unknown tag the holder is null, and its dismiss throws inside the try, which
            // makes the result false.
            DialogHolder holder = dialogs.get(tag);
            if (holder == currentDialog) {
                currentDialog = null;
            }
            // The entry is removed before dismissing, so it leaves the map even if the dismiss
            // fails.
            dialogs.remove(tag);
            return holder.dismiss();
        } catch (Exception e) {

        }
        return false;
    }

    
    public static boolean dismissCurrent() {
        if (mainContent != null && mainContent.isMainContentShowing()){
            return dismissByTag(TAG_MAIN);
        }

        String tag = getCurrentTag();
        if (TextUtils.isEmpty(tag)) return false;
        return dismissByTag(tag);
    }

    public static boolean isTagShowing(String tag) {
        if (TextUtils.isEmpty(tag)) return false;
        // Compares against both the current and the previous tag, so a dialog covered by a stacked
        // one still matches.
        if (!isAnyShowing()) return false;
        return TextUtils.equals(tag, getCurrentTag()) || TextUtils.equals(tag, getPreviousTag());
    }

    public static void removeChainedDialog(BaseDialogFragment dialog) {
        if (dialog == null) return;
        if (dialogs.isEmpty()) return;

        // Matches on the dialog's unique tag rather than on the map key, because the key may be a
        // caller tag or a class name.
        String tag = dialog.getUniqueTag();
        if (TextUtils.isEmpty(tag)) return;

        Set<String> keySet = dialogs.keySet();
        Iterator<String> iterator = keySet.iterator();

        while (iterator.hasNext()) {
            String keyTag = iterator.next();
            DialogHolder datum = dialogs.get(keyTag);
            if (datum == null) continue;
            if (datum.dialogRef == null) continue;

            String holderTag = datum.getDialogTag();
            if (TextUtils.equals(holderTag, tag)) {
                if (datum == currentDialog) {
                    currentDialog = null;
                }

                // Returning right after the removal means the iterator is never advanced after the
                // map has changed.
                dialogs.remove(keyTag);
                return;
            }
        }

    }

    
    public static void setMainContent(MainContentHost value){
        mainContent = value;
    }

    public static void show(BaseDialogFragment dialog, FragmentManager manager, String tag) {
        // Refuses while fragments are switching or while an earlier show is still in flight.
        if (FragmentSwitcher.switching

                || showing

                || dialog == null
                || manager == null)
            return;
        // Any visibility change clears showing and lets the next show through.
        dialog.setVisibilityListener(visible -> showing = false);
        // A dialog that is already added gets no new callback, so it does not hold the flag.
        showing = !dialog.isAdded();

        try {
            if (TextUtils.isEmpty(tag)) {
                tag = dialog.getClass().getName();
            }
            DialogHolder holder = new DialogHolder<>(dialog, manager, tag);
            // Closes whatever is current first, including main content through its tag, before
            // this holder takes its place.
            dismissCurrent();
            currentDialog = holder;
            // An existing tag gets the new holder but keeps its original position in the
            // LinkedHashMap.
            dialogs.put(tag, holder);
            // A failed show gets no callback either.
            if (!holder.show()) showing = false;
        } catch (Exception e) {
            showing = false;
        }
    }


    
    /**
     * Skips the showing guard and does not dismiss anything: the current dialog moves to
     * previousDialog.
     */
    public static void showStacked(BaseDialogFragment dialog, FragmentManager manager, String tag) {
        if (dialog == null
                || manager == null) return;
        if (TextUtils.isEmpty(tag)) {
            tag = dialog.getClass().getName();
        }
        dialog.setVisibilityListener(new ChangeListener() {
            @Override
            public void onStateChanged(boolean state) {
                // On a true state the covered dialog becomes current again. For example, after A
                // is shown and B is stacked, current is B and previous is A, and B's true callback
                // makes A current with previous null.
                if (state) {
                    if (previousDialog != null) {
                        currentDialog = previousDialog;
                    }
                    previousDialog = null;//恢复到单弹框状态
                }
            }

        });
        DialogHolder holder = new DialogHolder<>(dialog, manager, tag);
        previousDialog = currentDialog;
        currentDialog = holder;
        dialogs.put(tag, holder);
        holder.show();
    }

    /**
     * Main content counts as showing. Otherwise only the current holder's shown flag decides, so a
     * covered previous dialog alone does not count.
     */
    public static boolean isAnyShowing(){
        if (mainContent != null && mainContent.isMainContentShowing()){
            return true;
        }

        if (currentDialog == null) return false;
        return currentDialog.isShown();
    }
}
