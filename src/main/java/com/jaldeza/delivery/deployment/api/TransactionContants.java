package com.jaldeza.delivery.deployment.api;

/**
 * Constants to be used for transactions.
 */
public class TransactionContants {
	/** Unknown Transaction Id = -1 */
	public static final int UNKNOWN_TRANSACTION_ID = -1;

	/**
	 * Private, so this constants holder cannot be instantiated from outside the class.
	 */
	private TransactionContants() {
	};
}
