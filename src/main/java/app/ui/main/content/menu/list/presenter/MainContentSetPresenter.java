/*
 * Supplies the Leanback item presenter for a settings list. createPresenter links each
 * SetItemPresenter back to this adapter, so its focus handlers can read whichever callback the
 * adapter holds at that moment. Binding sets the title, resets the text to the unfocused colour
 * and picks an icon by exact title match. It then installs a focus listener that toggles the
 * highlight background and text colour and calls onLoading with true for the "联系&反馈" entry and
 * false for any other entry. Text colouring lives in static helpers shared by the bind and focus
 * paths.
 */
package app.ui.main.content.menu.list.presenter;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.qy.kktv.miaokan.ui.maincontent.data.MainContentSetData;
import com.qy.kktv.miaokan.ui.maincontent.widget.SettingView;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import app.common.base.ContextHolder;
import app.player.ui.widget.adapter.BaseItemBridgeAdapter;

/**
 * 设置儿子界面的presenter
 */
public class MainContentSetPresenter extends BaseItemBridgeAdapter {

    // Callback for this instance's items; the latest constructor or setListener call wins.
    public SettingView.SelectCallback listener;

    /**
     * Sets the callback used by this instance's items only.
     */
    public MainContentSetPresenter(SettingView.SelectCallback listener) {
        this.listener = listener;
    }

    @Override
    public Presenter createPresenter() {
        // SetItemPresenter has a no-argument constructor, so the back-reference is set here.
        // Without it, owner stays null, focus events see no callback, and the "联系&反馈" entry only
        // logs an error.
        SetItemPresenter presenter = new SetItemPresenter();
        presenter.owner = this;
        return presenter;
    }

    /**
     * Looks up the four child views by id once per inflated cell, so bind and focus handling reuse
     * the same references.
     */
    public static class SetItemViewHolder extends Presenter.ViewHolder {

        public ViewGroup rootLayout;
        public View bgView;
        public ImageView iconView;
        public TextView titleView;

        public SetItemViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.maincontent_setitem_root);
            bgView = itemView.findViewById(R.id.maincontent_setitem_bg);
            iconView = itemView.findViewById(R.id.maincontent_setitem_ic);
            titleView = itemView.findViewById(R.id.maincontent_setitem_tv);
        }
    }

    /**
     * Delegates unchanged to applyTextColor.
     */
    public static void setTextHighlight(SetItemViewHolder holder, boolean isselect, boolean isfocus) {
        applyTextColor(holder, isselect, isfocus);
    }

    /**
     * Selection wins over focus: selected gives color_txt, otherwise focused gives white and
     * unfocused gives white_90. For example, (false, true) gives white. A null holder is ignored,
     * and any exception while resolving resources is swallowed, so the text keeps its previous
     * colour.
     */
    public static void applyTextColor(SetItemViewHolder holder, boolean isselect, boolean isfocus) {
        if (holder == null) return;
        try {
            Resources res = holder.titleView.getContext().getResources();
            holder.titleView.setTextColor(isselect ? res.getColor(R.color.color_txt) : res.getColor(isfocus ? R.color.white : R.color.white_90));
        } catch (Exception e) {
        }
    }

    public static class SetItemPresenter extends Presenter {

        /**
         * Private, but createPresenter in the enclosing class can still assign it because Java
         * lets nested and enclosing classes reach each other's private members.
         */
        private MainContentSetPresenter owner;

        public SetItemPresenter() {
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            if (viewHolder instanceof SetItemViewHolder && item instanceof MainContentSetData) {

                SetItemViewHolder holder = (SetItemViewHolder) viewHolder;
                MainContentSetData setData = (MainContentSetData) item;
                // The root layout is scaled again on every bind, in addition to the whole cell
                // being scaled once in onCreateViewHolder.
                ScaleSizeUtil.getInstance().scaleView(holder.rootLayout);

                holder.titleView.setText(setData.getName());

                // A recycled holder may still show focused colours from an earlier item, so each
                // bind starts from the unfocused, unselected colour.
                MainContentSetPresenter.setTextHighlight(holder, false, false);

                // The title must equal one of six fixed strings exactly. A title matching none of
                // them leaves the icon view with whatever background it already had.
                if (setData.getName().equals("播放设置")) {
                    holder.iconView.setBackground(ContextHolder.appContext.getResources().getDrawable(R.drawable.ic_play));
                } else if (setData.getName().equals("升级检查")) {
                    holder.iconView.setBackground(ContextHolder.appContext.getResources().getDrawable(R.drawable.ic_update));
                } else if (setData.getName().equals("更多设置")) {
                    holder.iconView.setBackground(ContextHolder.appContext.getResources().getDrawable(R.drawable.ic_more_set));
                } else if (setData.getName().equals("恢复初始化")) {
                    holder.iconView.setBackground(ContextHolder.appContext.getResources().getDrawable(R.drawable.ic_reset));
                } else if (setData.getName().equals("退出程序")) {
                    holder.iconView.setBackground(ContextHolder.appContext.getResources().getDrawable(R.drawable.ic_kaji));
                } else if (setData.getName().equals("联系&反馈")) {
                    holder.iconView.setBackground(ContextHolder.appContext.getResources().getDrawable(R.drawable.ic_scale));
                }
                // This path never passes selected, so focus alone drives the text colour. The
                // owner's listener is read when the event fires, not when the cell is bound.
                holder.rootLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        SettingView.SelectCallback listener = owner != null ? owner.listener : null;
                        MainContentSetPresenter.setTextHighlight(holder, false, hasFocus);
                        // A resource id of 0 clears the background, so the highlight exists only
                        // while the cell is focused.
                        holder.bgView.setBackgroundResource(hasFocus ? R.drawable.bg_item_maincontent : 0);
                        // Focus changes in both directions fire this branch, so the callback sees
                        // true on both gaining and losing focus for this entry. Only this entry
                        // logs when no callback is set.
                        if (setData.getName().equals("联系&反馈")) {
                            if (listener != null) {
                                listener.onLoading(true);
                            } else {
                                Log.e("dev_tag", "selectCall = null ");
                            }
                        } else {
                            if (listener != null) {
                                listener.onLoading(false);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // Inflated with attachToRoot false, so the list attaches the view itself. The whole
            // cell is scaled once here, at creation.
            View cellView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maincontent_set, parent, false);
            ScaleSizeUtil.getInstance().scaleView(cellView);
            return new SetItemViewHolder(cellView);
        }

        /**
         * Nothing is released, so the focus listener set in onBindViewHolder stays on the view
         * until the next bind replaces it.
         */
        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }

    /**
     * Replaces the callback for this instance only.
     */
    public void setListener(SettingView.SelectCallback listener) {
        // Because focus handlers read owner.listener when they fire, a new callback also applies
        // to cells that are already bound.
        this.listener = listener;
    }
}
