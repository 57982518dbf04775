/*
 * Shows a grid of member products beside a payment QR code, with a tip icon and text that replace
 * the code when loading fails or times out. Focusing an item (notifyItemFocus) or clicking one
 * (onItemClick) both end in loadQrCode, which asks QrCodeLoader for a code and reacts through a
 * QrCallback. The tag stored on qrImage under tag_qr_view holds the id of the product whose code
 * is shown, and it is what lets repeat requests be skipped. It is set on success and cleared by
 * clearQrTag before a click reload and whenever a message is shown, so a retry always requests
 * again.
 */
package com.qy.kktv.miaokan.ui.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;

import api.market.Product;

import com.qy.kktv.miaokan.ui.maincontent.widget.ProductView;
import com.norrovex.base.user.entity.QrCodeDataEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import app.ui.base.base.member.app.base.ChannelListFragment;
import com.IxsaRo.image.DateUtils.ImageLoader;
import com.app.live.utils.DeviceUtils;
import com.app.live.utils.TaskRunner;
import com.app.live.utils.QrImageUtils;
import app.core.common.qrcode.QrCodeLoader;
import app.core.user.qrlogin.polling.PollerManager;
import app.tv.base.user.poll.QrCallback;

public class KKProductView extends ProductView {

    public VerticalGridView productGrid;
    public ImageView qrImage;

    public ImageView tipIcon;

    public TextView priceText;

    public TextView tipText;

    public TextView vipContentText;

    public KKProductView(@NonNull Context context) {
        this(context, null);
    }


