/*
 * Shows the region list from RegionHelper.regionEntities in a vertical grid backed by a
 * RegionPresenter. initViews creates the presenter and hooks item focus, so every focus change
 * rebinds the item and a focus gain on a region reports it, together with the stored ChannelType,
 * to the SelectListener. showRegions pushes the selected position and focus flag into both
 * presenter and grid, then installs a touch listener that turns some positions into onOverStep
 * calls. The listener and ChannelType are read at event time, so they only need to be set before
 * the events arrive.
 */
package com.qy.kktv.miaokan.ui.maincontent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.Presenter;

import com.qy.kktv.miaokan.ui.widget.CarveLineVerticalGirdView;
import com.norrovex.base.entity.ProRegionEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

import java.util.List;

import com.app.live.utils.RegionHelper;
import app.core.live.channel.ChannelType;
import app.player.ui.widget.adapter.listener.ItemFocusListener;
import app.player.ui.widget.adapter.listener.ItemTouchListener;
import app.ui.main.content.menu.list.presenter.RegionPresenter;

public class RegionView extends CarveLineVerticalGirdView {
    public RegionPresenter adapter;
    public SelectListener selectListener;
    public ChannelType regionSelection;
    public int selectedPosition;
    public RegionView(Context context) {
        this(context,null);
    }

    public RegionView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public RegionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ScaleSizeUtil.getInstance().scaleView(this);
    }

    @Override
    public void initViews() {
        adapter = new RegionPresenter();
        setAdapter(adapter);
        adapter.setOnItemViewFocusedListener(new ItemFocusListener() {
            @Override
            public void onItemFocused(View itemView, Presenter.ViewHolder viewHolder, Object item, int position, boolean hasFocus) {
                // Rebinds on both gain and loss of focus; the last argument compares against the
                // grid's current selection, so the presenter can draw the selected row apart from
                // a row that is merely focused.
                adapter.bindRegionItem(itemView, viewHolder, item, position, hasFocus, getSelectedPosition() == position);
                // Only a gain of focus on a ProRegionEntity is reported; losing focus just rebinds
                // the item.
                if(hasFocus && item instanceof ProRegionEntity){
                    if(selectListener != null)
                        selectListener.onRegionSelected(regionSelection, (ProRegionEntity) item);
                }
            }
        });
    }

    public void showRegions(int selectedPosition, boolean focused){
        List<ProRegionEntity> regionEntityList = RegionHelper.regionEntities;
        // With a null or empty list nothing is touched: items, selection, the selectedPosition
        // field and the touch listener all keep their previous values.
        if(regionEntityList != null && regionEntityList.size() > 0){
            // The same position goes to the presenter, the grid and the field, so all three agree
            // on which row is selected.
            adapter.setState(selectedPosition,focused);
            adapter.setItems(regionEntityList);
            setSelectedPosition(selectedPosition);
            this.selectedPosition = selectedPosition;
            adapter.notifyDataSetChanged();
            post(new Runnable() {
                @Override
                public void run() {

                }
            });
            // A new touch listener replaces the old one on each successful call.
            adapter.setItemTouchListener(new ItemTouchListener() {
                @Override
                public boolean onItemTouch(View itemView, Presenter.ViewHolder viewHolder, int position) {
                    // Positions 0 to 3 are consumed: 0 reports onOverStep(true), 2 reports
                    // onOverStep(false), and 1 and 3 do nothing more; any other position, for
                    // example 5, returns false and is not consumed.
                    switch (position) {
                        case 0:
                            if (selectListener != null)
                                selectListener.onOverStep(true);
                            return true;
                        case 1:
                            return true;
                        case 2:
                            if (selectListener != null)
                                selectListener.onOverStep(false);
                            return true;
                        case 3:
                            return true;
                    }
                    return false;
                }
            });
        }
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setRegionSelection(ChannelType regionSelection, int maxPageSize) {
        this.regionSelection = regionSelection;
    }

    /**
     * onOverStep carries true for a step out to the left (position 0) and false for position 2.
     */
    public interface SelectListener{
        void onRegionSelected(ChannelType regionSelection, ProRegionEntity proRegionEntity);
        void onOverStep(boolean left);
    }
}
