/*
 * The two boxes mirror orderEnable and msgEnable, which start from App.loginResult. A click
 * computes the flipped value, resets the boxes to the stored state and sends both settings.
 * MessageSettingResponseListener is told which switch changed and its new value, to apply once the
 * server answers.
 */
package com.draretra.xishop.user;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;

/**
 * 消息设置: the two push switches, logistics messages and sales promotions. A switch changes only
 * once the server has taken it.
 */
public class MessageSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The states the server has accepted; resetBoxStatus copies them onto the boxes.
     */
    boolean orderEnable;
    boolean msgEnable;
    private CheckBox mOrderBox;
    private CheckBox mMsgBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        initHeader(findViewById(R.id.header_view), "消息设置", null, null, null);
        mOrderBox = (CheckBox) findViewById(R.id.order_box);
        mMsgBox = (CheckBox) findViewById(R.id.msg_box);
        mOrderBox.setOnClickListener(this);
        mMsgBox.setOnClickListener(this);
        // Needs a login to open, as App.loginResult is read here.
        orderEnable = App.loginResult.orderReceiverEnable;
        msgEnable = App.loginResult.messageReceiverEnable;
        resetBoxStatus();
    }

    final void resetBoxStatus() {
        mOrderBox.setChecked(orderEnable);
        mMsgBox.setChecked(msgEnable);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the order box is taken as the message box.
        boolean orderSwitch = v.getId() == R.id.order_box;
        boolean enabled = orderSwitch ? !orderEnable : !msgEnable;
        // The box shows the old state until the server answers.
        resetBoxStatus();
        showProgress();
        // The message setting goes first and the order setting second; the unchanged one keeps its
        // stored value. E.g. tapping the order box with both on sends (true, false).
        ApiRequests.setMessageSettings(orderSwitch ? msgEnable : enabled, orderSwitch ? enabled : orderEnable,
                new MessageSettingResponseListener(this, orderSwitch, enabled));
    }
}
