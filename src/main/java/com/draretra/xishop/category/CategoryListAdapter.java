/*
 * Backs the left list of top-level categories and tracks which position is selected. The activity
 * sets the position, notifies, and reads getSelectedCategory. getView draws the selected row red
 * with the selected background and all others grey. addCategory inserts the recommended category
 * at the top of the very list object it was given.
 */
package com.draretra.xishop.category;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.BaseListAdapter;
import com.draretra.xishop.bean.CategoryBean;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseListAdapter {
    private static final int SELECTED_TEXT_COLOR = Color.parseColor("#ec3c3d");
    private static final int NORMAL_TEXT_COLOR = Color.parseColor("#666666");
    private Context context;
    // 左侧列表的数据
    private ArrayList<CategoryBean> categoryBeans;
    /**
     * Defaults to 0, so the first row draws as selected before any setSelectedPosition.
     */
    private int selectedPosition;

    public CategoryListAdapter(Context context, ArrayList<CategoryBean> items) {
        this.context = context;
        this.categoryBeans = items;
    }

    // 刷新categoryBeans表的选中值
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    // 获取选中的值
    public CategoryBean getSelectedCategory() {
        // Indexes the list directly, so an empty list or an out-of-range position throws.
        return (CategoryBean) this.getItem(this.selectedPosition);
    }

    // 获取列表中的值
    @Override
    public Object getItem(int position) {
        return this.getCategory(position);
    }

    // 首项id不为-1时，把该分类插入到列表首位
    public void addCategory(CategoryBean bean) {
        // An empty list never receives the bean. If the inserted bean has id -1, a later call
        // finds it at index 0 and skips, so repeated responses on a shared list do not stack
        // copies.
        if (!this.categoryBeans.isEmpty()
                && this.categoryBeans.get(0).id != -1) {
            // Mutates the list passed to the constructor, so its owner sees the new first element
            // too.
            this.categoryBeans.add(0, bean);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, though the other methods index it directly.
        return this.categoryBeans == null ? 0 : this.categoryBeans.size();
    }

    // 获取categoryBeans上的某个值
    public CategoryBean getCategory(int position) {
        return this.categoryBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryListAdapter.CategoryHolder holder;
        // Recycling skips only inflation and findViewById; colour, background and text are
        // rewritten each time, since a reused view may carry another row's selection state.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.item_category, null);
            holder = new CategoryListAdapter.CategoryHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryListAdapter.CategoryHolder) convertView.getTag();
        }

        // selectedPosition为动态的，修改成员值就可以在重绘的时候直接改变显示状态
        holder.nameText.setTextColor(position == this.selectedPosition ? SELECTED_TEXT_COLOR
                : NORMAL_TEXT_COLOR);
        convertView
                .setBackgroundResource(((position == this.selectedPosition) ? R.drawable.category_flag_sel
                        : R.drawable.category_flag_nor));
        CategoryBean bean = this.getCategory(position);
        holder.nameText.setText(bean.name);
        return convertView;
    }

    private static final class CategoryHolder {
        TextView nameText;

        public CategoryHolder(View view) {
            this.nameText = (TextView) view.findViewById(R.id.category_name);
        }
    }
}
