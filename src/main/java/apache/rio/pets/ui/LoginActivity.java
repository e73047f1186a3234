/*
 * Handles login by phone number plus SMS code, by QQ, or by WeChat, and also offers a skip
 * straight to MainActivity. Each login path builds a Req_login and sends it through LoginApi. A
 * successful reply reaches saveLoginInfo, which merges it into the JSON LoginBean stored under
 * login_info in UserPrefs. saveLoginInfo then starts a user-info fetch that merges into the same
 * record, and posts a delayed Handler message that closes the loading dialog and switches to
 * MainActivity. SMS results come through an SMSSDK EventHandler, and WeChat results come through
 * EventBus WxMsg events. That is why the activity registers with EventBus in initView and
 * unregisters in onDestroy.
 */
package apache.rio.pets.ui;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import apache.rio.kluas_base.base.App;
import apache.rio.kluas_base.bean.LoginBean;
import apache.rio.kluas_base.bean.request.Req_login;
import apache.rio.kluas_base.bean.response.Res_UserInfo;
import apache.rio.kluas_base.bean.response.Res_login;
import apache.rio.kluas_third.qq.bean.QQUserInfo;
import apache.rio.kluas_third.wx.bean.WXUserInfo;
import apache.rio.kluas_third.wx.event.WxMsg;
import apache.rio.pets.R;
import apache.rio.pets.base.RootActivity;
import apache.rio.pets.bean.BaseEntity;

