/*
 * Shows a membership purchase dialog over live playback, with a gradient title built from the
 * current channel's name, a horizontal row of member products and an optional auto-close
 * countdown. initViews wires the adapter's touch, focus and key callbacks and draws the title,
 * then initListeners requests the product list asynchronously and starts the countdown. The dialog
 * posts itself as a Runnable on the shared main handler, so run, updateCountdown, restartCountdown
 * and onDismiss all cancel or repost that same callback to keep at most one tick pending. Loaded
 * products reach bindProducts on the main thread, which either shows the failure state or selects
 * a starting item.
 */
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
import tv.live.app.trywatch.TryWatchManager;
import app.live.tv.presenter.LivePlayPresenter;
import app.AppContext.core.ThreadHelper.MemberProductStore;
import com.app.live.utils.AnimationUtil;
import com.app.live.utils.FeatureFlags;
import com.app.live.utils.TaskRunner;
import app.feature.member.ui.dialog.product.MemberProductDialog;
import app.tv.ui.fragment.databinding.FragmentProductDialogBinding;
import app.ui.main.content.member.product.adapter.MemberProductRowAdapter;
import app.player.ui.widget.adapter.listener.ItemFocusListener;
import app.player.ui.widget.adapter.listener.ItemTouchListener;
import app.player.ui.widget.adapter.listener.OnItemClickListener;

public class ProductDialog extends BaseDialogFragment<FragmentProductDialogBinding> implements Runnable, OnItemClickListener {

    public final static String TAG = ProductDialog.class.getName();
    public Channel.PinDao pinDao;
    public MemberProductRowAdapter adapter;
    /**
     * Seconds left before auto-close; any negative value means no countdown is shown and the
     * dialog stays open.
     */
    public int countdown = -1;

    /**
     * Either flag being on routes to MemberProductDialog instead of this dialog.
     */
    public static void showDialog(int countdown, @NonNull FragmentManager manager, String tag) {
        if (FeatureFlags.isVipEnabled() || FeatureFlags.isAnyFeatureEnabled()) {
            DialogStack.show(new MemberProductDialog(countdown), manager, tag);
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
    public void initViews() {
        adapter = new MemberProductRowAdapter();
        adapter.setProductType("product_dialog");
        adapter.setOnItemViewClickedListener(this);
        binding.productDialogHg.setHorizontalMargin(ScaleSizeUtil.getInstance().scaleHeight(15));
        binding.productDialogHg.setGravity(Gravity.CENTER);
        binding.productDialogHg.setAdapter(adapter);
        // Touching the item at position 3 moves focus to the button below the row; returning true
        // consumes the touch.
        adapter.setItemTouchListener((view, holder, position) -> {
            if (position == 3) {
                binding.productDialogBtn.requestFocus();
            }

            return true;
        });
        adapter.setOnItemViewFocusedListener(new ItemFocusListener() {
            // Starts at -1 so the first focus event can take the row's current selection as the
            // previous item.
            public int lastFocusedPosition = -1;
            @Override
            public void onItemFocused(View view, Presenter.ViewHolder holder, Object itemObj, int position, boolean hasFocus) {
                if (!hasFocus) {
                    setFocusState(false, true, position);
                    AnimationUtil.playDefaultScale(holder.view, hasFocus);
                } else {
                    // 第一次进入
                    if (lastFocusedPosition < 0) {
                        lastFocusedPosition = binding.productDialogHg.getSelectedPosition();
                    }
                    int lastFocusedPosition = this.lastFocusedPosition;
                    // Moving focus to a new item first clears the old item's focused look without
                    // animation, so only one item appears highlighted.
                    if (lastFocusedPosition != position) {
                        setFocusState(false, false, lastFocusedPosition);
                    }

                    setFocusState(true, true, position);
                    this.lastFocusedPosition = position;
                    AnimationUtil.playDefaultScale(holder.view, hasFocus);
                }
            }
        });

        adapter.setItemKeyListener(((view, position, keyEvent, keyCode, holder, itemObject) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode != KeyEvent.KEYCODE_BACK) {
                // Any key press other than Back cancels the pending tick and swaps in the plain
                // hint, so the dialog no longer closes by itself unless updateCountdown is called
                // again.
                restartCountdown();
            }
            return false;
        }));
        // Falls back to the channel last stored by the player presenter; if both are null the
        // title simply omits the channel name.
        if (pinDao == null) {
            pinDao = LivePlayPresenter.lastPinDao;
        }

        String tip = ChannelUtils.isLevelOneChannel(pinDao) ? "" : "超清画质";
        String title = "开通会员继续观看 " + (pinDao != null ? pinDao.getPName() : "") + tip;
        Resources resources = getContext().getResources();

        Paint titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(ScaleSizeUtil.getInstance().scaleTextSize(50.0F));
        int end = resources.getColor(R.color.color_viptxt_end);
        int start = resources.getColor(R.color.color_viptxt_start);
        // The gradient runs from x=0 to the measured width of the whole title, and CLAMP holds the
        // edge colours beyond that width.
        LinearGradient linearGradient = new LinearGradient(0, 0,
                titlePaint.measureText(title), 0,
                end, start, Shader.TileMode.CLAMP);
        titlePaint.setShader(linearGradient);
        // Copies the prepared paint, shader included, into the TextView's own paint so the
        // gradient is applied when the text is drawn.
        binding.productDialogTitle.getPaint().set(titlePaint);
        binding.productDialogTitle.setText(title);
        binding.productDialogBtn.setOnClickListener(this::onButtonClick);
        binding.productDialogPregress.setVisibility(View.VISIBLE);
    }

