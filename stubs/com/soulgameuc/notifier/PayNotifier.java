// Stand-in for the channel's sign-in and billing SDK, which no registry serves.
package com.soulgameuc.notifier;

public interface PayNotifier {
	void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams);

	void onCancel(String cpOrderId);

	void onFailed(String cpOrderId, String code, String msg);
}