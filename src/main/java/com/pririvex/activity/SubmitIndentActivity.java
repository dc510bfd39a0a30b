/*
 * Runs the order-confirmation screen for one deal: it loads the deal's name, prices, stock and
 * hongbao from the server, lets the user change the quantity while the shown totals are
 * recomputed, and places the order. onCreate and onResume read the login state from the
 * "azxjklogin" preferences and call indexAsync, whose response goes through the handler and fills
 * the String fields that the add and subtract clicks later compute with. A user with no stored
 * mobile first requests an SMS code (checkp, verificationcodeAsync, TimeCount) and submits through
 * shortcutLoginAsync, which stores the login and then calls placeanorderAsync. A stored user goes
 * straight to placeanorderAsync. The order response sends the user on to payment or to an order
 * status screen.
 */
package com.pririvex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririvex.R;
import com.pririvex.utils.JsonWriter;
import com.pririvex.utils.MD5;
import com.pririvex.utils.TestEncrypt;
import com.pririvex.utils.ToastUtil;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

//提交订单
public class SubmitIndentActivity extends Activity implements View.OnClickListener {

	private Button backbtn;
	/**
	 * Countdown for the SMS-code button, created on each successful code request and kept here so
	 * that onDestroy can cancel it.
	 */
	private TimeCount time;
	private TextView header_title, sb_titTV, sb_price_titTV, sb_StandbyTV,
			sb_rentalTV, sb_hongbaoTV, su_opTv,
			accounts_login_tv;// 订单页面数据，手机号，验证码登陆
	private RelativeLayout rl_op, rl_hongbao_sub, xdzjR;// 快捷登录页面。红包
	private LinearLayout ll_login;// 快捷登录页面
	LinearLayout sub_linearlayout;
	View sb_view1, sb_view2, view_view, view_vvv, view_vvvv, view_vvvvv;
	EditText sb_opEdittext, sb_verification_Edittext;// 手机号，验证码
	private Button sb_verification_btn, submitindent_btn, subtract, add; // 验证码，提交订单按钮,加减按钮
	private TextView number;
	private SharedPreferences sp_username;
	private LayoutInflater localInflater;
	Dialog localDialog;
	/**
	 * Values as the deal response gives them. They stay null until that response arrives, and the
	 * add and subtract handlers check for that before computing.
	 */
	String currentPrice, reducePrice, hongbao, currentPriceText;
	/**
	 * Parsed from the "currentPriceY" intent extra. A value of exactly 0 hides the xdzjR row and
	 * its divider.
	 */
	double currentPriceValue;
	String idd;
	String productName, desc;
	/**
	 * Starts as "" and is replaced only when the deal response carries a stock value. The add
	 * button treats "" as nothing left to add.
	 */
	String numberText, stock = "", userIdText, userId, orderNo, mobile,
			mobile_stlogin, verificationcodSt, userloginid, userloginmobilet,
			userloginnickname, user_pwd, password;
	/**
	 * userid stays 0 when no login is stored, and that 0 is what goes into the deal request's
	 * custId. It is also the userId written into the order body.
	 */
	int productId, userid;
	Double account;
	Boolean isPayNeeded;
	/**
	 * Scratch values shared by the add and subtract clicks and the handler. Each computation
	 * overwrites them, so none of them keeps a value between calls.
	 */
	float  numberFloat,fcurrentPrice,  freducePrice,  fhongbao,  totalPrice, totalCurrentPrice,totalReduction, amountAfterCoupon,
			 rentalAmount, amountDifference, roundedDifference;
	/**
	 * Set to "start" on the first tick of a countdown and cleared when the countdown finishes.
	 */
	String timer_tag;
	BigDecimal differenceDecimal, rentalBigDecimal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android accepts window features only before the content view is set, so this call has to
		// come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_submitindent);
		localInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The loading dialog stays up until the deal response is handled or the request fails;
		// both paths dismiss it.
		View localView = localInflater.inflate(R.layout.load_dialog, null);
		localDialog = new Dialog(this, R.style.FullScreenDialog);
		localDialog.setContentView(localView);
		localDialog.show();
		// The view fields must be bound before the visibility calls below use them.
		initView();
		currentPriceText = getIntent().getStringExtra("currentPriceY");
		// The caller must pass "currentPriceY" as a numeric string; a missing or non-numeric extra
		// makes this parse throw.
		currentPriceValue = Double.parseDouble(currentPriceText);
		if (currentPriceValue == 0.00) {
			xdzjR.setVisibility(View.GONE);
			sb_view1.setVisibility(View.GONE);
		} else {
			xdzjR.setVisibility(View.VISIBLE);
			sb_view1.setVisibility(View.VISIBLE);
		}
		sp_username = this.getSharedPreferences("azxjklogin", MODE_PRIVATE);
		// An empty stored mobile means nobody is logged in, so the quick-login form is shown and
		// the masked phone row and hongbao row are hidden.
		mobile = sp_username.getString("mobile", "");
		if (mobile.equals("")) {
			ll_login.setVisibility(View.VISIBLE);
			rl_op.setVisibility(View.GONE);
			rl_hongbao_sub.setVisibility(View.GONE);
			view_view.setVisibility(View.GONE);
			view_vvv.setVisibility(View.GONE);
			view_vvvv.setVisibility(View.VISIBLE);
			view_vvvvv.setVisibility(View.VISIBLE);
			sb_view2.setVisibility(View.GONE);
		} else {
			userIdText = sp_username.getString("id", "");
			// The stored id must parse as an int whenever a mobile is stored. shortcutLoginAsync
			// writes both keys together.
			userid = Integer.parseInt(userIdText);
			rl_op.setVisibility(View.VISIBLE);
			ll_login.setVisibility(View.GONE);
			rl_hongbao_sub.setVisibility(View.VISIBLE);
			view_view.setVisibility(View.VISIBLE);
			view_vvv.setVisibility(View.VISIBLE);
			view_vvvv.setVisibility(View.GONE);
			view_vvvvv.setVisibility(View.GONE);
			sb_view2.setVisibility(View.VISIBLE);
			// Masks the phone number, e.g. "13812345678" becomes "138******78". This needs a
			// stored mobile of at least 11 characters.
			String m = mobile.substring(0, 3);
			String mm = mobile.substring(9, 11);
			su_opTv.setText(m + "******" + mm);
		}
		indexAsync();
		// The count starts from the layout's text. At "1" the minus button is drawn grey, because
		// the subtract click does not go below 1.
		numberText = number.getText().toString();
		if (numberText.equals("1")) {
			subtract.setBackgroundResource(R.drawable.btn_reduce_grey);
		} else {
			subtract.setBackgroundResource(R.drawable.submitindent_selector_subtractbtn);
		}

	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		
		sub_linearlayout=(LinearLayout)findViewById(R.id.sub_linearlayout);
		backbtn = (Button) findViewById(R.id.btn_header_left);
		sb_view1 = findViewById(R.id.sb_view1);
		sb_view2 = findViewById(R.id.sb_view2);
		view_view = findViewById(R.id.view_view);
		view_vvv = findViewById(R.id.view_vvv);
		view_vvvv = findViewById(R.id.view_vvvv);
		view_vvvvv = findViewById(R.id.view_vvvvv);
		sb_verification_btn = (Button) findViewById(R.id.sb_verification_btn);
		header_title = (TextView) findViewById(R.id.tv_header_title);
		submitindent_btn = (Button) findViewById(R.id.submitindent_btn);
		number = (TextView) findViewById(R.id.number);
		accounts_login_tv = (TextView) findViewById(R.id.accounts_login_tv);
		sb_titTV = (TextView) findViewById(R.id.sb_titTV);
		sb_price_titTV = (TextView) findViewById(R.id.sb_price_titTV);
		sb_StandbyTV = (TextView) findViewById(R.id.sb_StandbyTV);
		sb_rentalTV = (TextView) findViewById(R.id.sb_rentalTV);
		sb_hongbaoTV = (TextView) findViewById(R.id.sb_hongbaoTV);
		su_opTv = (TextView) findViewById(R.id.su_opTv);
		rl_op = (RelativeLayout) findViewById(R.id.rl_op);
		xdzjR = (RelativeLayout) findViewById(R.id.xdzjR);
		ll_login = (LinearLayout) findViewById(R.id.ll_login);
		rl_hongbao_sub = (RelativeLayout) findViewById(R.id.rl_hongbao_sub);
		sb_opEdittext = (EditText) findViewById(R.id.sb_opEdittext);
		sb_verification_Edittext = (EditText) findViewById(R.id.sb_verification_Edittext);
		subtract = (Button) findViewById(R.id.subtract);
		add = (Button) findViewById(R.id.add);

