/*
 * Shows a row of member products in a dialog, with a payment QR code for whichever product is
 * focused or clicked, plus a countdown that can close the dialog by itself. initViews builds the
 * row adapter, its touch, focus and key listeners and the gradient title, and initListeners loads
 * the product list and starts the countdown text. Focusing or clicking a product calls showQrCode,
 * which asks QrCodeLoader for a code and then either draws it with the price or swaps in an error
 * badge through showError. The dialog is itself the Runnable for the countdown: run and
 * updateCountdown repost it every second on the main handler, and refreshBackHint and onDismiss
 * remove it.
 */
package app.feature.member.ui.dialog.product;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.Presenter;

import api.live.Channel;
import api.market.Product;

import com.norrovex.base.user.entity.QrCodeDataEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import java.util.List;

import app.player.ui.widget.adapter.listener.OnItemClickListener;
import app.player.ui.widget.adapter.listener.ItemFocusListener;
import app.player.ui.widget.adapter.listener.ItemKeyListener;
import app.player.ui.widget.adapter.listener.ItemTouchListener;
import app.ui.main.home.live.dialog.RightsFragment;
import app.tv.ui.fragment.databinding.FragmentProductDialogLxBinding;
import com.IxsaRo.image.DateUtils.ImageLoader;
import app.AppContext.core.ThreadHelper.MemberProductStore;
import com.app.live.utils.TaskRunner;
import com.app.live.utils.QrImageUtils;
import com.app.live.utils.DeviceUtils;
import com.app.live.utils.AnimationUtil;
import app.core.live.channel.ChannelUtils;
import app.core.common.qrcode.QrCodeLoader;
import app.live.tv.presenter.LivePlayPresenter;
import app.common.base.ContextHolder;
import tv.live.app.trywatch.TryWatchManager;
import app.tv.base.user.poll.QrCallback;
import app.core.user.qrlogin.polling.PollerManager;
import app.ui.base.base.member.app.base.ChannelListFragment;
import app.common.base.BaseDialogFragment;

public class MemberProductDialog extends BaseDialogFragment<FragmentProductDialogLxBinding> implements Runnable, OnItemClickListener {
    /**
     * Seconds left before the dialog closes itself; a negative value means no countdown, so
     * updateCountdown only writes the plain back-key hint and schedules nothing.
     */
    public int countdownSeconds = -1;
    /**
     * Adapter for the product row, created in initViews; showProducts, updateProductAt and the
     * listeners all depend on it existing.
     */
    public ChannelListFragment rowAdapter;
    /**
     * Channel whose name goes into the title; if still null when initViews runs, it is taken from
     * LivePlayPresenter.lastPinDao.
     */
    public Channel.PinDao pinDao;

    public MemberProductDialog() {
    }

    /**
     * Gives the dialog a countdown, e.g. 5 makes the hint end in "| 5S" and the dialog close about
     * six seconds later.
     */
    public MemberProductDialog(int delaySecond) {
        this.countdownSeconds = delaySecond;
    }

