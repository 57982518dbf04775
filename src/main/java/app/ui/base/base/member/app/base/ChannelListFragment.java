/*
 * Drives a leanback list of membership product cards. The presenter inflates and scales each card,
 * fills in the name, prices, description and an optional corner tag, then styles it through the
 * shared static updateItemState. Callers restyle one card by position with updateProductItemAt or
 * updateProductItemAtHighlight. Both act only when the view holder and the item found for that
 * position are the expected product types. Styling depends on three flags (member, focus,
 * highlight), and each bind resets a card to the non-member, unfocused look.
 */
package app.ui.base.base.member.app.base;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import api.market.Product;

import com.qy.kktv.miaokan.ui.widget.ProductArrowView;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.television.enthusiasts.R;

import app.common.base.ContextHolder;
import com.IxsaRo.core.DateUtils.ImageLoader;
import com.app.live.utils.DeviceUtils;
import app.player.ui.widget.adapter.BaseItemBridgeAdapter;

public class ChannelListFragment extends BaseItemBridgeAdapter {

    /**
     * Rebuilds the view's text as a plain string, so any old span is dropped and exactly one
     * strikethrough covers the whole text. It must run after the text is set. A null view is
     * ignored, and empty text is reset to "" without a span.
     */
    public static void applyStrikethrough(TextView mOldPriceTextView) {
        if (mOldPriceTextView == null) {
            return;
        }
        String old = mOldPriceTextView.getText().toString();
        if (TextUtils.isEmpty(old)) {
            mOldPriceTextView.setText("");
            return;
        }
        SpannableString sb = new SpannableString(old);
        StrikethroughSpan mStrikethroughSpan = new StrikethroughSpan();
        sb.setSpan(mStrikethroughSpan, 0, old.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOldPriceTextView.setText(sb);
    }

    /**
     * Restyles the card at index with highlight off and returns its product. With 5 items, index
     * -1 or 5 returns null before any lookup. It also returns null when the holder or item at that
     * position is not a product type.
     */
    public Product.MemberProduct updateProductItemAt(boolean isMember, boolean hasFocus, int index) {
        Product.MemberProduct item = null;
        if (index < 0 || index >= getItemCount()) {
            return null;
        }

        final Presenter.ViewHolder viewHolder = findViewHolderByPosition(index);
        Object tItem = getItem(index);
        if (viewHolder instanceof ProductViewHolder && tItem instanceof Product.MemberProduct) {
            ProductViewHolder vholder = (ProductViewHolder) viewHolder;
            item = (Product.MemberProduct) tItem;
            updateItemState(isMember, hasFocus, vholder, item, false);
        }
        return item;
    }

    /**
     * Same lookup as updateProductItemAt but passes isHighlight true. This only changes the result
     * for a focused non-member card, whose arrow background becomes 0x66ffffff instead of
     * 0x33ffffff.
     */
    public Product.MemberProduct updateProductItemAtHighlight(boolean isMember, boolean hasFocus, int index) {
        Product.MemberProduct item = null;
        if (index < 0 || index >= getItemCount()) {
            return null;
        }

        final Presenter.ViewHolder viewHolder = findViewHolderByPosition(index);
        Object tItem = getItem(index);
        if (viewHolder instanceof ProductViewHolder && tItem instanceof Product.MemberProduct) {
            ProductViewHolder vholder = (ProductViewHolder) viewHolder;
            item = (Product.MemberProduct) tItem;
            updateItemState(isMember, hasFocus, vholder, item, true);
        }
        return item;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public static void updateItemState(boolean isMember, boolean hasFocus, ProductViewHolder holder, Product.MemberProduct product,
            boolean isHighlight) {
        // A null holder or product makes the whole call a no-op, so callers may pass lookup
        // results straight through.
        if (holder == null || product == null) {
            return;
        }
        // Member items get a gold background; others a translucent white one, brighter when focused and highlighted
        if (isMember) {
            ProductViewHolder.getWeekView(holder).setColors(0xfffdeecd, 0xfff7c06d, hasFocus);
            // Without an application context the description background is not replaced, so the
            // card keeps whatever background it had before.
            if (ContextHolder.appContext != null) {
                ProductViewHolder.getDescribeView(holder).setBackground(ContextHolder.appContext.getResources().getDrawable(
                        R.drawable.bg_vip_price_title));
            }
        } else {
            if (hasFocus && isHighlight) {
                ProductViewHolder.getWeekView(holder).setColors(0x66ffffff, 0x66ffffff, hasFocus);
                if (ContextHolder.appContext != null) {
                    ProductViewHolder.getDescribeView(holder).setBackground(ContextHolder.appContext.getResources().getDrawable(
                            R.drawable.bg_vip_price_title_nor));
                }

            } else {
                ProductViewHolder.getWeekView(holder).setColors(0x33ffffff, 0x33ffffff, hasFocus);
                if (ContextHolder.appContext != null) {
                    ProductViewHolder.getDescribeView(holder).setBackground(ContextHolder.appContext.getResources().getDrawable(
                            R.drawable.bg_vip_price_title_nor));
                }
            }
        }
        // One text color serves every text view: color_crumb for members, white_80 otherwise. It
        // is resolved from the price view's own context, so it does not depend on ContextHolder.
        int color = ProductViewHolder.getPriceView(holder).getContext().getResources().getColor(isMember ? R.color.color_crumb : R.color.white_80);
        ProductViewHolder.getDateView(holder).setTextColor(color);
        ProductViewHolder.getPriceView(holder).setTextColor(color);
        ProductViewHolder.getOriginalPriceView(holder).setTextColor(color);
        ProductViewHolder.getDescribeView(holder).setSelected(hasFocus);
        // Re-applied on every style change so the original price stays struck through after each
        // restyle.
        applyStrikethrough(ProductViewHolder.getOriginalPriceView(holder));
        ProductViewHolder.getDescribeView(holder).setTextColor(color);
        ProductViewHolder.getNameView(holder).setTextColor(color);

        // Alpha is only touched while the tag is shown. Members get full opacity and others 0.7,
        // while a hidden tag keeps its previous alpha.
        if (ProductViewHolder.getTagView(holder).getVisibility() == View.VISIBLE) {
            ProductViewHolder.getTagView(holder).setAlpha(isMember ? 1 : 0.7f);
        }
    }

    @Override
    public Presenter createPresenter() {
        return new ProductPresenter();
    }

    public static class ProductPresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // Inflated with attachToRoot false because the list attaches the card itself.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_lx, parent, false);
            // Scales the card's sizes through ScaleSizeUtil before the holder caches its children.
            ScaleSizeUtil.getInstance().scaleView(inflate);
            return new ProductViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, Object item) {
            if (holder instanceof ProductViewHolder && item instanceof Product.MemberProduct) {
                ProductViewHolder vholder = (ProductViewHolder) holder;
                Product.MemberProduct product = (Product.MemberProduct) item;
                ProductViewHolder.getNameView(vholder).setText(product.getName());
                // The current price is formatted with no prefix. The original price below gets a
                // "￥" prefix and is struck through later in updateItemState.
                String price = DeviceUtils.formatPercent(product.getPrice());
                ProductViewHolder.getPriceView(vholder).setText(price);
                ProductViewHolder.getOriginalPriceView(vholder).setText(
                        "￥" + DeviceUtils.formatPercent(product.getDPrice()));
                ProductViewHolder.getDescribeView(vholder).setText(product.getPriceDesc());

                //价格右上角标签
                String footMark = product.getFootMark();
                // An empty foot mark hides the tag with GONE, so a recycled card does not show a
                // tag from its previous product. Otherwise the foot mark is handed to ImageLoader
                // as the image source.
                if (!TextUtils.isEmpty(footMark)) {
                    ProductViewHolder.getTagView(vholder).setVisibility(View.VISIBLE);
                    ImageLoader.loadNoListener(ProductViewHolder.getTagView(vholder).getContext(), footMark, ProductViewHolder.getTagView(vholder), null);
                } else {
                    ProductViewHolder.getTagView(vholder).setVisibility(View.GONE);
                }
                // Binding always starts from the non-member, unfocused style. Member or focus
                // styling has to be applied afterwards through the update methods.
                updateItemState(false, false, vholder, product, true);
            }
        }

        /**
         * Nothing is released on unbind, so views keep their text and tag image until the next
         * bind overwrites them.
         */
        @Override
        public void onUnbindViewHolder(ViewHolder holder) {
        }
    }