import lib.modules.base.utils.DeviceUtils;
import prefs.UserPrefs;
import lib.modules.core.net.api.LoginApi;
import core.lib.pets.net.api.UserApi;
import lib.core.net.http.observer.BaseObserver;
import lib.modules.core.utils.VerifyUtils;
import app.qq.QqHelper;
import app.qq.QqListener;
import app.wx.WxCallback;
import app.wx.sdk.WxAuthHelper;
import app.wx.sdk.WxShareHelper;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.common.nicedialog.BaseNiceDialog;
import com.common.nicedialog.NiceDialog;
import com.google.gson.Gson;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends RootActivity {

	public TextView mTvGetValidate;
	public TextView skipView;
	public EditText mEtPhone;
	public EditText mEtPassword;
	public Button mBtnLogin;

	public ImageView mWxLogin;
	public ImageView mImgLoginQq;
	public BaseNiceDialog loadingDialog;
	/**
	 * Time of the last back press in milliseconds. Starting at 0 means the first press always
	 * shows the exit hint.
	 */
	public long lastBackPressTime = 0;
	/**
	 * The SMSSDK handler currently registered. It is replaced on each code request and
	 * unregistered in onDestroy.
	 */
	private EventHandler eventHandler;
	/**
	 * Passed to QqHelper.login. On success it sends the QQ nickname, avatar and openId to the
	 * server's third-party login with code "qq".
	 */
	public QqListener qqLoginListener = new QqListener() {

		@Override
		public void onFailed(Exception e) {
			LogUtils.e("qq third error:" + e.getMessage());
			ToastUtils.showShort("QQ登录异常,请换其他方式登录");
		}

		@Override
		public void onLoginComplete(QQUserInfo qqUserInfo, final String openId) {
			super.onLoginComplete(qqUserInfo, openId);
			LogUtils.d("qq onLoginSuccess, user: " + qqUserInfo.toString());
			LogUtils.d("qq onLoginSuccess ,openId:" + openId);
			// The loading dialog stays up on success until the delayed handler message closes it.
			// Only the failure branches below close it directly.
			showLoading(LoginActivity.this);

			final Req_login loginInfo = new Req_login();
			loginInfo.setAvatar(qqUserInfo.getFigureurl_qq_1());
			loginInfo.setNickname(qqUserInfo.getNickname());
			loginInfo.setAccount(openId);
			loginInfo.setDevice_id(DeviceUtils.getDeviceId());
			loginInfo.setCode("qq");

			LoginApi.thirdLogin(loginInfo, new BaseObserver<BaseEntity<Res_login>>() {
				@Override
				public void onNext(@NonNull BaseEntity<Res_login> baseEntity) {
					if (baseEntity.isSuccess()) {
						Res_login res_login = baseEntity.getData();
						if (res_login != null) {

							ToastUtils.showShort("");
							// Third-party logins pass a null mobile, so only the server reply is
							// merged into the stored record.
							LoginActivity.onLoginSuccess(LoginActivity.this, res_login, null);

							LogUtils.d("QQ login ok! ");
						}
					} else {
						if (baseEntity.isInvalid()) {
							ToastUtils.showShort("");
						} else {
							LogUtils.d("qq server,error : " + baseEntity.toString());
							ToastUtils.showShort("QQ登录异常,请换其他方式登录");
						}
						dismissLoadingFromActivity(LoginActivity.this);
					}

				}

				@Override
				public void onError(@NonNull Throwable e) {
					super.onError(e);
					ToastUtils.showShort("QQ服务器异常，请换其他方式登录");
					new Exception("login: qq onError ").printStackTrace();
					LogUtils.e("qq setvice onError  : " + e.getMessage());
					dismissLoadingFromActivity(LoginActivity.this);
				}
			});
		}
	};

	/**
	 * These static bridges take an explicit instance, so anonymous inner classes can reach the
	 * activity's private methods.
	 */
	public static void showLoading(LoginActivity loginActivity) {
		loginActivity.showLoadingDialog();
	}

	/**
	 * The WeChat counterpart to the QQ listener. It is invoked from onReceiveWxEvent through
	 * WxAuthHelper.handleResponse and sends the WeChat openid as the account.
	 */
	public WxCallback wxLoginListener = new WxCallback() {

		@Override
		public void onFailed(Exception e) {
			LogUtils.e("wechat login,onFailed :" + e.getMessage());
			ToastUtils.showShort("微信登录异常，请换其他方式登录:" + e.getMessage());
		}

		@Override
		public void onSuccess(WXUserInfo wxUserInfo) {
			super.onSuccess(wxUserInfo);
			LogUtils.d("wechat login,onSuccess :" + wxUserInfo);
			showLoading(LoginActivity.this);
			Req_login loginBean = new Req_login();
			loginBean.setAvatar(wxUserInfo.getHeadimgurl());
			loginBean.setNickname(wxUserInfo.getNickname());
			loginBean.setAccount(wxUserInfo.getOpenid());
			loginBean.setDevice_id(DeviceUtils.getDeviceId());
			loginBean.setCode("");

			LoginApi.thirdLogin(loginBean, new BaseObserver<BaseEntity<Res_login>>() {
				@Override
				public void onNext(BaseEntity<Res_login> baseEntity) {
					if (baseEntity.isSuccess()) {
						Res_login res_login = baseEntity.getData();
						if (res_login != null) {

							ToastUtils.showShort("微信登录成功");
							LoginActivity.onLoginSuccess(LoginActivity.this, res_login, null);

							LogUtils.d("wx login ok! ");
						}

					} else {
						LogUtils.d("wechat server,error : " + baseEntity.toString());
						ToastUtils.showShort("微信登录异常，请换其他方式登录");
						dismissLoadingFromActivity(LoginActivity.this);
					}
				}

				@Override
				public void onError(Throwable e) {
					super.onError(e);
					ToastUtils.showShort("微信服务器异常，请换其他方式登录");
					LogUtils.e("wechat server, 服务器 error : " + e.getMessage());
					dismissLoadingFromActivity(LoginActivity.this);
				}
			});
		}
	};
	public TextView mainPrivacyView;
	public TextView privacyView;

	/**
	 * The field is cleared so that repeated calls do nothing, and showLoadingDialog always builds
	 * a fresh dialog.
	 */
	private void dismissLoading() {
		DialogFragment fragment = loadingDialog;
		if (fragment != null) {
			fragment.dismiss();
		}

		loadingDialog = null;
	}

	/**
	 * Every message, whatever its what value, closes loading and switches to MainActivity.
	 * saveLoginInfo posts one with a 1500 ms delay, and onDestroy removes any pending message.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingFromActivity(LoginActivity.this);
			LoginActivity.openActivity(LoginActivity.this, MainActivity.class);
		}
	};

	@Override
	public void initView(Bundle savedInstanceState) {
		mTvGetValidate = findViewById(R.id.al_btn_code);
		skipView = findViewById(R.id.it_tv_jump);
		mainPrivacyView = findViewById(R.id.login_main_privacy);
		privacyView = findViewById(R.id.login_privacy);
		mEtPhone = findViewById(R.id.al_et_phone);
		mEtPassword = findViewById(R.id.al_et_psw);
		mBtnLogin = findViewById(R.id.al_btn_login);
		mWxLogin = findViewById(R.id.it_img_wx);
		mImgLoginQq = findViewById(R.id.it_img_qq);
		mContext = this;
		// Needed before any WeChat result can arrive as a WxMsg. It is paired with the unregister
		// call in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	public void initData() {
	}


	@Override
	public void initListener() {
		// Checks run in this order: phone not empty, phone in mobile format, code not empty. The
		// first failure puts an error on its field and stops.
		mBtnLogin.setOnClickListener(v -> {
			if (TextUtils.isEmpty(mEtPhone.getText())) {
				mEtPhone.setError("手机号不可为空");
				return;
			}

			if (!VerifyUtils.isMobile(mEtPhone.getText().toString())) {
				mEtPhone.setError("请输入正确的手机号");
				return;
			}

			if (TextUtils.isEmpty(mEtPassword.getText())) {
				mEtPassword.setError("验证码不可为空");
				return;
			}

			if ("".equalsIgnoreCase(mEtPhone.getText().toString().trim()) && "0000".equalsIgnoreCase(mEtPassword.getText().toString().trim())) {
				loginByMobile();
				return;
			}
			// The result arrives at the EventHandler registered by sendVerificationCode. Without
			// an earlier code request, no handler exists to react to it.
			SMSSDK.submitVerificationCode("86", mEtPhone.getText().toString(), mEtPassword.getText().toString());
		});

		mTvGetValidate.setOnClickListener(v -> {
			LogUtils.d("run here");
			if (mEtPhone.getText().toString().equals("")) {
				Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!VerifyUtils.isMobile(mEtPhone.getText().toString())) {
				Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			// Starts a countdown of 60 with a step of 1 on the get-code button. The button is held
			// through a WeakReference so the countdown does not keep the view reachable.
			VerifyUtils.startCountDown(new WeakReference<TextView>(mTvGetValidate), "", 60, 1);
			sendVerificationCode(mEtPhone.getText().toString());
			// Moves focus to the code field and clears any earlier code, ready for the new SMS.
			mEtPassword.setFocusable(true);
			mEtPassword.setFocusableInTouchMode(true);
			mEtPassword.requestFocus();
			mEtPassword.getText().clear();
			mEtPassword.setSelection(0);
		});

		skipView.setOnClickListener(v -> {
			switchActivity(MainActivity.class);
		});

		mWxLogin.setOnClickListener(view -> loginByWx());
		mImgLoginQq.setOnClickListener(view -> loginByQq());

		mainPrivacyView.setOnClickListener(v->{
			openActivity(UserPrivacyActivity.class);
		});

		privacyView.setOnClickListener(v->{
			openActivity(PrivacyActivity.class);
		});
	}


	@Override
	public String[] getPermissions() {
		// If the base class reports any of these as denied, onPermissionsDenied closes the screen.
		return new String[]{
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.VIBRATE
		};
	}

	@Override
	public void onPermissionsDenied(List<String> deniedPermissions) {
		super.onPermissionsDenied(deniedPermissions);
		finish();
	}

	@Override
	public void onBackPressed() {
		// A second press within 2000 ms exits. For example, presses at t and t+1500 exit, while
		// presses at t and t+2500 show the hint again and reset the timestamp.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(getApplicationContext(), "请再次点击退出", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			// Newer platforms send the user to the home screen and then end the process. Older
			// ones call restartPackage instead.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(startMain);
				System.exit(0);
			} else {
				ActivityManager am = (ActivityManager) LoginActivity.this.getSystemService(Context.ACTIVITY_SERVICE);
				am.restartPackage(LoginActivity.this.getPackageName());
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending handler messages are dropped so that the switch to MainActivity cannot run after
		// the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		SMSSDK.unregisterEventHandler(eventHandler);
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveWxEvent(WxMsg wxMsg) {
		LogUtils.e("onReceiveWxEvent :" + wxMsg.getResp());
		WxAuthHelper.handleResponse(wxMsg.getResp(), wxLoginListener);
	}

	/**
	 * 验证码
	 */
	public void sendVerificationCode(String phone) {
		// The previous handler is removed first, so repeated code requests never leave several
		// handlers reacting to one result.
		SMSSDK.unregisterEventHandler(eventHandler);
		eventHandler = new EventHandler() {

			@Override
			public void afterEvent(int event, int result, Object data) {
				LogUtils.d("result = " + result);
				// Only a completed verification-code submission leads to login. It is posted to
				// the UI thread because loginByMobile reads views and shows a dialog.
				if (result == SMSSDK.RESULT_COMPLETE) {
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						//验证码正确
						LogUtils.d("提交验证码成功");
						runOnUiThread(() -> {
							LoginActivity.loginByMobileFromActivity(LoginActivity.this);
						});

					} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
						//获取验证码成功
						LogUtils.d("获取验证码成功");

					} else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
						//返回支持发送验证码的国家列表
						LogUtils.d("返回支持发送验证码的国家列表");
					}
				} else {
					// Any result other than complete is treated as failure, and data is cast to
					// Throwable for the stack trace.
					LogUtils.d(event + ", data =" + data);
					runOnUiThread(() -> {
						ToastUtils.showShort("登录异常，请换其他方式登录");
					});

					((Throwable) data).printStackTrace();
				}
			}
		};
		SMSSDK.registerEventHandler(eventHandler); //注册短信回调
		SMSSDK.getVerificationCode("86", phone);
	}


	/**
	 * 保存登录信息
	 */
	private void saveLoginInfo(Res_login loginInfo, String mobile) {
		LogUtils.d("login info:" + loginInfo);
		// Falls back to a new LoginBean's toString, which must be JSON that Gson can parse back
		// into a LoginBean.
		String loginInfoStr = (String) UserPrefs.getValue(App.context, "login_info", new LoginBean().toString());

		LoginBean loginBean = new Gson().fromJson(loginInfoStr, LoginBean.class);
		loginBean.updateLogin(loginInfo, mobile);
		// The user is marked VIP only when the status is "2". Both the expiry date and the expiry
		// text are set from expire_date.
		loginBean.setIsVip("2".equals(loginInfo.getStatus()));
		loginBean.setOrderCount(loginInfo.getOrder_count());
		loginBean.setVipExpireDate(loginInfo.getExpire_date());
		loginBean.setVipExpireText(loginInfo.getExpire_date());
		UserPrefs.putValue(mContext, "login_info", loginBean.toString());
		LogUtils.d("LoginActivity", loginBean.toString());
		fetchUserInfo();

		// The switch to MainActivity happens after 1500 ms, whether or not fetchUserInfo has
		// returned.
		handler.sendEmptyMessageDelayed(1, 1500);

	}

	private void saveLoginBean(LoginBean loginBean) {
		LogUtils.d("login info:" + loginBean);
		UserPrefs.putValue(mContext, "login_info", loginBean.toString());
	}

	public static void onLoginSuccess(LoginActivity loginActivity, Res_login res_login, String mobile) {
		loginActivity.saveLoginInfo(res_login, mobile);
	}

	public static void openActivity(LoginActivity loginActivity, Class activityClass) {
		loginActivity.switchActivity(activityClass);
	}

	public static void dismissLoadingFromActivity(LoginActivity loginActivity) {
		loginActivity.dismissLoading();
	}

	public static void loginByMobileFromActivity(LoginActivity loginActivity) {
		loginActivity.loginByMobile();
	}

	/**
	 * 手机和验证码登录
	 */
	private void loginByMobile() {
		// Reached either from a successful SMS code check or directly from the login button. The
		// phone number is read from the field at call time.
		showLoadingDialog();
		final Req_login mobileLogin = new Req_login();
		mobileLogin.setMobile(mEtPhone.getText().toString());
		mobileLogin.setDevice_id(DeviceUtils.getDeviceId());
		mobileLogin.setCode("mobile");

		LoginApi.mobileLogin(mobileLogin, new BaseObserver<BaseEntity<Res_login>>() {
			@Override
			public void onNext(BaseEntity<Res_login> baseEntity) {
				Res_login res_login = baseEntity.getData();
				// A success carrying data continues in saveLoginInfo. A server failure shows a
				// toast and closes the dialog.
				if (baseEntity.isSuccess()) {
					if (res_login != null) {
						LoginActivity.onLoginSuccess(LoginActivity.this, res_login, mobileLogin.getMobile());
					}

				} else {
					ToastUtils.showShort("登录异常，请换其他方式登录");
					dismissLoadingFromActivity(LoginActivity.this);
				}

			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				dismissLoadingFromActivity(LoginActivity.this);
			}
		});
	}

	/**
	 * qq登录
	 */
	private void loginByQq() {
		QqHelper.login(this, this.qqLoginListener);
	}

	/**
	 * 微信登录
	 */
	private void loginByWx() {
		WxShareHelper.sendAuthRequest(mContext, this.wxLoginListener);
	}

	private void showLoadingDialog() {
		// The dialog is built on the UI thread as a 100 by 100 dialog with no dimming. It is kept
		// in loadingDialog so dismissLoading can close it.
		runOnUiThread(() -> loadingDialog = NiceDialog.init().setLayoutId(R.layout.loading_layout).setStyle(R.style.MyDialog)
				.setWidth(100).setHeight(100).setDimAmount(0.0F).show(getSupportFragmentManager()));

	}

	/**
	 * 获取用户信息
	 */
	private void fetchUserInfo() {
		// Re-reads the stored record so the user info is merged onto what saveLoginInfo just
		// wrote. A failed reply is only logged.
		UserApi.getUserInfo(new BaseObserver<BaseEntity<Res_UserInfo>>() {
			@Override
			public void onNext(BaseEntity<Res_UserInfo> baseEntity) {
				String loginInfoStr;
				LoginBean loginBean;
				if (baseEntity.isSuccess()) {
					Res_UserInfo userInfo = baseEntity.getData();
					LogUtils.d("login info:" + userInfo);
					if (userInfo != null) {
						loginInfoStr = (String) UserPrefs.getValue(App.context, "login_info", new LoginBean().toString());
						loginBean = new Gson().fromJson(loginInfoStr, LoginBean.class);
						loginBean.updateUserInfo(userInfo);
						LoginActivity.saveLoginBeanFromActivity(LoginActivity.this, loginBean);
					}

				} else {
					LogUtils.d("login info isUnauthorized:" + baseEntity.toString());
				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
			}
		});
	}

	public static void saveLoginBeanFromActivity(LoginActivity loginActivity, LoginBean loginBean) {
		loginActivity.saveLoginBean(loginBean);
	}
}