    @Override
    public void initViews() {
        rowAdapter = new ChannelListFragment();
        rowAdapter.setOnItemViewClickedListener(this);
        binding.productDialogHg.setGravity(Gravity.CENTER);
        binding.productDialogHg.setAdapter(rowAdapter);

        // Touching the item at position 3 moves focus to the rights button; returning true
        // consumes every touch on the row.
        rowAdapter.setItemTouchListener(new ItemTouchListener() {
            @Override
            public boolean onItemTouch(View view, Presenter.ViewHolder itemViewHolder, int position) {
                if (position == 3) {
                    binding.lxProductRights.requestFocus();
                }
                return true;
            }
        });

        rowAdapter.setOnItemViewFocusedListener(new ItemFocusListener() {
            // Index of the product last drawn as focused, kept across calls so the old item can be
            // redrawn unfocused when focus moves.
            public int focusedPosition = -1;

            @Override
            public void onItemFocused(View view, Presenter.ViewHolder itemViewHolder, Object item, int position, boolean isFocused) {
                // An item losing focus is redrawn unfocused and its scale animation is reversed,
                // with no QR change.
                if (!isFocused) {
                    updateProductAt(false, true, position);
                    AnimationUtil.playDefaultScale(itemViewHolder.view, isFocused);
                    return;
                }
                // On the first focus event the previous index is seeded from the row's current
                // selection.
                if (focusedPosition < 0) {
                    focusedPosition = binding.productDialogHg.getSelectedPosition();
                }

                if (focusedPosition != position) {//去除以前聚焦的变成未聚焦
                    updateProductAt(false, false, focusedPosition);
                }
                //再设置现在的聚焦
                updateProductAt(true, true, position);
                focusedPosition = position;

                // Only MemberProduct items load a QR code, so other item types only change their
                // look.
                if (item instanceof Product.MemberProduct) {
                    showQrCode((Product.MemberProduct) item);
                }


            }
        });
        rowAdapter.setItemKeyListener(new ItemKeyListener() {
            @Override
            public boolean onItemKey(View view, int position, KeyEvent keyEvent, int key, Presenter.ViewHolder itemViewHolder, Object item) {
                // Any key press except back stops the countdown; returning false leaves the key to
                // normal handling.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (key != KeyEvent.KEYCODE_BACK) {//除了返回键都恢复
                        refreshBackHint();
                    }
                }
                return false;
            }
        });
        String channelName = "";
        if (pinDao == null) {
            pinDao = LivePlayPresenter.lastPinDao;
        }
        // E.g. a non-level-one channel named X gives the title "开通会员继续观看 X超清画质"; with no channel
        // the name part is empty.
        if (!ChannelUtils.isLevelOneChannel(pinDao)) {//level1 不加超清画质
            channelName += "超清画质";
        }
        channelName = "开通会员继续观看 " + (pinDao != null ? pinDao.getPName() : "") + channelName;
        Resources res = getContext().getResources();
        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        // The text size must be set before measureText so the gradient width matches the drawn
        // title.
        paint1.setTextSize(ScaleSizeUtil.getInstance().scaleTextSize(50.0F));
        int color1 = res.getColor(R.color.color_item_vipstart);
        int color2 = res.getColor(R.color.color_item_vipend);
        // The gradient runs from the start color at the first character to the end color at the
        // measured end of the title, clamped beyond it.
        Shader mShader = new LinearGradient(0, 0, paint1.measureText(channelName), 0, color1, color2, Shader.TileMode.CLAMP);
        paint1.setShader(mShader);
        // Copies the paint, shader included, into the title view so the text is drawn with the
        // gradient.
        binding.productDialogTitle.getPaint().set(paint1);
        binding.productDialogTitle.setText(channelName);


        binding.lxProductRights.setOnClickListener(view -> {
            showRightsDialog(view);
        });
        // The progress indicator stays visible until showProducts hides it.
        binding.productDialogPregress.setVisibility(View.VISIBLE);

    }

    @Override
    public void initListeners() {


        // The list may arrive off the main thread, so showProducts is posted to it.
        MemberProductStore.getInstance().loadProductList(new MemberProductStore.ProductListListener() {
            @Override
            public void onProductsLoaded(List<Product.MemberProduct> list) {
                TaskRunner.getInstance().postOnMainThread(() -> {
                    showProducts(list);
                });
            }
        });
        // With closeAtZero false a negative countdown only writes the hint; a positive one starts
        // ticking.
        updateCountdown(false);

    }

    @Override
    public	FragmentProductDialogLxBinding createBinding(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        return FragmentProductDialogLxBinding.inflate(layoutInflater, viewGroup, false);
    }

    private void setBackHintText() {
        binding.productDialogCountdown.setText("按【返回键】收起弹窗");
    }

    /**
     * Stops the countdown by removing the pending tick, then writes the hint without seconds.
     */
    public final void refreshBackHint() {
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
        TaskRunner.getInstance().postOnMainThread(() -> {
            setBackHintText();
        });

    }

    private void showRightsDialog(View rightsView) {

        RightsFragment.show(getChildFragmentManager());
    }

    public void updateProductAt(boolean onFocus, boolean scale, int position) {
        rowAdapter.updateProductItemAt(onFocus, scale, position);
    }

    /**
     * Clearing the tag makes the next showQrCode request a fresh code even for the product already
     * shown.
     */
    public void clearQrTag() {
        binding.productDialogBg.setTag(R.id.tag_qr_view,null);
    }
    @Override
    public void onItemClicked(View itemView, int position, Presenter.ViewHolder itemViewHolder, Object item) {
        // Clicking the shown product clears the tag first, so it reloads its QR code, which is how
        // the "按【OK键】重新加载" retry works.
        if (!(item instanceof Product.MemberProduct)) {
            return;
        }
        clearQrTag();
        showQrCode((Product.MemberProduct) item);
    }

    /**
     * Colors the characters from length-9 to length-4 and enlarges the last 10. For
     * "二维码加载失败\n按【OK键】重新加载" (18 characters) that colors indices 9 to 13, "【OK键】", and enlarges the
     * whole second line from index 8. Text shorter than 10 characters makes a start negative,
     * setSpan throws, and the catch returns the text with only the spans added before that.
     */
    public final SpannableString buildVipText(String origin) {
        SpannableString loadHintSpan = new SpannableString(origin);
        try {
            int colorTxt = getContext().getResources().getColor(R.color.color_txt);
            loadHintSpan.setSpan(new ForegroundColorSpan(colorTxt), origin.length() - 9, origin.length() - 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            loadHintSpan.setSpan(new AbsoluteSizeSpan(ScaleSizeUtil.getInstance().scaleTextSize(22.0F)), loadHintSpan.length() - 10, loadHintSpan.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } catch (Exception e) {

        }
        return loadHintSpan;
    }

    public final void showProducts(List<Product.MemberProduct> products) {
        binding.productDialogPregress.setVisibility(View.GONE);
        // The popup is reported as shown whether or not any products came back.
        TryWatchManager.getInstance().reportMemberPopupShow();
        // With no products the fallback view and rights button are shown and focused; INVISIBLE
        // keeps the title and icon space in the layout.
        if (products == null || products.isEmpty()) {
            binding.prefs.setVisibility(View.VISIBLE);
            binding.productDialogTitle.setVisibility(View.INVISIBLE);
            binding.productDialogIcon.setVisibility(View.INVISIBLE);
            binding.lxProductRights.setVisibility(View.VISIBLE);
            binding.lxProductRights.requestFocus();
            return;
        }

        rowAdapter.setItems(products);
        binding.prefs.setVisibility(View.GONE);
        // Two or more products select the second one by default, e.g. 3 products select index 1; a
        // single product selects index 0.
        int defSelect = products.size() > 1 ? 1 : 0;
        binding.productDialogHg.setSelectedPosition(defSelect);
        binding.productDialogHg.requestFocus();

    }

    public final void showQrCode(Product.MemberProduct product) {
        if (product == null) {
            showError(R.drawable.ic_qr_error, new SpannableString("二维码加载失败\n请重新打开页面试试"));
            return;
        }
        // The cache key is the product code, or product.toString() when the code is empty; a tag
        // equal to it means this QR code is already drawn.
        String content = TextUtils.isEmpty(product.getPCode()) ? product.toString() : product.getPCode();
        Object tag = binding.productDialogBg.getTag(R.id.tag_qr_view);
        if (tag != null && TextUtils.equals(tag.toString(), content)) {
            return;
        }

        // Hides the error badge and text and blanks the QR image while the request runs.
        binding.productDialogBadge.setVisibility(View.GONE);
        binding.productDialogBtnText.setVisibility(View.GONE);
        binding.productDialogBg.setVisibility(View.VISIBLE);
        try {
            binding.productDialogBg.setImageDrawable(null);
        } catch (Exception e) {

        }
        QrCodeLoader.getInstance().requestQrCode(product.getPCode(), new QrCallback() {
            @Override
            public void onQrReady(QrCodeDataEntity result) {
                if (result == null || result.getData() == null || TextUtils.isEmpty(result.getData().getUrl())) {
                    onFailure();
                    return;
                }
                // Draws the QR code at a scaled height of 438 and stores the key, so refocusing
                // this product skips the request; the tag is set only here, so failed loads retry.
                QrImageUtils.setQrImageDefault(binding.productDialogBg, result.getData().getUrl(), ScaleSizeUtil.getInstance().scaleHeight(438), 0);
                binding.productDialogBg.setTag(R.id.tag_qr_view,content);

                setTitleText(DeviceUtils.formatPercent(product.getPrice()));
            }


            @Override
            public void onError(int code) {
                // The loader is reset before showing the error so a later request starts again.
                QrCodeLoader.getInstance().reset();
                showError(R.drawable.ic_qr_error,
                        buildVipText("二维码加载失败\n按【OK键】重新加载"));
            }

            @Override
            public void onComplete() {
                showError(R.drawable.ic_qr_error,
                        buildVipText("二维码超时\n按【OK键】重新加载"));
                // Completion is treated as the QR code timing out, so polling for the payment is
                // stopped.
                PollerManager.getInstance().stopPolling("支付二维码超时");
            }

            @Override
            public void onFailure() {
                QrCodeLoader.getInstance().reset();
                showError(R.drawable.ic_qr_error,
                        buildVipText("二维码加载失败\n按【OK键】重新加载"));
            }

            @Override
            public void onLoginResult(boolean success) {

            }
        }, "product_dialog", "product_dialog_pay");
    }

    /**
     * Posted to the main thread because QR callbacks may arrive elsewhere; clearing the tag lets
     * the same product be requested again.
     */
    public final void showError(int errorResId,SpannableString spanHint){
        TaskRunner.getInstance().postOnMainThread(new Runnable() {
            @Override
            public void run() {
                clearQrTag();
                try {
                    binding.productDialogBg.setVisibility(View.GONE);
                    binding.productDialogBadge.setVisibility(View.VISIBLE);
                    binding.productDialogBtnText.setVisibility(View.VISIBLE);
                    ImageLoader.load(binding.productDialogBadge.getContext(), errorResId, binding.productDialogBadge, null);
                    binding.productDialogBtnText.setText(spanHint);
                } catch (Exception e) {

                }
            }
        });
    }


    public final void updateCountdown(boolean closeAtZero) {
        // E.g. 5 gives "按【返回键】收起弹窗 | 5S"; 0 or less gives the hint alone.
        String ticketTitle = countdownSeconds <= 0 ? "按【返回键】收起弹窗" : String.format("按【返回键】收起弹窗 | %sS", countdownSeconds);
        binding.productDialogCountdown.setText(ticketTitle);
        // A negative count ends the countdown, closing the dialog only when closeAtZero is true.
        if (countdownSeconds < 0) {
            if (closeAtZero) {
                dismissAllowingStateLoss();
            }
            return;
        }
        // Removing before posting keeps at most one tick pending on the main handler.
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
        TaskRunner.getInstance().getMainHandler().postDelayed(this, 1000);
    }

    public final void setTitleText(String titleText) {
        TaskRunner.getInstance().postOnMainThread(new Runnable() {
            @Override
            public void run() {
                binding.lxVipPrice.setText(titleText);
            }
        });

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Removes the pending tick so run cannot fire after the dialog is gone.
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
        super.onDismiss(dialog);
        // Tells receivers of ACTION_REFRESHVIPBG that the dialog closed, only when an app context
        // exists.
        if (ContextHolder.appContext!=null){//app not null
            ContextHolder.appContext.sendBroadcast(new Intent("ACTION_REFRESHVIPBG"));
        }

    }

    @Override
    public void run() {//开启一个    重复延时1s的  runable  更新标题 的UI
        // Starting from 2: the tick shows 1S, the next shows the plain hint at 0 and reposts, and
        // the one after drops to -1 and closes the dialog.
        countdownSeconds--;
        if (countdownSeconds < 0) {
            dismissAllowingStateLoss();
            return;
        }
        updateCountdown(true);

    }


}
