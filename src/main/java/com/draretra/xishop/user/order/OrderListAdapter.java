/*
 * Binds a list of the user's orders, one row per OrderBean. Each row's buttons go to shared
 * listener objects that act on the order stored in the tapped view's tag. getView decides which
 * action buttons show, checking orderStatus first and payStatus second, and tags a button only
 * where its action applies. The listeners call back into the adapter for the cancel dialog, the
 * lazily made pay selector, pay handlers and the pay result screens. Several of these paths cast
 * context to Activity or BaseActivity, so the adapter must be built with an activity.
 */
package com.draretra.xishop.user.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ImageLoadListeners;
import com.draretra.xishop.bean.OrderBean;
import com.draretra.xishop.bean.OrderGoodsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import kim.widget.PaySeletorDialog;

public class OrderListAdapter extends BaseAdapter {
    private static final int REQUEST_CODE = 1;
    /**
     * Stub, empty-URI and failure states all show the same default icon; images are cached in
     * memory and on disk.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_icon_category)
            .showImageForEmptyUri(R.drawable.default_icon_category).showImageOnFail(R.drawable.default_icon_category).cacheInMemory().cacheOnDisc().build();
    private ArrayList<OrderBean> orders;
    /**
     * Created on first use by showPaySelector and reused after that.
     */
    PaySeletorDialog paySelectorDialog;
    OnPayListener payListener;
    /**
     * The pay click listener sets this to the tapped row's order before the selector opens.
     */
    OrderBean selectedOrder;
    /**
     * Package-visible so the listener classes can start screens, show progress and log events with
     * it.
     */
    Context context;

