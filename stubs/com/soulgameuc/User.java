// Stand-in for the channel's sign-in and billing SDK, which no registry serves.
package com.soulgameuc;

import android.app.Activity;

import com.soulgameuc.entity.GameRoleInfo;
import com.soulgameuc.entity.UserInfo;
import com.soulgameuc.notifier.LoginNotifier;
import com.soulgameuc.notifier.LogoutNotifier;

import java.util.UUID;

/** Signs the player in as a guest with a generated uid and token. */
public class User {
	private static final User INSTANCE = new User();
	private UserInfo current;
	private GameRoleInfo roleInfo;

	public static User getInstance() {
		return INSTANCE;
	}

	public void login(Activity activity) {
		current = new UserInfo("guest" + (System.nanoTime() % 1000000), UUID.randomUUID().toString());
		LoginNotifier n = Platform.getInstance().getLoginNotifier();
		if (n != null) n.onSuccess(current);
	}

	public void logout(Activity activity) {
		LogoutNotifier n = Platform.getInstance().getLogoutNotifier();
		if (current == null) {
			if (n != null) n.onFailed("2", "not logged in");
			return;
		}
		current = null;
		if (n != null) n.onSuccess();
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
		roleInfo = info;
	}

	public GameRoleInfo getGameRoleInfo() {
		return roleInfo;
	}
}
