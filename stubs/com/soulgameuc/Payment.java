// Stand-in for the channel's sign-in and billing SDK, which no registry serves.
package com.soulgameuc;

import android.app.Activity;

import com.soulgameuc.entity.GameRoleInfo;
import com.soulgameuc.entity.OrderInfo;
import com.soulgameuc.notifier.PayNotifier;

import java.util.UUID;

/** Answers every order unpaid unless a test's own call to setPaid(true) says otherwise. */
public class Payment {
	private static final Payment INSTANCE = new Payment();
	private OrderInfo orderInfo;
	private boolean paid;

	public static Payment getInstance() {
		return INSTANCE;
	}

	public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
		orderInfo = order;
		PayNotifier n = Platform.getInstance().getPayNotifier();
		if (n == null) return;
		if (paid) {
			n.onSuccess(UUID.randomUUID().toString(), order.getCpOrderID(), order.getExtrasParams());
		} else {
			n.onFailed(order.getCpOrderID(), "3", "unpaid");
		}
	}

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}
}
