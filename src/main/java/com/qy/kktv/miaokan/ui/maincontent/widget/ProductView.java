/*
 * Shows a row of member products in a horizontal grid, with a button that opens the rights dialog.
 * `show` starts and ends a display session: a non-null FragmentManager clears the row, makes the
 * view visible and calls `loadProducts`, and a null one hides it and uploads how long it was
 * shown. The loaded list is applied on the main thread, and then `restoreSelectionDelayed` selects
 * either the product matching `productCode` or a default item. The adapter's focus listener,
 * `onItemTouch` and `onKey` move focus between the grid, the button and the `overStep` listener.
 */
package com.qy.kktv.miaokan.ui.maincontent.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.Presenter;

import api.market.Product;

import com.qy.kktv.miaokan.ui.widget.CarveLineLFrameLayout;
import com.norrovex.base.data.DataUploader;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.player.ui.widget.adapter.BaseItemBridgeAdapter;
import app.player.ui.widget.adapter.listener.OnItemClickListener;
import app.player.ui.widget.adapter.listener.ItemFocusListener;
import app.player.ui.widget.adapter.listener.ItemTouchListener;
import app.ui.main.content.member.product.adapter.MemberProductRowAdapter;
import app.ui.main.home.live.dialog.RightsFragment;
import app.AppContext.core.ThreadHelper.MemberProductStore;
import com.app.live.utils.AdTracker;
import com.app.live.utils.TaskRunner;
import app.common.base.BaseFragment;
import app.common.base.ContextHolder;
import app.core.common.qrcode.QrCodeLoader;

public class ProductView extends CarveLineLFrameLayout implements View.OnKeyListener, ItemTouchListener, OnItemClickListener {
    /**
     * Created in initGridView during construction; show still checks it for null before use.
     */
    public BaseItemBridgeAdapter adapter;
    public View failContainer;
    /**
     * Non-null while a session is open; show compares it with the new argument to detect closing
     * and report the stat.
     */
    public FragmentManager fragmentManager;
    public HorizontalGridView gridView;
    public TextView button;
    public ProgressBar progressBar;
    public String source; // 记录来源
    /**
     * Wall-clock millis set by every show call; reportShowStat subtracts it from the current time.
     */
    public long showTime; // 记录展示时长
    public String sessionId; // 记录展示的sessionId

    public ProductView(Context context) {
        this(context, null);
    }

