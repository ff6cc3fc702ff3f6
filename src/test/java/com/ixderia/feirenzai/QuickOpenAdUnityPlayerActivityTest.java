/*
 * Checks the game activity's static Unity bridge one entry point at a time. Each test either calls
 * a method by name through reflection or fires one of Platform's notifiers as the SDK would, then
 * compares the Unity messages captured in the log. Each test chooses the SDK's outcomes, such as
 * payment, supported functions and the exit dialog, through the SDK singletons' setters. A
 * temporary security manager catches process exits.
 */
package com.ixderia.feirenzai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.soulgameuc.Extend;
import com.soulgameuc.Payment;
import com.soulgameuc.Platform;
import com.soulgameuc.User;
import com.soulgameuc.entity.GameRoleInfo;
import com.soulgameuc.entity.OrderInfo;
import com.soulgameuc.entity.UserInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Calls the bridge as Unity does, on the game activity, and reads what Unity receives. */
@RunWith(RobolectricTestRunner.class)
public class QuickOpenAdUnityPlayerActivityTest {
	private QuickOpenAdUnityPlayerActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(QuickOpenAdUnityPlayerActivity.class).setup().get();
		// Tests later fire Platform's notifiers directly, so they rely on the bridge having
		// registered them by now.
		call("initQuick");
		// Parent 3, child 4: login and switch messages end in ",3", GetChannelType gives "3" and
		// GetChildChannelType gives "4".
		Extend.getInstance().setChannelTypes(3, 4);
		// Drops the OnQuickInitSuccess line from the init above, so each test's log starts empty.
		ShadowLog.clear();
	}

	/**
	 * Takes the first declared method with this name and argument count and invokes it with a null
	 * receiver, so only static methods can be called. Idling afterwards runs anything the method
	 * posted before the test reads the log. Any reflective failure, including an exception thrown
	 * inside the method, becomes an AssertionError.
	 */
	private static Object call(String name, Object... args) {
		try {
			for (Method m : QuickOpenAdUnityPlayerActivity.class.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					Object result = m.invoke(null, args);
					shadowOf(Looper.getMainLooper()).idle();
					return result;
				}
			}
			throw new NoSuchMethodException(name);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Messages logged under the tag; for Unity's, without the target object's name. */
	static List<String> logs(String tag) {
		List<String> out = new ArrayList<>();
		// A message addressed to SingletonManagers, such as "SingletonManagers.OnQuickInitSuccess:
		// ", is compared as "OnQuickInitSuccess: ".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg.replace("SingletonManagers.", ""));
		return out;
	}

	private static String dialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	/** Clicks a button of the latest dialog; true when that asked to end the process. */
	private static boolean clickExits(int button) {
		// While this manager is installed, System.exit throws instead of ending the JVM, and the
		// empty checkPermission lets every other check pass, including removing this manager. On
		// Java 18 and later the JVM needs -Djava.security.manager=allow for this call to work.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
			// Idling runs work the click posted, so an exit requested from there is caught too.
			shadowOf(Looper.getMainLooper()).idle();
			return false;
		} catch (SecurityException e) {
			return true;
		} finally {
			System.setSecurityManager(null);
		}
	}

	private static void setReady(boolean ready) throws Exception {
		// The name must match the activity's static field exactly; writing the field skips init,
		// so a test can start from not ready.
		Field field = QuickOpenAdUnityPlayerActivity.class.getDeclaredField("is_SDK_Ready");
		field.setAccessible(true);
		field.setBoolean(null, ready);
	}

	@Test
	public void permissionCode212InitsSdkGrantedOrDeniedOtherCodesDoNot() {
		activity.onRequestPermissionsResult(212, new String[] {"p"}, new int[] {PackageManager.PERMISSION_GRANTED});
		activity.onRequestPermissionsResult(212, new String[] {"p"}, new int[] {PackageManager.PERMISSION_DENIED});
		activity.onRequestPermissionsResult(7, new String[] {"p"}, new int[] {PackageManager.PERMISSION_GRANTED});
		// Code 212 initialises on grant and denial alike, giving two successes; code 7 adds
		// nothing.
		assertEquals(List.of("OnQuickInitSuccess: ", "OnQuickInitSuccess: "), logs("Unity"));
	}

	@Test
	public void backKeyIsConsumedAndStartsExitFlow() {
		Platform.getInstance().setShowExitDialog(false);
		// With the SDK's exit dialog off, back shows the game's own "退出" dialog, and onKeyDown
		// consumes the key by returning true.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("退出", dialogTitle());
	}

	@Test
	public void privacyAgreeTellsUnityDeclineExitsSdkAndProcess() {
		Platform.getInstance().setShowExitDialog(false);
		call("showPrivacy");
		assertFalse(clickExits(AlertDialog.BUTTON_POSITIVE));
		call("showPrivacy");
		// Declining sends OnQuickExitSuccess before the process ends, so that message follows the
		// agree message.
		assertTrue(clickExits(AlertDialog.BUTTON_NEGATIVE));
		assertEquals(List.of("OnQuickPrivaceAgree: ", "OnQuickExitSuccess: "), logs("Unity"));
	}

	@Test
	public void initTellsUnityAndMakesSdkReady() throws Exception {
		setReady(false);
		assertEquals(false, call("isSDKReady"));
		call("initQuick");
		assertEquals(List.of("OnQuickInitSuccess: "), logs("Unity"));
		assertEquals(true, call("isSDKReady"));
	}

	@Test
	public void initFailureSendsCodeAndLeavesSdkNotReady() throws Exception {
		setReady(false);
		Platform.getInstance().getInitNotifier().onFailed("7", "failed");
		// Only the code reaches Unity; the text "failed" is dropped.
		assertEquals(List.of("OnQuickInitFailed: 7"), logs("Unity"));
		assertEquals(false, call("isSDKReady"));
	}

	@Test
	public void loginSendsUidTokenAndParentChannelOrCancelOrCode() {
		call("login");
		Platform.getInstance().getLoginNotifier().onCancel();
		Platform.getInstance().getLoginNotifier().onFailed("8", "failed");
		List<String> unity = logs("Unity");
		// The message is uid "guest" plus digits, a 36-character UUID token and parent channel
		// type 3, joined by commas.
		assertTrue(unity.get(0), unity.get(0).matches("OnQuickLoginSuccess: guest\\d+,[-0-9a-f]{36},3"));
		assertEquals(List.of("OnQuickLoginCancel: ", "OnQuickLoginFailed: 8"), unity.subList(1, 3));
	}

	@Test
	public void logoutTellsUnityThenLogsInAgainOrSendsCode() {
		call("login");
		call("logout");
		Platform.getInstance().getLogoutNotifier().onFailed("9", "failed");
		List<String> unity = logs("Unity");
		// Index 0 is the first login. Logout success is followed by a fresh login at index 2, then
		// the forced failure at index 3.
		assertEquals("OnQuickLogoutSuccess: ", unity.get(1));
		assertTrue(unity.get(2).startsWith("OnQuickLoginSuccess: "));
		assertEquals("OnQuickLogoutFailed: 9", unity.get(3));
	}

	@Test
	public void switchAccountSendsUidTokenAndParentChannelOrCancelOrCode() {
		Platform.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "t2"));
		Platform.getInstance().getSwitchAccountNotifier().onCancel();
		Platform.getInstance().getSwitchAccountNotifier().onFailed("10", "failed");
		assertEquals(List.of("OnQuickSwitchAccountSuccess: u2,t2,3", "OnQuickSwitchAccountCancel: ", "OnQuickSwitchAccountFailed: 10"), logs("Unity"));
	}

	@Test
	public void exitWithGamesDialogConfirmEndsProcessCancelDoesNothing() {
		Platform.getInstance().setShowExitDialog(false);
		call("exit");
		assertEquals("退出", dialogTitle());
		// Cancelling the game's dialog neither exits nor messages Unity.
		assertFalse(clickExits(AlertDialog.BUTTON_NEGATIVE));
		assertEquals(List.of(), logs("Unity"));
		call("exit");
		assertTrue(clickExits(AlertDialog.BUTTON_POSITIVE));
		assertEquals(List.of("OnQuickExitSuccess: "), logs("Unity"));
	}

	@Test
	public void exitWithSdksDialogLeavesItToSdkAndFailureSendsCode() {
		Platform.getInstance().setShowExitDialog(true);
		call("exit");
		assertFalse(dialogTitle().equals("退出"));
		// Confirming the SDK's own dialog reports success to Unity but does not end the process.
		assertFalse(clickExits(AlertDialog.BUTTON_POSITIVE));
		Platform.getInstance().getExitNotifier().onFailed("11", "failed");
		assertEquals(List.of("OnQuickExitSuccess: ", "OnQuickExitFailed: 11"), logs("Unity"));
	}

	@Test
	public void userCenterCallsFunction209OnlyWhenSupported() {
		Extend.getInstance().setFunctionSupported(209, false);
		call("userCenter");
		Extend.getInstance().setFunctionSupported(209, true);
		call("userCenter");
		assertEquals(List.of("callFunction 209"), logs("Sdk"));
	}

	@Test
	public void hardUpdateCallsFunction206() {
		Extend.getInstance().setFunctionSupported(206, true);
		call("HardUpdateGame");
		assertEquals(List.of("callFunction 206"), logs("Sdk"));
	}

	@Test
	public void verifyRealNameSendsRecordOrEachFailure() throws Exception {
		Extend extend = Extend.getInstance();
		extend.setFunctionSupported(105, true);
		// Lenient JSON; the success message lists realName, resumeGame and age, giving
		// "true,false,16". A record without resumeGame gives parse_json_failed, a null record
		// gives common_failed, and an unsupported 105 gives not_support.
		extend.setRealName(new JSONObject("{uid:u1,age:16,realName:true,resumeGame:false,other:x}"));
		call("verifyRealName");
		extend.setRealName(new JSONObject("{uid:u1,age:16,realName:true}"));
		call("verifyRealName");
		extend.setRealName(null);
		call("verifyRealName");
		extend.setFunctionSupported(105, false);
		call("verifyRealName");
		assertEquals(List.of("OnVerifyRealNameSuccess: true,false,16", "OnVerifyRealNameFailed: parse_json_failed",
				"OnVerifyRealNameFailed: common_failed", "OnVerifyRealNameFailed: not_support"), logs("Unity"));
	}

	@Test
	public void setRoleInfoHandsRoleToSdkWithServerIdAsName() {
		call("setRoleInfo", "r1", "s1", "10", true);
		GameRoleInfo info = User.getInstance().getGameRoleInfo();
		// Arguments are role id, server id, level and creation flag; the server id also fills the
		// server name.
		assertEquals(List.of("r1", "s1", "s1", "10"), List.of(info.getGameRoleID(), info.getServerID(), info.getServerName(), info.getGameUserLevel()));
	}

	@Test
	public void paidOrderGoesToSdkInYuanAndSendsGamesOrderId() {
		Payment.getInstance().setPaid(true);
		// The param is key,value pairs. Amount 600 becomes 6.0 with count 1, and success sends the
		// game's order id A1, not the SDK's.
		call("pay", "OrderId,A1,Amount,600,ProductDesc,gems");
		OrderInfo order = Payment.getInstance().getOrderInfo();
		assertEquals(6.0, order.getAmount(), 1e-6);
		assertEquals(1, order.getCount());
		assertEquals("gems", order.getGoodsDesc());
		assertEquals(List.of("OnQuickPaySuccess: A1"), logs("Unity"));
	}

	@Test
	public void payDefaultsUnpaidCancelAndEmptyParam() {
		Payment.getInstance().setPaid(false);
		// With only OrderId given, the amount defaults to 1.0 and the description to "default";
		// unpaid, Unity gets A2 as failed.
		call("pay", "OrderId,A2");
		OrderInfo order = Payment.getInstance().getOrderInfo();
		assertEquals(1.0, order.getAmount(), 1e-6);
		assertEquals("default", order.getGoodsDesc());
		Platform.getInstance().getPayNotifier().onCancel("A3");
		call("pay", "");
		// An empty param shows a toast and sends no order, so the SDK still holds the A2 order.
		assertSame(order, Payment.getInstance().getOrderInfo());
		assertEquals("Purchase param failed", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("OnQuickPayFailed: A2", "OnQuickPayCancel: A3"), logs("Unity"));
	}

	@Test
	public void channelTypesAreSdksAsStrings() {
		assertEquals("3", call("GetChannelType"));
		assertEquals("4", call("GetChildChannelType"));
	}

	@Test
	public void logLinesAndShortToast() {
		call("JLog", "hi");
		call("Re");
		call("MakeToast", "hello");
		assertEquals(List.of("JLog <--> hi", "Callback <-- Re"), logs("QuickOpenAd"));
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}
}
