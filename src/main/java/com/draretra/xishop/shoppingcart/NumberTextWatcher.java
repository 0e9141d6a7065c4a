/*
 * Keeps a typed quantity in range: non-empty text marks the bean changed, values above maxNumber
 * become maxNumber, and 0 becomes 1 (or maxNumber if smaller). The result is passed to
 * updateNumber. Empty text is ignored, so the field can be cleared while typing.
 */
package com.draretra.xishop.shoppingcart;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Number输入框变化监听器
 */
class NumberTextWatcher implements TextWatcher {

    final EditView editView;

    NumberTextWatcher(EditView editView) {
        this.editView = editView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {  //值不为空
            editView.goodsBean.hasChanged = true;
            int number = Integer.parseInt(s.toString());

            if (number > editView.maxNumber) { // 检查购买数量是否大于库存
                number = editView.maxNumber;
                // The watcher is detached around setText so the rewrite does not re-enter
                // afterTextChanged; for example, typing 15 with maxNumber 8 shows 8.
                editView.numberEdit.removeTextChangedListener(editView.textWatcher);
                editView.numberEdit.setText("" + number);
                editView.numberEdit.setSelection(editView.numberEdit.length());
                editView.numberEdit.addTextChangedListener(editView.textWatcher);
            } else if (number == 0) {  //到0自动显示到1
                // Example: maxNumber 5 gives 1, while maxNumber 0 gives 0.
                number = Math.min(editView.maxNumber, 1);
                editView.numberEdit.removeTextChangedListener(editView.textWatcher);
                editView.numberEdit.setText("" + number);
                editView.numberEdit.setSelection(editView.numberEdit.length());
                editView.numberEdit.addTextChangedListener(editView.textWatcher);
            }

            editView.updateNumber(number);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