		header_title.setText("提交订单");
		backbtn.setVisibility(View.VISIBLE);
		// Every listener set here is this activity, so all clicks end up in the switch in onClick.
		backbtn.setOnClickListener(this);
		header_title.setOnClickListener(this);
		number.setOnClickListener(this);
		subtract.setOnClickListener(this);
		add.setOnClickListener(this);
		submitindent_btn.setOnClickListener(this);
		sb_verification_btn.setOnClickListener(this);
		accounts_login_tv.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			this.finish();
			break;
		case R.id.subtract:
			// the deal's prices come with the first answer; until then the count stays as it is
			if (currentPrice == null || reducePrice == null) break;
			// At a count of "1" the button is greyed and disabled and the count is left unchanged,
			// but the totals below are still recomputed.
			numberText = number.getText().toString();
			add.setBackgroundResource(R.drawable.submitindent_selector_addbtn);
			if (numberText.equals("1")) {
				subtract.setBackgroundResource(R.drawable.btn_reduce_grey);
				subtract.setEnabled(false);
			} else {
				subtract.setBackgroundResource(R.drawable.submitindent_selector_subtractbtn);
				if (!subtract.isEnabled()) {
					subtract.setEnabled(true);
				}
				// Lowering the count always makes room to add again, so the add button is
				// re-enabled here and its normal background was restored above.
				int num = Integer.parseInt(numberText);
				num--;
				number.setText(Integer.toString(num));
				numberText = number.getText().toString();
				if (!add.isEnabled()) {
					add.setEnabled(true);
				}
			}
			numberFloat = Float.parseFloat(numberText);
			fcurrentPrice = Float.parseFloat(currentPrice);
			freducePrice = Float.parseFloat(reducePrice);