    public final void restartCountdown() {
        // Removing this dialog's callback stops the one-second tick before the hint is posted.
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
        TaskRunner.getInstance().postOnMainThread(this::showBackHint);
    }

    private void showBackHint() {
        // 显示提示
        String text = "按【返回键】收起弹窗";
        binding.productDialogCountdown.setText(text);
    }

    private void onButtonClick(View view) {
        RightsFragment.show(getChildFragmentManager());
    }

    public void setFocusState(boolean hasFocus, boolean playAnim, int position) {
        adapter.refreshItemAt(hasFocus, playAnim, position);
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Cancels the pending tick first, so run cannot call dismissAllowingStateLoss after the
        // dialog has already closed.
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
        super.onDismiss(dialog);
        // The broadcast goes out only when the shared application context has been set.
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
    public void initListeners() {
        MemberProductStore.getInstance().loadProductList(new MemberProductStore.ProductListListener() {
            @Override
            public void onProductsLoaded(List<Product.MemberProduct> products) {
                // The listener may be called off the main thread, so binding is posted there
                // before any view is touched.
                TaskRunner.getInstance().postOnMainThread(() -> {
                    bindProducts(products);
                });
            }
        });
        // Starts the countdown without dismissing; with countdown at -1 this only sets the hint
        // text and schedules nothing.
        updateCountdown(false);
    }

    @Override
    public void onItemClicked(View itemView, int position, Presenter.ViewHolder holder, Object itemObject) {
        adapter.bindPayQrIfNeeded(holder, position);
    }

    public final void bindProducts(List<Product.MemberProduct> products) {
        binding.productDialogPregress.setVisibility(View.GONE);
        // The popup is reported as shown whether or not products arrived.
        TryWatchManager.getInstance().reportMemberPopupShow();
        // With no products, the row stays empty, a failure view replaces the title and
        // description, and focus goes to the button so the remote still has a target.
        if (products == null || products.isEmpty()) {
            binding.productDialogFail.setVisibility(View.VISIBLE);
            binding.productDialogTitle.setVisibility(View.INVISIBLE);
            binding.productDialogDesc.setVisibility(View.INVISIBLE);
            binding.productDialogBtn.setVisibility(View.VISIBLE);
            binding.productDialogBtn.requestFocus();
            return;
        }
        adapter.setItems(products);
        binding.productDialogFail.setVisibility(View.GONE);
        // The 60 ms delay lets the row lay out the new items before selection and focus are
        // applied.
        binding.productDialogHg.postDelayed(new Runnable() {
            @Override
            public void run() {
                int selectId = 0;
                // With more than one product the second one is preselected; a single product
                // selects index 0.
                if (products.size() > 1) {
                    selectId = 1;
                }
                binding.productDialogHg.setSelectedPosition(selectId);
                binding.productDialogHg.requestFocus();

                try {
                    // The second argument tells the adapter whether the selection actually landed
                    // on selectId; any exception here is ignored.
                    adapter.refreshItemFocus(selectId, selectId == binding.productDialogHg.getSelectedPosition());
                } catch (Exception e) {
                }
            }
        }, 60L);
    }

    @Override
    public void run() {
        // With countdown 3, ticks show 2, 1, then the plain hint at 0, and the next tick reaches
        // -1 and dismisses, about four seconds after the countdown first started.
        --countdown;
        if (countdown < 0) {
            // time to quit
            dismissAllowingStateLoss();
        } else {
            updateCountdown(true);
        }
    }

    public final void updateCountdown(boolean doCount) {
        String content;
        // Zero shows the hint without seconds but still schedules one more tick, which then closes
        // the dialog.
        if (countdown <= 0) {
            // 没有限时
            content = "按【返回键】收起弹窗";
        } else {
            content = String.format("按【返回键】收起弹窗 | %sS", countdown);
        }
        binding.productDialogCountdown.setText(content);
        // A negative count closes the dialog only when called from a tick; the initial call with
        // doCount false just leaves the dialog open.
        if (countdown < 0) {
            if (doCount) {
                dismissAllowingStateLoss();
            }
            return;
        }

        // Removing before posting keeps repeated calls from stacking several ticks that would
        // decrement countdown faster than once per second.
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
        TaskRunner.getInstance().getMainHandler().postDelayed(this, 1000L);

    }
}
