// Stand-in for the channel's sign-in and billing SDK, which no registry serves.
package com.soulgameuc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.soulgameuc.notifier.ExitNotifier;
import com.soulgameuc.notifier.InitNotifier;

public class Sdk {
	private static final Sdk INSTANCE = new Sdk();

	public static Sdk getInstance() {
		return INSTANCE;
	}

	public void init(Activity activity, String productCode, String productKey) {
		InitNotifier n = Platform.getInstance().getInitNotifier();
		if (n == null) return;
		if (productCode != null && !productCode.isEmpty() && productKey != null && !productKey.isEmpty()) {
			n.onSuccess();
		} else {
			n.onFailed("1", "product code or key missing");
		}
	}

	public void showPrivace(Activity activity, final BaseCallBack callBack) {
		new AlertDialog.Builder(activity).setTitle("隐私协议").setCancelable(false)
				.setPositiveButton("同意", (d, w) -> callBack.onSuccess())
				.setNegativeButton("拒绝", (d, w) -> callBack.onFailed())
				.show();
	}

	public void exit(Activity activity) {
		if (Platform.getInstance().isShowExitDialog()) {
			new AlertDialog.Builder(activity).setTitle("SDK 退出")
					.setPositiveButton("确定", (d, w) -> exitSucceeded())
					.setNegativeButton("取消", null)
					.show();
		} else {
			exitSucceeded();
		}
	}

	private void exitSucceeded() {
		ExitNotifier n = Platform.getInstance().getExitNotifier();
		if (n != null) n.onSuccess();
	}

	public void onCreate(Activity activity) { Log.i("Sdk", "onCreate"); }
	public void onStart(Activity activity) { Log.i("Sdk", "onStart"); }
	public void onRestart(Activity activity) { Log.i("Sdk", "onRestart"); }
	public void onStop(Activity activity) { Log.i("Sdk", "onStop"); }
	public void onPause(Activity activity) { Log.i("Sdk", "onPause"); }
	public void onResume(Activity activity) { Log.i("Sdk", "onResume"); }
	public void onDestroy(Activity activity) { Log.i("Sdk", "onDestroy"); }
	public void onNewIntent(Intent intent) { Log.i("Sdk", "onNewIntent"); }

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i("Sdk", "onActivityResult " + requestCode + " " + resultCode);
	}
}
