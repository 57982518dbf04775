/*
 * Binds member-product items into row cards and switches each card between a narrow, unselected
 * look and a wider, selected look that shows a payment QR code. A Presenter inflates each card,
 * fills in its texts and then puts it in the narrow, QR-hidden state. refreshItemAt and
 * bindPayQrIfNeeded call applyItemState, which restyles colors, width and price-line state, and,
 * when the QR area is shown, requests a code and then shows either the image or an error tip.
 * refreshItemFocus marks which card's price line is current. On focus it puts one price on a
 * ticker and posts a PayAnimRunnable 500 ms later that rolls the ticker to the final price and
 * then opens the pay-way area. The static pendingRunnable is shared by all instances:
 * getPayAnimRunnable, the QR-hidden branch of applyItemState and an empty setItems each remove it
 * from the main handler.
 */
package app.ui.main.content.member.product.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import api.market.Product;

import com.qy.kktv.miaokan.ui.maincontent.widget.PriceLineView;
import com.qy.kktv.miaokan.ui.widget.ArrowBubbleView;
import com.qy.kktv.miaokan.ui.widget.LinearGradientTextView;
import com.qy.kktv.miaokan.ui.widget.ProductQrBackgroundView;
import com.norrovex.base.tickerwidget.PayTickerView;
import com.norrovex.base.user.entity.QrCodeDataEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import java.util.Collection;

import com.IxsaRo.image.DateUtils.ImageLoader;
import app.core.common.qrcode.QrCodeLoader;
import app.core.user.qrlogin.polling.PollerManager;
import app.tv.base.user.poll.QrCallback;
import com.app.live.utils.DeviceInfo;
import com.app.live.utils.DeviceUtils;
import com.app.live.utils.TaskRunner;
import com.app.live.utils.QrImageUtils;
import com.app.live.utils.ToastUtil;
import com.app.live.utils.AnimationUtil;
import app.player.ui.widget.adapter.BaseItemBridgeAdapter;

public class MemberProductRowAdapter extends BaseItemBridgeAdapter {
    /**
     * Passed as both key arguments of every QR request: with the default value these are "product"
     * and "product_pay". The field is static, so setProductType changes it for every adapter.
     */
    public static String productType = "product";
    /**
     * Holds the most recently created PayAnimRunnable while it waits on the main handler or runs.
     * It is null again once run finishes or a canceling path clears it.
     */
    public static PayAnimRunnable pendingRunnable;

    /**
     * PayAnimRunnable calls this with open true after the ticker finishes; refreshItemAt calls the
     * instance-free form directly with false.
     */
    public static void animatePayWay(MemberProductRow holder, boolean open) {
        animatePayWayView(holder, open);
    }

    /**
     * Returns its argument unchanged; run passes null to empty the shared slot when it is done.
     */
    public static PayAnimRunnable setPendingRunnable(PayAnimRunnable mPendingRunnable) {
        pendingRunnable = mPendingRunnable;
        return mPendingRunnable;
    }

    /**
     * The presenter's bind calls this with both flags false, which resets a freshly filled card to
     * the narrow, QR-hidden state.
     */
    public static void updateItemState(boolean selected, boolean qrVisible, MemberProductRow holder, Product.MemberProduct data) {
        applyItemState(selected, qrVisible, holder, data);
    }

    /**
     * Looks up every subview once, when the holder is created. The static getters take the holder
     * as an argument, so the static state methods can reach its views.
     */
    public static class MemberProductRow extends Presenter.ViewHolder {

        public View rootView;
        public RelativeLayout priceContainer;
        public RelativeLayout qrContainer;
        public ProductQrBackgroundView qrBackground;

        public LinearGradientTextView nameText;
        public LinearGradientTextView priceText;
        public PayTickerView payTicker;
        public LinearGradientTextView originalPriceText;
        public LinearGradientTextView describeText;
        public LinearGradientTextView payText;
        public LinearGradientTextView unitText;

        public ArrowBubbleView priceBackground;

        public ImageView qrImage;

        public TextView payUnitText;
        public TextView payWxText;
        public ImageView tagImage;

        public ImageView tipIcon;
        public TextView tipText;
        public View payWayContainer;
        public PriceLineView priceLine;

