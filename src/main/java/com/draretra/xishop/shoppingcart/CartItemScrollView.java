/*
 * A cart row that scrolls sideways: the goods row is as wide as the screen's shorter side, and an
 * EditView with the quantity controls and delete action sits to its right, so scrolling right
 * reveals it. Lifting the finger after a rightward scroll, or long-pressing the goods area, shows
 * the edit area, and lifting after a leftward scroll hides it. Showing and hiding run as posted
 * runnables that scroll the row, set EditView visibility and copy the state into editShown and the
 * bound ShoppingcartGoodsBean. Quantity changes go from EditView through ScrollViewNumberListener
 * into updateCount. setShoppingcartGoodsBean must run before any of these paths, because the
 * runnables, updateCount and the detail click read goodsBean without a null check.
 */
package com.draretra.xishop.shoppingcart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.ShoppingcartGoodsBean;

public class CartItemScrollView extends HorizontalScrollView {
    /**
     * Scroll target for showing the edit area; smoothScrollTo clamps it to the real scroll range,
     * so any value at least as wide as the EditView scrolls fully right.
     */
    public static final int EDIT_SCROLL_X = 1000;

    public static final int ACTION_SELECT = 1001;
    /**
     * Action code that DeleteButtonListener passes to onDeleteClick.
     */
    public static final int ACTION_DELETE = 1002;

    private LinearLayout contentLayout;

    /**
     * 删除输入区域View
     */
    EditView editView;
    private TextView countText;
    private TextView stockText;

    /**
     * View可见性接口
     */
    VisibleChangeListener visibleChangeListener;
    DeleteClickListener deleteListener;

    /**
     * 数量编辑
     * 可见标志
     */
    boolean editShown;
    ScrollHideListener scrollHideListener;
    ShoppingcartGoodsBean goodsBean;
    private float scrollStartX;
    /**
     * Handed to EditView.bindViews during construction, so it must be set before initViews runs.
     */
    private int initialCount = -1;

    private OnClickListener itemClickListener = new DetailClickListener(this);
    private OnLongClickListener longClickListener = new ItemLongClickListener(this);
    private OnClickListener deleteButtonListener = new DeleteButtonListener(this);

    public CartItemScrollView(Context context, int count) {
        super(context);
        // Assigned before initViews because bindViews reads initialCount there.
        this.initialCount = count;
        initViews();
        setHorizontalScrollBarEnabled(false);
    }

    protected void initViews() {
        // 去掉边缘渐变效果
        setFadingEdgeLength(0);

        // The content is exactly one screen wide, so the EditView added after it lies off-screen
        // until the row scrolls.
        final int screenWidth = App.getMinScreenSide();
        LinearLayout containerLayout = new LinearLayout(getContext());
        contentLayout = new LinearLayout(getContext());
        android.widget.FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(screenWidth, LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(contentParams);

        containerLayout.addView(contentLayout);

        final android.widget.FrameLayout.LayoutParams editParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        editView = new EditView(getContext());
        editView.setOnClickListener(deleteButtonListener);
        containerLayout.addView(editView, editParams);

        addView(containerLayout);

        // Inflated without a parent; its layout params are supplied when it is added to
        // contentLayout.
        View goods = LayoutInflater.from(getContext()).inflate(R.layout.item_shoppingcart_goods, null);

        goods.findViewById(R.id.to_detail).setOnLongClickListener(longClickListener);
        goods.findViewById(R.id.to_detail).setOnClickListener(itemClickListener);

        final FrameLayout.LayoutParams goodsParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.addView(goods, goodsParams);
        // These lookups search this view's hierarchy, so they only work after the goods layout and
        // container have been attached.
        countText = (TextView) findViewById(R.id.order_goods_count);
        stockText = (TextView) findViewById(R.id.order_goods_stock);

        View add = goods.findViewById(R.id.add_number);
        View del = goods.findViewById(R.id.reduce_number);
        EditText edit = (EditText) goods.findViewById(R.id.number_edit);
        editView.bindViews(add, del, edit, initialCount);
        editView.setOnNumberChangeListener(new ScrollViewNumberListener(this));
    }

    // 设置数量
    public void setCoutnt(int count) {
        this.initialCount = count;
    }

    /**
     * 获取View的数量编辑组件
     */
    public EditView getEditView() {
        return editView;
    }

    public ShoppingcartGoodsBean getShoppingcartGoodsBean() {
        return goodsBean;
    }

    public void setShoppingcartGoodsBean(ShoppingcartGoodsBean goodsBean) {
        this.goodsBean = goodsBean;
        if (this.goodsBean != null) {
            editView.setStoreNums(this.goodsBean.storeNum);
            editView.setCount(this.goodsBean.count);
            editView.setShoppingcartGoodsBean(goodsBean);
            // The low-stock text shows only for 1 to 9 units; for example, 5 shows it, while 0 or
            // 12 hide it. A null bean leaves all views as they are.
            if (this.goodsBean.storeNum < 10 && this.goodsBean.storeNum > 0) {
                stockText.setVisibility(VISIBLE);
            } else {
                stockText.setVisibility(GONE);
            }
        }
    }

    public void setOnDeleteClickListener(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setActionVisibilityChangedListener(VisibleChangeListener listener) {
        this.visibleChangeListener = listener;
    }

    // 需要根据左右滑动进行处理初始行为
    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        // The scroll position is captured at the start of a gesture; -1 marks a finished gesture,
        // and 0 is the field's initial value, so capture repeats while the row rests at 0.
        if (scrollStartX == -1 || scrollStartX == 0) {
            scrollStartX = getScrollX();
        }

        if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
            // Example: a drag from 0 to 200 gives 200 - 0 > 0 and shows the edit area, and a drag
            // from 300 back to 100 hides it. If the position is unchanged, nothing happens and the
            // start value is kept.
            if (getScrollX() - scrollStartX > 0) {
                showEdit();
                scrollStartX = -1;
            } else if (getScrollX() - scrollStartX < 0) {
                hideEdit();
                scrollStartX = -1;
            }
        }
        // The superclass still handles the event, so normal dragging and flinging keep working.
        return super.onTouchEvent(motionEvent);
    }

    public boolean isEditShown() {
        return editShown;
    }

    /**
     * Copies EditView's number into the bean and shows it as, for example, "x3" for a count of 3.
     */
    final void updateCount() {
        goodsBean.count = editView.getNumber();
        countText.setText("x" + goodsBean.count);
    }

    public void hideEdit() {
        // The count is saved before hiding, whereas hideEditWithoutNotify skips this and its
        // runnable never calls scrollHideListener.
        updateCount();
        this.post(new HideEditRunnable(this));
    }

    public void hideEditWithoutNotify() {
        this.post(new HideEditQuietRunnable(this));
    }

    public void showEdit() {
        // Posting defers the scroll and visibility changes to the view's message queue instead of
        // running them inside the current touch or click callback.
        this.post(new ShowEditRunnable(this));
    }

    public void setOnHideScrollViewListener(ScrollHideListener listener) {
        this.scrollHideListener = listener;
    }

    public interface ScrollHideListener {
        void onScrollHidden();
    }

    public interface VisibleChangeListener {
        void onVisiableChange(CartItemScrollView view, int visible);
    }

    public interface DeleteClickListener {
        void onDeleteClick(CartItemScrollView view, int action);
    }

}