			// A deal without a hongbao counts as a hongbao of 0, so the totals below still work.
			if (hongbao == null) {
				fhongbao = 0f;
			} else {
				fhongbao = Float.parseFloat(hongbao);
			}

			 // Example: price 10.5, reduction 3.2 and count 2 give 21 and 6.4, a difference of
			 // about 14.6, and a hongbao of 5 leaves a rental of 9.6.
			 totalCurrentPrice = fcurrentPrice * numberFloat;
			 totalReduction = freducePrice * numberFloat;
			// 总租金
			amountDifference = totalCurrentPrice - totalReduction;
			// new BigDecimal on the float takes its exact binary value. For example, 14.6f is
			// 14.6000003814…, and rounding half up to two places turns it into 14.60.
			differenceDecimal = new BigDecimal(amountDifference);
			roundedDifference = differenceDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
					.floatValue();

			totalPrice = totalCurrentPrice - totalReduction;

			// 判断租金 和 红包 大小 给到相对应的数值
			if (fhongbao >= roundedDifference) {
				if (numberFloat <= 1) {
					if (fhongbao <= roundedDifference) {
						sb_hongbaoTV.setText(fhongbao + "元");
					} else {
						sb_hongbaoTV.setText(roundedDifference + "元");
					}
				} else {
					if (fhongbao <= roundedDifference) {
						sb_hongbaoTV.setText(fhongbao + "元");
					} else {
						sb_hongbaoTV.setText(roundedDifference + "元");
					}
				}
			} else {
				if (numberFloat <= 1) {
					if (fhongbao <= roundedDifference) {
						sb_hongbaoTV.setText(fhongbao + "元");
					} else {
						sb_hongbaoTV.setText(roundedDifference + "元");
					}
				} else {
					if (fhongbao >= roundedDifference) {
						if (fhongbao <= roundedDifference) {
							sb_hongbaoTV.setText(fhongbao + "元");
						} else {
							sb_hongbaoTV.setText(roundedDifference + "元");
						}
					} else {
						if (fhongbao >= roundedDifference) {
							sb_hongbaoTV.setText(roundedDifference + "元");
						} else {
							sb_hongbaoTV.setText(fhongbao + "元");
						}
					}
				}
			}

			// The rental never goes below 0: when the hongbao covers the whole difference, 0元 is
			// shown. Otherwise the remainder is rounded to two places the same way as above.
			if (totalPrice <= fhongbao) {
				sb_rentalTV.setText("0" + "元");
				// The reduction line shows the unrounded float product, e.g. 6.4元 for 3.2 times 2.
				sb_StandbyTV.setText(totalReduction + "元");
			} else {
				amountAfterCoupon = (totalPrice - fhongbao);
				rentalBigDecimal = new BigDecimal(amountAfterCoupon);
				rentalAmount = rentalBigDecimal.setScale(2,
						BigDecimal.ROUND_HALF_UP).floatValue();
				sb_rentalTV.setText(rentalAmount + "元");
				sb_StandbyTV.setText(totalReduction + "元");
			}
			break;
		case R.id.add:
			if (currentPrice == null || reducePrice == null) break;
			numberText = number.getText().toString();
			// No stock value from the server disables adding altogether.
			if (stock.equals("")) {
				add.setBackgroundResource(R.drawable.btn_add_grey);
				add.setEnabled(false);
			} else {
				// The count and the stock are compared as strings. Once the count reaches the
				// stock, add is greyed and disabled and the count stays the same.
				if (numberText.equals(stock)) {
					add.setBackgroundResource(R.drawable.btn_add_grey);
					add.setEnabled(false);
				} else {
					add.setBackgroundResource(R.drawable.submitindent_selector_addbtn);
					// Raising the count always makes room to subtract again, so the minus button
					// gets back its normal background and its enabled state.
					int num = Integer.parseInt(numberText);
					num++;
					number.setText(Integer.toString(num));
					numberText = number.getText().toString();
					subtract
							.setBackgroundResource(R.drawable.submitindent_selector_subtractbtn);
					add.setEnabled(true);
					if (!subtract.isEnabled()) {
						subtract.setEnabled(true);
					}
				}

			}
			// Recomputes the same totals as the subtract branch does, for the new count.
			numberFloat = Float.parseFloat(numberText);
			fcurrentPrice = Float.parseFloat(currentPrice);
			freducePrice = Float.parseFloat(reducePrice);