        /**
         * The ids come from the item_product layout. If a view there has a different type, its
         * cast throws ClassCastException while the holder is being built.
         */
        public MemberProductRow(View view) {
            super(view);
            rootView = view.findViewById(R.id.item_product_root);
            priceContainer = (RelativeLayout) view.findViewById(R.id.item_product_pricecontainer);
            qrContainer = (RelativeLayout) view.findViewById(R.id.item_product_qrcontainer);
            qrBackground = (ProductQrBackgroundView) view.findViewById(R.id.item_product_qrbackground);

            nameText = (LinearGradientTextView) view.findViewById(R.id.item_product_name);
            priceText = (LinearGradientTextView) view.findViewById(R.id.item_product_price);
            payTicker = (PayTickerView) view.findViewById(R.id.item_product_priceanim);
            originalPriceText = (LinearGradientTextView) view.findViewById(R.id.item_product_oprice);
            describeText = (LinearGradientTextView) view.findViewById(R.id.item_product_describe);
            payText = (LinearGradientTextView) view.findViewById(R.id.item_product_pay);
            unitText = (LinearGradientTextView) view.findViewById(R.id.item_product_unit);

            priceBackground = (ArrowBubbleView) view.findViewById(R.id.item_product_pricebackground);
            qrImage = (ImageView) view.findViewById(R.id.item_product_qrimage);

            payUnitText = (TextView) view.findViewById(R.id.item_product_payunit);
            payWxText = (TextView) view.findViewById(R.id.item_product_paywx);
            tagImage = (ImageView) view.findViewById(R.id.item_product_tag);

            tipIcon = (ImageView) view.findViewById(R.id.item_product_tipicon);
            tipText = (TextView) view.findViewById(R.id.item_product_tiptv);
            payWayContainer = view.findViewById(R.id.item_product_paywaycontainer);

            // The price line's R.id.tag_url_view tag carries the string "true" or "false".
            // refreshItemFocus writes it and applyItemState reads it to tell which card is
            // current.
            priceLine = (PriceLineView) view.findViewById(R.id.item_product_animationline);
        }

        public static RelativeLayout getQrContainer(MemberProductRow holder) {
            return holder.qrContainer;
        }

        public static ProductQrBackgroundView getQrBackground(MemberProductRow holder) {
            return holder.qrBackground;
        }

        public static TextView getPayWxText(MemberProductRow holder) {
            return holder.payWxText;
        }

        public static TextView getPayUnitText(MemberProductRow holder) {
            return holder.payUnitText;
        }

        public static ImageView getTipIcon(MemberProductRow holder) {
            return holder.tipIcon;
        }

        public static LinearGradientTextView getPriceText(MemberProductRow holder) {
            return holder.priceText;
        }

        public static TextView getTipText(MemberProductRow holder) {
            return holder.tipText;
        }

        public static LinearGradientTextView getUnitText(MemberProductRow holder) {
            return holder.unitText;
        }

        public static ImageView getQrImage(MemberProductRow holder) {
            return holder.qrImage;
        }

        public static View getPayWayContainer(MemberProductRow holder) {
            return holder.payWayContainer;
        }

        public static LinearGradientTextView getOriginalPriceText(MemberProductRow holder) {
            return holder.originalPriceText;
        }

        public static PayTickerView getPayTicker(MemberProductRow holder) {
            return holder.payTicker;
        }

        public static LinearGradientTextView getDescribeText(MemberProductRow holder) {
            return holder.describeText;
        }

        public static LinearGradientTextView getPayText(MemberProductRow holder) {
            return holder.payText;
        }

        public static PriceLineView getPriceLine(MemberProductRow holder) {
            return holder.priceLine;
        }

        public static ImageView getTagImage(MemberProductRow holder) {
            return holder.tagImage;
        }

        public static ArrowBubbleView getPriceBackground(MemberProductRow holder) {
            return holder.priceBackground;
        }

        public static View getRootView(MemberProductRow holder) {
            return holder.rootView;
        }

        public static LinearGradientTextView getNameText(MemberProductRow holder) {
            return holder.nameText;
        }

        public static RelativeLayout getPriceContainer(MemberProductRow holder) {
            return holder.priceContainer;
        }
    }

