/*
 * A registration-reward prompt. The register button opens RegisterActivity with "flag" set to
 * true, and the skip link opens MainActivityGroup; both paths mark the register task in
 * ConfigPreferences and finish. The info text fades in a cover view with an animation listener
 * attached, and the close button fades the cover out and hides the info view and itself. Back is
 * consumed, so one of the two buttons must be used.
 */
package com.draretra.xishop;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.base.ConfigPreferences;
import com.draretra.xishop.user.RegisterActivity;

public class RegisterRewardActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_reward);
		prepareView();
	}
	
	
	private void prepareView(){
		Button taskBtn = (Button) findViewById(R.id.task_btn);
		taskBtn.getPaint().setFakeBoldText(true);
		taskBtn.setOnClickListener(this);
		
		TextView passView = (TextView) findViewById(R.id.register_pass);
		passView.setOnClickListener(this);
		passView.getPaint().setFakeBoldText(true);
		
		TextView taskInfo = (TextView) findViewById(R.id.task_info);
		taskInfo.getPaint().setFakeBoldText(true);
		taskInfo.setOnClickListener(this);
		
		// Close is wired up here, although hideInfoView makes it invisible again after each use.
		findViewById(R.id.close_btn).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.task_info){//显示规则
			showInfoView();
		}else if(v.getId() == R.id.close_btn){//关闭规则
			hideInfoView();
		}else if(v.getId() == R.id.register_pass){//跳过
			startActivity(new Intent(this, MainActivityGroup.class));
			// Both exit paths call markRegisterTask before finishing this screen.
			ConfigPreferences.getInstance().markRegisterTask();
			this.finish();
			
		}else if(v.getId() == R.id.task_btn){//去注册
			Intent intent = new Intent(this, RegisterActivity.class);
			// The "flag" extra tells RegisterActivity it was opened from this reward screen.
			intent.putExtra("flag", true);
			startActivity(intent);
			ConfigPreferences.getInstance().markRegisterTask();
			finish();
		}
	}
	
	private void showInfoView(){
		Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		View coverView = findViewById(R.id.cover_view);
		coverView.startAnimation(animation);
		// Only the cover is made visible here; hideInfoView hides info_view and close_btn together
		// with it.
		coverView.setVisibility(View.VISIBLE);
		animation.setAnimationListener(new InfoViewAnimationListener(this));
	}
	
	private void hideInfoView(){
		Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		View coverView = findViewById(R.id.cover_view);
		coverView.startAnimation(animation);
		// The fade-out still plays after this call, because a parent keeps drawing a child while
		// an animation is attached to it.
		coverView.setVisibility(View.INVISIBLE);
		
		findViewById(R.id.info_view).setVisibility(View.INVISIBLE);
		findViewById(R.id.close_btn).setVisibility(View.INVISIBLE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back, so the prompt can only be left by registering or skipping.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