			if (hongbao == null) {
				fhongbao = 0f;
			} else {
				fhongbao = Float.parseFloat(hongbao);
			}
		
			totalCurrentPrice = fcurrentPrice * numberFloat;
			totalReduction = freducePrice * numberFloat;

			amountDifference = totalCurrentPrice - totalReduction;
			differenceDecimal = new BigDecimal(amountDifference);
			roundedDifference = differenceDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
					.floatValue();

			totalPrice = totalCurrentPrice - totalReduction;

			// 判断租金 和 红包 大小 给到相对应的数值
			if (fhongbao >= roundedDifference) {
				if (fhongbao == roundedDifference) {
					sb_hongbaoTV.setText(fhongbao + "元");
				} else {
					sb_hongbaoTV.setText(roundedDifference + "元");
				}
			} else {
				sb_hongbaoTV.setText(fhongbao + "元");
			}

			// The rental display is clamped at 0 and rounded the same way as in the subtract
			// branch.
			if (totalPrice <= fhongbao) {
				sb_rentalTV.setText("0" + "元");
				sb_StandbyTV.setText(totalReduction + "元");
			} else {

				amountAfterCoupon = (totalPrice - fhongbao);
				rentalBigDecimal = new BigDecimal(amountAfterCoupon);
				rentalAmount = rentalBigDecimal.setScale(2,
						BigDecimal.ROUND_HALF_UP).floatValue();
				sb_rentalTV.setText(rentalAmount + "元");
				sb_StandbyTV.setText(totalReduction + "元");
			}
			break;

