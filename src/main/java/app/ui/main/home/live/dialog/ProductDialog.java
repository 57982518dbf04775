package app.ui.main.home.live.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.Presenter;

import api.live.Channel;
import api.market.Product;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import java.util.List;

import app.common.base.ContextHolder;
import app.common.base.BaseDialogFragment;
import app.core.live.channel.ChannelUtils;
import app.core.ui.dialog.DialogStack;
import app.core.common.dialog.MemberPopupReporter;
import app.live.tv.presenter.LivePlayPresenter;
import app.AppContext.core.ThreadHelper.MemberProductStore;
import com.app.live.utils.AnimationUtil;
import com.app.live.utils.FeatureFlags;
import com.app.live.utils.TaskRunner;
import app.pay.common.common.common.app.PayDialog;
import app.tv.ui.fragment.databinding.FragmentProductDialogBinding;
import app.ui.common.common.dialog.app.common.ImageLoader;
import app.player.ui.widget.adapter.listener.ItemFocusListener;
import app.player.ui.widget.adapter.listener.ItemTouchListener;
import app.player.ui.widget.adapter.listener.OnItemClickListener;

public class ProductDialog extends BaseDialogFragment<FragmentProductDialogBinding> implements Runnable, OnItemClickListener {

    public final static String TAG = ProductDialog.class.getName();
    public Channel.PinDao pinDao;
    public ImageLoader adapter;
    public int countdown = -1;

    /**
     * Either flag being on routes to PayDialog instead of this dialog.
     */
    public static void show4(int countdown, @NonNull FragmentManager manager, String tag) {
        if (FeatureFlags.isVipEnabled() || FeatureFlags.isAnyFeatureEnabled()) {
            DialogStack.show(new PayDialog(countdown), manager, tag);
        } else {
            DialogStack.show(new ProductDialog(countdown), manager, tag);
        }
    }

    public ProductDialog() {
    }

    public ProductDialog(int countdown) {
        this.countdown = countdown;
    }