    /**
     * Marks the focused card and, when has is true, starts the price roll on it. Any exception is
     * swallowed, so a failure leaves the cards partly updated.
     */
    public void refreshItemFocus(int position, boolean has) {
        try {
            // Also returns early when DeviceInfo.isLmvDisabled() is true, so no card is marked and
            // no animation is scheduled.
            if (position < 0 || position > size()|| DeviceInfo.isLmvDisabled()) {
                return;
            }

            // 遍历所有位置，标记当前位置的价格线
            for (int i = 0; i < size(); i++) {
                // instanceof is false for null, so positions with no MemberProductRow holder are
                // skipped. For example, with four items and position 2, cards 0, 1 and 3 get
                // "false" and card 2 gets "true".
                Presenter.ViewHolder viewHolder = findViewHolderByPosition(i);
                if (viewHolder instanceof MemberProductRow) {
                    ((MemberProductRow) viewHolder).priceLine.setTag(R.id.tag_url_view, String.valueOf(i == position));
                }
            }

            Presenter.ViewHolder viewHolder = findViewHolderByPosition(position);
            Object data = getItem(position);

            if (!(viewHolder instanceof MemberProductRow) || !(data instanceof Product.MemberProduct)) {
                return;
            }

            MemberProductRow holder = (MemberProductRow) viewHolder;
            // member is read from isShowing after setShowAnimated(has) has been called. It then
            // becomes the second setStyle argument for the ticker.
            holder.priceLine.setShowAnimated(has);

            boolean member = holder.priceLine.isShowing();
            if (has) {
                PayTickerView payTickerView = holder.payTicker;
                // realPrice is the final figure the ticker rolls to. animPrice comes from
                // getDPrice, the same value the bind shows after "￥" as the original price, and is
                // the figure the ticker starts from.
                String realPrice = DeviceUtils.formatPercent(((Product.MemberProduct) data).getPrice());
                String animPrice = DeviceUtils.formatPercent(((Product.MemberProduct) data).getDPrice());

                // If either formatted price is empty, the card keeps whatever price views are
                // already showing and nothing is scheduled.
                if (!TextUtils.isEmpty(realPrice) && !TextUtils.isEmpty(animPrice)) {
                    // On old Android only the static price text is shown, and no runnable is
                    // posted.
                    if(DeviceInfo.isOldAndroid()){
                        holder.priceText.setVisibility(View.VISIBLE);
                        payTickerView.setVisibility(View.GONE);
                    }else{
                        // INVISIBLE keeps the price text's layout space while the ticker takes its
                        // place.
                        holder.priceText.setVisibility(View.INVISIBLE);
                        payTickerView.setText(animPrice, false);
                        payTickerView.setStyle(true, member);
                        // After the ticker is shown, getPayAnimRunnable swaps the shared runnable
                        // for one bound to this holder and realPrice, and it is posted to run 500
                        // ms later.
                        payTickerView.setVisibility(View.VISIBLE);

                        // 延迟开始动画
                        TaskRunner.getInstance().getMainHandler().postDelayed(getPayAnimRunnable(holder, realPrice), 500);
                    }
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Restyles one card through applyItemState. Exceptions are swallowed, so an unknown or
     * off-screen position simply does nothing.
     */
    public void refreshItemAt(boolean selected, boolean qrVisible, int position) {
        if (position < 0 || position > size()) {
            return;
        }

        try {
            // 获取 ViewHolder
            Presenter.ViewHolder holder = findViewHolderByPosition(position);
            if (!(holder instanceof MemberProductRow)) {
                return;
            }

            Object object = getItem(position);
            if (!(object instanceof Product.MemberProduct)) {
                return;
            }
            applyItemState(selected, qrVisible, (MemberProductRow) holder, (Product.MemberProduct) object);

            // When the QR area is hidden, the price container's pay-way animation is also played
            // closed.
            if (!qrVisible) {
                animatePayWayView((MemberProductRow) holder, false);
            }
        }catch (Exception ignore){}
    }

    /**
     * forceLight acts as the selected flag throughout. The method restyles in a fixed order:
     * background, width, colors, price line and ticker, gradient texts, then the QR area. An
     * exception anywhere, caught by the outer catch, skips every later step.
     */
    public static void applyItemState(boolean forceLight, boolean qrVisible, MemberProductRow holder, Product.MemberProduct data) {
        if (holder == null || data == null) {
            return;
        }
        try {
            // 根节点背景：选中透明，非选中半透明
            boolean selected = forceLight;
            // Resource 0 removes the background, so a selected card has none and an unselected one
            // gets the rounded translucent shape.
            MemberProductRow.getRootView(holder).setBackgroundResource(selected ? 0 : R.drawable.bg_shape_white25_radius10);

            // 二维码背景与支付方式区域
            MemberProductRow.getPriceBackground(holder).setArrowState(qrVisible, selected);
            MemberProductRow.getQrContainer(holder).setVisibility(qrVisible ? View.VISIBLE : View.GONE);
            MemberProductRow.getQrBackground(holder).setCornerVisible(qrVisible, selected);

            // 根据状态调整item宽度
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) MemberProductRow.getRootView(holder).getLayoutParams();
            // Width is 690 scaled units with the QR area shown and 350 without. If the root's
            // layout params are not RecyclerView.LayoutParams, the cast throws and the rest of the
            // method is skipped.
            lp.width = ScaleSizeUtil.getInstance().scaleWidth(qrVisible ? 690 : 350);
            MemberProductRow.getRootView(holder).setLayoutParams(lp);

            // 文本颜色随状态调整
            Resources res = MemberProductRow.getRootView(holder).getContext().getResources();
            MemberProductRow.getPayWxText(holder).setTextColor(res.getColor(selected ? R.color.black : R.color.white_80));
            MemberProductRow.getPayUnitText(holder).setTextColor(res.getColor(selected ? R.color.black : R.color.white_80));

            // 默认隐藏提示信息
            MemberProductRow.getTipIcon(holder).setVisibility(View.GONE);
            MemberProductRow.getTipText(holder).setVisibility(View.GONE);

            // 标签图可见时调整透明度
            if(MemberProductRow.getTagImage(holder).getVisibility() == View.VISIBLE) {
                MemberProductRow.getTagImage(holder).setAlpha(selected ? 1.0f : 0.7f);
            }

            // 价格动画状态
            Object tag = MemberProductRow.getPriceLine(holder).getTag(R.id.tag_url_view);
            // priceAnim is true only on the card that refreshItemFocus marked as current.
            boolean priceAnim = tag != null && TextUtils.equals(tag.toString(), "true");

            if(qrVisible){
                MemberProductRow.getPriceLine(holder).setShow(priceAnim);
                MemberProductRow.getPriceLine(holder).setVip(selected);
            }else{
                MemberProductRow.getPriceLine(holder).resetProgress();
                // The shared runnable is only created for the marked card. Its queued animation is
                // therefore removed only when that card itself collapses, and collapsing any other
                // card leaves it in place.
                if (pendingRunnable != null && priceAnim) {
                    TaskRunner.getInstance().getMainHandler().removeCallbacks(pendingRunnable);
                    pendingRunnable = null;
                }
                MemberProductRow.getPayTicker(holder).cancelAnimation();
                MemberProductRow.getPayTicker(holder).setVisibility(View.GONE);
                MemberProductRow.getPriceText(holder).setVisibility(View.VISIBLE);
            }
            // The ticker style follows the selected flag in both branches, after the branch has
            // shown or hidden it.
            MemberProductRow.getPayTicker(holder).setStyle(true, selected);

            // 文本渐变着色
            applyGradientText(MemberProductRow.getNameText(holder), selected, qrVisible, false);
            applyGradientText(MemberProductRow.getPriceText(holder), selected, qrVisible, false);
            applyGradientText(MemberProductRow.getUnitText(holder), selected, qrVisible, false);
            applyGradientText(MemberProductRow.getOriginalPriceText(holder), selected, qrVisible, true);
            applyGradientText(MemberProductRow.getDescribeText(holder), selected, qrVisible, false);
            applyGradientText(MemberProductRow.getPayText(holder), selected, qrVisible, false);

            // 获取二维码Tag
            String contentTag;
            // contentTag names the QR the image should hold: the product code, or the name text
            // when the code is empty. The request itself always passes getPCode.
            if(TextUtils.isEmpty(data.getPCode())) {
                contentTag = MemberProductRow.getNameText(holder).getText().toString();
            } else {
                contentTag = data.getPCode();
            }

            if(qrVisible){
                MemberProductRow.getQrImage(holder).setVisibility(View.VISIBLE);
                MemberProductRow.getPayWayContainer(holder).setVisibility(View.VISIBLE);

                // 避免重复加载
                Object qrTag = MemberProductRow.getQrImage(holder).getTag(R.id.tag_qr_view);
                // The tag is only written after a successful load, so the request is skipped only
                // when this exact code is already shown. After a failure, or after the QR area was
                // hidden, the tag is null and a new request is made.
                if (qrTag != null && TextUtils.equals(qrTag.toString(), contentTag)) {
                    return;
                }

                try {
                    // Clears the old image so a previous code is not shown while the new request
                    // is pending.
                    MemberProductRow.getQrImage(holder).setImageDrawable(null);
                } catch (Exception ignore) {}

                String contentTagForKey = contentTag;
                QrCodeLoader.getInstance().requestQrCode(data.getPCode(), new QrCallback() {
                    @Override
                    public void onQrReady(QrCodeDataEntity qrData) {
                        // A usable reply needs non-null data and a non-empty url. The code is
                        // drawn at a scaled height of 260 and only then tagged; any other reply
                        // goes through onFailure.
                        if(qrData != null && qrData.getData() != null && !TextUtils.isEmpty(qrData.getData().getUrl())) {
                            QrImageUtils.setQrImageDefault(MemberProductRow.getQrImage(holder), qrData.getData().getUrl(), ScaleSizeUtil.getInstance().scaleHeight(260), 0);
                            MemberProductRow.getQrImage(holder).setTag(R.id.tag_qr_view, contentTagForKey);
                        } else {
                            onFailure();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        // onError and onFailure both reset the loader and show the load-failed
                        // tip. onComplete instead shows the timeout tip and stops polling, without
                        // resetting the loader.
                        QrCodeLoader.getInstance().reset();
                        SpannableString spannableString = buildStyledText("二维码加载失败\n按【OK键】重新加载");
                        showTextLater(R.drawable.ic_qr_error, spannableString);
                    }

                    @Override
                    public void onComplete() {
                        SpannableString spannableString = buildStyledText("二维码超时\n按【OK键】重新加载");
                        showTextLater(R.drawable.ic_qr_error, spannableString);
                        PollerManager.getInstance().stopPolling("支付二维码超时");
                    }

                    @Override
                    public void onFailure() {
                        QrCodeLoader.getInstance().reset();
                        SpannableString spannableString = buildStyledText("二维码加载失败\n按【OK键】重新加载");
                        showTextLater(R.drawable.ic_qr_error, spannableString);
                    }

                    @Override
                    public void onLoginResult(boolean isLoading) {}

                    // Both span ranges are counted back from the end of the string, so the
                    // messages must share the same ending. A string too short makes setSpan throw,
                    // and the catch then returns the text unstyled.
                    private SpannableString buildStyledText(String prefix) {
                        SpannableString ss = new SpannableString(prefix);
                        try {
                            int colorRes = MemberProductRow.getQrContainer(holder).getContext().getResources().getColor(R.color.color_txt);
                            ss.setSpan(new ForegroundColorSpan(colorRes), prefix.length() - 9, prefix.length() - 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            ss.setSpan(new AbsoluteSizeSpan(ScaleSizeUtil.getInstance().scaleTextSize(22)), ss.length() - 10, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        } catch (Exception ignore) {}
                        return ss;
                    }

                    // The view changes run inside a Runnable handed to
                    // TaskRunner.replaceOnMainThread. Clearing the QR tag first makes the next
                    // QR-shown applyItemState request the code again.
                    private void showTextLater(int iconRes, SpannableString ss) {
                        TaskRunner.getInstance().replaceOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                MemberProductRow.getQrImage(holder).setTag(R.id.tag_qr_view, null);
                                try {
                                    MemberProductRow.getQrImage(holder).setVisibility(View.GONE);
                                    MemberProductRow.getPayWayContainer(holder).setVisibility(View.GONE);
                                    MemberProductRow.getTipIcon(holder).setVisibility(View.VISIBLE);
                                    MemberProductRow.getTipText(holder).setVisibility(View.VISIBLE);
                                    ImageLoader.load(MemberProductRow.getTipIcon(holder).getContext(), iconRes, MemberProductRow.getTipIcon(holder), null);
                                    MemberProductRow.getTipText(holder).setText(ss);
                                } catch (Exception ignore) {}
                            }
                        });
                    }
                }, productType, productType + "_pay");
            }else{
                // Clearing the tag makes the card request a fresh code whenever its QR area is
                // shown again.
                MemberProductRow.getQrImage(holder).setTag(R.id.tag_qr_view, null);
                MemberProductRow.getQrImage(holder).setVisibility(View.GONE);
                MemberProductRow.getPayWayContainer(holder).setVisibility(View.GONE);
                QrCodeLoader.getInstance().reset();
            }
        } catch (Exception ignore) {}
    }

    /**
     * A null holder does nothing; otherwise the open flag is passed through to the price-container
     * animation.
     */
    public static void animatePayWayView(MemberProductRow holder, boolean open) {
        if (holder == null) {
            return;
        }
        AnimationUtil.playSurpriseAnimation(MemberProductRow.getPriceContainer(holder), open);
    }

    /**
     * Selected views get a gradient from getSpringColorRes to color_spring. Unselected views with
     * the QR area shown get the vip start and end colors. Otherwise both ends are white_80, giving
     * flat text. The view's text is reapplied with these colors, and strongAlpha is passed through
     * unchanged.
     */
    public static void applyGradientText(LinearGradientTextView view, boolean selected, boolean withArrow, boolean strongAlpha) {
        if (view == null) {
            return;
        }

        try {
            // 颜色资源
            Resources resources = view.getContext().getResources();
            int startColorRes = selected ? ToastUtil.getSpringColorRes() : withArrow ? R.color.color_viptxt_start : R.color.white_80;
            int endColorRes = selected ? R.color.color_spring : withArrow ? R.color.color_viptxt_end : R.color.white_80;

            int startColor = resources.getColor(startColorRes);
            int endColor = resources.getColor(endColorRes);

            view.setGradientText(view.getText().toString(), startColor, endColor, strongAlpha);
        } catch (Exception ignore) {
        }
    }

    /**
     * Only removes the old runnable from the queue; it does not call its cancel method.
     */
    public static PayAnimRunnable getPayAnimRunnable(MemberProductRow holder, String realPrice) {
        // Replaces any pending runnable, removing it from the main handler, so the new one holds
        // the current holder and price.
        if (pendingRunnable != null) {
            TaskRunner.getInstance().getMainHandler().removeCallbacks(pendingRunnable);
        }
        pendingRunnable = new PayAnimRunnable(holder, realPrice);
        return pendingRunnable;
    }

    /**
     * Shows a card in the selected, QR-visible state unless its image already holds a QR tag.
     */
    public void bindPayQrIfNeeded(Presenter.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof MemberProductRow)) {
            return;
        }

        try {
            Object data = getItem(position);
            if (!(data instanceof Product.MemberProduct)) {
                return;
            }

            Product.MemberProduct item = (Product.MemberProduct) data;
            MemberProductRow holder = (MemberProductRow) viewHolder;

            // 检查是否需要重新加载二维码
            Object qrTag = MemberProductRow.getQrImage(holder).getTag(R.id.tag_qr_view);
            // A non-null tag is only written after a code has loaded, so such a card already shows
            // a code and is left as it is.
            if (qrTag != null) {
                return; // 已经加载过，无需重复加载
            }

            // 初始化二维码标签
            MemberProductRow.getQrImage(holder).setTag(R.id.tag_qr_view, null);

            // 应用支付样式并加载二维码
            applyItemState(true, true, holder, item);

        } catch (Exception ignore) {}
    }

    @Override
    public Presenter createPresenter() {
        // Each adapter gets its own presenter instance, but the presenter keeps no state of its
        // own.
        return new MemberProductPresenter();
    }

    /**
     * Creates the card views and fills them from a Product.MemberProduct; anything else is
     * ignored.
     */
    public static class MemberProductPresenter extends Presenter {

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            if (!(viewHolder instanceof MemberProductRow) || !(item instanceof Product.MemberProduct)) {
                return;
            }

            try {
                Product.MemberProduct product = (Product.MemberProduct) item;
                MemberProductRow holder = (MemberProductRow) viewHolder;

                // The price is formatted once and shown in two places, the price text and the pay
                // text.
                MemberProductRow.getNameText(holder).setText(product.getName());
                String price = DeviceUtils.formatPercent(product.getPrice());
                MemberProductRow.getPriceText(holder).setText(price);
                // update is called right after the ticker's text size is scaled to 70.
                MemberProductRow.getPayTicker(holder).setTextSize(ScaleSizeUtil.getInstance().scaleTextSize(70f));
                MemberProductRow.getPayTicker(holder).update();
                MemberProductRow.getOriginalPriceText(holder).setText("￥" + DeviceUtils.formatPercent(product.getDPrice()));
                MemberProductRow.getDescribeText(holder).setText(product.getPriceDesc());
                MemberProductRow.getPayText(holder).setText(price);
                // A freshly bound card starts with its price line not shown animated.
                MemberProductRow.getPriceLine(holder).setShowAnimated(false);

                String tagUrl = product.getFootMark();
                // The tag image is hidden when the footMark is empty, and is loaded from that url
                // otherwise.
                MemberProductRow.getTagImage(holder).setVisibility(TextUtils.isEmpty(tagUrl) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(tagUrl)) {
                    com.IxsaRo.core.DateUtils.ImageLoader.loadNoListener(MemberProductRow.getTagImage(holder).getContext(), tagUrl, MemberProductRow.getTagImage(holder), null);
                }
                // Runs last, because it builds the gradients from the texts set above and sets the
                // tag alpha based on the visibility just chosen.
                updateItemState(false, false, holder, product);
            } catch (Exception ignore) {}
        }

        /**
         * Nothing is released on unbind, so a queued price animation keeps its reference to the
         * holder.
         */
        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // The view is inflated with attachToRoot false, since the list attaches it, and scaled
            // before the holder looks up its children.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
            ScaleSizeUtil.getInstance().scaleViewNew(view);
            MemberProductRow holder = new MemberProductRow(view);
            return holder;
        }
    }

    @Override
    public void setItems(Collection items) {
        super.setItems(items);
        if (items == null || items.isEmpty()) {
            if(pendingRunnable != null) {
                TaskRunner.getInstance().getMainHandler().removeCallbacks(pendingRunnable);
                pendingRunnable.cancel();
                pendingRunnable = null;
            }
        }
    }

    /**
     * Because the field is static, the new type applies to every later QR request from any
     * instance.
     */
    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * Keeps the holder and final price for one delayed price roll. run starts the roll, and cancel
     * stops the price-container animation.
     */
    public static class PayAnimRunnable implements Runnable {
        public MemberProductRow holder;
        public String realPrice;

        public PayAnimRunnable(MemberProductRow holder, String realPrice) {
            this.holder = holder;
            this.realPrice = realPrice;
        }

        /**
         * This does not remove the runnable from the handler; setItems does both.
         */
        public void cancel() {
            if (holder == null) {
                return;
            }
            try {
                MemberProductRow.getPriceContainer(holder).clearAnimation();
                MemberProductRow.getPriceContainer(holder).animate().cancel();
            } catch (Exception ignore) {
                // 忽略所有异常
            }
        }

        @Override
        public void run() {
            if (holder == null) {
                return;
            }

            try {
                PayTickerView payTickerView = MemberProductRow.getPayTicker(holder);
                // Each run adds a listener, which removes itself when the animation ends.
                payTickerView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animation.removeListener(this);
                        try {
                            // When the roll ends, the ticker is reset and hidden, the static price
                            // shows again, and the pay-way area plays open.
                            payTickerView.reset();
                            MemberProductRow.getPriceText(holder).setVisibility(View.VISIBLE);
                            payTickerView.setVisibility(View.GONE);
                            animatePayWay(holder, true);
                        } catch (Exception ignore) {
                            // 忽略动画监听异常
                        }
                    }
                });
                // The listener is added before this call, so the end of the roll started by
                // setText with true reaches it.
                payTickerView.setText(realPrice, true);
            } catch (Exception ignore) {
                // 忽略所有执行异常
            }
            // The shared slot is cleared after the try block, whether or not it threw.
            setPendingRunnable(null);
        }
    }
}
