/*
 * Connects a Unity game to the com.soulgameuc account, payment and exit SDK and relays every SDK
 * result back to Unity. Activity lifecycle events are forwarded to the Sdk singleton. The static
 * helpers post their work to the UI thread of UnityPlayer.currentActivity and call the SDK there.
 * Results come back only through the notifiers that initQuick registers, so initQuick has to run
 * before login, pay or exit results can reach the game. Each result goes to the Unity object
 * "SingletonManagers" through UnitySendMessage, with comma-joined text payloads. Shared static
 * state is the readiness flag set on init success and the last role info stored by setRoleInfo.
 */
package com.ixderia.feirenzai;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.soulgameuc.BaseCallBack;
import com.soulgameuc.Extend;
import com.soulgameuc.Payment;
import com.soulgameuc.Platform;
import com.soulgameuc.Sdk;
import com.soulgameuc.User;
import com.soulgameuc.entity.GameRoleInfo;
import com.soulgameuc.entity.OrderInfo;
import com.soulgameuc.entity.UserInfo;
import com.soulgameuc.notifier.ExitNotifier;
import com.soulgameuc.notifier.InitNotifier;
import com.soulgameuc.notifier.LoginNotifier;
import com.soulgameuc.notifier.LogoutNotifier;
import com.soulgameuc.notifier.PayNotifier;
import com.soulgameuc.notifier.SwitchAccountNotifier;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickOpenAdUnityPlayerActivity extends MyUnityPlayerActivity {
	/**
	 * onRequestPermissionsResult handles only results that carry this request code and passes all
	 * others to the superclass.
	 */
	private static final int REQUEST_CODE = 212;
	private static final String Ad_AppID = "YOUR_AD_APP_ID";
	private static final String Ad_AdID = "YOUR_AD_ID";
	
	private static final String TAG = "QuickOpenAd";
	private static final String PRODUCT_CODE = "YOUR_PRODUCT_CODE";
	private static final String PRODUCT_KEY = "YOUR_PRODUCT_KEY";
	/**
	 * GetParamMap splits pay parameters on this separator, and outgoing login payloads are joined
	 * with the same comma written literally.
	 */
	private static final String s_UnitySplit = ",";
	/**
	 * Every UnitySendMessage call targets this GameObject, so its script needs methods named like
	 * "OnQuickInitSuccess" or the messages are not delivered.
	 */
	private static final String s_UnityTargetObject = "SingletonManagers";
	private static GameRoleInfo m_roleInfo = null;
	/**
	 * Only the InitNotifier success callback writes this flag, and nothing here sets it back to
	 * false.
	 */
	private static boolean is_SDK_Ready = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Shows the SDK privacy dialog on the UI thread. Agreement is reported to Unity as
	 * OnQuickPrivaceAgree with an empty payload, and declining shuts the SDK down and ends the
	 * process.
	 */
	private static void showPrivacy(){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Sdk.getInstance().showPrivace(UnityPlayer.currentActivity, new BaseCallBack() {
					@Override
					public void onSuccess(Object... args) {
						// privacy agreed
						UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnQuickPrivaceAgree", "");
					}

					@Override
					public void onFailed(Object... args) {
						// privacy declined
						Sdk.getInstance().exit(UnityPlayer.currentActivity);
						// The process is killed right after the SDK exit call, so the game cannot
						// go on after the player declines.
						System.exit(0);
					}
				});
			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Every lifecycle override calls super first and then the SDK hook with the same name,
		// keeping the SDK in step with the activity.
		Sdk.getInstance().onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Sdk.getInstance().onRestart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Sdk.getInstance().onStop(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		Sdk.getInstance().onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Sdk.getInstance().onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Sdk.getInstance().onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sdk.getInstance().onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CODE) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		// Both branches make the same init call, so SDK initialisation goes ahead whether or not
		// the permission was granted.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// 权限被允许
			Sdk.getInstance().init(UnityPlayer.currentActivity, PRODUCT_CODE, PRODUCT_KEY);
		} else {
			// 权限被拒绝
			Sdk.getInstance().init(UnityPlayer.currentActivity, PRODUCT_CODE, PRODUCT_KEY);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true consumes the back key, so the default handling never finishes the
		// activity, and exit() decides what happens instead.
		case KeyEvent.KEYCODE_BACK:
			// 游戏退出时, 调用 SDK 退出接口
			exit();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Registers six notifiers before calling init, so the init result and every later login,
	 * logout, switch, pay and exit result reaches a listener. It also sets portrait orientation
	 * before init.
	 */
	private static void initQuick() 
	{
		// 监听初始化结果
		Platform.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				// 初始化成功, 游戏可以登录
				Log.w(TAG, "Callback --> OnQuickInitSuccess");
				// The flag is set before Unity is told, so a Unity handler that calls isSDKReady
				// in response already sees true.
				is_SDK_Ready = true;
				UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnQuickInitSuccess", "");
			}

			@Override
			public void onFailed(String code, String msg) {
				// 初始化失败
				Log.w(TAG, "Callback --> OnQuickInitFailed, " + code);
				UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnQuickInitFailed", code);
			}
		});

		// 监听登录结果
		Platform.getInstance().setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo user) {
				Log.w(TAG, "Callback --> OnQuickLoginSuccess");
				// The payload is "uid,token,parentChannelType", for example "1001,abc,3", and
				// Unity has to split it on commas in that order.
				UnityPlayer.UnitySendMessage(s_UnityTargetObject, 
					"OnQuickLoginSuccess", user.getUID() + "," + user.getToken() + "," + Extend.getInstance().getParentChannelType());
			}

			@Override
			public void onCancel() {
				Log.w(TAG, "Callback --> OnQuickLoginCancel");
				UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnQuickLoginCancel", "");
			}

			@Override
			public void onFailed(String code, String msg) {
				Log.w(TAG, "Callback --> OnQuickLoginFailed, " + code);
				UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnQuickLoginFailed", code);
			}
		});

		// 监听登出结果
		Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				// 登出成功后重新拉起登录
				Log.w(TAG, "Callback --> OnQuickLogoutSuccess");
				UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnQuickLogoutSuccess", "");
				
				// After a logout succeeds the login UI opens again at once, so Unity gets
				// OnQuickLogoutSuccess and later a separate login result.
				User.getInstance().login(UnityPlayer.currentActivity);
			}

			@Override
			public void onFailed(String code, String msg) {
				Log.w(TAG, "Callback --> OnQuickLogoutFailed, " + code);
				UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnQuickLogoutFailed", code);
			}
		});

		// 监听切换账号结果
		Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
			@Override
			public void onSuccess(UserInfo user) {
				// 切换账号成功
				Log.w(TAG, "Callback --> OnQuickSwitchAccountSuccess");
				UnityPlayer.UnitySendMessage(s_UnityTargetObject, 
					"OnQuickSwitchAccountSuccess", user.getUID() + "," + user.getToken() + "," + Extend.getInstance().getParentChannelType());
			}

			@Override
			public void onCancel() {
				// 切换账号界面被关闭
				Log.w(TAG, "Callback --> OnQuickSwitchAccountCancel");
				UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnQuickSwitchAccountCancel", "");
			}

			@Override
			public void onFailed(String code, String msg) {
				Log.w(TAG, "Callback --> OnQuickSwitchAccountFailed, " + code);
				UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnQuickSwitchAccountFailed", code);
			}
		});

		// 监听支付结果, 以 cpOrderId 通知游戏
		Platform.getInstance().setPayNotifier(new PayNotifier() 
		{
			@Override
			public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {
				Log.w(TAG, "Callback --> OnQuickPaySuccess");
				// Pay results carry only cpOrderId, the OrderId the game passed to pay, so Unity
				// can match each result to its own order. The SDK order id and extras are not
				// forwarded.
				UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnQuickPaySuccess", cpOrderId);
			}

			@Override
			public void onCancel(String cpOrderId) {
				Log.w(TAG, "Callback --> OnQuickPayCancel");
				UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnQuickPayCancel", cpOrderId);
			}

			@Override
			public void onFailed(String cpOrderId, String code, String msg) {
				Log.w(TAG, "Callback --> OnQuickPayFailed");
				UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnQuickPayFailed", cpOrderId);
			}
		});

		// 监听退出结果
		Platform.getInstance().setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				Log.w(TAG, "Callback --> OnQuickExitSuccess");
				UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnQuickExitSuccess", "");
			}

			@Override
			public void onFailed(String code, String msg) {
				Log.w(TAG, "Callback --> OnQuickExitFailed, " + code);
				UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnQuickExitFailed", code);
			}
		});

		Platform.getInstance().setIsLandScape(false);
		Sdk.getInstance().init(UnityPlayer.currentActivity, PRODUCT_CODE, PRODUCT_KEY);
		Sdk.getInstance().onCreate(UnityPlayer.currentActivity);
		Log.w(TAG, "init");
	}


	/**
	 * Only logs and returns the flag, which stays false until the init success callback has run.
	 */
	private static boolean isSDKReady()
	{
		Log.w(TAG, "request isSDKReady, result is: " + is_SDK_Ready);
		return is_SDK_Ready;
	}

	private static void login()
	{
		// Posting to the UI thread lets this be called from any thread while the SDK login UI is
		// still created on the main thread.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.w(TAG, "login");
				 User.getInstance().login(UnityPlayer.currentActivity);
			}
		});
	}

	private static void logout()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.w(TAG, "logout");
                User.getInstance().logout(UnityPlayer.currentActivity);
			}
		});
	}

	private static void exit()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.w(TAG, "exit");
				// SDK 不显示退出弹窗
				if (Platform.getInstance().isShowExitDialog() == false) {
					// 显示自定义的退出弹窗
					AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity).setTitle("退出").setMessage("是否退出游戏?");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Sdk.getInstance().exit(UnityPlayer.currentActivity);
							System.exit(0);
						}

					});
					builder.setNegativeButton("取消", null);
					builder.show();

				} else {
					// 显示 SDK 提供的退出弹窗
					Sdk.getInstance().exit(UnityPlayer.currentActivity);
				}
			}
		});
	}

	private static void userCenter() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If function 209 is not supported, nothing happens and no message is sent to
				// Unity.
				if (Extend.getInstance().isFunctionSupported(209)) {
					// 支持用户中心功能
					Extend.getInstance().callFunction(UnityPlayer.currentActivity, 209);
				}
			}
		});
	}

	private static void fetchPurchaseItemDetailList(String itemIDList){
		//not supported
	}

	private static void HardUpdateGame() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.w(TAG, "hard update called");
				// Function 206 is called only when supported, and otherwise the request ends
				// silently with just the log line.
				if (Extend.getInstance().isFunctionSupported(206)) {
					Extend.getInstance().callFunction(UnityPlayer.currentActivity, 206);
				}

			}
		});
	}

	private static void verifyRealName()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.w(TAG, "verifyRealName");
				if (Extend.getInstance().isFunctionSupported(105)) {
					// 支持实名认证功能
					Extend.getInstance().callFunctionWithParamsCallBack(UnityPlayer.currentActivity, 105, new BaseCallBack() {
						@Override
						public void onSuccess(Object... args) {

							// With null or empty args no message is sent to Unity, so the game
							// gets neither a success nor a failure.
							if (args != null && args.length > 0) {
								// 实名认证结果处理
								JSONObject realNameJson = (JSONObject) args[0];
								// Each getter throws JSONException when its field is missing or
								// has the wrong type, and that gives parse_json_failed. On success
								// only realName, resumeGame and age are sent, as in
								// "true,false,16".
								try {
									// 用户标识
									String uid = realNameJson.getString("uid");
									// 年龄
									int age = realNameJson.getInt("age");
									// 是否实名认证
									boolean realName = realNameJson.getBoolean("realName");
									// 是否允许游戏
									boolean resumeGame = realNameJson.getBoolean("resumeGame");
									// 附加信息
									String other = realNameJson.getString("other");

									Log.w(TAG, "Callback --> OnVerifyRealNameSuccess");
									UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnVerifyRealNameSuccess", realName + "," + resumeGame + "," + age);

								} catch (JSONException e) {
									// json数据解析失败
									Log.w(TAG, "Callback --> OnVerifyRealNameFailed, parse_json_failed");
									UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnVerifyRealNameFailed", "parse_json_failed");
								}

							}

						}

						@Override
						public void onFailed(Object... args) {
							// 请求失败
							Log.w(TAG, "Callback --> OnVerifyRealNameFailed, common_failed");
							UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnVerifyRealNameFailed", "common_failed");
						}
					});
				} else {
					// Unlike userCenter, an unsupported function is reported back so that Unity
					// does not wait for a reply.
					Log.w(TAG, "Callback --> OnVerifyRealNameFailed, not_support");
					UnityPlayer.UnitySendMessage(s_UnityTargetObject, "OnVerifyRealNameFailed", "not_support");
				}
			}
		});
	}

	/**
	 * Builds role info from the Unity arguments. serverId is used as both the server ID and the
	 * server name, levels becomes the user level, and the other fields get fixed filler values.
	 * isNewCreate goes straight to the SDK.
	 */
	private static void setRoleInfo(final String roleId, final String serverId, final String levels, final boolean isNewCreate)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.w(TAG, "setRoleInfo " + isNewCreate);
				GameRoleInfo info = new GameRoleInfo();
				info.setServerID(serverId);	//necessary
				info.setServerName(serverId);		//necessary
				info.setGameRoleName("default");	//necessary
				info.setGameRoleID(roleId); //necessary
				info.setGameBalance("1");	//necessary
				info.setVipLevel("1");	//necessary
				info.setGameUserLevel(levels);	//necessary
				info.setPartyName("default");	//necessary
				info.setRoleCreateTime("1");	//necessary
				info.setPartyId("1");
				info.setGameRoleGender("default");
				info.setGameRolePower("1");
				info.setPartyRoleId("1");
				info.setPartyRoleName("default");
				info.setProfessionId("1");
				info.setProfession("default");
				info.setFriendlist("无");
				User.getInstance().setGameRoleInfo(UnityPlayer.currentActivity, info, isNewCreate);
				 
				// Stored only after the SDK call, and always on the UI thread because the whole
				// block runs there.
				m_roleInfo = info;
			}
		});
	}

	private static void pay(final String encodeParams)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.w(TAG, "pay");
				// A null or empty parameter string gives a null map, so a toast is shown and the
				// purchase stops without any pay callback to Unity.
				Map<String, Object> map = GetParamMap(encodeParams);
				if(map == null) 
				{
					Toast.makeText(UnityPlayer.currentActivity, "Purchase param failed", Toast.LENGTH_LONG).show();
					return;
				}
				
				// Missing keys become empty strings. Only the description gets a fallback,
				// "default", when it is empty.
				String productId	= map.containsKey("ProductId") ? (String)map.get("ProductId") : "";
				String productName	= map.containsKey("ProductName") ? (String)map.get("ProductName") : "";
				String orderdesc	= map.containsKey("ProductDesc") ? (String)map.get("ProductDesc") : "";
				if(orderdesc.equals("")) orderdesc = "default";
				String orderId		= map.containsKey("OrderId") ? (String)map.get("OrderId") : "";
				String extraParam   = map.containsKey("Param") ? (String)map.get("Param") : "";
				String callbackUrl  = map.containsKey("CallbackUrl") ? (String)map.get("CallbackUrl") : "";
				// Without an Amount the price is 1.0. With Amount "600" (fen) it becomes 6.0, and
				// non-integer text makes Integer.parseInt throw NumberFormatException on the UI
				// thread.
				float amount 		= 1.0f;
				if (map.containsKey("Amount")) 
				{
					// Amount 以分为单位
					amount = Integer.parseInt((String)map.get("Amount")) / 100.0f;
				}
				String serverId		= map.containsKey("ServerId") ? (String)map.get("ServerId") : "";
				String roleId		= map.containsKey("RoleId") ? (String)map.get("RoleId") : "";
				String gameLevel	= map.containsKey("GameLevel") ? (String)map.get("GameLevel") : "";
				
				// Role info is rebuilt from ServerId, RoleId and GameLevel in the parameters. The
				// server name here is fixed to "default", unlike in setRoleInfo.
				GameRoleInfo info = new GameRoleInfo();
				info.setServerID(serverId);	//necessary
				info.setServerName("default");		//necessary
				info.setGameRoleName("default");	//necessary
				info.setGameRoleID(roleId); //necessary
				info.setGameBalance("1");	//necessary
				info.setVipLevel("1");	//necessary
				info.setGameUserLevel(gameLevel);	//necessary
				info.setPartyName("default");	//necessary
				info.setRoleCreateTime("1");	//necessary
				info.setPartyId("1");
				info.setGameRoleGender("default");
				info.setGameRolePower("1");
				info.setPartyRoleId("1");
				info.setPartyRoleName("default");
				info.setProfessionId("1");
				info.setProfession("default");
				info.setFriendlist("无");

				OrderInfo orderInfo = new OrderInfo();
				orderInfo.setCpOrderID(orderId);
				orderInfo.setGoodsName(productName);
				// With a count of 1, the total amount and the unit price are the same value.
				orderInfo.setCount(1);
				orderInfo.setAmount(amount);
				orderInfo.setGoodsID(productId);
				orderInfo.setGoodsDesc(orderdesc);
				orderInfo.setPrice(amount);
				orderInfo.setExtrasParams(extraParam);
				orderInfo.setCallbackUrl(callbackUrl);
				Log.d(TAG,"param "+extraParam+"callback "+callbackUrl);
				Payment.getInstance().pay(UnityPlayer.currentActivity,orderInfo,info);
			}
		});
	}

	private static String GetChannelType()
	{
		// Concatenating with "" turns the SDK value into a String, whatever its type.
		return "" + Extend.getInstance().getParentChannelType();
	}

	private static String GetChildChannelType()
	{
		return "" + Extend.getInstance().getChannelType();
	}

	// 将 "key,value,key,value..." 形式的参数解析为 Map
	private static Map<String, Object> GetParamMap(String encodedParam)
	{
		// Tokens alternate key and value, so "ProductId,p1,Amount,600" gives {ProductId=p1,
		// Amount=600}. A repeated key keeps its last value, and a trailing key with no value is
		// dropped, because split also removes trailing empty tokens. A value that contains a comma
		// shifts all later pairs.
		if (encodedParam == null || encodedParam.isEmpty()) return null;
		
		Map<String, Object> map = new HashMap<String, Object>();
		String		  	    key = "";
		String[] 	    tokens = encodedParam.split(s_UnitySplit);
		for (int i = 0; i < tokens.length; ++i) 
		{
			if(i % 2 == 0) {
				key = tokens[i];
			}
			else {
				map.put(key, tokens[i]);
			}
		}
		return map;
	}
	
	
	private static void initAD(){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	
	private static void loadAD(){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	
	private static void showAD(){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	private static void Re(){
		Log.d(TAG, "Callback <-- Re"  );
	}
	
	private static void JLog(final String str) {
		Log.d(TAG, "JLog <--> " + str);
	}
	
	private static void MakeToast(final String str) {
		// The toast is posted to the UI thread so that it is created on the main thread whatever
		// thread the caller is on.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(UnityPlayer.currentActivity, str, Toast.LENGTH_SHORT).show();
			}
		});
	}

}
