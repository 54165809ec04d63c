/*
 * Starts a payment for one product and order; the callback is an int handle, not a Java object.
 */
package com.ixderia.thirdparty.payment;

/**
 * A payment channel. SGThirdPartyHelper.pay loads one per name.
 */
public interface IPaymentHelper {

	void pay(String productId, String orderId, String params, int callback);

}
