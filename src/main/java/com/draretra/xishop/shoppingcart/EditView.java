/*
 * A per-row quantity editor that is created hidden. bindViews then attaches the row's plus and
 * minus buttons and EditText. Clicks on plus, minus and the delete button all go to one
 * CountClickListener, and typed text goes to NumberTextWatcher; both are built with this view.
 * setCount shows a value without firing the watcher, while updateNumber only stores one. The
 * listeners passed to setOnClickListener and setOnNumberChangeListener are kept in package fields.
 */
package com.draretra.xishop.shoppingcart;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.draretra.xishop.R;
import com.draretra.xishop.bean.ShoppingcartGoodsBean;

/**
 * 购物车商品的编辑区域: 右侧的删除按钮, 以及商品行里的加减按钮和数量输入框(bindViews).
 * 数量在1和库存之间.
 */
public class EditView extends FrameLayout {

    ShoppingcartGoodsBean goodsBean;

    /**
     * 库存, 可买的最大数量
     */
    int maxNumber;

    /**
     * Read through getNumber; kept apart from the EditText's text.
     */
    private int number;

    EditText numberEdit;

    View addButton;

    private View subButton;

    /**
     * One instance, so setCount can remove and re-add exactly this watcher.
     */
    TextWatcher textWatcher = new NumberTextWatcher(this);

    View.OnClickListener deleteClickListener;

    OnNumberChangeListener numberChangeListener;

    /**
     * Shared by the delete, plus and minus buttons.
     */
    private View.OnClickListener countClickListener = new CountClickListener(this);

    public EditView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_cart_edit, this);
        findViewById(R.id.del_btn).setOnClickListener(countClickListener);
        // INVISIBLE keeps the layout space while hidden.
        setVisibility(View.INVISIBLE);
    }

    /**
     * 绑定商品行里的加减按钮和数量输入框; count大于0时显示为初始数量
     */
    public void bindViews(View add, View sub, EditText edit, int count) {
        addButton = add;
        subButton = sub;
        numberEdit = edit;
        add.setOnClickListener(countClickListener);
        sub.setOnClickListener(countClickListener);
        edit.addTextChangedListener(textWatcher);
        if (count > 0) {
            // setCount needs numberEdit, so the first count can only be shown here; zero or less
            // leaves the field's text untouched.
            setCount(count);
        }
    }

    /**
     * 删除按钮的监听
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Overridden without calling super: the listener is kept in deleteClickListener rather
        // than set on this frame.
        deleteClickListener = listener;
    }

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        numberChangeListener = listener;
    }

    public View getAddBtn() {
        return addButton;
    }

    public View getSubBtn() {
        return subButton;
    }

    public void setStoreNums(int storeNums) {
        maxNumber = storeNums;
    }

    /**
     * 显示数量, 不当作用户的修改
     */
    public void setCount(int count) {
        number = count;
        // The watcher is detached while the text is set, so a count set in code does not count as
        // user input; numberEdit is null until bindViews has run.
        numberEdit.removeTextChangedListener(textWatcher);
        numberEdit.setText("" + count);
        numberEdit.addTextChangedListener(textWatcher);
    }

    public void setShoppingcartGoodsBean(ShoppingcartGoodsBean goodsBean) {
        this.goodsBean = goodsBean;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Stores only; unlike setCount, it leaves the EditText text alone.
     */
    final void updateNumber(int number) {
        this.number = number;
    }

    public interface OnNumberChangeListener {
        void onNumberChanged();
    }
}
