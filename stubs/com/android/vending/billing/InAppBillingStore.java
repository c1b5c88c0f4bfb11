// Stand-in for the Play Store's billing service (the store is not rebuilt). Its catalogue comes
// from its caller. Its buy screen answers unpaid (RESPONSE_CODE 1) and nothing becomes owned,
// unless a test's own call to setPaid(true) made the purchase paid: then the purchase data and a
// signature of the store's own (a digest, no key) come back, and the purchase is owned until
// consumed. The host (Robolectric) serves it for BIND_ACTION, as a phone's store app would.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingStore extends IInAppBillingService.Stub {
	public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String BUY_SCREEN_ACTION = "com.android.vending.billing.PURCHASE";

	private static final int RESULT_OK = 0;
	private static final int RESULT_USER_CANCELED = 1;
	private static final int RESULT_ITEM_UNAVAILABLE = 4;
	private static final int RESULT_ITEM_NOT_OWNED = 8;

	private final Context context;
	private final Map<String, JSONObject> catalogue = new LinkedHashMap<String, JSONObject>();
	/** Purchase token to purchase data, in the order bought. */
	private final Map<String, JSONObject> owned = new LinkedHashMap<String, JSONObject>();
	private boolean paid = false;
	private int orderCount = 0;

	public InAppBillingStore(final Context context) {
		this.context = context;
	}

	public void addProduct(final String productId, final String title, final long priceMicros) throws JSONException {
		catalogue.put(productId, new JSONObject().put("productId", productId).put("title", title).put("price_amount_micros", priceMicros));
	}

	/** Only a test's own call makes the buy screen pay. */
	public void setPaid(final boolean paid) {
		this.paid = paid;
	}

	@Override
	public Bundle getBuyIntent(final int apiVersion, final String packageName, final String sku, final String type, final String developerPayload) {
		if (!catalogue.containsKey(sku)) {
			return response(RESULT_ITEM_UNAVAILABLE);
		}
		final Intent screen = new Intent(BUY_SCREEN_ACTION).setPackage("com.android.vending")
				.putExtra("productId", sku).putExtra("packageName", packageName).putExtra("developerPayload", developerPayload);
		final Bundle bundle = response(RESULT_OK);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	/** The buy screen started from a BUY_INTENT ends: the result data it hands back to the app. */
	public Intent finishBuyScreen(final Intent screen) throws JSONException {
		if (!paid) {
			return new Intent().putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
		}
		final String token = "token." + (++orderCount);
		final JSONObject purchase = new JSONObject().put("packageName", screen.getStringExtra("packageName"))
				.put("productId", screen.getStringExtra("productId")).put("purchaseToken", token)
				.put("developerPayload", screen.getStringExtra("developerPayload"));
		owned.put(token, purchase);
		final String data = purchase.toString();
		return new Intent().putExtra("RESPONSE_CODE", RESULT_OK).putExtra("INAPP_PURCHASE_DATA", data)
				.putExtra("INAPP_DATA_SIGNATURE", sign(data));
	}

	@Override
	public Bundle getSkuDetails(final int apiVersion, final String packageName, final String type, final Bundle skusBundle) {
		final ArrayList<String> details = new ArrayList<String>();
		for (final String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (catalogue.containsKey(sku)) {
				details.add(catalogue.get(sku).toString());
			}
		}
		final Bundle bundle = response(RESULT_OK);
		bundle.putStringArrayList("DETAILS_LIST", details);
		return bundle;
	}

	@Override
	public Bundle getPurchases(final int apiVersion, final String packageName, final String type, final String continuationToken) {
		final ArrayList<String> items = new ArrayList<String>();
		final ArrayList<String> data = new ArrayList<String>();
		final ArrayList<String> signatures = new ArrayList<String>();
		for (final JSONObject purchase : owned.values()) {
			final String text = purchase.toString();
			items.add(purchase.optString("productId"));
			data.add(text);
			signatures.add(sign(text));
		}
		final Bundle bundle = response(RESULT_OK);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		bundle.putString("INAPP_CONTINUATION_TOKEN", null);
		return bundle;
	}

	@Override
	public int consumePurchase(final int apiVersion, final String packageName, final String purchaseToken) {
		return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}

	private static Bundle response(final int code) {
		final Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}

	private static String sign(final String data) {
		try {
			return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(data.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (final Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
