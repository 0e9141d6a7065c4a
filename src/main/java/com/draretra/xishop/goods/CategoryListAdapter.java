/*
 * Adapts a list of CategoryBean objects for a list view and tracks one selected row by index. The
 * selected row is drawn with red text on a white background, and every other row with grey text on
 * a light grey background. The caller changes the selection with setSelectedIndex or
 * selectCategoryById and then has to refresh the list to redraw it.
 */
package com.draretra.xishop.goods;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.BaseListAdapter;
import com.draretra.xishop.bean.CategoryBean;

import java.util.ArrayList;

public class CategoryListAdapter
	extends BaseListAdapter
{
	private Context context;
	
	private ArrayList<CategoryBean> categories;
	
	/**
	 * Starts at 0, so the first row counts as selected until something else is chosen.
	 */
	private int selectedIndex;
	
	private static final int COLOR_TEXT_NORMAL = Color.parseColor("#666666");
	
	private static final int COLOR_TEXT_SELECTED = Color.parseColor("#ec3c3d");
	
	private static final int COLOR_BG_NORMAL = Color.parseColor("#f7f7f7");
	
	private static final int COLOR_BG_SELECTED = Color.parseColor("#ffffff");
	
	public CategoryListAdapter(Context context, ArrayList<CategoryBean> categories)
	{
		super();
		this.context = context;
		this.categories = categories;
	}
	
	public void setSelectedIndex(int index)
	{
		this.selectedIndex = index;
	}
	
	//根据分类ID选取
	public void selectCategoryById(final int categoryId)
	{
		int i = 0;
		for(int count = getCount(); i < count; i++)
		{
			//如果ID与该分类匹配则选中它
			if(getCategory(i).id == categoryId)
			{
				selectedIndex = i;
				break;
			}
			
			/*
			 * 如果ID与子类匹配则选中其父类
			 */
			String name = getCategory(i).getChildName( categoryId );
			if (!TextUtils.isEmpty(name))
			{
				selectedIndex = i;
				break;
			}
		}
	}
	
	/**
	 * Reads the list directly, so an empty list or a stale index throws IndexOutOfBoundsException.
	 */
	public CategoryBean getSelectedCategory()
	{
		return getCategory(selectedIndex);
	}
	
	public int getSelectedIndex()
	{
		return selectedIndex;
	}
	
	//在第一项插入新的分类
	public void addCategory(CategoryBean category)
	{
		categories.add(0, category);
	}

	@Override
	public int getCount()
	{
		return categories == null ? 0 : categories.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getCategory(position);
	}
	
	public CategoryBean getCategory(int position)
	{
		return categories.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CategoryViewHolder viewHolder;
		// Inflates and attaches a view holder only for new rows. Recycled rows reuse the holder
		// stored in their tag, so every field is rebinds on each call.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_category, null);
			viewHolder = new CategoryViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (CategoryViewHolder) convertView.getTag();
		}
		
		viewHolder.nameView.setTextColor(position == selectedIndex ? COLOR_TEXT_SELECTED : COLOR_TEXT_NORMAL);
		convertView.setBackgroundColor(position == selectedIndex ? COLOR_BG_SELECTED : COLOR_BG_NORMAL);
		
		CategoryBean category = getCategory(position);
		viewHolder.nameView.setText(category.name);
		
		return convertView;
	}

	private static final class CategoryViewHolder
	{
		TextView nameView;
		
		public CategoryViewHolder(View parent)
		{
			super();
			nameView = (TextView)parent.findViewById(R.id.category_name);
		}
	}
}
