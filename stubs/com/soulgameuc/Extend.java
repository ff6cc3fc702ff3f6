// Stand-in for the channel's sign-in and billing SDK, which no registry serves.
package com.soulgameuc;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class Extend {
	private static final Extend INSTANCE = new Extend();
	private final Set<Integer> supported = new HashSet<>();
	private int parentChannelType;
	private int channelType;
	private JSONObject realName;

	public static Extend getInstance() {
		return INSTANCE;
	}

	public int getParentChannelType() {
		return parentChannelType;
	}

	public int getChannelType() {
		return channelType;
	}

	public void setChannelTypes(int parent, int child) {
		parentChannelType = parent;
		channelType = child;
	}

	public boolean isFunctionSupported(int id) {
		return supported.contains(id);
	}

	public void setFunctionSupported(int id, boolean isSupported) {
		if (isSupported) supported.add(id); else supported.remove(id);
	}

	public void callFunction(Activity activity, int id) {
		Log.i("Sdk", "callFunction " + id);
	}

	/** Answers with the real-name record given to setRealName, or fails when there is none. */
	public void callFunctionWithParamsCallBack(Activity activity, int id, BaseCallBack callBack) {
		if (realName != null) callBack.onSuccess(realName); else callBack.onFailed();
	}

	public void setRealName(JSONObject record) {
		realName = record;
	}
}
