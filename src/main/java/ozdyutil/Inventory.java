package ozdyutil;

import java.util.ArrayList;
import java.util.List;

/** The verified purchases that Play's billing service reports as owned. */
public class Inventory {
	private final List<Purchase> purchases = new ArrayList<>();

	void addPurchase(Purchase purchase) {
		purchases.add(purchase);
	}

	public List<Purchase> getAllPurchases() {
		// Returns a copy, so changes to it never reach this inventory.
		return new ArrayList<>(purchases);
	}
}
