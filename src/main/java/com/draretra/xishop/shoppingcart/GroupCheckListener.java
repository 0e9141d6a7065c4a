/*
 * Reacts to a store (group) checkbox. A group may only be checked when at least one of its goods
 * is in stock, not removed and self-sold; otherwise it is forced unchecked. The resulting state is
 * passed to the group's setAllChecked. The list is then redrawn, the cart saved and the adapter's
 * callbacks fired.
 */
package com.draretra.xishop.shoppingcart;

import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.ShoppingcartGoodsBean;
import com.draretra.xishop.bean.ShoppingcartOrderBean;

import kim.widget.MyCheckBox;

/**
 * 零售商的店铺选择框监听
 *
 */
class GroupCheckListener implements MyCheckBox.OnCheckedChangeListener {

    final ShoppingcartAdapter adapter;

    GroupCheckListener(ShoppingcartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(MyCheckBox view, boolean isChecked) {
        ShoppingcartOrderBean group = (ShoppingcartOrderBean) view.getTag();

        // 判断当前组是否可以选中
        boolean isAllEnable = false;
        for (ShoppingcartGoodsBean bean : group.shoppingcartGoodsBeans) {
            if (bean.storeNum != 0 && !bean.isDel && bean.is_self_sale) {
                isAllEnable = true;
                break;
            }
        }

        // Example: if every goods in the group is sold out, the group stays unchecked even though
        // the user ticked it.
        if (isAllEnable) {
            group.isChecked = isChecked;
        } else {
            group.isChecked = isAllEnable;
        }

        group.setAllChecked(group.isChecked);
        // 刷新视图
        adapter.notifyDataSetChanged();
        // 更新购物车
        App.getShoppingCart().update(App.getInstance());
        adapter.visibilityListener.onVisiableChange(null, 0);
        if (null != adapter.selectionChangedListener) {
            adapter.selectionChangedListener.onSelectionChanged();
        }
    }
}
