/*
 * Stand-in for the app store's in-app billing service, which the first commit names no SDK for and
 * which cannot be had here. Every purchase is answered unpaid: only a test's own call to setPaid
 * marks a product paid, and nothing in the app calls it.
 */
package billing;

import java.util.HashSet;
import java.util.Set;

public final class InAppBilling {

	private static final Set<String> paid = new HashSet<String>();

	private InAppBilling() {
	}

	/** Asks to buy the product; answers whether it is paid. */
	public static synchronized boolean purchase(String product) {
		return paid.contains(product);
	}

	/** Whether the product was bought earlier (a purchase restored at start). */
	public static synchronized boolean isPaid(String product) {
		return paid.contains(product);
	}

	/** For tests only: marks the product paid or unpaid. */
	public static synchronized void setPaid(String product, boolean isPaid) {
		if (isPaid)
			paid.add(product);
		else
			paid.remove(product);
	}
}