    public KKProductView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KKProductView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_product_lx;
    }

    /**
     * Runs only when the adapter is a ChannelListFragment; the product it returns is loaded only
     * when inner is true. A null product there makes loadQrCode show the load-failure message.
     */
    @Override
    public void notifyItemFocus(boolean focus, boolean inner, int selectPosition) {
        if (adapter instanceof ChannelListFragment) {
            ChannelListFragment memberProductRow = (ChannelListFragment) adapter;
            Product.MemberProduct productAt = memberProductRow.updateProductItemAt(focus, inner, selectPosition);
            if (inner) {
                loadQrCode(productAt);
            }
        }
    }

    /**
     * Counts the child views the grid currently holds, not the adapter's item total.
     */
    @Override
    public int getItemCount() {
        return productGrid.getChildCount();
    }

    @Override
    public boolean hasGridFocus() {
        return productGrid.hasFocus();
    }

    @Override
    public void requestGridFocus() {
        productGrid.requestFocus();
    }

    /**
     * Must run before any other grid or QR method, since they use the adapter and views bound here
     * without null checks.
     */
    @Override
    public void initGridView() {
        adapter = new ChannelListFragment();
        adapter.setOnItemViewClickedListener(this::onItemViewClicked);
        productGrid = findViewById(R.id.product_hg);
        productGrid.setGravity(Gravity.CENTER);
        productGrid.setAdapter(adapter);
        qrImage = findViewById(R.id.product_qriv);
        tipIcon = findViewById(R.id.product_tipicon);
        priceText = findViewById(R.id.product_pricetv);
        tipText = findViewById(R.id.product_tiptv);
        vipContentText = findViewById(R.id.vip_qy_content);
    }

    /**
     * With no FragmentManager, the tip and fail views are hidden after the base class has shown
     * the view.
     */
    @Override
    public void show(FragmentManager manager, String productCode) {
        super.show(manager, productCode);
        if (manager == null) {
            hideTipViews();
        }
    }

    @Override
    public void setSelectedPosition(int position) {
        productGrid.setSelectedPosition(position);
    }

    @Override
    public void showFailView() {
        // Resets the price to "0" so a stale price is not left beside the fail view.
        super.showFailView();
        priceText.setText("0");
    }

    public void hideTipViews() {
        if (tipIcon != null) tipIcon.setVisibility(GONE);
        if (tipText != null) tipText.setVisibility(GONE);
        if (failContainer != null) failContainer.setVisibility(GONE);
    }

    private void onItemViewClicked(@NonNull View itemView, int position, @NonNull Presenter.ViewHolder viewHolder, @NonNull Object item) {
        onItemClick(item);
    }

    /**
     * Styles the last ten characters of msg at a scaled 22 size and colours the five that start
     * nine from the end. For "二维码加载失败\n按【OK键】重新加载" (18 chars), the size span covers 8 to 18, the
     * whole second line, and the colour span covers 9 to 14, "【OK键】". Messages too short for these
     * offsets make setSpan throw, and the catch returns the text with whatever spans were already
     * set.
     */
    public final SpannableString styleText(String msg) {
        SpannableString span = new SpannableString(msg);
        try {
            int highlightColor = getContext().getResources().getColor(R.color.color_txt);
            span.setSpan(new ForegroundColorSpan(highlightColor), msg.length() - 9, msg.length() - 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int tipTextSize = ScaleSizeUtil.getInstance().scaleTextSize(22.0f);
            span.setSpan(new AbsoluteSizeSpan(tipTextSize), span.length() - 10, span.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } catch (Exception e) {

        }
        return span;
    }

    public void clearQrTag() {
        if (qrImage == null) {
            return;
        }
        qrImage.setTag(R.id.tag_qr_view, null);
    }

    @Override
    public View getGirdView() {
        return productGrid;
    }

    @Override
    public int getGridSelectIndex() {
        return productGrid.getSelectedPosition();
    }

    /**
     * Clearing the tag first forces a new request even when the clicked product's code is already
     * shown, which is how a click retries after an error.
     */
    public void onItemClick(Object item) {
        if (!(item instanceof Product.MemberProduct)) {
            return;
        }
        clearQrTag();
        loadQrCode((Product.MemberProduct) item);
    }

    public final void loadQrCode(Product.MemberProduct product) {
        if (product == null) {
            showQrMessage(R.drawable.ic_qr_error, new SpannableString("二维码加载失败\n请重新打开页面试试"));
            return;
        }
        // The id falls back to the product's toString() when the product code is empty. That id,
        // not the raw code, is compared with the tag and stored on success.
        String pid = TextUtils.isEmpty(product.getPCode()) ? product.toString() : product.getPCode();
        Object tagId = qrImage.getTag(R.id.tag_qr_view);
        // Same product already shown: nothing is requested and the views are left as they are.
        if (tagId != null && TextUtils.equals(tagId.toString(), pid)) {
            return;
        }
        tipIcon.setVisibility(GONE);
        tipText.setVisibility(GONE);
        qrImage.setVisibility(VISIBLE);
        try {
            qrImage.setImageDrawable(null);
        } catch (Exception e) {

        }
        // Captured so the success callback tags the image with the id this request was made for.
        String expectedTag = pid;
        QrCodeLoader.getInstance().requestQrCode(product.getPCode(), new QrCallback() {
            @Override
            public void onQrReady(QrCodeDataEntity response) {
                // A missing response, data or URL goes down the same path as a failed request.
                if (response == null || response.getData() == null || TextUtils.isEmpty(response.getData().getUrl())) {
                    onFailure();
                    return;
                }
                // The code is drawn at a height of 438 scaled; the tag is set only after this, so
                // a failed load never counts as shown.
                QrImageUtils.setQrImageDefault(getQrView(), response.getData().getUrl(), ScaleSizeUtil.getInstance().scaleHeight(438), 0);
                getQrView().setTag(R.id.tag_qr_view, expectedTag);
                setPriceText(DeviceUtils.formatPercent(product.getPrice()));
            }

            @Override
            public void onError(int code) {
                // The loader is reset before the retry message, as in onFailure.
                QrCodeLoader.getInstance().reset();
                showQrMessage(R.drawable.ic_qr_error, styleText("二维码加载失败\n按【OK键】重新加载"));
            }

            @Override
            public void onComplete() {
                // A timeout also stops the payment poller, so no payment result is awaited for the
                // expired code.
                showQrMessage(R.drawable.ic_qr_error, styleText("二维码超时\n按【OK键】重新加载"));
                PollerManager.getInstance().stopPolling("支付二维码超时");
            }

            @Override
            public void onFailure() {
                QrCodeLoader.getInstance().reset();
                showQrMessage(R.drawable.ic_qr_error, styleText("二维码加载失败\n按【OK键】重新加载"));
            }

            @Override
            public void onLoginResult(boolean fromCache) {
            }
        }, "product", "product_pay");
    }

    /**
     * Posted to the main thread because callbacks may arrive off it. Clearing the tag means the
     * next load for the same product sends a request.
     */
    public final void showQrMessage(int icon, SpannableString msg) {
        TaskRunner.getInstance().postOnMainThread(new Runnable() {
            @Override
            public void run() {
                clearQrTag();
                try {
                    getQrView().setVisibility(GONE);
                    getTipIconView().setVisibility(VISIBLE);
                    getTipTextView().setVisibility(VISIBLE);
                    ImageLoader.load(KKProductView.this.getTipIconView().getContext(), icon, getTipIconView(), null);
                    getTipTextView().setText(msg);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Posted to the main thread for the same reason as showQrMessage.
     */
    public final void setPriceText(String price) {
        TaskRunner.getInstance().postOnMainThread(new Runnable() {
            @Override
            public void run() {
                getPriceView().setText(price);
            }
        });
    }

    private ImageView getQrView() {
        return qrImage;
    }

    private ImageView getTipIconView() {
        return tipIcon;
    }

    private TextView getTipTextView() {
        return tipText;
    }

    private TextView getPriceView() {
        return priceText;
    }
}