    /**
     * Looks up each child view of a card once, so binding and restyling avoid repeated
     * findViewById calls.
     */
    public static class ProductViewHolder extends Presenter.ViewHolder {

        public ProductArrowView weekView;
        public TextView dateView;
        public TextView priceView;
        public TextView originalPriceView;
        public TextView describeView;
        public TextView nameView;
        public View root;
        public ImageView tagView;

        public ProductViewHolder(View view) {
            super(view);
            // The arrow view, whose colors updateItemState sets, comes from the
            // item_product_namebg id.
            weekView = view.findViewById(R.id.item_product_namebg);
            root = view.findViewById(R.id.item_product_pricecontainer);
            dateView = (TextView) view.findViewById(R.id.item_product_unit);
            priceView = (TextView) view.findViewById(R.id.item_product_price);
            originalPriceView = (TextView) view.findViewById(R.id.item_product_oprice);
            describeView = (TextView) view.findViewById(R.id.item_product_describe);
            nameView = (TextView) view.findViewById(R.id.item_product_name);
            tagView = view.findViewById(R.id.item_product_tag);
        }

        /**
         * These static getters return the holder's fields directly and do not check the holder for
         * null.
         */
        public static ImageView getTagView(ProductViewHolder holder) {
            return holder.tagView;
        }

        public static ProductArrowView getWeekView(ProductViewHolder holder) {
            return holder.weekView;
        }

        public static TextView getDateView(ProductViewHolder holder) {
            return holder.dateView;
        }

        public static TextView getDescribeView(ProductViewHolder holder) {
            return holder.describeView;
        }

        public static TextView getOriginalPriceView(ProductViewHolder holder) {
            return holder.originalPriceView;
        }

        public static TextView getNameView(ProductViewHolder holder) {
            return holder.nameView;
        }

        public static TextView getPriceView(ProductViewHolder holder) {
            return holder.priceView;
        }
    }
}
