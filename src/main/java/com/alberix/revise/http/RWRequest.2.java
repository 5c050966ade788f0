package com.alberix.revise.http;

import android.app.Activity;
import android.content.SharedPreferences;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.util.Constants;
import com.alberix.revise.util.MyResources;
import com.lantevex.revise.ReviseWiseApplication;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * This class is responsible for Handling http request
 * 
 */

public class RWRequest {

	/**
	 * Shared by both methods. Each call resets it to -1 before sending, and the listener
	 * overwrites it with the HTTP status.
	 */
	static int responseCode;

	/**
	 * This method gets the cart details after payment from the server,
	 * rebuilds the local cart and returns the response code
	 */
	
	
	public static int getCartDetailsAfterPayment(final Activity activity,
			final ReviseWiseApplication application) {
		// Reset so that a call whose listener never stores a code returns -1 rather than the code
		// left over from an earlier call.
		responseCode=-1;
		SharedPreferences sharedPreferences = activity
				.getSharedPreferences("revisewise",
						android.content.Context.MODE_PRIVATE);
		// An empty string is used when no uuid was stored. It is sent unchanged as the uuid header
		// below.
		Constants.UUID=sharedPreferences.getString("uuid", "");
		RWDownloader RWDownloader = new RWDownloader(
				"https://www.quizapp.example/rw/ws/mycart", "", "",
				1);

		RWDownloader.addHeader("Content-Type", "text/json; charset=utf-8");
		RWDownloader.addHeader("uuid", Constants.UUID);

		RWDownloader.addHttpLIstener(new HttpListener() {

			@Override
			public void notifyRespons(RWDownloader RWDownloader) {
				responseCode = RWDownloader.getResCode();

				// Any status other than 200 leaves the local cart exactly as it was.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					String content;
					content = RWDownloader.getResponse();
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(content);
						// Only ack "0" rebuilds the cart and ack "1" may clear it. Any other ack
						// value changes nothing locally.
						if (jsonObject.getString("ack").equalsIgnoreCase("0")) {

							// A NullPointerException anywhere in the rebuild is swallowed. Rows
							// inserted before it stay, and the remaining items are skipped.
							try {

								// The local cart is cleared before the server cart is read, so it
								// is replaced rather than merged. If "cart" is then missing, the
								// local cart is left empty.
								application.getReviseWiseCartDB().deleteAll();
								JSONObject cart = jsonObject
										.getJSONObject("cart");
								Constants.cartId = Integer.parseInt(cart
										.getString("cartId"));
								JSONArray cartItems = cart
										.getJSONArray("cartItems");
								for (int i = 0; i < cartItems.length(); i++) {
									int bookType = Integer
											.parseInt(((JSONObject) cartItems
													.get(i))
													.getString("bookType"));

									int testId = Integer
											.parseInt(((JSONObject) cartItems
													.get(i))
													.getString("productId"));
									// Both priceTMP and price read "price". priceTMP is always
									// passed as the last insert argument, while price is the
									// stored price only when there is no discount.
									double priceTMP = ((JSONObject) cartItems
											.get(i)).getDouble("price");
									double price = ((JSONObject) cartItems
											.get(i)).getDouble("price");
									int isSubscrition = ((JSONObject) cartItems
											.get(i)).getInt("noOfyearsSubscription");
									int isFreeBook = ((JSONObject) cartItems
											.get(i)).getInt("isFreeBook");

									double discountedPrice = ((JSONObject) cartItems
											.get(i)).getDouble("discountedPrice");

									// After deleteAll, a product can only already be present if an
									// earlier item in this loop inserted it. A repeated productId
									// is therefore stored once.
									if (!application.getReviseWiseCartDB()
											.isInCartVirtualBook(testId)) {
										TestBookDbBean testBookDbBean = application
												.getTestBookDBNEW()
												.selectABook(testId);

										// The discounted price wins only when it is above zero.
										// For example, price 200 and discountedPrice 150 store 150
										// with 200 as the last argument, while discountedPrice 0
										// stores 200 in both.
										if (discountedPrice > 0.0) {

											application
													.getReviseWiseCartDB()
													.insertCart(
															"reviseWiseTestBookTable",
															testId,
															testBookDbBean
																	.getThumbnailUrl(),
															testBookDbBean
																	.getZipDownloadUrl(),
															testBookDbBean
																	.getDescription(),
															testBookDbBean
																	.getTitle(),
															discountedPrice,
															testBookDbBean
																	.getAuthor(),
															testBookDbBean
																	.getPurchaseType(),
															testBookDbBean
																	.getTestBookCategory(),
															"yes",
															String.valueOf(testBookDbBean
																	.getBookType()),
															testBookDbBean
																	.getTestId(),
															isSubscrition,isFreeBook,
															priceTMP);
										} else {
											application
													.getReviseWiseCartDB()
													.insertCart(
															"reviseWiseTestBookTable",
															testId,
															testBookDbBean
																	.getThumbnailUrl(),
															testBookDbBean
																	.getZipDownloadUrl(),
															testBookDbBean
																	.getDescription(),
															testBookDbBean
																	.getTitle(),
															price,
															testBookDbBean
																	.getAuthor(),
															testBookDbBean
																	.getPurchaseType(),
															testBookDbBean
																	.getTestBookCategory(),
															"yes",
															String.valueOf(testBookDbBean
																	.getBookType()),
															testBookDbBean
																	.getTestId(),
															isSubscrition,isFreeBook,
															priceTMP);
										}

									}

									// Type 2 items list their child books in selectedBooksIds.
									// Types 3, 4 and 6 use anyBookIds and nextYearBookId below.
									if (bookType == 2) {
										String selectedBookIdsStr = ""; 
										selectedBookIdsStr = ((JSONObject) cartItems
												.get(i))
												.getString("selectedBooksIds");

										String selectedBookIds[] = null;

										// This check is needed because "".split(",") yields one
										// empty element, and Integer.parseInt("") would throw. An
										// empty string therefore gives zero child books.
										if (selectedBookIdsStr
												.equalsIgnoreCase("")) {
											selectedBookIds = new String[0];
										} else {
											selectedBookIds = selectedBookIdsStr
													.split(",");
										}

										for (int j = 0; j < selectedBookIds.length; j++) {
											TestBookDbBean testBookDbBean = application
													.getTestBookDBNEW()
													.selectABook(
															Integer.parseInt(selectedBookIds[j]));

											// Child ids with no local book record are skipped.
											if (testBookDbBean != null) {
												// A book already in the cart is not added again, so
												// a book shared by two bundles stays under the first
												// parent that listed it.
												if (!application
														.getReviseWiseCartDB()
														.isInCart(
																testBookDbBean
																		.getTestId())) {
													// Child rows are flagged "no" and carry the parent's
													// testId, subscription years and free-book flag.
													// Their stored price is the book's own discounted
													// price if above zero, otherwise its list price.
													if (testBookDbBean
															.getDiscountedPrice() > 0.0) {
														application
																.getReviseWiseCartDB()
																.insertCart(
																		"reviseWiseTestBookTable",
																		testBookDbBean
																				.getTestId(),
																		testBookDbBean
																				.getThumbnailUrl(),
																		testBookDbBean
																				.getZipDownloadUrl(),
																		testBookDbBean
																				.getDescription(),
																		testBookDbBean
																				.getTitle(),
																		testBookDbBean
																				.getDiscountedPrice(),
																		testBookDbBean
																				.getAuthor(),
																		testBookDbBean
																				.getPurchaseType(),
																		testBookDbBean
																				.getTestBookCategory(),
																		"no",
																		String.valueOf(testBookDbBean
																				.getBookType()),
																		testId,
																		isSubscrition,isFreeBook,
																		testBookDbBean
																				.getPrice());
													} else {
														application
																.getReviseWiseCartDB()
																.insertCart(
																		"reviseWiseTestBookTable",
																		testBookDbBean
																				.getTestId(),
																		testBookDbBean
																				.getThumbnailUrl(),
																		testBookDbBean
																				.getZipDownloadUrl(),
																		testBookDbBean
																				.getDescription(),
																		testBookDbBean
																				.getTitle(),
																		testBookDbBean
																				.getPrice(),
																		testBookDbBean
																				.getAuthor(),
																		testBookDbBean
																				.getPurchaseType(),
																		testBookDbBean
																				.getTestBookCategory(),
																		"no",
																		String.valueOf(testBookDbBean
																				.getBookType()),
																		testId,
																		isSubscrition,isFreeBook,
																		testBookDbBean
																				.getPrice());
													}
												}
											}
										}
									}
									// Children of these types come from anyBookIds. They follow
									// the same skip and duplicate rules as type 2.
									if (bookType == 3 || bookType == 4
											|| bookType == 6) {

										String anyBookIds = ""; 
										anyBookIds = ((JSONObject) cartItems
												.get(i))
												.getString("anyBookIds");

										String selectedBookIds[] = null;

										if (anyBookIds.equalsIgnoreCase("")) {
											selectedBookIds = new String[0];
										} else {
											selectedBookIds = anyBookIds
													.split(",");
										}
										for (int j = 0; j < selectedBookIds.length; j++) {
											TestBookDbBean testBookDbBean = application
													.getTestBookDBNEW()
													.selectABook(
															Integer.parseInt(selectedBookIds[j]));

											if (testBookDbBean != null) {

												if (!application
														.getReviseWiseCartDB()
														.isInCart(
																testBookDbBean
																		.getTestId())) {
													if (testBookDbBean
															.getDiscountedPrice() > 0.0) {
														// In this loop the last argument is the parent
														// item's price, not the child book's own price.
														application
																.getReviseWiseCartDB()
																.insertCart(
																		"reviseWiseTestBookTable",
																		testBookDbBean
																				.getTestId(),
																		testBookDbBean
																				.getThumbnailUrl(),
																		testBookDbBean
																				.getZipDownloadUrl(),
																		testBookDbBean
																				.getDescription(),
																		testBookDbBean
																				.getTitle(),
																		testBookDbBean
																				.getDiscountedPrice(),
																		testBookDbBean
																				.getAuthor(),
																		testBookDbBean
																				.getPurchaseType(),
																		testBookDbBean
																				.getTestBookCategory(),
																		"no",
																		String.valueOf(testBookDbBean
																				.getBookType()),
																		testId,
																		isSubscrition,isFreeBook,
																		price);
													} else {
														application
																.getReviseWiseCartDB()
																.insertCart(
																		"reviseWiseTestBookTable",
																		testBookDbBean
																				.getTestId(),
																		testBookDbBean
																				.getThumbnailUrl(),
																		testBookDbBean
																				.getZipDownloadUrl(),
																		testBookDbBean
																				.getDescription(),
																		testBookDbBean
																				.getTitle(),
																		testBookDbBean
																				.getPrice(),
																		testBookDbBean
																				.getAuthor(),
																		testBookDbBean
																				.getPurchaseType(),
																		testBookDbBean
																				.getTestBookCategory(),
																		"no",
																		String.valueOf(testBookDbBean
																				.getBookType()),
																		testId,
																		isSubscrition,isFreeBook,
																		price);
													}
												}

											}
										}
										// Next year subscription
										String anyBookIds2 = ((JSONObject) cartItems
												.get(i))
												.getString("nextYearBookId");
										// org.json's getString returns the text "null" for a JSON
										// null, so an explicit null means no next-year books. A
										// missing key throws JSONException, and the outer catch
										// then abandons the remaining items.
										if (!anyBookIds2.equalsIgnoreCase("null")) {

											String selectedBookIds2[] = null;

											if (anyBookIds2
													.equalsIgnoreCase("")) {
												selectedBookIds2 = new String[0];
											} else {
												selectedBookIds2 = anyBookIds2
														.split(",");
											}
											for (int j = 0; j < selectedBookIds2.length; j++) {
												TestBookDbBean testBookDbBean = application
														.getTestBookDBNEW()
														.selectABook(
																Integer.parseInt(selectedBookIds2[j]));

												if (testBookDbBean != null) {

													if (!application
															.getReviseWiseCartDB()
															.isInCart(
																	testBookDbBean
																			.getTestId())) {
														if (testBookDbBean
																.getDiscountedPrice() > 0.0) {
															application
																	.getReviseWiseCartDB()
																	.insertCart(
																			"reviseWiseTestBookTable",
																			testBookDbBean
																					.getTestId(),
																			testBookDbBean
																					.getThumbnailUrl(),
																			testBookDbBean
																					.getZipDownloadUrl(),
																			testBookDbBean
																					.getDescription(),
																			testBookDbBean
																					.getTitle(),
																			testBookDbBean
																					.getDiscountedPrice(),
																			testBookDbBean
																					.getAuthor(),
																			testBookDbBean
																					.getPurchaseType(),
																			testBookDbBean
																					.getTestBookCategory(),
																			"no",
																			String.valueOf(testBookDbBean
																					.getBookType()),
																			testId,
																			isSubscrition,isFreeBook,
																			testBookDbBean
																					.getPrice());
														} else {
															application
																	.getReviseWiseCartDB()
																	.insertCart(
																			"reviseWiseTestBookTable",
																			testBookDbBean
																					.getTestId(),
																			testBookDbBean
																					.getThumbnailUrl(),
																			testBookDbBean
																					.getZipDownloadUrl(),
																			testBookDbBean
																					.getDescription(),
																			testBookDbBean
																					.getTitle(),
																			testBookDbBean
																					.getPrice(),
																			testBookDbBean
																					.getAuthor(),
																			testBookDbBean
																					.getPurchaseType(),
																			testBookDbBean
																					.getTestBookCategory(),
																			"no",
																			String.valueOf(testBookDbBean
																					.getBookType()),
																			testId,
																			isSubscrition,isFreeBook,
																			testBookDbBean
																					.getPrice());
														}
													}

												}
											}
										}
									}
								}

							} catch (NullPointerException ex) {

							}

						} else if (jsonObject.getString("ack")
								.equalsIgnoreCase("1")) {
							// No cart object on the server: clear the local cart
							try {
								// The cart object is fetched only to test whether it exists. If it
								// is present, the local cart is left unchanged.
								JSONObject cart = jsonObject
										.getJSONObject("cart");
								
							} catch (JSONException ex) {
								application.getReviseWiseCartDB().deleteAll();
							}
						}
					} catch (JSONException e) {
						// A parse failure is only logged, so the method still returns 200 even
						// though the local cart may be empty or partly rebuilt.
						e.printStackTrace();
					}

				}

			}

		});
		// The value returned is whatever the listener stored by the time this call returns, or -1
		// if it never stored one.
		RWDownloader.sendPostBlocking();
		
		return responseCode;

	}

	/**
	 * This method adds the selected book to the cart on the server,
	 * rebuilds the local cart and returns the response code
	 *
	 * @param bookType
	 * @param productId
	 * @param anyBookIds
	 */
	public static int addToCart(final Activity activity,
								final ReviseWiseApplication application, String bookType,
								String productId, String anyBookIds) {
		// The request body is built from the book type, product id and any chosen book ids exactly
		// as passed in.
		String params = MyResources.addBookToCart(bookType, productId,
				anyBookIds);
		responseCode = -1;
		SharedPreferences sharedPreferences = activity
				.getSharedPreferences("revisewise",
						android.content.Context.MODE_PRIVATE);
		Constants.UUID=sharedPreferences.getString("uuid", "");
		RWDownloader RWDownloader = new RWDownloader("https://www.quizapp.example/rw/ws/cart/addItem",
				params, "", 1);

		RWDownloader.addHeader("Content-Type", "text/json; charset=utf-8");
		RWDownloader.addHeader("uuid", Constants.UUID);

		RWDownloader.addHttpLIstener(new HttpListener() {

			@Override
			public void notifyRespons(RWDownloader RWDownloader) {
				responseCode = RWDownloader.getResCode();

				if (responseCode == HttpURLConnection.HTTP_OK) {
					String content;
					content = RWDownloader.getResponse();
					JSONObject jsonObject = null;

					try {
						ResponseBean afterLoginBean = ResponseBean
								.instanceOfResponseBean();
						jsonObject = new JSONObject(content);
						// Ack and message are stored before ack is checked, so the caller can read
						// the server message on failure too. A missing "message" key ends
						// processing here through the JSONException catch.
						afterLoginBean.setAck(jsonObject.getString("ack"));
						afterLoginBean.setMsg(jsonObject.getString("message"));

						if (jsonObject.getString("ack").equalsIgnoreCase("0")) {

							// The local cart is cleared before "cart" is read, so a successful ack
							// without a cart object leaves the local cart empty.
							application.getReviseWiseCartDB().deleteAll();
							JSONObject cart = jsonObject.getJSONObject("cart");
							Constants.cartId = Integer.parseInt(cart
									.getString("cartId"));
							// The totals come from the server cart as given and are not recomputed
							// from the items below.
							afterLoginBean.setFinalPayableAmount(cart.getDouble("finalPayableAmount"));
							afterLoginBean.setServiceTax(cart.getDouble("serviceTax"));
							afterLoginBean.setItemsTotalPrice(cart.getDouble("itemsTotalPrice"));
							JSONArray cartItems = cart
									.getJSONArray("cartItems");
							for (int i = 0; i < cartItems.length(); i++) {
								int bookType = Integer
										.parseInt(((JSONObject) cartItems
												.get(i)).getString("bookType"));

								int testId = Integer.parseInt(((JSONObject) cartItems
										.get(i)).getString("productId"));
								double priceTMP = ((JSONObject) cartItems
										.get(i)).getDouble("price");
								double price = ((JSONObject) cartItems.get(i))
										.getDouble("price");

								double discountedPrice = ((JSONObject) cartItems
										.get(i)).getDouble("discountedPrice");

								try
								{
									double disAmount =  ((JSONObject) cartItems
											.get(i)).getDouble("discountedAmount");
									// The discount is summed across items on top of whatever the
									// bean already held. For example, items with 20 and 30 add 50.
									afterLoginBean.setDiscountedAmount(afterLoginBean.getDiscountedAmount()+disAmount);
								}
								catch (JSONException ex)
								{
									// One item without discountedAmount resets the running total
									// to zero, and later items add to it again. For example, 20,
									// then a missing value, then 30 ends at 30.
									afterLoginBean.setDiscountedAmount(0.0);
								}

								int isSubscrition = ((JSONObject) cartItems
										.get(i)).getInt("noOfyearsSubscription");

								int isFreeBook = ((JSONObject) cartItems
										.get(i)).getInt("isFreeBook"); // free book
								
								// The same duplicate and pricing rules apply as in
								// getCartDetailsAfterPayment. The parent row is flagged "yes" and
								// gets the discounted price when above zero.
								if (!application.getReviseWiseCartDB()
										.isInCartVirtualBook(testId)) {
									TestBookDbBean testBookDbBean = application
											.getTestBookDBNEW().selectABook(
													testId);

									if (discountedPrice > 0.0) {

										application.getReviseWiseCartDB()
												.insertCart(
														"reviseWiseTestBookTable",
														testId,
														testBookDbBean
																.getThumbnailUrl(),
														testBookDbBean
																.getZipDownloadUrl(),
														testBookDbBean
																.getDescription(),
														testBookDbBean
																.getTitle(),
														discountedPrice,
														testBookDbBean
																.getAuthor(),
														testBookDbBean
																.getPurchaseType(),
														testBookDbBean
																.getTestBookCategory(),
														"yes",
														String.valueOf(testBookDbBean
																.getBookType()),
														testBookDbBean
																.getTestId(),
														isSubscrition,isFreeBook,priceTMP);
									} else {
										application.getReviseWiseCartDB()
												.insertCart(
														"reviseWiseTestBookTable",
														testId,
														testBookDbBean
																.getThumbnailUrl(),
														testBookDbBean
																.getZipDownloadUrl(),
														testBookDbBean
																.getDescription(),
														testBookDbBean
																.getTitle(),
														price,
														testBookDbBean
																.getAuthor(),
														testBookDbBean
																.getPurchaseType(),
														testBookDbBean
																.getTestBookCategory(),
														"yes",
														String.valueOf(testBookDbBean
																.getBookType()),
														testBookDbBean
																.getTestId(),
														isSubscrition,isFreeBook,priceTMP);
									}
								}

								if (bookType == 2) {
									
									String selectedBookIdsStr = "";
									selectedBookIdsStr = ((JSONObject) cartItems
											.get(i))
											.getString("selectedBooksIds");

									String selectedBookIds[] = null;

									// An empty selectedBooksIds string means no child books.
									// Skipping the split avoids parsing a single empty id.
									if (selectedBookIdsStr
											.equalsIgnoreCase("")) {
										selectedBookIds = new String[0];
									} else {
										selectedBookIds = selectedBookIdsStr
												.split(",");
									}
									for (int j = 0; j < selectedBookIds.length; j++) {
										TestBookDbBean testBookDbBean = application
												.getTestBookDBNEW()
												.selectABook(
														Integer.parseInt(selectedBookIds[j]));

										if (testBookDbBean != null) {

											if (!application
													.getReviseWiseCartDB()
													.isInCart(
															testBookDbBean
																	.getTestId())) {
												if (testBookDbBean
														.getDiscountedPrice() > 0.0) {
													application
															.getReviseWiseCartDB()
															.insertCart(
																	"reviseWiseTestBookTable",
																	testBookDbBean
																			.getTestId(),
																	testBookDbBean
																			.getThumbnailUrl(),
																	testBookDbBean
																			.getZipDownloadUrl(),
																	testBookDbBean
																			.getDescription(),
																	testBookDbBean
																			.getTitle(),
																	testBookDbBean
																			.getDiscountedPrice(),
																	testBookDbBean
																			.getAuthor(),
																	testBookDbBean
																			.getPurchaseType(),
																	testBookDbBean
																			.getTestBookCategory(),
																	"no",
																	String.valueOf(testBookDbBean
																			.getBookType()),
																	testId,
																	isSubscrition,isFreeBook,
																	testBookDbBean
																			.getPrice());
												} else {
													application
															.getReviseWiseCartDB()
															.insertCart(
																	"reviseWiseTestBookTable",
																	testBookDbBean
																			.getTestId(),
																	testBookDbBean
																			.getThumbnailUrl(),
																	testBookDbBean
																			.getZipDownloadUrl(),
																	testBookDbBean
																			.getDescription(),
																	testBookDbBean
																			.getTitle(),
																	testBookDbBean
																			.getPrice(),
																	testBookDbBean
																			.getAuthor(),
																	testBookDbBean
																			.getPurchaseType(),
																	testBookDbBean
																			.getTestBookCategory(),
																	"no",
																	String.valueOf(testBookDbBean
																			.getBookType()),
																	testId,
																	isSubscrition,isFreeBook,
																	testBookDbBean
																			.getPrice());
												}

											}
										}
									}
								}
								// Children of types 3, 4 and 6 use the child book's own list price
								// as the last argument, unlike the matching loop in
								// getCartDetailsAfterPayment.
								if (bookType == 3 || bookType == 4
										|| bookType == 6) {
								
									String anyBookIds2 = "";
									anyBookIds2 = ((JSONObject) cartItems
											.get(i)).getString("anyBookIds");

									String selectedBookIds2[] = null;

									if (anyBookIds2.equalsIgnoreCase("")) {
										selectedBookIds2 = new String[0];
									} else {
										selectedBookIds2 = anyBookIds2
												.split(",");
									}
									for (int j = 0; j < selectedBookIds2.length; j++) {
										TestBookDbBean testBookDbBean = application
												.getTestBookDBNEW()
												.selectABook(
														Integer.parseInt(selectedBookIds2[j]));

										if (testBookDbBean != null) {
											if (!application
													.getReviseWiseCartDB()
													.isInCart(
															testBookDbBean
																	.getTestId())) {
												if (testBookDbBean
														.getDiscountedPrice() > 0.0) {
													application
															.getReviseWiseCartDB()
															.insertCart(
																	"reviseWiseTestBookTable",
																	testBookDbBean
																			.getTestId(),
																	testBookDbBean
																			.getThumbnailUrl(),
																	testBookDbBean
																			.getZipDownloadUrl(),
																	testBookDbBean
																			.getDescription(),
																	testBookDbBean
																			.getTitle(),
																	testBookDbBean
																			.getDiscountedPrice(),
																	testBookDbBean
																			.getAuthor(),
																	testBookDbBean
																			.getPurchaseType(),
																	testBookDbBean
																			.getTestBookCategory(),
																	"no",
																	String.valueOf(testBookDbBean
																			.getBookType()),
																	testId,
																	isSubscrition,isFreeBook,
																	testBookDbBean
																			.getPrice());
												} else {
													application
															.getReviseWiseCartDB()
															.insertCart(
																	"reviseWiseTestBookTable",
																	testBookDbBean
																			.getTestId(),
																	testBookDbBean
																			.getThumbnailUrl(),
																	testBookDbBean
																			.getZipDownloadUrl(),
																	testBookDbBean
																			.getDescription(),
																	testBookDbBean
																			.getTitle(),
																	testBookDbBean
																			.getPrice(),
																	testBookDbBean
																			.getAuthor(),
																	testBookDbBean
																			.getPurchaseType(),
																	testBookDbBean
																			.getTestBookCategory(),
																	"no",
																	String.valueOf(testBookDbBean
																			.getBookType()),
																	testId,
																	isSubscrition,isFreeBook,
																	testBookDbBean
																			.getPrice());
												}
											}

										}
									}

									// Next year subscription
									try {
										// Here a missing nextYearBookId is caught by the inner
										// catch, so only the next-year books of this item are
										// skipped and the remaining items are still processed.
										String anyBookIds4 = ((JSONObject) cartItems
												.get(i))
												.getString("nextYearBookId");
										// The text "null" is what getString returns for a JSON
										// null. It means this item has no next-year books.
										if (!anyBookIds4
												.equalsIgnoreCase("null")) {

											String selectedBookIds4[] = null;

											if (anyBookIds4
													.equalsIgnoreCase("")) {
												selectedBookIds4 = new String[0];
											} else {
												selectedBookIds4 = anyBookIds4
														.split(",");
											}
											for (int j = 0; j < selectedBookIds4.length; j++) {
												TestBookDbBean testBookDbBean = application
														.getTestBookDBNEW()
														.selectABook(
																Integer.parseInt(selectedBookIds4[j]));

												if (testBookDbBean != null) {

													if (!application
															.getReviseWiseCartDB()
															.isInCart(
																	testBookDbBean
																			.getTestId())) {
														if (testBookDbBean
																.getDiscountedPrice() > 0.0) {
															application
																	.getReviseWiseCartDB()
																	.insertCart(
																			"reviseWiseTestBookTable",
																			testBookDbBean
																					.getTestId(),
																			testBookDbBean
																					.getThumbnailUrl(),
																			testBookDbBean
																					.getZipDownloadUrl(),
																			testBookDbBean
																					.getDescription(),
																			testBookDbBean
																					.getTitle(),
																			testBookDbBean
																					.getDiscountedPrice(),
																			testBookDbBean
																					.getAuthor(),
																			testBookDbBean
																					.getPurchaseType(),
																			testBookDbBean
																					.getTestBookCategory(),
																			"no",
																			String.valueOf(testBookDbBean
																					.getBookType()),
																			testId,
																			isSubscrition,isFreeBook,
																			testBookDbBean
																					.getPrice());
														} else {
															application
																	.getReviseWiseCartDB()
																	.insertCart(
																			"reviseWiseTestBookTable",
																			testBookDbBean
																					.getTestId(),
																			testBookDbBean
																					.getThumbnailUrl(),
																			testBookDbBean
																					.getZipDownloadUrl(),
																			testBookDbBean
																					.getDescription(),
																			testBookDbBean
																					.getTitle(),
																			testBookDbBean
																					.getPrice(),
																			testBookDbBean
																					.getAuthor(),
																			testBookDbBean
																					.getPurchaseType(),
																			testBookDbBean
																					.getTestBookCategory(),
																			"no",
																			String.valueOf(testBookDbBean
																					.getBookType()),
																			testId,
																			isSubscrition,isFreeBook,
																			testBookDbBean
																					.getPrice());
														}
													}

												}

											}

										}
									} catch (JSONException ex) {
										ex.printStackTrace();
									}
								}
							}

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}

		});
		RWDownloader.sendPostBlocking();

		// The result is the HTTP status, not the ack. A 200 with ack "1" or with unparsable
		// content is still returned as 200.
		return responseCode;

	}

}
