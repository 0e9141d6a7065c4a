/*
 * Reacts to a goods row's checkbox by writing the new state into the goods bean taken from the box
 * tag and saving the cart. It then brings every group that holds that goods into line: checked
 * when the goods is checked, unchecked once none of its goods are. Finally it refreshes the
 * adapter and fires the adapter's visibility and selection callbacks.
 */
package com.draretra.xishop.shoppingcart;

import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.ShoppingcartGoodsBean;
import com.draretra.xishop.bean.ShoppingcartOrderBean;

import kim.widget.MyCheckBox;

/**
 * 商品的选择框监听，用来更新商品的选择情况
 *
 */
class GoodsCheckListener implements MyCheckBox.OnCheckedChangeListener {

    final ShoppingcartAdapter adapter;

    GoodsCheckListener(ShoppingcartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(MyCheckBox view, boolean isChecked) {
        // The adapter sets this tag just before attaching the listener, so it holds the goods
        // bound to this row.
        ShoppingcartGoodsBean goods = (ShoppingcartGoodsBean) view.getTag();
        goods.isChecked = isChecked;

        App.getShoppingCart().update(App.getInstance());

        for (ShoppingcartOrderBean group : adapter.orders) {
            // 如果没有包含，说明不是该组
            if (!group.shoppingcartGoodsBeans.contains(goods)) {
                continue;
            }

            if (isChecked) {// 商品选中时组也选中
                group.isChecked = true;
            } else if (!group.hasCheckedGoods()) {// 组内已无选中商品时取消组选中
                group.isChecked = false;
            }
            App.getShoppingCart().update(adapter.context);
            // 刷新视图
            adapter.notifyDataSetChanged();
        }

        adapter.visibilityListener.onVisiableChange(null, 0);
        if (null != adapter.selectionChangedListener) {
            adapter.selectionChangedListener.onSelectionChanged();
        }
    }
}
