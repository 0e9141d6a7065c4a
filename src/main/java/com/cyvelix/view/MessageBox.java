/*
 * Builds and shows a themed dialog with an optional title, message, item list and one or two
 * buttons. The setters return the same box for chaining and only record content. show then
 * attaches the list and a button row to the inflated root layout, at most once each, and shows the
 * dialog. Button texts are kept in display order, while their callbacks sit in two fixed slots. A
 * click goes to its slot: a null callback dismisses the dialog, and a set one receives the box and
 * decides for itself whether to dismiss.
 */
package com.cyvelix.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.util.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageBox {

    /**
     * Created in the constructor with the messagebox_style theme; showing, dismissing and
     * cancelability all go through this one instance.
     */
    private Dialog dialog;

    private Context context;

    /** 内容区域 **/
    LinearLayout rootLayout;

    /** 标题 **/
    TextView titleView;

    /** 消息内容 **/
    TextView messageView;

    /** 单按钮区域 **/
    LinearLayout singleButtonLayout;

    /** 双按钮区域 **/
    LinearLayout doubleButtonLayout;

    /** 按钮显示的文字 **/
    List<String> buttonTexts;

    /** 按钮回调监听 **/
    OnButtonClickCallback[] buttonCallbacks;

    /** 第一个按钮 **/
    Button firstButton;

    /** 第二个按钮 **/
    Button secondButton;

    /** 第三个按钮，目前还没有用 **/
    Button thirdButton;

    OnItemSelectedCallback itemCallback = null;

    /**
     * Stays null until setItems, and show only attaches a list when this is set.
     */
    ListView listView = null;

    /**
     * Resource ids are looked up through ResUtils, so it is initialised before the layout is
     * inflated.
     */
    public MessageBox(Context context) {
        this.context = context;
        ResUtils.init(context);
        rootLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(ResUtils.getLayoutId("message_box_layout"), null);
        titleView = (TextView) rootLayout.findViewById(ResUtils.getId("dialogTitle"));
        messageView = (TextView) rootLayout.findViewById(ResUtils.getId("dialogText"));

        // Hidden until setTitle or setMessage is called, so an unset title or message takes no
        // space.
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);

        buttonTexts = new ArrayList<String>();
        // Slot 0 holds the first button's callback and slot 1 the second's, whatever order they
        // were added in.
        buttonCallbacks = new OnButtonClickCallback[2];
        dialog = new Dialog(this.context, ResUtils.getStyleId("messagebox_style"));
    }

    public MessageBox setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public MessageBox setMessage(String message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        return this;
    }

    /**
     * When false, the back key cannot cancel the dialog; dismiss and the buttons still close it.
     */
    public MessageBox setCancelable(boolean flag) {
        dialog.setCancelable(flag);
        return this;
    }

    /**
     * Callbacks go to fixed slots; the first button's text goes in front, so it keeps index 0
     * even when the second button was added before it.
     */
    public MessageBox addFirstButton(String buttonText, OnButtonClickCallback callback) {
        buttonTexts.add(0, buttonText);
        buttonCallbacks[0] = callback;
        return this;
    }

    public MessageBox addSecondButton(String buttonText, OnButtonClickCallback callback) {
        // Appended at the end, so either order of the two add calls gives [first, second]; e.g.
        // addFirstButton("OK") then addSecondButton("Cancel") gives ["OK", "Cancel"].
        buttonTexts.add(buttonText);
        buttonCallbacks[1] = callback;
        return this;
    }

    /**
     * 设置列表项及点击回调
     */
    public MessageBox setItems(CharSequence[] items, OnItemSelectedCallback listener) {
        itemCallback = listener;
        // A new ListView is made on each call; show adds the latest one only if it has no parent
        // yet.
        listView = new ListView(context);
        // A transparent cache color hint keeps the list background transparent while scrolling.
        listView.setCacheColorHint(Color.TRANSPARENT);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context, ResUtils.getLayoutId("textview_item"), items);
        listView.setAdapter(adapter);
        // Weight 1 lets the list take the space left over in the root layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        listView.setLayoutParams(layoutParams);
        listView.setOnItemClickListener(new ItemClickListener());
        return this;
    }

    /**
     * 显示dialog
     */
    public void show() {
        // Views are attached here rather than in the builders, once: a second show reuses them.
        if (listView != null && listView.getParent() == null) {
            rootLayout.addView(listView);
        }
        // Exactly one text gives the single-button row and exactly two give the double row, so
        // with no texts there are no buttons; the null check keeps a second show from adding the
        // row again.
        if (buttonTexts.size() == 1 && singleButtonLayout == null) {
            Log.e("------", "addbtn1");
            singleButtonLayout = (LinearLayout) LayoutInflater.from(context).inflate(ResUtils.getLayoutId("message_box_single_btn"), null);
            Button btn = (Button) singleButtonLayout.findViewById(ResUtils.getId("dialogBtn"));
            btn.setText(buttonTexts.get(0));
            // A lone second button keeps its own callback slot.
            btn.setOnClickListener(new ButtonClickListener(buttonCallbacks[0] == null ? 1 : 0));
            rootLayout.addView(singleButtonLayout);
        } else if (buttonTexts.size() == 2 && doubleButtonLayout == null) {
            // The left button uses text 0 and slot 0, and the right button uses text 1 and slot 1.
            doubleButtonLayout = (LinearLayout) LinearLayout.inflate(context, ResUtils.getLayoutId("message_box_double_btn"), null);
            Button leftBtn = (Button) doubleButtonLayout.findViewById(ResUtils.getId("dialogLeftBtn"));
            Button rightBtn = (Button) doubleButtonLayout.findViewById(ResUtils.getId("dialogRightBtn"));
            leftBtn.setText(buttonTexts.get(0));
            leftBtn.setOnClickListener(new ButtonClickListener(0));
            rightBtn.setText(buttonTexts.get(1));
            rightBtn.setOnClickListener(new ButtonClickListener(1));
            rootLayout.addView(doubleButtonLayout);
        }
        // The content is set on every show, after the list and button rows are in place.
        dialog.setContentView(rootLayout);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 按钮按下监听器
     */
    class ButtonClickListener implements View.OnClickListener {

        /**
         * Slot in buttonCallbacks that this button reports to.
         */
        int buttonIndex;

        public ButtonClickListener(int index) {
            buttonIndex = index;
        }

        @Override
        public void onClick(View v) {
            // A button with no callback just closes the dialog; with a callback, the dialog stays
            // open unless the callback calls dismiss.
            if (buttonCallbacks[buttonIndex] == null) {
                dismiss();
            } else {
                buttonCallbacks[buttonIndex].onButtonClick(MessageBox.this);
            }
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Item clicks never dismiss the dialog; position is the index into the items array
            // given to setItems.
            if (itemCallback != null) {
                itemCallback.onItemSelected(MessageBox.this, position);
            }
        }
    }

    /** 按钮回调接口 */
    public interface OnButtonClickCallback {

        public void onButtonClick(MessageBox box);

    }

    public interface OnItemSelectedCallback {

        /**
         * Receives the box and the index of the clicked item.
         */
        public void onItemSelected(MessageBox box, int position);

    }

}
