/*
 * A demo screen that calls the Sjyx entry points from five buttons: init, assistive touch, login,
 * payment and exit. onCreate sets up a title-less full-screen window, inflates the layout and
 * points every button at this activity's onClick, which picks an action by view id. Results
 * delivered back to the activity arrive in onActivityResult under request codes 100 and 101 and
 * are only printed. The back key and the exit button both call Sjyx.exit, but only the button
 * waits for a "success" answer before finishing.
 */
package com.lorvozo.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lorvozo.R;
import com.lorvozo.activity.Sjyx;
import com.lorvozo.info.SjyxLoginInfo;
import com.lorvozo.info.SjyxPaymentInfo;
import com.lorvozo.init.InitData;

public class MainActivity extends Activity implements android.view.View.OnClickListener {

	
	private Button initBtn;
	private Button assBtn;
	private Button loginBtn;
	private Button rechargeBtn;
	private Button exitBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; Android throws if a window feature
		// is requested after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		init();
	}

	/**
	 * Must run after setContentView, since findViewById returns null until the layout is inflated,
	 * and the setOnClickListener calls below would then fail.
	 */
	private void init() {
		initBtn = (Button) findViewById(R.id.button1);
		assBtn = (Button) findViewById(R.id.button2);
		loginBtn = (Button) findViewById(R.id.button3);
		rechargeBtn = (Button) findViewById(R.id.button4);
		exitBtn = (Button) findViewById(R.id.button5);
		initBtn.setOnClickListener(this);
		assBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		rechargeBtn.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// Ids are checked in an if/else chain, so a click on any other view does nothing.
		if(v.getId()==R.id.button1){
			// Uses the same app id 48 and key as the login and payment branches, so all three
			// calls go out under one app identity; the listener only prints the message it
			// receives.
			Sjyx.initInterface(this, 48,"123456","",true, new InitData.InitListener() {
				
				@Override
				public void fail(String msg) {
					System.out.println("-----msg:"+msg);
				}
				
				@Override
				public void Success(String msg) {
					System.out.println("-----msg:"+msg);
				}
			});
		}else if(v.getId()==R.id.button2){
			Sjyx.assitiveTouch(this);
		}else if(v.getId()==R.id.button3){
			SjyxLoginInfo loginInfo = new SjyxLoginInfo();
			loginInfo.setAppid(48);
			loginInfo.setAppkey("123456");
			loginInfo.setAgent("");
			loginInfo.setServer_id("");
			loginInfo.setOritation("landscape");
			Sjyx.login(this, loginInfo);
		}else if(v.getId()==R.id.button4){
			SjyxPaymentInfo paymentInfo = new SjyxPaymentInfo();
			paymentInfo.setAppId(48);
			paymentInfo.setAppKey("123456");
			paymentInfo.setAgent("");
			paymentInfo.setServerId("79");
			paymentInfo.setBillNo("");
			paymentInfo.setAmount("");
			paymentInfo.setOritation("landscape");
			paymentInfo.setSubject("test");
			paymentInfo.setExtraInfo("1");
			paymentInfo.setUid("123");
			paymentInfo.setIsTest("");
			paymentInfo.setGameMoney("元宝");
			paymentInfo.setMultiple(10);
			Sjyx.payment(this, paymentInfo);
		}else if(v.getId()==R.id.button5){
			// Only the literal "success" closes the activity. Comparing on the literal also
			// handles a null result without throwing, and leaves the screen open.
			String result = Sjyx.exit(this);
			if("success".equals(result)){
				finish();
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no Intent is ignored, so no extras are read.
		if(data!=null){
			switch (requestCode) {
			// Any of these six extras may be absent; string concatenation then prints it as
			// "null".
			case 100:
				String result = data.getStringExtra("result");
				String msg = data.getStringExtra("msg");
				String userName = data.getStringExtra("userName");
				String uid = data.getStringExtra("uid");
				String timeStamp = data.getStringExtra("timeStamp");
				String sign = data.getStringExtra("sign");
				System.out.println("----这是回调结果----result:"+result+"|msg:"+msg+"|username:"+userName+"|uid:"+uid+"|timeStamp:"+timeStamp+"|sign:"+sign);
				break;
			// Only the "result" extra is read for this code; any other request code is ignored.
			case 101:
				String pay_result = data.getStringExtra("result");
				System.out.println("-----------pay_result----"+pay_result);
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the exit button, this finishes first and ignores what Sjyx.exit returns.
		// Returning true consumes the key, so the default back handling does not also run.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			Sjyx.exit(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