		case R.id.submitindent_btn:
			// mobile is the value read from preferences in onCreate or onResume. When it is empty,
			// the typed phone and code must pass check before the quick login runs.
			if (mobile.equals("")) {
				if (check()) {
					mobile_stlogin = sb_opEdittext.getText().toString().trim();
					verificationcodSt = sb_verification_Edittext.getText()
							.toString().trim();
					// After a successful quick login, shortcutLoginAsync places the order itself.
					shortcutLoginAsync();
				}
			} else {
				placeanorderAsync();
			}
			break;
		case R.id.sb_verification_btn:
			// Validates the typed phone number and, only when it is valid, requests the SMS code.
			checkp();
			break;
		case R.id.accounts_login_tv:
			Intent loginIntent = new Intent(this, LoginActivity.class);
			// Hands the deal price to LoginActivity as a string under "dingdanye". onResume
			// re-reads the stored login when this screen comes back.
			loginIntent.putExtra("dingdanye", String.valueOf(currentPriceValue));
			startActivity(loginIntent);
			break;

		}
	}

	//订单初始化接口
	public void indexAsync() {
		try {
			// The product id comes from the "cmid" extra, defaulting to 0. The custId is the int
			// userid, which is 0 for a user who is not logged in.
			String url = "https://api.shop.example/forapp/api/product/toorder?id="
					+ getIntent().getIntExtra("cmid", 0) + "&custId="
					+ userid;
			Log.i("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!", url);
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type", "application/json; charset=utf-8");
			client.get(this, url, null, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					Log.i("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!", response);
					// The order layout and the submit button become visible only once the server
					// has answered. The response itself is parsed in the handler.
					sub_linearlayout.setVisibility(View.VISIBLE);
					submitindent_btn.setVisibility(View.VISIBLE);
					// what=1 is the only case the handler acts on.
					Message msg = handler.obtainMessage(1, response);
					handler.sendMessage(msg);
				}

				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
					// When the deal cannot be loaded, the quantity and code controls are disabled,
					// a network toast is shown and the screen closes.
					if (localDialog != null || localDialog.isShowing()) {
						localDialog.dismiss();
					}
					sb_verification_btn.setEnabled(false);
					sb_verification_btn.setClickable(false);
					add.setBackgroundResource(R.drawable.btn_add_grey);
					add.setEnabled(false);
					add.setClickable(false);
					subtract.setBackgroundResource(R.drawable.btn_reduce_grey);
					subtract.setEnabled(false);
					subtract.setClickable(false);
					ToastUtil.showShort(SubmitIndentActivity.this,
							R.string.network_anomaly);
					finish();
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A Handler created without a looper binds to the thread that creates the activity, so
	 * handleMessage runs there and can update the views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String response = msg.obj.toString();
				// An empty body is ignored and leaves the loading dialog as it is.
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (jsonObject != null) {
							if (jsonObject.has("success")) {
								String success = jsonObject.getString("success");
								// "msg" is read before the check, so a response without it throws,
								// and the catch below ends the parsing.
								String mssg = jsonObject.getString("msg");
								// success is compared as the string "true"; any other answer, or
								// one without "data", shows the server's msg instead.
								if (success.equals("true") && jsonObject.has("data")) {
										if (localDialog != null || localDialog.isShowing()) {
											localDialog.dismiss();
										}
										JSONObject reObj = jsonObject.getJSONObject("data");
										// Each field is overwritten only when the response carries
										// a non-null value for it. An absent key keeps the
										// previous value, e.g. stock stays "".
										if (!reObj.isNull("id")) {
											idd = reObj.getString("id");
										}
										if (!reObj.isNull("productName")) {
											productName = reObj.getString("productName");
											sb_titTV.setText(productName);
										}
										if (!reObj.isNull("reducePrice")) {
											reducePrice = reObj.getString("reducePrice");
											sb_StandbyTV.setText(reducePrice+ "元");
										}
										if (!reObj.isNull("currentPrice")) {
											currentPrice = reObj.getString("currentPrice");
											sb_price_titTV.setText(currentPrice+ "元");
										}
										if (!reObj.isNull("stock")) {
											stock = reObj.getString("stock");
										}
										// The hongbao line shows at most the payable amount for
										// one unit. For example, hongbao 20 with price 10.5 and
										// reduction 3.2 shows 7.3元. This step needs currentPrice
										// and reducePrice to have been set above.
										if (!reObj.isNull("hongbao")) {
											hongbao = reObj.getString("hongbao");
											float hongbaoAmount = Float.parseFloat(hongbao);
											float priceAmount = Float.parseFloat(currentPrice);
											float reduceAmount = Float.parseFloat(reducePrice);
											//原始租金用于判断
											float payable = priceAmount - reduceAmount;
											//四舍五入用于判断
											BigDecimal payableDecimal = new BigDecimal(payable);
											float roundedPayable = payableDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
											if (hongbaoAmount > roundedPayable) {
												sb_hongbaoTV.setText(roundedPayable + "元");
											} else {
												sb_hongbaoTV.setText(hongbaoAmount + "元");
											}
											// A hongbao of 0 or less hides the hongbao row and its
											// divider.
											if(hongbaoAmount<=0){
												rl_hongbao_sub.setVisibility(View.GONE);
												sb_view2.setVisibility(View.GONE);
											}else{
												rl_hongbao_sub.setVisibility(View.VISIBLE);
												sb_view2.setVisibility(View.VISIBLE);
											}
										}
										//总租金(订单)
										String num = number.getText().toString();
										numberFloat = Float.parseFloat(num);
										fcurrentPrice = Float.parseFloat(currentPrice);
										freducePrice = Float.parseFloat(reducePrice);
										if (hongbao == null) {
											fhongbao = 0f;
										} else {
											fhongbao = Float.parseFloat(hongbao);
										}
										totalPrice = fcurrentPrice * numberFloat - freducePrice * numberFloat;
										//判断租金 和 红包 大小 给到相对应的数值
										if (totalPrice <= fhongbao) {
											sb_rentalTV.setText("0" + "元");
										} else {
											amountAfterCoupon = (totalPrice - fhongbao);
											rentalBigDecimal = new BigDecimal(amountAfterCoupon);
											rentalAmount = rentalBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
											sb_rentalTV.setText(rentalAmount + "元");
										}
								} else {
									ToastUtil.showShort(SubmitIndentActivity.this, mssg);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			}
		};

	};

	/**
	 * Drives the SMS-code button: while it counts down, the button is disabled and shows the
	 * seconds left, and when it finishes the button is enabled again.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Clears the countdown text and restores the normal button background so a new code
			// can be requested.
			sb_verification_btn.setText("");
			sb_verification_btn.setBackgroundResource(R.drawable.yanzheng_dx);
			sb_verification_btn.setClickable(true);
			sb_verification_btn.setEnabled(true);
			timer_tag = "";
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			if (TextUtils.isEmpty(timer_tag)) {
				timer_tag = "start";
			}
			sb_verification_btn.setEnabled(false);
			sb_verification_btn.setClickable(false);
			sb_verification_btn
					.setBackgroundResource(R.drawable.bg_countdown);
			sb_verification_btn.setText("重新获取("
					+ millisUntilFinished / 1000 + ")秒");
		}
	}

	/**
	 * 正则表达式：验证手机号
	 */
	public static boolean isMobileNO(String mobileNumber) {
		// Accepts exactly 11 digits starting with 13x, 145 to 147, 15x, 18x or 170. For example,
		// "13812345678" matches and "16612345678" does not. A null input throws inside the try and
		// yields false.
		boolean flag = false;
		try {
			Pattern regex = Pattern
					.compile("^((13[0-9]{1})|(14[5-7]{1})|(15[0-9]{1})|(18[0-9]{1})|(170))[0-9]{8}$");
			Matcher matcher = regex.matcher(mobileNumber);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	// 提交订单的验证
	private boolean check() {
		// Checks in this order: phone empty, phone shorter than 11 characters, phone pattern, code
		// empty, code shorter than 6 characters. Only the first failing check shows a toast, and
		// true means all of them passed.
		boolean isValid = false;
		mobile_stlogin = sb_opEdittext.getText().toString().trim();
		verificationcodSt = sb_verification_Edittext.getText().toString()
				.trim();
		if (mobile_stlogin.length() == 0) {
			Toast.makeText(SubmitIndentActivity.this, "手机号不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (mobile_stlogin.length() < 11) {
			Toast.makeText(SubmitIndentActivity.this, "手机号不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (!isMobileNO(mobile_stlogin)) {
			Toast.makeText(SubmitIndentActivity.this, "手机号码格式不正确",
					Toast.LENGTH_SHORT).show();
		} else if (verificationcodSt.length() == 0) {
			Toast.makeText(SubmitIndentActivity.this, "验证码不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (verificationcodSt.length() < 6) {
			Toast.makeText(SubmitIndentActivity.this, "验证码格式不正确",
					Toast.LENGTH_SHORT).show();
		} else {
			isValid = true;
		}
		return isValid;
	}

	// ..........验证码点击按钮........//
	private boolean checkp() {
		// Needs only a valid phone number, since the code has not been sent yet. When the number
		// is valid, it starts the SMS request before returning true.
		boolean isValid = false;
		mobile_stlogin = sb_opEdittext.getText().toString().trim();
		verificationcodSt = sb_verification_Edittext.getText().toString()
				.trim();
		if (mobile_stlogin.length() == 0) {
			Toast.makeText(SubmitIndentActivity.this, "手机号不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (!isMobileNO(mobile_stlogin)) {
			Toast.makeText(SubmitIndentActivity.this, "手机号码格式不正确",
					Toast.LENGTH_SHORT).show();
		} else if (mobile_stlogin.length() < 11) {
			Toast.makeText(SubmitIndentActivity.this, "手机号码格式不正确",
					Toast.LENGTH_SHORT).show();
		} else {
			verificationcodeAsync();
			isValid = true;
		}
		return isValid;
	}

	// 验证码点击 调用 发送短信接口
	public void verificationcodeAsync() {
		try {
			// Each request shows a new loading dialog and replaces the localDialog reference, so
			// later dismiss calls act on this one.
			localInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View localView = localInflater.inflate(R.layout.load_dialog, null);
			localDialog = new Dialog(this, R.style.FullScreenDialog);
			localDialog.setContentView(localView);
			localDialog.show();
			// The phone number is appended to the request path rather than sent in a body.
			String url = "https://api.shop.example/forapp/api/cust/send-message/login-quick/" + mobile_stlogin;
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type", "application/json; charset=utf-8");
			client.get(this, url, null, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					if (localDialog != null || localDialog.isShowing()) {
						localDialog.dismiss();
					}
					if (!TextUtils.isEmpty(response)) {
						Log.i("*******************", response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject != null) {
								if (jsonObject.has("success")) {
									String success = jsonObject
											.getString("success");
									String msg = jsonObject.getString("msg");
									// A "false" success shows the server's msg. Any other value
									// starts the 60-second countdown that blocks repeat requests.
									if (success.equals("false")) {
										if (localDialog != null
												|| localDialog.isShowing()) {
											localDialog.dismiss();
										}
										Toast.makeText(
												SubmitIndentActivity.this, msg,
												Toast.LENGTH_SHORT).show();

									} else {
										if (localDialog != null
												|| localDialog.isShowing()) {
											localDialog.dismiss();
										}
										// Ticks once per second for 60 seconds. The field keeps it
										// so that onDestroy can cancel it.
										time = new TimeCount(60000,
												1000);// 构造CountDownTimer对象
										time.start();
									}

								} else {
									// A response without a success key counts as a failed send.
									if (localDialog != null
											|| localDialog.isShowing()) {
										localDialog.dismiss();
									}
									Toast.makeText(SubmitIndentActivity.this,
											"发送验证码失败", Toast.LENGTH_SHORT)
											.show();

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
					if (localDialog != null || localDialog.isShowing()) {
						localDialog.dismiss();
					}
					Toast.makeText(SubmitIndentActivity.this,
							"错误提示：当前网络异常", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 订单提交 调用快捷登陆接口
	public void shortcutLoginAsync() {
		// Re-reads the phone number and code so the request uses exactly what is in the fields
		// now.
		mobile_stlogin = sb_opEdittext.getText().toString().trim();
		verificationcodSt = sb_verification_Edittext.getText().toString()
				.trim();
		try {
			// The body is a JSON object with the phone under "mobile" and the SMS code under
			// "message".
			JsonWriter jsonWriter = new JsonWriter();
			jsonWriter.writeStartObject();
			jsonWriter.write("mobile", mobile_stlogin);
			jsonWriter.write("message", verificationcodSt);
			jsonWriter.writeEndObject();
			String requestContent = jsonWriter.toString();
			String url = "https://api.shop.example/forapp/api/cust/login-quick";
			HttpEntity reqEntity = new StringEntity(requestContent, "UTF-8");
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type", "application/json; charset=utf-8");
			String contentType = "application/json; charset=utf-8";
			// Reuses the inflater obtained in onCreate for a new loading dialog.
			View localView = localInflater.inflate(R.layout.load_dialog, null);
			localDialog = new Dialog(this, R.style.FullScreenDialog);
			localDialog.setContentView(localView);
			localDialog.show();
			client.post(this, url, reqEntity, contentType,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							localDialog.dismiss();
							if (!TextUtils.isEmpty(response)) {
								try {
									JSONObject jsonObject = new JSONObject(
											response);
									if (jsonObject != null) {
										if (jsonObject.has("success")) {
											String success = jsonObject
													.getString("success");
											String msg = jsonObject
													.getString("msg");
											if (success.equals("true") && jsonObject.has("data")) {
													if(localDialog != null|| localDialog.isShowing()){
													    localDialog.dismiss();
												}
													
													JSONObject reObj = jsonObject
															.getJSONObject("data");
													if (!reObj.isNull("id")) {
														// The returned id replaces userid, and userid is
														// what placeanorderAsync writes into the order body.
														userid = Integer
																.parseInt(reObj
																		.getString("id"));
													}
													if (!reObj
															.isNull("mobile")) {
														userloginmobilet = reObj
																.getString("mobile");
													}
													if (!reObj
															.isNull("userName")) {
														userloginnickname = reObj
																.getString("userName");
													}
													if (!reObj
															.isNull("password")) {
														password = reObj
																.getString("password");
													}
													// 存用户信息
													sp_username = getSharedPreferences(
															"azxjklogin", MODE_PRIVATE);
													SharedPreferences.Editor editor = sp_username
															.edit();
													editor.putString("id",
															String.valueOf(userid));
													editor.putString("mobile",
															userloginmobilet);
													editor.putString(
															"nick_name",
															userloginnickname);
													editor.putString(
															"user_pwd",
															password);
													editor.commit();
													// The order is placed only after the login has been
													// stored, so the preference reads in
													// placeanorderAsync see the new id and password.
													placeanorderAsync();
											} else {
													if (localDialog != null
															|| localDialog
																	.isShowing()) {
														localDialog.dismiss();
													}
													Toast.makeText(
															SubmitIndentActivity.this,
															msg,
															Toast.LENGTH_SHORT)
															.show();

											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							if (localDialog != null || localDialog.isShowing()) {
								localDialog.dismiss();
							}
							Toast.makeText(SubmitIndentActivity.this,
									"错误提示：当前网络异常", Toast.LENGTH_SHORT).show();
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void placeanorderAsync() {
		// The string id from preferences is used only in the csqSignKey header, and user_pwd is
		// used only in the signature. The body uses the int field userid.
		sp_username = this.getSharedPreferences("azxjklogin", MODE_PRIVATE);
		userId = sp_username.getString("id", "");
		user_pwd = sp_username.getString("user_pwd", "");
		numberText = number.getText().toString();
		try {
			JsonWriter jsonWriter = new JsonWriter();
			jsonWriter.writeStartObject();
			// The body holds the user id, product id, count, a nonce and the current time in
			// milliseconds. The signature below is computed over this exact string, so the body
			// must not change after signing.
			jsonWriter.write("userId", userid);
			jsonWriter.write("productId", getIntent().getIntExtra("cmid", 0));
			jsonWriter.write("buyNum", Integer.parseInt(numberText));
			// The nonce is "android" followed by one random digit from 0 to 9.
			jsonWriter.write("noncestr", "android" + new SecureRandom().nextInt(10));
			jsonWriter.write("timestamp", System.currentTimeMillis());
			jsonWriter.writeEndObject();

			String requestContent = jsonWriter.toString();
			// 签名
			String keyBody = requestContent + "key=" + user_pwd;
			String keyBodyMd5 = MD5.to32MD5(keyBody);
			String sign = keyBodyMd5.toUpperCase();
			TestEncrypt encrypt = new TestEncrypt();
			String cnshangquanSign = encrypt.Encrypt(requestContent + sign,
					"SHA-1");
			String url = "https://api.shop.example/forapp/api/order/add";
			HttpEntity reqEntity = new StringEntity(requestContent, "UTF-8");

			AsyncHttpClient client = new AsyncHttpClient();
			// The header key joins the fixed prefix with the stored id string. The header value is
			// the TestEncrypt result.
			String csqSignKey = "001_002_" + userId;
			client.addHeader("csqSignKey", csqSignKey);
			client.addHeader("csqSignValue", cnshangquanSign);
			client.addHeader("Content-Type", "application/json; charset=utf-8");
			String contentType = "application/json; charset=utf-8";
			// A new loading dialog covers the order request and is dismissed by every outcome of
			// it.
			View localView = localInflater.inflate(R.layout.load_dialog, null);
			localDialog = new Dialog(this, R.style.FullScreenDialog);
			localDialog.setContentView(localView);
			localDialog.show();
			client.post(this, url, reqEntity, contentType,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							Log.i("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!", response);
							if (!TextUtils.isEmpty(response)) {
								Log.i("*******************", response);
								try {
									JSONObject jsonObject = new JSONObject(
											response);
									if (jsonObject != null) {
										if (jsonObject.has("success")) {
											String success = jsonObject
													.getString("success");
											String msg = jsonObject
													.getString("msg");
											// Only a "true" success with data continues to payment
											// or status. Any other answer shows the server's msg.
											if (success.equals("true") && jsonObject.has("data")) {
													if(localDialog != null	|| localDialog.isShowing()){
													      localDialog.dismiss();
												}
													JSONObject reObj = jsonObject
															.getJSONObject("data");
													if (!reObj.isNull("orderNo")) {
														orderNo = reObj
																.getString("orderNo");
													}
													if (!reObj
															.isNull("isPayNeeded")) {
														isPayNeeded = reObj
																.getBoolean("isPayNeeded");
													}
													if (!reObj
															.isNull("account")) {
														account = reObj
																.getDouble("account");
													}
													if (!reObj.isNull("desc")) {
														desc = reObj
																.getString("desc");
													}
													// A pay-needed order opens PayIndentActivity with
													// the product name, order number, count and account
													// as strings. A missing account reaches it as
													// "null". Either way this screen closes.
													if (isPayNeeded) {
														Intent payIntent = new Intent();
														payIntent.putExtra(
																"productName",
																productName);
														payIntent.putExtra("orderNo",
																orderNo);
														payIntent.putExtra("number",
																numberText);
														payIntent.putExtra("account",
																String.valueOf(account));
														payIntent.setClass(
																SubmitIndentActivity.this,
																PayIndentActivity.class);
														startActivity(payIntent);
														finish();
													} else {
														if(localDialog != null	|| localDialog.isShowing()){
														      localDialog.dismiss();
													}
														// An order that needs no payment opens
														// ActivityProductDetailStatu with statuType "1" and
														// the order number.
														Intent intent = new Intent();
														intent.putExtra(
																"statuType", "1");
														intent.putExtra(
																"orderNo",
																orderNo);
														intent.setClass(
																SubmitIndentActivity.this,
																ActivityProductDetailStatu.class);
														startActivity(intent);
														finish();
													}
											} else {
													if (localDialog != null
															|| localDialog
																	.isShowing()) {
														localDialog.dismiss();
													}
													Toast.makeText(
															SubmitIndentActivity.this,
															msg,
															Toast.LENGTH_SHORT)
															.show();

											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							if (localDialog != null || localDialog.isShowing()) {
								localDialog.dismiss();
							}
							Toast.makeText(SubmitIndentActivity.this,
									"错误提示：当前网络异常", Toast.LENGTH_SHORT).show();
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on each return to this screen, e.g. from LoginActivity, so the
		// login state is re-read and the deal is requested again every time.
		currentPriceText = getIntent().getStringExtra("currentPriceY");
		currentPriceValue = Double.parseDouble(currentPriceText);
		if (currentPriceValue == 0.00) {
			xdzjR.setVisibility(View.GONE);
		} else {
			xdzjR.setVisibility(View.VISIBLE);
		}
		sp_username = this.getSharedPreferences("azxjklogin", MODE_PRIVATE);
		mobile = sp_username.getString("mobile", "");
		if (mobile.equals("")) {
			ll_login.setVisibility(View.VISIBLE);
			rl_op.setVisibility(View.GONE);
			rl_hongbao_sub.setVisibility(View.GONE);
			view_vvv.setVisibility(View.GONE);
			view_vvvv.setVisibility(View.VISIBLE);
			view_vvvvv.setVisibility(View.VISIBLE);
		} else {
			userIdText = sp_username.getString("id", "");
			userid = Integer.parseInt(userIdText);
			rl_op.setVisibility(View.VISIBLE);
			ll_login.setVisibility(View.GONE);
			view_vvv.setVisibility(View.VISIBLE);
			view_vvvv.setVisibility(View.GONE);
			view_vvvvv.setVisibility(View.GONE);
			rl_hongbao_sub.setVisibility(View.VISIBLE);
			// The same masking as in onCreate, which again needs a stored mobile of at least 11
			// characters.
			String m = mobile.substring(0, 3);
			String mm = mobile.substring(9, 11);
			su_opTv.setText(m + "******" + mm);
		}
		indexAsync();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its callbacks do not touch the button after the activity is gone.
		if (time != null) time.cancel();
		super.onDestroy();
	}

}
