// Stand-in for the channel's sign-in and billing SDK, which no registry serves.
package com.soulgameuc.notifier;

import com.soulgameuc.entity.UserInfo;

public interface SwitchAccountNotifier {
	void onSuccess(UserInfo user);

	void onCancel();

	void onFailed(String code, String msg);
}