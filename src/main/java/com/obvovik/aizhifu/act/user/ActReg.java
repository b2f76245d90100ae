/*
 * Runs the sign-up screen: it checks the nickname, phone, password, SMS code and agreement tick,
 * then posts them to the server. Typing a valid phone number starts an existence check whose
 * answer is kept in exist. Requesting an SMS code needs a phone that is not already taken plus the
 * picture code. Every server reply comes back through receiveMessage, keyed by one of the three
 * message ids, and goes to its handler. A successful registration stores the user, broadcasts a
 * login notification and closes the screen.
 */
package com.obvovik.aizhifu.act.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obsadex.app.ResHelper;
import com.obsadex.common.JsonHelper;
import com.obsadex.common.MatchHelper;
import com.obsadex.common.StringUtils;
import com.obsadex.system.MyCountDownTimer;
import com.obsadex.system.SystemHelper;
import com.obsadex.view.ViewHelper;
import com.obvovik.aizhifu.App;
import com.obvovik.aizhifu.GlideApp;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.act.ActWebView;
import com.obvovik.aizhifu.act.BaseActivity;
import com.obvovik.aizhifu.bean.RequestInfo;
import com.obvovik.aizhifu.bean.UserInfo;
import com.obvovik.aizhifu.net.httpRequest;
import com.obvovik.aizhifu.xySetting;

import java.util.HashMap;
import java.util.Map;

public class ActReg extends BaseActivity {

	/**
	 * Request ids passed to getRequest() and matched in receiveMessage; they must stay above
	 * Msg_Base or their replies are ignored.
	 */
	private final int Msg_Reg_Sms =10001 ;
	private final int Msg_Reg =10002 ;
	private final int Msg_Exist =10003 ;
	/**
	 * Counts down the wait before another SMS code can be requested; cancelled in onDestroy so it
	 * stops updating the label after the screen is gone.
	 */
	MyCountDownTimer countDownTimer ; // 倒计时


	@BindView(R.id.et_nick)  EditText et_nick;
	@BindView(R.id.et_phone)  EditText et_phone;
	@BindView(R.id.et_key)  EditText et_key;
	@BindView(R.id.et_pwd)  EditText et_pwd;
	@BindView(R.id.et_pwd_c)  EditText et_pwd_c;
	@BindView(R.id.et_vc)  EditText et_vc;
	@BindView(R.id.et_push_code)  EditText et_push_code;
	@BindView(R.id.tv_get_sms)  TextView tv_get_sms;
	@BindView(R.id.bt_operate)  Button bt_operate;
	@BindView(R.id.v_code)  ImageView iv_code;
	@BindView(R.id.scrollView)  ScrollView scrollView;

	@BindView(R.id.f_pwd_check)  View f_pwd_check;

	private Map<String,String> mapParam;
	private String nick ;
	private String pwd;
	private String phone;
	private String smsCode ;
	private String vCode ;
	/**
	 * Server answer to the phone existence check; clickGetSms refuses to send a code only when it
	 * equals "exist", and it is reset to null whenever the phone stops matching.
	 */
	private String exist ;


