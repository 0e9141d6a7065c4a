/*
 * Shows one goods parameter as a name above a row of value views, each view tagged with its
 * GoodsParamValueBean. Tapping a value selects it and tapping it again clears it. The listener
 * then gets the parameter name, the value or null, and index. setFilter receives the selections of
 * all parameters by key position and disables each value for which no SKU key in maps agrees with
 * them. setValue changes the selection without notifying, and refresh repaints every value after
 * any of these.
 */
package com.draretra.xishop.goods;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draretra.xishop.bean.GoodsDetailResultBean;
import com.draretra.xishop.bean.GoodsParamValueBean;
import com.draretra.xishop.bean.GoodsParamsMapBean;

import java.util.ArrayList;

/**
 * 商品的一个规格(如颜色)及其可选值; 点一个值选中它, 再点取消. 与其他规格已选的值组合不出
 * SKU的值不能选.
 */
public class GoodsParamsView extends LinearLayout implements View.OnClickListener {

    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#cd2d5b");
    private static final int COLOR_DISABLED = Color.parseColor("#cccccc");

    public interface OnParamSelectedListener {
        void onParamSelected(String name, GoodsParamValueBean value, int index);
    }

    private final GoodsDetailResultBean.Param param;

    /**
     * 本规格在SKU的key中的位置
     */
    private final int index;

    private final ArrayList<GoodsParamsMapBean> maps;

    private final ArrayList<TextView> valueViews = new ArrayList<TextView>();

    private GoodsParamValueBean value;

    private OnParamSelectedListener listener;

    public GoodsParamsView(Context context, GoodsDetailResultBean.Param param, int index,
                           ArrayList<GoodsParamsMapBean> maps) {
        super(context);
        this.param = param;
        this.index = index;
        this.maps = maps;
        setOrientation(VERTICAL);
        // Six density-independent pixels converted to screen pixels, used for every padding and
        // margin here.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        TextView name = new TextView(context);
        name.setText(param.name);
        name.setPadding(pad, pad, pad, 0);
        addView(name);
        LinearLayout values = new LinearLayout(context);
        for (GoodsParamValueBean v : param.values) {
            TextView valueView = new TextView(context);
            valueView.setText(v.name);
            valueView.setTag(v);
            valueView.setGravity(Gravity.CENTER);
            valueView.setPadding(pad * 2, pad, pad * 2, pad);
            valueView.setOnClickListener(this);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(pad, pad, 0, pad);
            values.addView(valueView, lp);
            valueViews.add(valueView);
        }
        addView(values);
        // Paints the initial colors while no value is selected.
        refresh();
    }

    public void setOnParamSelectedListener(OnParamSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 选中的值, 没有选时为null
     */
    public GoodsParamValueBean getValue() {
        return value;
    }

    /**
     * 选中一个值, 不通知监听器
     */
    public void setValue(GoodsParamValueBean value) {
        this.value = value;
        refresh();
    }

    /**
     * 按各规格已选的值(没选的为"")过滤本规格的值
     */
    public void setFilter(String[] skus) {
        for (TextView valueView : valueViews) {
            valueView.setEnabled(matches(((GoodsParamValueBean) valueView.getTag()).sku, skus));
        }
        // A selected value that the filter disables stays selected and keeps the selected colors.
        refresh();
    }

    private boolean matches(String sku, String[] skus) {
        for (GoodsParamsMapBean map : maps) {
            // A key holds one sku per parameter, joined by "_". A null key gives no parts, so it
            // matches only an empty skus array.
            String[] parts = map.key == null ? new String[0] : map.key.split("_");
            // Example with index 0 and skus {"", "11"}: for sku "2", key "1_10" is skipped at
            // parts[0], while key "2_11" passes every position, so the value is enabled; for sku
            // "1" neither key passes, so it is disabled.
            if (parts.length != skus.length || !parts[index].equals(sku)) {
                continue;
            }
            boolean all = true;
            for (int i = 0; i < parts.length; i++) {
                // An empty entry means that parameter has no selection and accepts any part.
                if (i != index && !TextUtils.isEmpty(skus[i]) && !parts[i].equals(skus[i])) {
                    all = false;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private void refresh() {
        for (TextView valueView : valueViews) {
            // Compared by identity, so a value given to setValue shows as selected only if it is
            // one of the instances in param.values.
            boolean selected = valueView.getTag() == value;
            valueView.setTextColor(selected ? Color.WHITE : valueView.isEnabled() ? COLOR_NORMAL : COLOR_DISABLED);
            valueView.setBackgroundColor(selected ? COLOR_SELECTED : Color.parseColor("#eeeeee"));
        }
    }

    @Override
    public void onClick(View v) {
        GoodsParamValueBean clicked = (GoodsParamValueBean) v.getTag();
        value = clicked == value ? null : clicked;
        refresh();
        if (listener != null) {
            listener.onParamSelected(param.name, value, index);
        }
    }
}
