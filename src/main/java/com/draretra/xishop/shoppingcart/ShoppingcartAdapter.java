/*
 * Feeds a pinned-section list in which each order (a merchant group) takes one header row followed
 * by one row per goods; header rows are view type 1 and stay pinned. getCount derives the row
 * positions by stamping each group's groupId with its header position and asking it to renumber
 * its goods, so lookups by position are only current after getCount has run. Header rows bind
 * their checkbox to GroupCheckListener, and goods rows are wrapped in a swipe-to-edit
 * CartItemScrollView and bound to GoodsCheckListener. Both listeners read context, orders and the
 * callbacks kept here.
 */
package com.draretra.xishop.shoppingcart;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.BaseListAdapter;
import com.draretra.xishop.base.ImageLoadListeners;
import com.draretra.xishop.bean.ShoppingcartGoodsBean;
import com.draretra.xishop.bean.ShoppingcartOrderBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

import kim.widget.MyCheckBox;
import kim.widget.PinnedSectionListView;

/**
 * 购物车的adapter,使用了PinnedSectionListView实现分类目录的上下粘滞效果,使用了CartItemScrollView搭建滑动删除组件
 *
 */
public class ShoppingcartAdapter extends BaseListAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * The highlight marks problems (disabled-group dividers, counts above stock); gray is the
     * normal state.
     */
    private static final int highlightColor = Color.parseColor("#cd2d5b");
    private static final int grayColor = Color.parseColor("#cccccc");

    Context context;
    /**
     * Package-visible so both check listeners can walk the groups; replaced wholesale by
     * setOrders.
     */
    ArrayList<ShoppingcartOrderBean> orders;
    /**
     * Given to each created scroll view and also called directly by both check listeners with
     * (null, 0) after a selection change.
     */
    CartItemScrollView.VisibleChangeListener visibilityListener;
    private CartItemScrollView.DeleteClickListener deleteListener;
    private CartItemScrollView.ScrollHideListener hideScrollListener;
    /**
     * 图标选项
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_icon_category)
            .showImageForEmptyUri(R.drawable.default_icon_category)
            .showImageOnFail(R.drawable.default_icon_category)
            .cacheInMemory()
            .cacheOnDisc()
            .build();
    /**
     * 最外层的listview
     */
    PinnedSectionListView listView;
    /**
     * One instance of each listener serves all rows; each reads its row's bean from the checkbox
     * tag.
     */
    private MyCheckBox.OnCheckedChangeListener groupCheckListener = new GroupCheckListener(this);
    private MyCheckBox.OnCheckedChangeListener goodsCheckListener = new GoodsCheckListener(this);

    @Override
    public Object getItem(int position) {
        // Asks each group in turn; null when no group claims the position.
        return getGoods(position);
    }

    public ShoppingcartAdapter(Context context, ArrayList<ShoppingcartOrderBean> orders,
                               CartItemScrollView.VisibleChangeListener visibilityListener, CartItemScrollView.DeleteClickListener deleteListener,
                               CartItemScrollView.ScrollHideListener hideScrollListener) {
        this.context = context;
        this.orders = orders;
        this.visibilityListener = visibilityListener;
        this.deleteListener = deleteListener;
        this.hideScrollListener = hideScrollListener;
    }

    public void setListView(PinnedSectionListView listView) {
        this.listView = listView;
    }

    public void setOrders(ArrayList<ShoppingcartOrderBean> orders) {
        this.orders = orders;
        // The redraw runs getCount again, which renumbers groups and goods for the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so no position lookups run against it.
        if (null == orders || orders.isEmpty()) {
            return 0;
        }
        int num = 0;
        for (int i = 0, size = orders.size(); i < size; i++) {
            ShoppingcartOrderBean orderBean = orders.get(i);
            // Example: groups with 2 and 3 goods get header positions 0 and 3 and a total of 7,
            // leaving 1–2 and 4–6 for goods.
            orderBean.groupId = num;
            orderBean.updateGoodsPositions();
            num += orderBean.shoppingcartGoodsBeans.size() + 1;
        }
        return num;
    }

    /**
     * Linear search by header position; returns null when the position is not a header.
     */
    public ShoppingcartOrderBean getGroup(int groupId) {
        ShoppingcartOrderBean group;
        for (Iterator<ShoppingcartOrderBean> it = orders.iterator(); it.hasNext(); ) {
            group = it.next();
            if (group.groupId == groupId) {
                return group;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every id is 0, which matches hasStableIds returning false.
        return 0;
    }

    /**
     * groupId here is the list position of the header row, which getCount stored as the group's
     * groupId.
     */
    private View getGroupView(int groupId, View groupView) {
        GroupViewHolder groupHolder;
        if (null == groupView) {
            groupView = LayoutInflater.from(context).inflate(R.layout.item_shoppingcart_order, null);
            groupHolder = new GroupViewHolder(groupView);
            groupView.setTag(groupHolder);
        } else if (null != groupView.getTag() && groupView.getTag() instanceof GroupViewHolder) {
            groupHolder = (GroupViewHolder) groupView.getTag();
        } else {
            groupHolder = new GroupViewHolder(groupView);
        }

        ShoppingcartOrderBean group = getGroup(groupId);

        // 判断当前组是否可以选中
        boolean isAllEnable = false;
        // Same rule as GroupCheckListener: the box is usable when at least one goods is in stock,
        // not removed and self-sold.
        for (ShoppingcartGoodsBean bean : group.shoppingcartGoodsBeans) {
            if (bean.storeNum != 0 && !bean.isDel && bean.is_self_sale) {
                isAllEnable = true;
                break;
            }
        }

        if (null != groupHolder.merchantView && null != group) {
            groupHolder.merchantView.setText(group.merchantName);
        }

        View endDivider = groupView.findViewById(R.id.order_divider);
        if (null != endDivider) {
            // The first header drops its divider entirely; later headers keep the divider's space
            // but hide it.
            endDivider.setVisibility(groupId == 0 ? View.GONE : View.INVISIBLE);
        }

        if (null != groupHolder.checkBox) {
            // Detached while binding so setChecked does not fire GroupCheckListener and save the
            // cart; reattached below.
            groupHolder.checkBox.setOnCheckedChangeListener(null);
            groupHolder.checkBox.setTag(group);
            if (isAllEnable) {
                groupHolder.checkBox.setChecked(group.isChecked);
                groupHolder.checkBox.setEnabled(true);
            } else {
                groupHolder.checkBox.setEnabled(false);
                groupHolder.checkBox.setChecked(false);
                // The model is cleared too, so a group that cannot be selected never stays
                // checked.
                group.isChecked = false;
            }
            groupHolder.checkBox.setOnCheckedChangeListener(groupCheckListener);
        }
        if (null != groupHolder.startDivider) {
            // Disabled groups get a highlighted divider and their disable message in red.
            groupHolder.startDivider.setBackgroundColor(group.isDisabled() ? highlightColor : grayColor);
        }
        if (null != groupHolder.rateView) {
            if (group.isDisabled()) {
                groupHolder.rateView.setText(group.disableMessage);
                groupHolder.rateView.setTextColor(Color.RED);
            } else {
                // Cleared so a recycled header does not keep the previous group's message.
                groupHolder.rateView.setText("");
            }
        }
        return groupView;
    }

    /**
     * Returns the first group's match for the position, or null when none matches.
     */
    public ShoppingcartGoodsBean getGoods(int position) {
        for (ShoppingcartOrderBean orderBean : orders) {
            ShoppingcartGoodsBean goods = orderBean.getGoods(position);
            if (null != goods) {
                return goods;
            }
        }
        return null;
    }

    private View getGoodsView(int position, View goodsView) {
        ShoppingcartGoodsBean goods = getGoods(position);
        int initialCount;
        // 已下架、第三方、无库存的商品不可滑动
        if (goods.storeNum == 0 || !goods.is_self_sale || goods.isDel) {
            initialCount = 0;
        } else {
            initialCount = -1;
        }
        CartItemScrollView scrollView;
        GoodsViewHolder goodsHolder;
        // Three cases: a fresh row, a recycled row with a tag, and a recycled row without one; in
        // each, a view that is not a CartItemScrollView is replaced by a new one.
        if (null == goodsView) {
            scrollView = new CartItemScrollView(context, initialCount);
            scrollView.setActionVisibilityChangedListener(visibilityListener);
            scrollView.setOnDeleteClickListener(deleteListener);
            goodsHolder = new GoodsViewHolder(scrollView);
            scrollView.setTag(goodsHolder);
            goodsView = scrollView;
        } else if (null != goodsView.getTag()) {
            goodsHolder = (GoodsViewHolder) goodsView.getTag();
            if (goodsView instanceof CartItemScrollView) {
                scrollView = (CartItemScrollView) goodsView;
            } else {
                scrollView = new CartItemScrollView(context, initialCount);
                scrollView.setActionVisibilityChangedListener(visibilityListener);
                scrollView.setOnDeleteClickListener(deleteListener);
                goodsHolder = new GoodsViewHolder(scrollView);
                scrollView.setTag(goodsHolder);
                goodsView = scrollView;
            }
        } else {
            // In this branch, when the view is already a CartItemScrollView, the new holder is not
            // stored in its tag.
            goodsHolder = new GoodsViewHolder(goodsView);
            if (goodsView instanceof CartItemScrollView) {
                scrollView = (CartItemScrollView) goodsView;
            } else {
                scrollView = new CartItemScrollView(context, initialCount);
                scrollView.setActionVisibilityChangedListener(visibilityListener);
                scrollView.setOnDeleteClickListener(deleteListener);
                goodsHolder = new GoodsViewHolder(scrollView);
                scrollView.setTag(goodsHolder);
                goodsView = scrollView;
            }
        }
        // The initial count is fixed when the scroll view is created, so for a reused view only the
        // button state below tracks the current item.
        EditView editView = scrollView.getEditView();
        View addBtn = editView.getAddBtn();
        View subBtn = editView.getSubBtn();
        // Buttons are reset on every bind because rows are reused: unavailable goods get disabled,
        // translucent gray add and subtract buttons, and the rest get enabled, white ones.
        if (initialCount == 0) {
            addBtn.setEnabled(false);
            subBtn.setEnabled(false);
            addBtn.setBackgroundColor(Color.parseColor("#66999999"));
            subBtn.setBackgroundColor(Color.parseColor("#66999999"));
        } else {
            addBtn.setEnabled(true);
            subBtn.setEnabled(true);
            addBtn.setBackgroundColor(Color.parseColor("#ffffff"));
            subBtn.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        scrollView.setOnHideScrollViewListener(hideScrollListener);
        // The scroll view keeps the bean that this row currently shows.
        scrollView.setShoppingcartGoodsBean(goods);
        goodsHolder.titleView.setText(goods.name);
        goodsHolder.paramsView.setText(goods.params);
        goodsHolder.priceMjView.setText("(" + goods.currencyChar + goods.sellPrice + ")");
        goodsHolder.priceRmbView.setText("￥" + goods.sellPriceRmb);
        goodsHolder.countView.setText("x" + goods.count);
        // Example: count 5 with storeNum 3 shows the count in the highlight color; count 3 shows
        // it in gray.
        goodsHolder.countView.setTextColor(goods.count > goods.storeNum ? highlightColor : grayColor);
        ImageLoader.getInstance().displayImage(goods.paiyunimg, goodsHolder.icon, imageOptions,
                ImageLoadListeners.getListener());

        // Detached while binding so setChecked does not trigger GoodsCheckListener; reattached
        // right after.
        goodsHolder.checkBox.setOnCheckedChangeListener(null);
        goodsHolder.checkBox.setTag(goods);
        goodsHolder.checkBox.setChecked(goods.isChecked);
        goodsHolder.checkBox.setOnCheckedChangeListener(goodsCheckListener);
        // Only used for bundle goods (type 1), whose divider follows the order's disabled state.
        ShoppingcartOrderBean group = getGroupOfGoods(position);
        if (goods.type == 1) {// 套装的分割线由订单的状态决定
            goodsHolder.endDivider.setBackgroundColor(group.isDisabled() ? highlightColor : grayColor);
        } else {
            goodsHolder.endDivider.setBackgroundColor(grayColor);
        }

        System.out.println("商品标题是:" + goods.name + "收藏状态是:" + goods.storeNum +
                "下架状态是:" + goods.isDel + "自营状态是:" + goods.is_self_sale);
        // The checks run in order: removed beats sold out, which beats third-party. The sold-out
        // label only shows when there is no disable message.
        if (goods.isDel) {
            goodsHolder.checkBox.setEnabled(false);
            goodsHolder.thirdpartyView.setVisibility(View.VISIBLE);
            goodsHolder.thirdpartyView.setText("已下架");
        } else if (TextUtils.isEmpty(goods.disableMessage) && goods.storeNum == 0) {
            goodsHolder.thirdpartyView.setVisibility(View.VISIBLE);
            goodsHolder.thirdpartyView.setText("已售罄");
            goodsHolder.checkBox.setEnabled(false);
        } else if (!goods.is_self_sale) {// 该商品为第三方的
            goodsHolder.checkBox.setEnabled(false);
            goodsHolder.thirdpartyView.setVisibility(View.VISIBLE);
            goodsHolder.thirdpartyView.setText("第三方\n不可买");
        } else {
            // Only this branch restores the checkbox and hides the nil icon, so a reused row that
            // was unavailable becomes selectable again.
            goodsHolder.thirdpartyView.setVisibility(View.GONE);
            goodsHolder.nilIcon.setVisibility(View.INVISIBLE);
            goodsHolder.checkBox.setClickable(true);
            goodsHolder.checkBox.setEnabled(true);
        }

        // A disable message replaces the params text set above and turns it to the highlight
        // color.
        if (!TextUtils.isEmpty(goods.disableMessage)) {
            goodsHolder.paramsView.setTextColor(highlightColor);
            goodsHolder.paramsView.setText(goods.disableMessage);
        } else {
            goodsHolder.paramsView.setTextColor(context.getResources().getColor(R.color.font_color2));
        }

        // Binding hides quietly: a notifying hide would redraw the list, which binds the row again.
        if (goods.isShowEdit) {
            scrollView.showEdit();
        } else {
            scrollView.hideEditWithoutNotify();
        }
        return goodsView;
    }

    /**
     * Same search as getGoods, but returns the group that owns the goods; null when no group
     * claims the position.
     */
    private ShoppingcartOrderBean getGroupOfGoods(int position) {
        for (final ShoppingcartOrderBean orderBean : orders) {
            final ShoppingcartGoodsBean goods = orderBean.getGoods(position);
            if (null != goods) {
                return orderBean;
            }
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;// goods and group
    }

    @Override
    public int getItemViewType(int position) {
        // A row is a header exactly when some group's groupId equals the position, so this depends
        // on the numbering done in getCount.
        boolean isGroup = false;
        for (int i = 0, size = orders.size(); i < size; i++) {
            if (orders.get(i).groupId == position) {
                isGroup = true;
                break;
            }
        }
        return isGroup ? 1 : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        if (type == 0) {
            view = getGoodsView(position, view);
        } else {
            // For headers the position equals the groupId, so it is passed straight through as the
            // group key.
            view = getGroupView(position, view);
        }
        return view;
    }


    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows (type 1) stick to the top while scrolling.
        return viewType == 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports disabled, so the list treats no row as clickable; interaction goes
        // through the checkboxes and scroll views.
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when there are no orders.
        return false;
    }


    /**
     * findViewById may return null for these ids, which is why getGroupView checks each field
     * before use.
     */
    private static final class GroupViewHolder {
        MyCheckBox checkBox;
        TextView merchantView;
        TextView rateView;
        View startDivider;


        public GroupViewHolder(View view) {
            checkBox = (MyCheckBox) view.findViewById(R.id.order_box);
            merchantView = (TextView) view.findViewById(R.id.order_merchant);
            rateView = (TextView) view.findViewById(R.id.order_rate);
            startDivider = view.findViewById(R.id.order_start_divider);
        }
    }

    /**
     * Unlike the group holder, these fields are used without null checks, so the row layout must
     * contain the ids that getGoodsView uses.
     */
    private static final class GoodsViewHolder {
        MyCheckBox checkBox;
        ImageView icon;
        ImageView nilIcon;
        TextView titleView;
        TextView paramsView;
        TextView priceMjView;
        TextView priceRmbView;
        TextView countView; // 数量
        View endDivider;
        TextView selloutView; // 售罄状态
        TextView thirdpartyView; // 第三方背景


        public GoodsViewHolder(View view) {
            checkBox = (MyCheckBox) view.findViewById(R.id.order_goods_box);
            icon = (ImageView) view.findViewById(R.id.order_goods_icon);
            nilIcon = (ImageView) view.findViewById(R.id.order_goods_nil);
            titleView = (TextView) view.findViewById(R.id.order_goods_title);
            paramsView = (TextView) view.findViewById(R.id.order_goods_params);
            priceMjView = (TextView) view.findViewById(R.id.order_goods_price_mj);
            priceRmbView = (TextView) view.findViewById(R.id.order_goods_price_rmb);
            countView = (TextView) view.findViewById(R.id.order_goods_count);
            endDivider = view.findViewById(R.id.order_end_divider);
            selloutView = (TextView) view.findViewById(R.id.tv_sellout_cart);
            thirdpartyView = (TextView) view.findViewById(R.id.tv_thirdparty_bg);
        }
    }

    /**
     * Optional; both check listeners skip it when it is null.
     */
    OnSelectionChangedListener selectionChangedListener;

    /**
     * 选中更改监听
     */
    public static interface OnSelectionChangedListener {
        public abstract void onSelectionChanged();
    }

    /**
     * Called by both check listeners after the cart has been updated.
     */
    public void setSelectionChangedListener(OnSelectionChangedListener selectionChangedListener) {
        this.selectionChangedListener = selectionChangedListener;
    }
}
