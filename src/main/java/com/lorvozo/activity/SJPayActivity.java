/*
 * Base payment screen that reads an SjyxPaymentInfo parcel from the sj_pay_info extra and copies
 * its values into public fields. onCreate sets up a full-screen window with no title, builds three
 * fixed menus of PayItem entries, then copies the payment data; both steps must finish before any
 * helper is used. The helpers open the web payment screen for a result, show a wait dialog or a
 * toast, build a quoted order string, and map card and SMS display labels to the codes used as
 * menu flags.
 */
package com.lorvozo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lorvozo.app.AppConfig;
import com.lorvozo.app.Preferences;
import com.lorvozo.app.TipsDialog;
import com.lorvozo.bean.PayItem;
import com.lorvozo.info.SjyxPaymentInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SJPayActivity extends Activity{
	
	public List<PayItem>  listPayItems ; //支付方式
	public List<PayItem>  listSubPayItems ;//卡类型网游，虚拟币
	public List<PayItem> listMobilePayItems;//电信，联通，移动短信
	
	/**
	 * Source of every string field below; initData fills them from it.
	 */
	public SjyxPaymentInfo payInfo;
	
	public int appId;
	public Preferences preferences;
	public TipsDialog dialog=null;
	public String appKey = "";
	public String agent = "";
	public String serverId = "";
	public String billNo = "";
	public String amount = "";
	public String extraInfo = "";
	public String subject = "";
	public String uid = "";
	public String isTest = "";
	public String oritation = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, so these run first in
		// onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		payInfo = getIntent().getParcelableExtra("sj_pay_info");
		createItem();
		initData();
	}
	
	public void initData(){
		appId = payInfo.getAppId();
		appKey = payInfo.getAppKey();
		agent = payInfo.getAgent();
		serverId =payInfo.getServerId();
		billNo = payInfo.getBillNo();
		amount = payInfo.getAmount();
		extraInfo = payInfo.getExtraInfo();
		subject = payInfo.getSubject();
		uid = payInfo.getUid();
		isTest =payInfo.getIsTest();
		oritation = payInfo.getOritation();
		preferences = new Preferences(this);
	}
	
	/**
	 * Builds fresh lists on each call, so repeated calls replace the menus instead of adding
	 * duplicates.
	 */
	public void createItem(){
		listPayItems = new ArrayList<PayItem>();
		listSubPayItems = new ArrayList<PayItem>();
		listMobilePayItems = new ArrayList<PayItem>();
		
		listPayItems.add(createPayItem("TianXiaPayAli","txpay","txpay_click", "txPay"));
		listPayItems.add(createPayItem("AlipayQuick","alipayquick","alipayquick_click","alipayQuick"));
		listPayItems.add(createPayItem("tenpayQuickWap","tenpay","tenpay_click","tenpay"));
		listPayItems.add(createPayItem("YeepayOnekeyPay","yeepay","yeepay_click","yeepay"));
		listPayItems.add(createPayItem("unionpay","unionpay","unionpay_click","unionpay"));
		listPayItems.add(createPayItem("mo9","sijiu_mo","sijiu_mo_click","mo9"));
		listPayItems.add(createPayItem("alipayquickwap","sijiu_alipay_web","sijiu_alipay_web_click","alipayquickwap"));
		listPayItems.add(createPayItem("YeepayCMCC","chinamobile","chinamobile_click","chinamobile"));
		listPayItems.add(createPayItem("YeepayUionCom","unionmobile","unionmobile_pay","unionmobile"));
		listPayItems.add(createPayItem("YeepayTel","telecom","telecom_click","telecom"));
		listPayItems.add(createPayItem("YeepayGameCard","cardpay","cardpay_click","card"));
		listPayItems.add(createPayItem("telcomSmsPay","message","message_click","sms"));
		
		listSubPayItems.add(createPayItem("qq","","","qq"));
		listSubPayItems.add(createPayItem("snda","","","snda"));
		listSubPayItems.add(createPayItem("163","","","163"));
		listSubPayItems.add(createPayItem("wanmei","","","wanmei"));
		
		listMobilePayItems.add(createPayItem("SmsTel","","","smstel"));
		listMobilePayItems.add(createPayItem("SmsUnion","","","smsunion"));
		listMobilePayItems.add(createPayItem("SmsCMCC","","","smscmcc"));
	}
	
	/**
	 * Fills a PayItem with the four values in order; sub-menu items pass empty picture names.
	 */
	private PayItem createPayItem(String name,String pic,String picClick,String flag) {
		PayItem payItem = new PayItem();
		payItem.setPayItemName(name);
		payItem.setPayItemPic(pic);
		payItem.setPayItemPicClick(picClick);
		payItem.setPayItemFlag(flag);
		return payItem;
	}
	/**
	 * The wait dialog can't be cancelled and its button does nothing, so it closes only when code
	 * dismisses it through the dialog field.
	 */
	public void showDialog() {
		dialog = new TipsDialog(SJPayActivity.this, this.getResources().getIdentifier("Sj_MyDialog", "style", this.getPackageName()), new TipsDialog.DialogListener() {

			@Override
			public void onClick() {

			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}
	/**
	 * type is sent both as an extra and as the request code, so the result callback can tell which
	 * channel returned.
	 */
	public void turnToActivity(int type,String url){
		Intent i = new Intent();
		i.putExtra("url", url);
		i.putExtra("oritation",oritation);
		i.putExtra("type", type);
		i.setClass(SJPayActivity.this, YeepayWebActivity.class);
		SJPayActivity.this.startActivityForResult(i, type);
		
	}
	
	public int resourceId(String name,String type){
		return AppConfig.resourceId(this, name, type);
	}
	public void showMsg(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Builds key="value" pairs joined by &; bill, subject (also used as body) and amount are
	 * inserted raw, while both URLs are URL-encoded with the platform default charset.
	 */
	public String getNewOrderInfo(String bill,String callBack) {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"");
		sb.append("YOUR_PARTNER_ID");
		sb.append("\"&out_trade_no=\"");
		sb.append(bill);
		sb.append("\"&subject=\"");
		sb.append(subject);
		sb.append("\"&body=\"");
		sb.append(subject);
		sb.append("\"&total_fee=\"");
		sb.append(amount);
		sb.append("\"&notify_url=\"");

		// 网址需要做URL编码
		sb.append(URLEncoder.encode(callBack));
		sb.append("\"&service=\"mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"UTF-8");
		sb.append("\"&return_url=\"");
		sb.append(URLEncoder.encode("http://m.alipay.com"));
		sb.append("\"&payment_type=\"1");
		sb.append("\"&seller_id=\"");
		sb.append("seller@shop.example");

		sb.append("\"&it_b_pay=\"1m");
		sb.append("\"");
		return new String(sb);
	}
	/**
	 * 获取签名方式
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}
	
	
	/**
	 * Maps a card's display label to the code used as its flag in listSubPayItems; an unknown
	 * label gives an empty string.
	 */
	public String cardType(String type){
		String pay_type = "";
		if (type.equals("QQ充值卡")) {
			pay_type = "qq";
		}
		if (type.equals("盛大充值卡")) {
			pay_type = "snda";
		}
		if (type.equals("网易充值卡")) {
			pay_type = "163";
		}
		if (type.equals("完美充值卡")) {
			pay_type = "wanmei";
		}
		return pay_type;
	}
	
	/**
	 * Maps an SMS display label to the code used as its flag in listMobilePayItems; an unknown
	 * label gives an empty string.
	 */
	public String smsType(String type){
		String pay_type = "";
		if (type.equals("电信短信")) {
			pay_type = "smstel";
		}
		if (type.equals("移动短信")) {
			pay_type = "smscmcc";
		}
		if (type.equals("联通短信")) {
			pay_type = "smsunion";
		}
		return pay_type;
	}

}