    public OrderListAdapter(Context context, ArrayList<OrderBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    /**
     * Holds two goods slots. Orders with more items show the first two plus a count of the rest.
     */
    private static final class OrderViewHolder {
        View endDividerView;
        TextView merchantView;
        TextView consPriceView;

        ImageView goodsIconView;
        TextView goodsTitleView;
        TextView goodsPriceView;
        TextView goodsParamsView;
        TextView goodsCountView;

        ImageView goodsIcon2View;
        TextView goodsTitle2View;
        TextView goodsPrice2View;
        TextView goodsParams2View;
        TextView goodsCount2View;


        View showMoreView;
        View goodsListView;
        View goodsList2View;
        TextView moreNumView;
        TextView statusView;
        Button lookLogisticsButton;
        Button completedButton;
        Button rebuyButton;
        Button toPayButton;
        Button cancelButton;
        View clickView;

        public OrderViewHolder(View itemView) {

            endDividerView = itemView.findViewById(R.id.order_list_end_divider);
            merchantView = (TextView) itemView.findViewById(R.id.order_list_merchant);
            consPriceView = (TextView) itemView.findViewById(R.id.order_list_cons_price);

            goodsIconView = (ImageView) itemView.findViewById(R.id.goods_icon);
            goodsIcon2View = (ImageView) itemView.findViewById(R.id.goods_icon1);
            goodsTitleView = (TextView) itemView.findViewById(R.id.goods_title);
            goodsTitle2View = (TextView) itemView.findViewById(R.id.goods_title1);
            goodsPriceView = (TextView) itemView.findViewById(R.id.goods_price);
            goodsPrice2View = (TextView) itemView.findViewById(R.id.goods_price1);
            goodsParamsView = (TextView) itemView.findViewById(R.id.goods_params);
            goodsParams2View = (TextView) itemView.findViewById(R.id.goods_params1);
            goodsCountView = (TextView) itemView.findViewById(R.id.goods_count);
            goodsCount2View = (TextView) itemView.findViewById(R.id.goods_count1);

            showMoreView = itemView.findViewById(R.id.order_list_show_more);
            goodsListView = itemView.findViewById(R.id.order_goods_list_g);
            goodsList2View = itemView.findViewById(R.id.order_goods_list_g1);
            moreNumView = (TextView) itemView.findViewById(R.id.order_list_more_num);

            statusView = (TextView) itemView.findViewById(R.id.order_status_text);
            lookLogisticsButton = (Button) itemView.findViewById(R.id.look_wl);
            completedButton = (Button) itemView.findViewById(R.id.order_complated);
            rebuyButton = (Button) itemView.findViewById(R.id.order_rebuy);
            toPayButton = (Button) itemView.findViewById(R.id.order_to_pay);
            cancelButton = (Button) itemView.findViewById(R.id.order_cancel);
            clickView = itemView.findViewById(R.id.order_click);

        }
    }

    /**
     * One instance of each listener serves every row. Each finds its order through the clicked
     * view's tag, not through the row position.
     */
    private View.OnClickListener logisticsClickListener = new LogisticsClickListener(this);

    private View.OnClickListener confirmReceiveClickListener = new ConfirmReceiveClickListener(this);

    private View.OnClickListener cancelClickListener = new ShowCancelDialogClickListener(this);

    private View.OnClickListener payClickListener = new PayClickListener(this);

    private View.OnClickListener rebuyClickListener = new RebuyClickListener(this);

    private View.OnClickListener detailClickListener = new OrderDetailClickListener(this);

    /**
     * Removes only the first order with a matching number; TextUtils.equals also treats two nulls
     * as equal. The loop breaks right after removing, because continuing a for-each over a
     * modified list risks ConcurrentModificationException. The list redraws only after
     * notifyDataSetChanged.
     */
    public void removeOrder(String orderNo) {
        if (orders != null) {
            for (OrderBean orderBean : orders) {
                if (TextUtils.equals(orderBean.orderNo, orderNo)) {
                    orders.remove(orderBean);
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    public OrderBean getOrder(int position) {
        return orders.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder orderViewHolder;
        // Listeners are attached only when a row is first inflated. Recycled rows keep those
        // listeners and get fresh tags below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
            orderViewHolder = new OrderViewHolder(convertView);
            orderViewHolder.clickView.setOnClickListener(detailClickListener);

            orderViewHolder.cancelButton.setOnClickListener(cancelClickListener);
            orderViewHolder.rebuyButton.setOnClickListener(rebuyClickListener);
            orderViewHolder.toPayButton.setOnClickListener(payClickListener);
            orderViewHolder.completedButton.setOnClickListener(confirmReceiveClickListener);
            orderViewHolder.lookLogisticsButton.setOnClickListener(logisticsClickListener);
            convertView.setTag(orderViewHolder);
        } else {

            orderViewHolder = (OrderViewHolder) convertView.getTag();

        }

        final OrderBean order = getOrder(position);
        // The row's click area carries the order for the detail listener.
        orderViewHolder.clickView.setTag(order);
        orderViewHolder.statusView.setText(order.orderStatusCN);
        orderViewHolder.consPriceView.setText("￥" + order.orderAmountRmb);
        orderViewHolder.merchantView.setText("商家：" + order.merchantName);


        // goodsBeans must be non-null here; one or two items fill one or two slots.
        int goodsNum = order.goodsBeans.size();
        if (goodsNum == 1) {
            orderViewHolder.showMoreView.setVisibility(View.GONE);
            orderViewHolder.goodsList2View.setVisibility(View.GONE);
            bindFirstGoods(orderViewHolder, order.goodsBeans.get(0));

        } else if (goodsNum == 2) {
            orderViewHolder.showMoreView.setVisibility(View.GONE);
            orderViewHolder.goodsList2View.setVisibility(View.VISIBLE);
            bindFirstGoods(orderViewHolder, order.goodsBeans.get(0));
            bindSecondGoods(orderViewHolder, order.goodsBeans.get(1));

        } else {

            // Reached with three or more items, and also with zero. Both slots and the show-more
            // view become visible, and the extra count is size minus 2, so 5 items show 3. With
            // zero items the guard skips all binding.
            orderViewHolder.showMoreView.setVisibility(View.VISIBLE);
            orderViewHolder.goodsList2View.setVisibility(View.VISIBLE);

            if (order != null && order.goodsBeans != null && order.goodsBeans.size() > 0) {
                orderViewHolder.moreNumView.setText("" + (order.goodsBeans.size() - 2));
                bindFirstGoods(orderViewHolder, order.goodsBeans.get(0));
                bindSecondGoods(orderViewHolder, order.goodsBeans.get(1));

                orderViewHolder.showMoreView.setOnClickListener(detailClickListener);
                orderViewHolder.showMoreView.setTag(order);
            }
        }

        if (position == getCount() - 1) {
            //最后一行,隐藏掉分割线
            orderViewHolder.endDividerView.setVisibility(View.GONE);
        } else {
            orderViewHolder.endDividerView.setVisibility(View.VISIBLE);
        }


        // Clears every button's tag so a recycled row never keeps the previous order. The cancel
        // and confirm listeners ignore a null tag.
        orderViewHolder.cancelButton.setTag(null);
        orderViewHolder.rebuyButton.setTag(null);
        orderViewHolder.toPayButton.setTag(null);
        orderViewHolder.completedButton.setTag(null);
        orderViewHolder.lookLogisticsButton.setTag(null);


        // orderStatus is checked before payStatus, so statuses 5, 4 and 3 show only the rebuy
        // button whatever the pay status. A confirmed receipt sets 5, and a successful cancel sets
        // 3.
        if (order.orderStatus == 5) {

            orderViewHolder.lookLogisticsButton.setVisibility(View.GONE);
            orderViewHolder.completedButton.setVisibility(View.GONE);
            orderViewHolder.rebuyButton.setVisibility(View.VISIBLE);
            orderViewHolder.rebuyButton.setBackgroundResource(R.drawable.btn12);
            orderViewHolder.rebuyButton.setTag(order);
            orderViewHolder.toPayButton.setVisibility(View.GONE);
            orderViewHolder.cancelButton.setVisibility(View.GONE);

        } else if (order.orderStatus == 4) {

            orderViewHolder.lookLogisticsButton.setVisibility(View.GONE);
            orderViewHolder.completedButton.setVisibility(View.GONE);
            orderViewHolder.rebuyButton.setVisibility(View.VISIBLE);
            orderViewHolder.rebuyButton.setBackgroundResource(R.drawable.btn12);
            orderViewHolder.rebuyButton.setTag(order);
            orderViewHolder.toPayButton.setVisibility(View.GONE);
            orderViewHolder.cancelButton.setVisibility(View.GONE);

        } else if (order.orderStatus == 3) {

            orderViewHolder.lookLogisticsButton.setVisibility(View.GONE);
            orderViewHolder.completedButton.setVisibility(View.GONE);
            orderViewHolder.rebuyButton.setVisibility(View.VISIBLE);
            orderViewHolder.rebuyButton.setBackgroundResource(R.drawable.btn12);
            orderViewHolder.rebuyButton.setTag(order);
            orderViewHolder.toPayButton.setVisibility(View.GONE);
            orderViewHolder.cancelButton.setVisibility(View.GONE);

        } else if (order.payStatus == 0) {

            // Unpaid: the pay and cancel buttons show, each tagged with the order.
            orderViewHolder.lookLogisticsButton.setVisibility(View.GONE);
            orderViewHolder.completedButton.setVisibility(View.GONE);
            orderViewHolder.rebuyButton.setVisibility(View.GONE);
            orderViewHolder.toPayButton.setVisibility(View.VISIBLE);
            orderViewHolder.toPayButton.setBackgroundResource(R.drawable.btn12);
            orderViewHolder.toPayButton.setTag(order);
            orderViewHolder.cancelButton.setVisibility(View.VISIBLE);
            orderViewHolder.cancelButton.setBackgroundResource(R.drawable.btn11);
            orderViewHolder.cancelButton.setTag(order);

        } else if (order.payStatus == 1) {

            // Paid: logistics and confirm receipt are shown.
            orderViewHolder.lookLogisticsButton.setVisibility(View.VISIBLE);
            // The logistics button is visible only in this branch, and its listener needs this tag
            // to hold the order.
            orderViewHolder.lookLogisticsButton.setTag(order);
            orderViewHolder.lookLogisticsButton.setBackgroundResource(R.drawable.btn11);
            orderViewHolder.completedButton.setVisibility(View.VISIBLE);
            orderViewHolder.completedButton.setOnClickListener(confirmReceiveClickListener);
            orderViewHolder.completedButton.setTag(order);
            orderViewHolder.completedButton.setBackgroundResource(R.drawable.btn12);

            orderViewHolder.rebuyButton.setVisibility(View.GONE);
            orderViewHolder.rebuyButton.setTag(order);
            orderViewHolder.toPayButton.setVisibility(View.GONE);
            orderViewHolder.cancelButton.setVisibility(View.GONE);
        } else {

            // Any other pay status hides every action button.
            orderViewHolder.lookLogisticsButton.setVisibility(View.GONE);
            orderViewHolder.completedButton.setVisibility(View.GONE);
            orderViewHolder.rebuyButton.setVisibility(View.GONE);
            orderViewHolder.rebuyButton.setBackgroundResource(R.drawable.btn12);
            orderViewHolder.rebuyButton.setTag(order);
            orderViewHolder.toPayButton.setVisibility(View.GONE);
            orderViewHolder.cancelButton.setVisibility(View.GONE);

        }

        return convertView;
    }

    /**
     * Only the positive button starts a cancel. The negative button has no listener and just
     * closes the dialog.
     */
    void showCancelDialog(OrderBean order) {
        new AlertDialog.Builder(context).setTitle("提示：").setMessage("您是要取消订单么？").setPositiveButton("是的",
                new CancelOrderDialogListener(this, order)).setNegativeButton("不是", null).show();
    }

    final void showPaySelector() {
        if (paySelectorDialog == null) {
            paySelectorDialog = new PaySeletorDialog(context);
            paySelectorDialog.setOnPayTypeSelectedListener(new PayTypeSelectedListener(this));
        }
        paySelectorDialog.show();
    }

    /**
     * Each call returns a new handler bound to this adapter and the given order.
     */
    final Handler createPayHandler(OrderBean order) {
        return new OrderPayHandler(this, order);
    }

    final Handler createAlipayHandler(OrderBean order) {
        return new OrderQueryHandler(this, order);
    }


    public interface OnPayListener {
        void onPay(String orderNo, String price);
    }

    public void setOnPayListener(OnPayListener listener) {
        payListener = listener;
    }


    /**
     * Starts the failure screen with request code 1001 and passes the number under orderNo. The
     * success path below passes it under order_no and starts without expecting a result.
     */
    void openPayFailedResult(String reason, String orderNo) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("reason", reason);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("status", false);
        intent.putExtra("frome_order", true);
        ((Activity) context).startActivityForResult(intent, 1001);
    }

    void openPaySucceedResult(String orderNo, String price) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("order_no", orderNo);
        intent.putExtra("price", price);
        intent.putExtra("status", true);
        intent.putExtra("frome_order", true);
        ((Activity) context).startActivity(intent);
    }

    /**
     * The second slot binds the views with the 1-suffixed ids; the first slot, the only one a
     * single-item order uses, binds the unsuffixed ones.
     */
    private void bindSecondGoods(OrderViewHolder holder, OrderGoodsBean goodsBean) {
        ImageLoader.getInstance().displayImage(goodsBean.img, holder.goodsIcon2View, imageOptions, ImageLoadListeners.getListener());
        holder.goodsTitle2View.setText(goodsBean.name);
        holder.goodsParams2View.setText(goodsBean.value);
        holder.goodsPrice2View.setText("￥" + goodsBean.goodsPrice);
        holder.goodsCount2View.setText("x" + goodsBean.count);
    }

    private void bindFirstGoods(OrderViewHolder holder, OrderGoodsBean goodsBean) {
        ImageLoader.getInstance().displayImage(goodsBean.img, holder.goodsIconView, imageOptions, ImageLoadListeners.getListener());
        holder.goodsTitleView.setText(goodsBean.name);
        holder.goodsParamsView.setText(goodsBean.value);
        holder.goodsPriceView.setText("￥" + goodsBean.goodsPrice);
        holder.goodsCountView.setText("x" + goodsBean.count);
    }
}
