/*
 * Drives in-app billing end to end against the fake store from AppStartTest. The game-side calls
 * on VGApplicationManager start a purchase or ask for products, the store's buy screen result is
 * fed back through onActivityResult, and the resulting native callbacks are read from the
 * cocos2dcpp log. The resubmit count tracks purchases still owned after payment, until a
 * successful receipt check consumes them.
 */
package jp.co.bellatix.promise;

import static jp.co.bellatix.promise.AppStartTest.installStore;
import static jp.co.bellatix.promise.AppStartTest.logs;
import static jp.co.bellatix.promise.AppStartTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.InAppBillingStore;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	private static InAppBillingStore storeWithGem() throws Exception {
		final InAppBillingStore store = installStore();
		// Prices are given in millionths; 120000000 is reported as 120, and 99500000 is cut to 99
		// rather than rounded.
		store.addProduct("gem", "Gem", 120000000L);
		return store;
	}

	/** The game buys: the store's buy screen opens and its result comes back to the activity. */
	private static void buy(final promise activity, final InAppBillingStore store, final String productId) throws Exception {
		// Starting a purchase launches the store's buy screen through an intent sender with
		// request code 1001.
		VGApplicationManager.purchase(productId, "player-1");
		final ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		assertEquals(1001, request.requestCode);
		final Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Robolectric does not deliver activity results by itself, so the store builds the
		// screen's reply and the test hands it to onActivityResult.
		activity.onActivityResult(request.requestCode, Activity.RESULT_OK, store.finishBuyScreen(screen));
		// Lets the callbacks posted after the result run before the test reads the log.
		AppStartTest.idle();
	}

	private static String last(final List<String> lines) {
		return lines.get(lines.size() - 1);
	}

	@Test
	public void listsTheStoreProducts() throws Exception {
		storeWithGem().addProduct("coin", "Coin", 99500000L);
		start();
		VGApplicationManager.getProductList("gem,coin");
		// Products are reported in the order they were asked for, price before name, and the list
		// ends with the count.
		assertEquals(Arrays.asList("ndkSetProductPrice(gem, 120)", "ndkSetProductName(gem, Gem)",
				"ndkSetProductPrice(coin, 99)", "ndkSetProductName(coin, Coin)", "ndkEndGetProductList(2)"), logs("cocos2dcpp"));
	}

	@Test
	public void productListWithoutAStoreIsAnError() throws Exception {
		start();
		VGApplicationManager.getProductList("gem");
		// With no store bound, asking for products ends in error code 2.
		assertEquals(Arrays.asList("ndkPurchaseError(2)"), logs("cocos2dcpp"));
	}

	@Test
	public void buysUnpaidThenPaidAndConsumes() throws Exception {
		final InAppBillingStore store = storeWithGem();
		final promise activity = start().get();
		buy(activity, store, "gem");
		// An unpaid purchase ends in error 1, and nothing is kept for resubmission.
		assertEquals("ndkPurchaseError(1)", last(logs("cocos2dcpp")));
		assertEquals(0, VGApplicationManager.getReSubmitPurchaseCount());

		store.setPaid(true);
		buy(activity, store, "gem");
		final String check = last(logs("cocos2dcpp"));
		assertTrue(check.startsWith("ndkCheckReceipt("));
		// The purchase data is the JSON between the call's opening parenthesis and its last
		// closing brace.
		final JSONObject data = new JSONObject(check.substring("ndkCheckReceipt(".length(), check.lastIndexOf("}") + 1));
		assertEquals("gem", data.getString("productId"));
		assertEquals("player-1", data.getString("developerPayload"));
		// A paid purchase stays owned and counts for resubmission until its receipt check ends.
		assertEquals(1, VGApplicationManager.getReSubmitPurchaseCount());

		// Result 0 marks the receipt as good. The purchase is then consumed, the game is told of
		// success, and the count drops back to 0.
		VGApplicationManager.endReceiptCheck(0);
		assertEquals("ndkPurchaseSuccess()", last(logs("cocos2dcpp")));
		assertEquals(0, VGApplicationManager.getReSubmitPurchaseCount());
	}

	@Test
	public void failedReceiptCheckKeepsThePurchaseAndUnknownProductsFail() throws Exception {
		final InAppBillingStore store = storeWithGem();
		final promise activity = start().get();
		store.setPaid(true);
		buy(activity, store, "gem");
		// A failed check is reported as error 2, and the purchase is kept for a later resubmit.
		VGApplicationManager.endReceiptCheck(1);
		assertEquals("ndkPurchaseError(2)", last(logs("cocos2dcpp")));
		assertEquals(1, VGApplicationManager.getReSubmitPurchaseCount());

		VGApplicationManager.purchase("unknown", "player-1");
		assertEquals(Arrays.asList("ndkPurchaseError(2)", "ndkPurchaseError(2)"), logs("cocos2dcpp").subList(1, 3));
	}

	@Test
	public void resubmitsEachOwnedPurchase() throws Exception {
		final InAppBillingStore store = storeWithGem();
		final promise activity = start().get();
		store.setPaid(true);
		buy(activity, store, "gem");
		buy(activity, store, "gem");
		assertEquals(2, VGApplicationManager.getReSubmitPurchaseCount());

		// Resubmitting replays one owned purchase's receipt check at a time. Each successful end
		// consumes one and moves on to the next.
		VGApplicationManager.reSubmitPurchase();
		VGApplicationManager.endReceiptCheck(0);
		assertEquals(1, VGApplicationManager.getReSubmitPurchaseCount());
		VGApplicationManager.endReceiptCheck(0);
		final List<String> game = logs("cocos2dcpp");
		assertEquals(game.get(0), game.get(2));
		assertEquals(game.get(1), game.get(3));
		assertEquals("ndkEndReSubmit()", last(game));
		assertEquals(0, VGApplicationManager.getReSubmitPurchaseCount());
	}
}
