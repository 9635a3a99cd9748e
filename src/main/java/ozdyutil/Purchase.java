package ozdyutil;

import org.json.JSONException;
import org.json.JSONObject;

/** An in-app purchase as Play's billing service reports it: its JSON data and signature. */
public class Purchase {
	private final String sku;
	private final String originalJson;

	public Purchase(String originalJson) throws JSONException {
		this.originalJson = originalJson;
		// Throws JSONException when the data is not a JSON object or lacks a string productId.
		this.sku = new JSONObject(originalJson).getString("productId");
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return "Purchase: " + originalJson;
	}
}
