// Stand-in for the channel's sign-in and billing SDK, which no registry serves.
package com.soulgameuc;

import com.soulgameuc.notifier.ExitNotifier;
import com.soulgameuc.notifier.InitNotifier;
import com.soulgameuc.notifier.LoginNotifier;
import com.soulgameuc.notifier.LogoutNotifier;
import com.soulgameuc.notifier.PayNotifier;
import com.soulgameuc.notifier.SwitchAccountNotifier;

/** Keeps the game's notifiers, through which the SDK answers. */
public class Platform {
	private static final Platform INSTANCE = new Platform();
	private InitNotifier initNotifier;
	private LoginNotifier loginNotifier;
	private LogoutNotifier logoutNotifier;
	private SwitchAccountNotifier switchAccountNotifier;
	private PayNotifier payNotifier;
	private ExitNotifier exitNotifier;
	private boolean landScape;
	private boolean showExitDialog;

	public static Platform getInstance() {
		return INSTANCE;
	}

	public void setInitNotifier(InitNotifier n) { initNotifier = n; }
	public void setLoginNotifier(LoginNotifier n) { loginNotifier = n; }
	public void setLogoutNotifier(LogoutNotifier n) { logoutNotifier = n; }
	public void setSwitchAccountNotifier(SwitchAccountNotifier n) { switchAccountNotifier = n; }
	public void setPayNotifier(PayNotifier n) { payNotifier = n; }
	public void setExitNotifier(ExitNotifier n) { exitNotifier = n; }

	public InitNotifier getInitNotifier() { return initNotifier; }
	public LoginNotifier getLoginNotifier() { return loginNotifier; }
	public LogoutNotifier getLogoutNotifier() { return logoutNotifier; }
	public SwitchAccountNotifier getSwitchAccountNotifier() { return switchAccountNotifier; }
	public PayNotifier getPayNotifier() { return payNotifier; }
	public ExitNotifier getExitNotifier() { return exitNotifier; }

	public void setIsLandScape(boolean landScape) {
		this.landScape = landScape;
	}

	public boolean isShowExitDialog() {
		return showExitDialog;
	}

	public void setShowExitDialog(boolean show) {
		showExitDialog = show;
	}
}
