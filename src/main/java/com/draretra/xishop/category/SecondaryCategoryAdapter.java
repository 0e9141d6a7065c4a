/*
 * Lays out subcategories two per list row for the right-hand list. Data index i sits in row i / 2:
 * on the left when i is even, on the right when it is odd. getCount rounds up so an odd last item
 * still gets a row. Both halves of every row share the caller's click listener, and each half's
 * tag holds its SecondaryCategoryData so the listener knows which one was tapped.
 */
package com.draretra.xishop.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.BaseListAdapter;
import com.draretra.xishop.base.ImageLoadListeners;
import com.draretra.xishop.bean.SecondaryCategoryData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SecondaryCategoryAdapter extends BaseListAdapter {
    // 管理的上下文
    private Context context;
    // 二级类目的数据（一个item含两个）
    private ArrayList<SecondaryCategoryData> categories;

    // 声名一个clickListener
    private View.OnClickListener clickListener;
    // 展示item的初始配置
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_icon_category)
            .showImageForEmptyUri(R.drawable.default_icon_category)
            .showImageOnFail(R.drawable.default_icon_category)
            .cacheInMemory().cacheOnDisc().build();

    // 一个Secondary表包括上下文、分类、监听器
    public SecondaryCategoryAdapter(Context context,
                                    ArrayList<SecondaryCategoryData> categories,
                                    View.OnClickListener clickListener) {
        // 拿到上下文
        this.context = context;
        this.categories = categories;
        this.clickListener = clickListener;
    }

    @Override
    public Object getItem(int position) {
        // Returns only the row's left item; the right one is at getSecondaryCategory(position * 2
        // + 1).
        return this.getSecondaryCategory(position * 2);
    }

    /**
     * 因为每个item项有两个类目，所以总数要减半（向上取整）。
     */
    @Override
    public int getCount() {
        // E.g. 5 items give (5 + 1) / 2 = 3 rows, the last holding index 4 alone; 4 items give 2
        // full rows.
        return this.categories == null ? 0 : (this.categories.size() + 1) / 2;
    }

    public SecondaryCategoryData getSecondaryCategory(int index) {
        // Takes a data index, not a row position; getItem passes the row's left item (2n).
        return this.categories.get(index);
    }

    @Override
    public long getItemId(int position) {
        return 0l;
    }

    // 实现getView接口（这个实现的是item项页面）
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SecondaryCategoryAdapter.SecondaryHolder holder;
        // Listeners are attached only when a row is inflated; recycled rows keep them and only
        // their tags change.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.item_secondary_category, null);
            holder = new SecondaryCategoryAdapter.SecondaryHolder(convertView);
            // 这里将点击监听器放进相应的holder对象
            holder.leftClick.setOnClickListener(this.clickListener);
            holder.rightClick.setOnClickListener(this.clickListener);
            convertView.setTag(holder);
        } else {
            holder = (SecondaryCategoryAdapter.SecondaryHolder) convertView
                    .getTag();
        }

        // Row 2 starts at index 4; the left item always exists because getCount never yields a row
        // past the data.
        int index = position * 2;
        // 每个item项的左侧类目
        SecondaryCategoryData data = this.getSecondaryCategory(index);
        // 将各项数据写入item界面
        holder.leftName.setText(data.name);
        // 利用ImageLoader更新leftIcon的值
        ImageLoader.getInstance().displayImage(data.icon, holder.leftIcon,
                this.displayOptions, ImageLoadListeners.getListener());
        holder.leftClick.setTag(data);
        // 重绘右侧的类目
        index += 1;
        // With 5 items, row 2 checks index 5, which fails, so the right half is hidden.
        if (index < this.categories.size()) {
            data = this.getSecondaryCategory(index);
            holder.rightName.setText(data.name);
            ImageLoader.getInstance().displayImage(data.icon, holder.rightIcon,
                    this.displayOptions, ImageLoadListeners.getListener());
            holder.rightConvert.setVisibility(View.VISIBLE);
            holder.rightClick.setTag(data);
        } else {
            // INVISIBLE rather than GONE keeps the right half's space in the row layout.
            holder.rightConvert.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    // 封装左右视图的节点
    private static final class SecondaryHolder {
        TextView leftName;
        ImageView leftIcon;
        TextView rightName;
        ImageView rightIcon;

        View leftConvert;
        View rightConvert;
        View leftClick;
        View rightClick;

        /**
         * Looks up every child once per inflated row, so getView on a recycled row does no view
         * searches.
         */
        public SecondaryHolder(View convertView) {
            // 将xml声明的类目和item中各个视图相绑定
            this.leftName = (TextView) convertView
                    .findViewById(R.id.category_left_name);
            this.leftIcon = (ImageView) convertView
                    .findViewById(R.id.category_left_icon);
            this.rightName = (TextView) convertView
                    .findViewById(R.id.category_right_name);
            this.rightIcon = (ImageView) convertView
                    .findViewById(R.id.category_right_icon);
            this.leftConvert = convertView.findViewById(R.id.left_convert);
            this.rightConvert = convertView.findViewById(R.id.right_convert);
            this.leftClick = convertView.findViewById(R.id.left_click);
            this.rightClick = convertView.findViewById(R.id.right_click);
        }
    }

}
