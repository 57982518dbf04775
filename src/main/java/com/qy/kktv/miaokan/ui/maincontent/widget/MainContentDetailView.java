/*
 * A vertical grid view that sets scaled padding on itself and installs a MemberProductRow adapter
 * when its inherited initViews hook runs. It also carries a MainContentSetData and three public
 * index fields for callers to read and set.
 */
package com.qy.kktv.miaokan.ui.maincontent.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.qy.kktv.miaokan.ui.maincontent.data.MainContentSetData;
import com.qy.kktv.miaokan.ui.widget.CarveLineVerticalGirdView;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

import app.ui.main.content.menu.list.presenter.MemberProductRow;

public class MainContentDetailView extends CarveLineVerticalGirdView{
    public MainContentSetData data = null;
    public int itemIndex = 0;
    public int selectedIndex = 0;
    public int lastIndex = 0;

    public MainContentDetailView(Context context) {
        super(context);
    }

    public MainContentDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainContentDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        // Padding is given in design units and converted by ScaleSizeUtil: 15 wide on the left, 78
        // high at top and bottom, and nothing on the right.
        this.setPadding(
                ScaleSizeUtil.getInstance().scaleWidth(15),
                ScaleSizeUtil.getInstance().scaleHeight(78),
                0,
                ScaleSizeUtil.getInstance().scaleHeight(78));
        // The adapter goes into the inherited itemAdapter field and is attached right away.
        itemAdapter = new MemberProductRow();
        this.setAdapter(itemAdapter);
    }
}