	@Override
	protected void receiveMessage(Message msg) {
		// A null RequestInfo means the request itself failed, so both buttons are re-enabled to
		// let the user retry.
		if(msg.what > Msg_Base){
			RequestInfo info = (RequestInfo)msg.obj ;
			// 错误处理
			if(info == null){
				closeAllDialog();
				showMsg(R.string.error_request);
				tv_get_sms.setEnabled(true);
				bt_operate.setEnabled(true);
				return ;
			}
			switch (msg.what) {
				case Msg_Reg_Sms:
					handleRegSms(info);
					break;
				case Msg_Reg:
					handleReg(info);
					break;
				case Msg_Exist:
					handleExist(info);
					break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reg);
		init();
	}

	@Override
	protected void onDestroy() {
		if(countDownTimer!=null){
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a touch that starts outside every input field the keyboard is hidden, and if
		// hideInput reports it closed, the touch is consumed so the tap only dismisses the
		// keyboard.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			if(isShouldHideKeyboard(ev)){
				if(SystemHelper.Instance().hideInput(this)){
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void init(){
		// Must run before anything touches the bound views.
		ButterKnife.bind(this);
		getTopBarHelper().setTitle(R.string.reg);
		// Delayed by 500 ms, apparently so the window is ready before the keyboard is opened.
		new Handler().postDelayed(() -> SystemHelper.Instance().openInput(et_nick), 500);

		showPicCode();

		et_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit that yields a valid number sends a new existence check; any other text
				// clears the old answer so it cannot block a different number.
				if(s!=null && MatchHelper.Instance().isMobileNO_S(s.toString())){
					getRequest().userExist(Msg_Exist,s.toString());
				}else{
					exist = null ;
				}
			}
		});

	}


	@OnClick(R.id.tv_get_sms)
	public void clickGetSms(){
		String  phone = et_phone.getText().toString();
		if(StringUtils.isBlank(phone) || !MatchHelper.Instance().isMobileNO_S(phone)){
			showMsg(R.string.phone_hint);
			return ;
		}
		if("exist".equals(exist)){
			showMsg(R.string.mobile_exist);
			return ;
		}
		String  vcCode = et_vc.getText().toString();
		if(StringUtils.isBlank(vcCode)){
			showMsg(R.string.input_verify);
			return ;
		}
		// Stays disabled until handleRegSms or the null-reply path in receiveMessage turns it back
		// on.
		tv_get_sms.setEnabled(false);
		getRequest().getSms(Msg_Reg_Sms,phone,vcCode);
	}


	@OnClick(R.id.bt_operate)
	public void clickOperate(){
		// check() returns 0 or the string id of the first failed rule, and also fills nick, phone,
		// pwd and smsCode, which the map below reads.
		int check = check();
		if(check!=0){
			showMsg(check);
			return ;
		}
		mapParam = new HashMap<>();
		mapParam.put("nickName",nick);
		mapParam.put("userName",phone);
		mapParam.put("pwd",pwd);
		mapParam.put("pushCode",et_push_code.getText().toString());
		mapParam.put("msgCode",smsCode);
		showProgressDialog();
		getRequest().postFast(Msg_Reg,"user/reg2",mapParam);
	}


	@OnClick(R.id.tv_agreement)
	public void clickAgreement(){
		ActWebView.startAct(this,"用户协议",httpRequest.host + ResHelper.getString(R.string.protocol));
	}

	/**
	 * Agreement tick, starting ticked; clickCheck flips it and swaps the box image, and check()
	 * refuses sign-up while it is false.
	 */
	private boolean isCheck = true ;

	@OnClick(R.id.view_check)
	public void clickCheck(){
		isCheck = !isCheck;
		if(isCheck){
			f_pwd_check.setBackgroundResource(R.drawable.cb_checked);
		}else{
			f_pwd_check.setBackgroundResource(R.drawable.cb_uncheck);
		}
	}

	@OnClick(R.id.v_code)
	public void clickVCV(){
		showPicCode();
	}

	private boolean isShouldHideKeyboard(MotionEvent ev){
		if (ViewHelper.Instance().inRangeOfView(et_nick, ev)
				||ViewHelper.Instance().inRangeOfView(et_phone, ev)
				||ViewHelper.Instance().inRangeOfView(et_vc, ev)
				||ViewHelper.Instance().inRangeOfView(et_key, ev)
				||ViewHelper.Instance().inRangeOfView(et_pwd, ev)
				||ViewHelper.Instance().inRangeOfView(et_pwd_c, ev)
				||ViewHelper.Instance().inRangeOfView(et_push_code, ev)
				){
			return false;
		}
		return true;
	}

	private int check(){
		nick = et_nick.getText().toString();
		phone = et_phone.getText().toString();
		pwd = et_pwd.getText().toString();
		smsCode = et_key.getText().toString();

		if(StringUtils.isBlank(nick)){
			return R.string.nick_name_input ;
		}
		if(!MatchHelper.Instance().isMobileNO_S(phone)){
			return R.string.right_phone_hint;
		}
		// Length is checked inclusively: 6 to 20 characters pass, so 5 fails and 20 passes.
		if(StringUtils.length(pwd)<6 || StringUtils.length(pwd)>20){
			return R.string.pwd_hint;
		}
		if(!pwd.equals(et_pwd_c.getText().toString())){
			return R.string.pwd_not_match ;
		}
		if(StringUtils.isBlank(smsCode)){
			return R.string.sms_hint;
		}
		if(!isCheck){
			return R.string.read_and_agree_agreement;
		}
		return 0 ;
	}

	private void handleRegSms(RequestInfo info){
		if(info.isOk()){
			showMsg(R.string.send_success);
			if(countDownTimer!=null){
				countDownTimer.cancel();
			}
			// Any earlier timer is cancelled first so two countdowns never write the label at
			// once. Seconds are rounded, not truncated, so 59 049 ms shows 59, and values under 10
			// get a leading zero, so 9 shows "09".
			countDownTimer = new MyCountDownTimer(60050, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					int second = (int)Math.round(millisUntilFinished/1000.0);
					if(second<10){
						tv_get_sms.setText(ResHelper.getString(R.string.time_s,"0"+second));
					}else {
						tv_get_sms.setText(ResHelper.getString(R.string.time_s,second));
					}
				}
				@Override
				public void onFinish() {
					tv_get_sms.setEnabled(true);
					tv_get_sms.setText(ResHelper.getString(R.string.get_sms));
				}
			};
			tv_get_sms.setEnabled(false);
			countDownTimer.start();
		}else{
			tv_get_sms.setEnabled(true);
			tv_get_sms.setText(R.string.get_sms);
			showMsg(info.getErrorMsg());
		}
	}

	private void handleReg(RequestInfo info){
		closeAllDialog();
		bt_operate.setEnabled(true);
		if(info.isOk()){
			UserInfo  userInfo = JsonHelper.parseObject(info.data,UserInfo.class);
			xySetting.Instance().setUser(userInfo);
			showToast(R.string.reg_success);
			// Notifies listeners elsewhere in the app of a login before this screen closes, since
			// registering also signs the user in.
			App.app.getNotificationCenter().sendNotification("n_login_success",null);
			finish();
		}else{
			showMsg(info.getErrorMsg());
		}
	}

	private void handleExist(RequestInfo info){
		if(info.isOk()){
			exist = info.data;
		}else{
			exist = null ;
		}
	}

	/**
	 * Both caches are skipped so each call downloads a fresh picture code from the same address;
	 * tapping the image calls this again to get a new one.
	 */
	private void showPicCode(){
		log(httpRequest.getPicCode());
		GlideApp.with(this)
				.load(httpRequest.getPicCode())
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.centerCrop()
				.into(iv_code);
	}
}