    public ProductView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        source = "";
        sessionId = "";
        showTime = 0;
        // Children must be inflated before scaling and before initViews, because initViews looks
        // them up with findViewById.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        ScaleSizeUtil.getInstance().scaleView(this);
        initViews();
    }

    public int getLayoutId() {
        return R.layout.view_product;
    }

    /**
     * Passes the selected state of one item to the product adapter; has no effect with any other
     * adapter type.
     */
    public void notifyItemSelected(int index, boolean focus) {
        if (this.adapter instanceof MemberProductRowAdapter) {
            ((MemberProductRowAdapter) this.adapter).refreshItemFocus(index, focus);
        }
    }

    private void onButtonClick(View view) {
        RightsFragment.show(fragmentManager);
    }

    public void notifyItemFocus(boolean focus, boolean lastFocus, int index) {
        if (this.adapter instanceof MemberProductRowAdapter) {
            ((MemberProductRowAdapter) this.adapter).refreshItemAt(focus, lastFocus, index);
        }
    }

    /**
     * Counts laid-out child views of the grid, not adapter items, so it is zero until the grid has
     * laid out its rows.
     */
    public int getItemCount() {
        return this.gridView.getChildCount();
    }

    public boolean hasGridFocus() {
        return this.gridView.hasFocus();
    }

    public void requestGridFocus() {
        this.gridView.requestFocus();
    }

    /**
     * Must run before the listeners in initViews are attached, since it creates the adapter they
     * are set on.
     */
    public void initGridView() {
        MemberProductRowAdapter productAdapter = new MemberProductRowAdapter();
        this.adapter = productAdapter;
        productAdapter.setOnItemViewClickedListener(this);
        this.gridView = findViewById(R.id.product_hg);
        this.gridView.setHorizontalMargin(ScaleSizeUtil.getInstance().scaleHeight(15));
        this.gridView.setGravity(Gravity.CENTER);
        this.gridView.setAdapter(this.adapter);
    }

    public View getGirdView() {
        return this.gridView;
    }

    public boolean hasAnyFocus() {
        return (this.button != null && this.button.hasFocus()) || hasGridFocus();
    }

    public final void initViews() {
        this.progressBar = findViewById(R.id.product_pregress);
        this.failContainer = findViewById(R.id.product_fail_container);
        initGridView();
        // Keeps only one item drawn as focused by remembering the previously focused index.
        this.adapter.setOnItemViewFocusedListener(new ItemFocusListener() {
            @Override
            public void onItemFocused(View itemView, Presenter.ViewHolder vh, Object item, int index, boolean focused) {
                if (!focused) {
                    ProductView.this.notifyItemFocus(false, true, index);
                    return;
                }
                // On the first focus event no index is remembered yet, so the grid's current
                // selection stands in as the previous item.
                if (lastFocusIndex < 0) {
                    lastFocusIndex = ProductView.this.getGridSelectIndex();
                }
                // For example, if focus moves from item 1 to item 2, item 1 is refreshed as
                // unfocused and then item 2 as focused.
                if (lastFocusIndex != index) {
                    ProductView.this.notifyItemFocus(false, false, lastFocusIndex);
                }
                ProductView.this.notifyItemFocus(true, true, index);
                this.lastFocusIndex = index;
            }

            public int lastFocusIndex = -1;
        });
        this.adapter.setItemTouchListener(this);
        this.button = findViewById(R.id.product_btn);
        this.button.setOnClickListener(view -> ProductView.this.onButtonClick(view));
        this.button.setOnKeyListener(this);
    }

    @Override
    public boolean onItemTouch(View itemView, Presenter.ViewHolder viewHolder, int position) {
        // Position 3 sends focus to the button, position 0 is handed to overStep, and every other
        // position is left unhandled by returning false.
        if (position == 3) {
            this.button.requestFocus();
            return true;
        } else if (position != 0) {
            return false;
        } else {
            if (this.overStep != null) {
                this.overStep.onItemTouch(itemView, viewHolder, position);
            }
            return true;
        }
    }

    @Override
    public void onItemClicked(View itemView, int position, Presenter.ViewHolder viewHolder, Object item) {
        bindItem(viewHolder, position);
    }

    public final void loadProducts() {
        this.progressBar.setVisibility(View.VISIBLE);
        // The result is posted to the main thread because it changes views and the adapter.
        MemberProductStore.getInstance().loadProductList(new MemberProductStore.ProductListListener() {
            @Override
            public void onProductsLoaded(List<Product.MemberProduct> products) {
                TaskRunner.getInstance().postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ProductView.this.progressBar.setVisibility(View.GONE);
                        if (products == null || products.isEmpty()) {
                            ProductView.this.showFailView();
                            return;
                        }
                        // With product codes [A, B, C] and productCode "C", targetIndex becomes 2;
                        // if nothing matches and targetIndex is still out of range, it falls back
                        // to 1, or to 0 for a single product.
                        if (!TextUtils.isEmpty(ProductView.this.productCode)) {
                            for (int i = 0; i < products.size(); i++) {
                                Product.MemberProduct product = products.get(i);
                                if (product != null && TextUtils.equals(product.getPCode(), ProductView.this.productCode)) {
                                    ProductView.this.targetIndex = i;
                                    break;
                                }
                            }
                            if (ProductView.this.targetIndex < 0 || ProductView.this.targetIndex >= products.size()) {
                                ProductView.this.targetIndex = products.size() > 1 ? 1 : 0;
                            }
                        }
                        ProductView.this.adapter.setItems(products);
                        ProductView.this.failContainer.setVisibility(View.GONE);
                        // Selection is restored only after new items are set, so the indexes refer
                        // to this list.
                        ProductView.this.restoreSelectionDelayed();
                    }
                });
            }
        });
    }

    /**
     * -1 means no pending selection; set by loadProducts and consumed by restoreSelectionDelayed.
     */
    public int targetIndex = -1;

    public final void restoreSelectionDelayed() {
        // The 60 ms delay gives the grid time to lay out the new items before the selected
        // position is changed.
        getGirdView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int normalSelectIndex = 0;
                    int itemCount = ProductView.this.adapter.size();
                    // The default item is the second one when there are at least two, otherwise
                    // the first.
                    if (itemCount > 1) normalSelectIndex = 1;

                    int targetSelectIndex = normalSelectIndex;
                    boolean fromProductCode = false;
                    // A valid target is used once: targetIndex and productCode are cleared, so
                    // later restores go back to the default item.
                    if (targetIndex >= 0 && targetIndex < itemCount) {
                        targetSelectIndex = targetIndex;
                        targetIndex = -1;
                        productCode = null;
                        fromProductCode = true;
                    }

                    // When the grid already has focus, the user's position is not moved; only the
                    // default item's selected state is refreshed.
                    if (hasGridFocus()) {
                        notifyItemSelected(normalSelectIndex, normalSelectIndex == getGridSelectIndex());
                        return;
                    }

                    int currentIndex = getGridSelectIndex();
                    if (currentIndex != targetSelectIndex) {
                        // Clears the focused look of the old item before the selection jumps away
                        // from it.
                        notifyItemFocus(false, false, currentIndex);
                    }
                    ProductView.this.setSelectedPosition(targetSelectIndex);
                    // A product requested by code also takes focus; otherwise the target is drawn
                    // in its non-focused state.
                    if (fromProductCode) {
                        requestGridFocus();
                    } else {
                        notifyItemFocus(false, true, targetSelectIndex);
                    }
                    // Marks the default item as selected only when it is the one just chosen.
                    notifyItemSelected(normalSelectIndex, normalSelectIndex == targetSelectIndex);
                } catch (Exception e) {
                }
            }
        }, 60);
    }

    /**
     * Runs on item click and delegates to the adapter to bind the payment QR code when the adapter
     * is the product adapter.
     */
    public void bindItem(Presenter.ViewHolder vh, int position) {
        if (this.adapter instanceof MemberProductRowAdapter) {
            ((MemberProductRowAdapter) this.adapter).bindPayQrIfNeeded(vh, position);
        }
    }

    // A null FragmentManager hides the view and reports how long it was shown.
    public void show(FragmentManager fm, String productCode) {
        // The session id is taken only when opening, so the close report carries the id of the
        // session being closed.
        if (fm != null) {
            sessionId = AdTracker.currentSessionId();
        }
        // Reports only on the open-to-closed transition; a second show(null) finds fragmentManager
        // already null and sends nothing.
        if (fragmentManager != null && fm == null) {
            reportShowStat();
        }
        // Reset on every call, including closing, so the next report measures from the next open.
        showTime = System.currentTimeMillis();
        this.fragmentManager = fm;
        this.productCode = productCode;

        // Clears old products first so neither a hidden view nor a reloading one keeps showing
        // them.
        if (this.adapter != null) {
            this.adapter.setItems(new ArrayList<Product.MemberProduct>());
        }
        if (this.adapter == null || fm == null) {
            if (fm == null) {
                // Closing also resets the shared QR code loader.
                QrCodeLoader.getInstance().reset();
            }
            setVisibility(View.GONE);
            return;
        }
        if (this.adapter instanceof MemberProductRowAdapter) {
            ((MemberProductRowAdapter) this.adapter).setProductType("product");
        }
        setVisibility(View.VISIBLE);
        // Captured when opening and sent as the source in the close report.
        this.source = BaseFragment.getChannelKey();
        // The bar is hidden here and shown again by loadProducts until the result arrives.
        this.progressBar.setVisibility(View.GONE);
        this.failContainer.setVisibility(View.GONE);
        loadProducts();
    }

    public void setSelectedPosition(int index) {
        this.gridView.setSelectedPosition(index);
    }

    /**
     * Returns true only when the view is visible and the grid has laid-out items; then focus moves
     * to the grid. Otherwise it may focus the button and returns false so the caller handles back.
     */
    public boolean handleBack() {
        if (getVisibility() != View.VISIBLE) {
            return false;
        }
        if (getGirdView() == null || getItemCount() <= 0) {
            if (this.button != null) {
                this.button.requestFocus();
            }
            return false;
        }
        requestGridFocus();
        return true;
    }

    public void showFailView() {
        this.failContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Rewrites the source field itself, swapping the splash, channel and dialog keys for display
     * labels before upload.
     */
    public final void reportShowStat() {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(source)) {
            source = source.replace("splash", "开机广告");
            source = source.replace("channel", "频道列表");
            source = source.replace("dialog", "弹窗广告");
        }
        params.put("source", source);
        // Whole seconds, truncated: a visit of 125,400 ms is sent as 125.
        params.put("stayTime", (System.currentTimeMillis() - showTime) / 1000);
        params.put("sessionId", sessionId);
        DataUploader.uploadUm(ContextHolder.appContext, "member_page_show", params);
    }

    public int getGridSelectIndex() {
        return gridView.getSelectedPosition();
    }

    public String productCode;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled; key-up and repeat actions other than down pass
        // through.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // Down and right are consumed so focus cannot leave the button in those directions.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Up moves to the grid only when it has laid-out items, but the key is consumed either
            // way.
            if (getItemCount() > 0) {
                requestGridFocus();
            }
            return true;
        } else if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
            return false;
        } else {
            // Left is passed on like a touch on item 0, with no view or holder.
            if (this.overStep != null) {
                return this.overStep.onItemTouch(null, null, 0);
            }
            return false;
        }
    }

    /**
     * External handler for leaving the panel to the left; when it is null, those cases are not
     * passed on.
     */
    public ItemTouchListener overStep = null;

    public void setOverStep(ItemTouchListener overStep) {
        this.overStep = overStep;
    }


}