    @Override
    public void setupViews() {
        adapter = new ImageLoader();
        adapter.setName("product_dialog");
        adapter.setOnItemViewClickedListener(this);
        binding.gridView.setHorizontalMargin(ScaleSizeUtil.getInstance().scaleHeight(15));
        binding.gridView.setGravity(Gravity.CENTER);
        binding.gridView.setAdapter(adapter);
        adapter.setItemTouchListener((view, holder, position) -> {
            // Touching the item at position 3 moves focus to the button.
            if (position == 3) {
                binding.btnView.requestFocus();
            }

            return true;
        });
        adapter.setOnItemViewFocusedListener(new ItemFocusListener() {
            // Stays -1 until the first focus, when it takes the grid's current selection so that
            // item loses its focus state.
            public int lastFocusedPosition = -1;
            @Override
            public void onItemFocused(View view, Presenter.ViewHolder holder, Object itemObj, int position, boolean hasFocus) {
                if (!hasFocus) {
                    setFocusState(false, true, position);
                    AnimationUtil.playDefaultScale(holder.view, hasFocus);
                } else {
                    // 第一次进入
                    if (lastFocusedPosition < 0) {
                        lastFocusedPosition = binding.gridView.getSelectedPosition();
                    }
                    // The local copy holds the previous position, since the field is overwritten
                    // below.
                    int lastFocusedPosition = this.lastFocusedPosition;
                    if (lastFocusedPosition != position) {
                        setFocusState(false, false, lastFocusedPosition);
                    }

                    setFocusState(true, true, position);
                    this.lastFocusedPosition = position;
                    AnimationUtil.playDefaultScale(holder.view, hasFocus);
                }
            }
        });

        // Returning false lets the grid still handle the key after the timer is stopped.
        adapter.setItemKeyListener(((view, position, keyEvent, keyCode, holder, itemObject) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode != KeyEvent.KEYCODE_BACK) {
                restartCountdown();
            }
            return false;
        }));
        // With no pinDao set, the presenter's last one is used, and a null still yields an empty
        // name in the title.
        if (pinDao == null) {
            pinDao = LivePlayPresenter.lastPinDao;
        }

        String tip = ChannelUtils.isLevelOneChannel(pinDao) ? "" : "超清画质";
        String title = "开通会员继续观看 " + (pinDao != null ? pinDao.getPName() : "") + tip;
        Resources resources = getContext().getResources();

        Paint titleView = new Paint();
        titleView.setAntiAlias(true);
        titleView.setTextSize(ScaleSizeUtil.getInstance().scaleTextSize(50.0F));
        int end = resources.getColor(R.color.color_viptxt_end);
        int start = resources.getColor(R.color.color_viptxt_start);
        // The gradient spans the measured width of the title at the same text size, and CLAMP
        // holds the edge colour beyond it.
        LinearGradient linearGradient = new LinearGradient(0, 0,
                titleView.measureText(title), 0,
                end, start, Shader.TileMode.CLAMP);
        titleView.setShader(linearGradient);
        binding.titleView.getPaint().set(titleView);
        binding.titleView.setText(title);
        binding.btnView.setOnClickListener(this::onButtonClick);
        binding.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Drops the pending tick without posting another, so after any non-back key press the dialog
     * no longer dismisses itself.
     */
    public final void restartCountdown() {
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
        TaskRunner.getInstance().postOnMainThread(this::showBackHint);
    }

    private void showBackHint() {
        // 显示提示
        String text = "按【返回键】收起弹窗";
        binding.countdownView.setText(text);
    }

    private void onButtonClick(View view) {
        RightsFragment.show(getChildFragmentManager());
    }

    public void setFocusState(boolean hasFocus, boolean playAnim, int position) {
        adapter.setItemFocus(hasFocus, playAnim, position);
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Stops pending ticks so run() cannot touch the binding or dismiss again after the dialog
        // is gone.
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
        super.onDismiss(dialog);
        Context context = ContextHolder.appContext;
        if (context != null) {
            context.sendBroadcast(new Intent("ACTION_REFRESHVIPBG"));
        }
    }

    @Override
    public FragmentProductDialogBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentProductDialogBinding.inflate(inflater, container, false);
    }

    @Override
    public void loadProducts() {
        MemberProductStore.getInstance().loadProductList(new MemberProductStore.ProductListListener() {
            @Override
            public void onProductsLoaded(List<Product.MemberProduct> products) {
                // The product callback may arrive off the main thread, so binding is moved onto
                // it.
                TaskRunner.getInstance().postOnMainThread(() -> {
                    bindProducts(products);
                });
            }
        });
        updateCountdown(false);
    }

    @Override
    public void onItemClicked(View itemView, int position, Presenter.ViewHolder holder, Object itemObject) {
        adapter.selectItem(holder, position);
    }

    public final void bindProducts(List<Product.MemberProduct> products) {
        // The spinner is hidden and the popup reported even when the list is empty.
        binding.progressBar.setVisibility(View.GONE);
        MemberPopupReporter.getInstance().reportMemberPopupShow();
        if (products == null || products.isEmpty()) {
            binding.placeholderView.setVisibility(View.VISIBLE);
            binding.titleView.setVisibility(View.INVISIBLE);
            binding.descImage.setVisibility(View.INVISIBLE);
            binding.btnView.setVisibility(View.INVISIBLE);
            binding.btnView.requestFocus();
            return;
        }
        adapter.setItems(products);
        binding.placeholderView.setVisibility(View.GONE);
        // The short delay lets the grid take the new items before selecting: the second item when
        // there are two or more, otherwise the first.
        binding.gridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int selectId = 0;
                if (products.size() > 1) {
                    selectId = 1;
                }
                binding.gridView.setSelectedPosition(selectId);
                binding.gridView.requestFocus();

                try {
                    adapter.setSelected(selectId, selectId == binding.gridView.getSelectedPosition());
                } catch (Exception e) {
                }
            }
        }, 60L);
    }

    @Override
    public void run() {
        // Each tick lowers the count by one and dismisses once it drops below zero, so a countdown
        // of 3 shows 3S, 2S, 1S, then the plain hint, and closes about four seconds after the
        // timer starts.
        --countdown;
        if (countdown < 0) {
            // time to quit
            dismissAllowingStateLoss();
        } else {
            updateCountdown(true);
        }
    }

    /**
     * A negative countdown means no time limit; with doCount false, as on first load, it only sets
     * the text and never dismisses.
     */
    public final void updateCountdown(boolean doCount) {
        String content;
        // At exactly zero the seconds are hidden but a tick is still posted, so the next run()
        // reaches -1 and dismisses.
        if (countdown <= 0) {
            // 没有限时
            content = "按【返回键】收起弹窗";
        } else {
            content = String.format("按【返回键】收起弹窗 | %sS", countdown);
        }
        binding.countdownView.setText(content);
        if (countdown < 0) {
            if (doCount) {
                dismissAllowingStateLoss();
            }
            return;
        }

        // Removing first keeps a single pending tick, so repeated calls never speed up the count.
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
        TaskRunner.getInstance().getMainHandler().postDelayed(this, 1000L);

    }
}
