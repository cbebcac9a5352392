// Stand-in for the TrivialDrive billing utility: a purchase. Not the real library.
package com.example.android.trivialdrivesample.util;

public class Purchase {

	private final String sku;
	private final String developerPayload;
	private final String originalJson;

	// Only IabHelper creates purchases.
	Purchase(String sku, String developerPayload, String originalJson) {
		this.sku = sku;
		this.developerPayload = developerPayload;
		this.originalJson = originalJson;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getOriginalJson() {
		return originalJson;
	}
}
