/*
 * Handles EditView's buttons: the delete button forwards to deleteClickListener, and plus or minus
 * steps the number in numberEdit within 1 to maxNumber. The number is always written back, but
 * numberChangeListener is notified only if the value moved.
 */
package com.draretra.xishop.shoppingcart;

import android.text.TextUtils;
import android.view.View;

import com.draretra.xishop.R;

/**
 * 加减按钮点击监听
 */
class CountClickListener implements View.OnClickListener {

    final EditView editView;

    CountClickListener(EditView editView) {
        this.editView = editView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.del_btn) {
            if (editView.deleteClickListener != null) {
                editView.deleteClickListener.onClick(v);
            }
        } else {
            editView.goodsBean.hasChanged = true;
            String num = editView.numberEdit.getText().toString();
            // An empty field counts as 0, so plus turns it into 1 when maxNumber is at least 1.
            int number = TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num);
            boolean changed = false;
            if (v == editView.addButton) {
                if (number < editView.maxNumber) {
                    changed = true;
                    number++;
                }
            } else {
                // Minus stops at 1; pressing it at 1 rewrites "1" without notifying.
                if (number > 1) {
                    changed = true;
                    number--;
                }
            }
            editView.numberEdit.setText(number + "");
            // Places the cursor after the last digit.
            editView.numberEdit.setSelection(editView.numberEdit.getText().toString().length());
            if (changed && editView.numberChangeListener != null) {  //数量变化了且监听器不为空
                editView.numberChangeListener.onNumberChanged(); //通知监听器
            }
        }
    }
}
