package com.alberix.revise.http;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.util.Constants;
import com.alberix.revise.util.MyResources;
import com.lantevex.revise.ReviseWiseApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for the cart and about-pages web services. Each call blocks on its POST and
 * returns the status that its response listener stores in the shared responseCode field.
 */
public class RWRequest {
	/**
	 * Shared by all three methods. A method returns whatever its listener last wrote here, so two
	 * overlapping calls can return each other's value.
	 */
	static int responseCode;

	// This method is used to add book to cart.
	public static int addToCartNew(final Activity context, final ReviseWiseApplication application,String testId,String BookType,String TotalPrice) {

		String myjson = MyResources.addBookToCart(testId, BookType, TotalPrice);
		// Reset before each request, so -1 comes back if the listener never stores a status.
		responseCode = -1;
		SharedPreferences sp = context
				.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
		// The uuid header is re-read from preferences on every call. If no uuid is stored, an
		// empty header is sent.
		Constants.UUID=sp.getString("uuid", "");
		RWDownloader hd = new RWDownloader(
				"https://www.sofolympiadtrainer.com/rw/ws/cart/addItem", myjson,
				"", 1);
		hd.addHeader("Content-Type", "text/json; charset=utf-8");
		hd.addHeader("uuid", Constants.UUID);
		hd.addHttpLIstener(new HttpListener() {
			
			@Override
			public void notifyRespons(RWDownloader downloader) {
				responseCode = downloader.getResCode();
				if (responseCode == 200) {
					String yourystring = downloader.getResponse();
				try {
					ResponseBean responseBean=ResponseBean.instanceOfResponseBean();
					JSONObject jobj = new JSONObject(yourystring);
					responseBean.setAck(jobj.getString("ack"));
					responseBean.setMsg(jobj.getString("message"));
					
					// Only ack "0" changes local state. Any other ack still returns 200 and leaves
					// the local cart as it was.
					if (jobj.getString("ack").equalsIgnoreCase("0")) {
						// The local cart is wiped and rebuilt from the server's cart, so the
						// server's list decides what stays. A JSON or number error later in this
						// block stops the rebuild part-way and leaves only the rows inserted so
						// far.
						application.getReviseWiseCartDB().deleteAll();
						JSONObject cartObj = jobj.getJSONObject("cart");
						Constants.cartId=Integer.parseInt(cartObj.getString("cartId"));
						responseBean.setFinalPayableAmount(cartObj.getDouble("finalPayableAmount"));
						responseBean.setServiceTax(cartObj.getDouble("serviceTax"));
						responseBean.setItemsTotalPrice(cartObj.getDouble("itemsTotalPrice"));
						JSONArray jsonArray = cartObj.getJSONArray("cartItems");

						for (int i = 0; i < jsonArray.length(); i++) {
							int bookType = Integer.parseInt(((JSONObject) jsonArray.get(
									i)).getString("bookType"));
							int productId = Integer.parseInt(((JSONObject) jsonArray.get(
									i)).getString("productId"));
						
							double price = ((JSONObject) jsonArray.get(i)).getDouble(
									"price");
							double discountedPrice = ((JSONObject) jsonArray.get(i))
									.getDouble("discountedPrice");
							// discountedAmount is summed over all items. An item without it resets
							// the running total to 0 instead of skipping it. For example, items
							// with 10 and 5 and then one without the field give 0, and a later
							// item with 3 gives 3.
							try {
								double discountedAmount = ((JSONObject) jsonArray.get(i))
										.getDouble("discountedAmount");
								responseBean.setDiscountedAmount(responseBean.getDiscountedAmount()+discountedAmount);
							} catch (JSONException e) {
								responseBean.setDiscountedAmount(0);
							}
							int noOfyearsSubscription = ((JSONObject) jsonArray.get(i)).getInt(
									"noOfyearsSubscription");
							
							int isFreeBook = ((JSONObject) jsonArray.get(i))
									.getInt("isFreeBook");
							// The purchased item itself is inserted only once. Its member books,
							// handled below, are expanded even when the item is already in the
							// cart.
							if(!application.getReviseWiseCartDB().isInCartVirtualBook(productId)){
							TestBookDbBean testBook = application
									.getTestBookDBNEW().selectABook(productId);
							// A positive discounted price wins over the list price. For example,
							// price 200 with discountedPrice 150 stores 150, and with
							// discountedPrice 0 it stores 200.
							if(discountedPrice>0){
								// Top-level rows are marked "yes". Member rows below are marked
								// "no" and carry the parent's productId, which is how bundle
								// contents point back to their bundle.
								application.getReviseWiseCartDB().insertCart(
										"reviseWiseTestBookTable",productId,
										testBook.getThumbnailUrl(),
										testBook.getZipDownloadUrl(),
										testBook.getDescription(),
										testBook.getTitle(),
										   (discountedPrice), testBook.getAuthor(),testBook.getPurchaseType(),
											testBook.getTestBookCategory(),"yes",String.valueOf(testBook.getBookType()),
											testBook.getTestId(),
										        noOfyearsSubscription,
										        isFreeBook,testBook.getPrice()
												);
										   
							}else{
								
								application.getReviseWiseCartDB().insertCart(
										"reviseWiseTestBookTable",productId,
										testBook.getThumbnailUrl(),
										testBook.getZipDownloadUrl(),
										testBook.getDescription(),
										testBook.getTitle(),
										   (price), testBook.getAuthor(),testBook.getPurchaseType(),
											testBook.getTestBookCategory(),"yes",String.valueOf(testBook.getBookType()),
											testBook.getTestId(),
										        noOfyearsSubscription,
										        isFreeBook,testBook.getPrice() 
												);
							}
								}
							// Type 2 lists its member books under selectedBooksIds. Types 3, 4 and
							// 6 list them under anyBookIds.
							if (bookType == 2) {
								String get2InAPack = ((JSONObject) jsonArray.get(i))
										.getString("selectedBooksIds");
								String list[] = new String[]{};
								// This check is needed because "".split(",") returns one empty
								// element, and Integer.parseInt("") would throw. A
								// NumberFormatException is not caught by the JSONException
								// handlers.
								if(get2InAPack.equalsIgnoreCase("")){
								    list = new String[]{};
								}else{
								list = get2InAPack.split(",");
								}
								for (int j = 0; j < list.length; j++) { 
									TestBookDbBean testBook = application
											.getTestBookDBNEW().selectABook(Integer.parseInt(list[j]));
									// Ids with no local book record are skipped. The isInCart
									// check that follows stops a book shared by several bundles
									// from being inserted twice.
									if(testBook!=null){
									if(!application.getReviseWiseCartDB().isInCart(testBook.getTestId())){

										// Member rows use the book's own local prices, not the
										// prices in the server response.
										if(testBook.getDiscountedPrice()>0){
										application.getReviseWiseCartDB().insertCart(
												"reviseWiseTestBookTable",testBook.getTestId(),
												testBook.getThumbnailUrl(),
												testBook.getZipDownloadUrl(),
												testBook.getDescription(),
												testBook.getTitle(),
												   (testBook.getDiscountedPrice()), testBook.getAuthor(),testBook.getPurchaseType(),
													testBook.getTestBookCategory(),"no",String.valueOf(testBook.getBookType()),
													productId,
											        noOfyearsSubscription,
											        isFreeBook,testBook.getPrice()
													);
										}else{
											application.getReviseWiseCartDB().insertCart(
													"reviseWiseTestBookTable",testBook.getTestId(),
													testBook.getThumbnailUrl(),
													testBook.getZipDownloadUrl(),
													testBook.getDescription(),
													testBook.getTitle(),
													   (testBook.getPrice()), testBook.getAuthor(),testBook.getPurchaseType(),
														testBook.getTestBookCategory(),"no",String.valueOf(testBook.getBookType()),
														productId,
												        noOfyearsSubscription,
												        isFreeBook,testBook.getPrice()
														);
										}
									
									}
								}
							}
							}
							// Same expansion as type 2, but read from anyBookIds.
							if (bookType == 3 || bookType == 4 || bookType==6) {
								String get2InAPack = ((JSONObject) jsonArray.get(i))
										.getString("anyBookIds");
										String list[] = new String[]{};
										if(get2InAPack.equalsIgnoreCase("")){
										    list = new String[]{};
										}else{
										list = get2InAPack.split(",");
										}
								for (int j = 0; j < list.length; j++) {
									TestBookDbBean testBook = application
											.getTestBookDBNEW().selectABook(Integer.parseInt(list[j]));
									if(testBook!=null){
									if(!application.getReviseWiseCartDB().isInCart(testBook.getTestId())){

										if( testBook.getDiscountedPrice()>0){
										application.getReviseWiseCartDB().insertCart(
												"reviseWiseTestBookTable",testBook.getTestId(),
												testBook.getThumbnailUrl(),
												testBook.getZipDownloadUrl(),
												testBook.getDescription(),
												testBook.getTitle(),
												   (testBook.getDiscountedPrice()), testBook.getAuthor(),testBook.getPurchaseType(),
													testBook.getTestBookCategory(),"no",String.valueOf(testBook.getBookType()),
													productId,
											        noOfyearsSubscription,
											        isFreeBook,testBook.getPrice() 
													);
										}else{
											application.getReviseWiseCartDB().insertCart(
													"reviseWiseTestBookTable",testBook.getTestId(),
													testBook.getThumbnailUrl(),
													testBook.getZipDownloadUrl(),
													testBook.getDescription(),
													testBook.getTitle(),
													   (testBook.getPrice()), testBook.getAuthor(),testBook.getPurchaseType(),
														testBook.getTestBookCategory(),"no",String.valueOf(testBook.getBookType()),
														productId,
												        noOfyearsSubscription,
												        isFreeBook,testBook.getPrice() 
														);
										}
									
									}
								}
							}
								// This runs for every book type. It has its own try, so a missing
								// nextYearBookId skips only this step for this item.
								try{
									String nextYearIds = ((JSONObject) jsonArray.get(i))
											.getString("nextYearBookId");
									// org.json returns the text "null" from getString when the
									// value is JSON null. That case means there are no next-year
									// books.
									if(!nextYearIds.equalsIgnoreCase("null")){
									String nextYearList[] =  new String[]{};
									if(nextYearIds.equalsIgnoreCase("")){
									    nextYearList = new String[]{};
									}else{
									 nextYearList = nextYearIds.split(",");
									}
									for (int j = 0; j < nextYearList.length; j++) {
										TestBookDbBean testBook = application
												.getTestBookDBNEW().selectABook(Integer.parseInt(nextYearList[j]));
										if(testBook!=null){
										if(!application.getReviseWiseCartDB().isInCart(testBook.getTestId())){

										if( testBook.getDiscountedPrice()>0){
											application.getReviseWiseCartDB().insertCart(
													"reviseWiseTestBookTable",testBook.getTestId(),
													testBook.getThumbnailUrl(),
													testBook.getZipDownloadUrl(),
													testBook.getDescription(),
													testBook.getTitle(),
													   (testBook.getDiscountedPrice()), testBook.getAuthor(),testBook.getPurchaseType(),
														testBook.getTestBookCategory(),"no",String.valueOf(testBook.getBookType()),
														productId,
												        noOfyearsSubscription,
												        isFreeBook,testBook.getPrice()
														);
										}else{
												application.getReviseWiseCartDB().insertCart(
														"reviseWiseTestBookTable",testBook.getTestId(),
														testBook.getThumbnailUrl(),
														testBook.getZipDownloadUrl(),
														testBook.getDescription(),
														testBook.getTitle(),
														   (testBook.getPrice()), testBook.getAuthor(),testBook.getPurchaseType(),
														   testBook.getTestBookCategory(),"no",String.valueOf(testBook.getBookType()),
															productId,
													        noOfyearsSubscription,
													        isFreeBook,testBook.getPrice()
															);
										}
										
										}
									}
								}}
								}catch(JSONException e){
									e.printStackTrace();
								}
							}
								
							
						}

					}
				} catch (JSONException je) {
					
					je.printStackTrace();
				}
					
					
				}
			}
		});
		// The result depends on the listener having run before this returns.
		hd.sendPostBlocking();
		return responseCode;
	}

	// This method is used to remove book from cart.
	public static int deleteFromCart(final Activity context,final ReviseWiseApplication application,String testId) {

		// This follows the same flow as addToCartNew, with the differences noted below.
		String myjson = MyResources.delBookFromCart(testId);
		responseCode = -1;
		SharedPreferences sp = context
				.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
		Constants.UUID=sp.getString("uuid", "");
		RWDownloader hd = new RWDownloader(
				"https://www.sofolympiadtrainer.com/rw/ws/cart/delItem", myjson,
				"", 1);
		hd.addHeader("Content-Type", "text/json; charset=utf-8");
		hd.addHeader("uuid", Constants.UUID);
		hd.addHttpLIstener(new HttpListener() {
			
			@Override
			public void notifyRespons(RWDownloader downloader) {
				responseCode = downloader.getResCode();
				if (responseCode == 200) {
					String yourystring = downloader.getResponse();
					ResponseBean responseBean=ResponseBean.instanceOfResponseBean();
					
					try {
						JSONObject jobj = new JSONObject(yourystring);
						responseBean.setAck(jobj.getString("ack"));
						responseBean.setMsg(jobj.getString("message"));
						

						// As in addToCartNew, only ack "0" clears and rebuilds the local cart.
						if (jobj.getString("ack").equalsIgnoreCase("0")) {
							application.getReviseWiseCartDB().deleteAll();
							JSONObject cartObj = jobj.getJSONObject("cart");
							Constants.cartId=Integer.parseInt(cartObj.getString("cartId"));
							responseBean.setFinalPayableAmount(cartObj.getDouble("finalPayableAmount"));
							responseBean.setServiceTax(cartObj.getDouble("serviceTax"));
							responseBean.setItemsTotalPrice(cartObj.getDouble("itemsTotalPrice"));
							JSONArray jsonArray = cartObj.getJSONArray("cartItems");

							for (int i = 0; i < jsonArray.length(); i++) {
								int bookType = Integer.parseInt(((JSONObject) jsonArray.get(
										i)).getString("bookType"));
								int productId = Integer.parseInt(((JSONObject) jsonArray.get(
										i)).getString("productId"));
							
								double price = ((JSONObject) jsonArray.get(i)).getDouble(
										"price");
								double discountedPrice = ((JSONObject) jsonArray.get(i))
										.getDouble("discountedPrice");
								// As in addToCartNew, an item without discountedAmount resets the
								// running total to 0.
								try {
									double discountedAmount = ((JSONObject) jsonArray.get(i))
											.getDouble("discountedAmount");
									responseBean.setDiscountedAmount(responseBean.getDiscountedAmount()+discountedAmount);
								} catch (JSONException e) {
									responseBean.setDiscountedAmount(0);
								}
								int noOfyearsSubscription = ((JSONObject) jsonArray.get(i)).getInt(
										"noOfyearsSubscription");
								int isFreeBook = ((JSONObject) jsonArray.get(i))
										.getInt("isFreeBook");
								// Same rule as in addToCartNew: the item itself is inserted only
								// once, but its members are always expanded.
								if(!application.getReviseWiseCartDB().isInCartVirtualBook(productId)){
								TestBookDbBean testBook = application
										.getTestBookDBNEW().selectABook(productId);
								if(discountedPrice>0){
									application.getReviseWiseCartDB().insertCart(
											"reviseWiseTestBookTable",productId,
											testBook.getThumbnailUrl(),
											testBook.getZipDownloadUrl(),
											testBook.getDescription(),
											testBook.getTitle(),
											   (discountedPrice), testBook.getAuthor(),testBook.getPurchaseType(),
												testBook.getTestBookCategory(),"yes",String.valueOf(testBook.getBookType()),
												testBook.getTestId(),
										        noOfyearsSubscription,
										        isFreeBook,testBook.getPrice()
												);
									   
								}else{
									
									application.getReviseWiseCartDB().insertCart(
											"reviseWiseTestBookTable",productId,
											testBook.getThumbnailUrl(),
											testBook.getZipDownloadUrl(),
											testBook.getDescription(),
											testBook.getTitle(),
											   (price), testBook.getAuthor(),testBook.getPurchaseType(),
												testBook.getTestBookCategory(),"yes",String.valueOf(testBook.getBookType()),
												testBook.getTestId(),
										        noOfyearsSubscription,
										        isFreeBook,testBook.getPrice() 
												);
								}
									}
								if (bookType == 2) {
									String get2InAPack = ((JSONObject) jsonArray.get(i))
											.getString("selectedBooksIds");
									String list[] = new String[]{};
									// "".split(",") would yield one empty id and make parseInt
									// throw, so an empty list is handled here.
									if(get2InAPack.equalsIgnoreCase("")){
									    list = new String[]{};
									}else{
									list = get2InAPack.split(",");
									}
									for (int j = 0; j < list.length; j++) { 
										TestBookDbBean testBook = application
												.getTestBookDBNEW().selectABook(Integer.parseInt(list[j]));
										if(testBook!=null){
										if(!application.getReviseWiseCartDB().isInCart(testBook.getTestId())){

											if(testBook.getDiscountedPrice()>0){
											application.getReviseWiseCartDB().insertCart(
													"reviseWiseTestBookTable",testBook.getTestId(),
													testBook.getThumbnailUrl(),
													testBook.getZipDownloadUrl(),
													testBook.getDescription(),
													testBook.getTitle(),
													   (testBook.getDiscountedPrice()), testBook.getAuthor(),testBook.getPurchaseType(),
														testBook.getTestBookCategory(),"no",String.valueOf(testBook.getBookType()),
														productId,
												        noOfyearsSubscription,
												        isFreeBook,testBook.getPrice() 
														);
											}else{
												application.getReviseWiseCartDB().insertCart(
														"reviseWiseTestBookTable",testBook.getTestId(),
														testBook.getThumbnailUrl(),
														testBook.getZipDownloadUrl(),
														testBook.getDescription(),
														testBook.getTitle(),
														   (testBook.getPrice()), testBook.getAuthor(),testBook.getPurchaseType(),
															testBook.getTestBookCategory(),"no",String.valueOf(testBook.getBookType()),
															productId,
													        noOfyearsSubscription,
													        isFreeBook,testBook.getPrice()
															);
											}
										
										}
									}
								}
								}
								// Types 3, 4 and 6 expand anyBookIds.
								if (bookType == 3 || bookType == 4 || bookType ==6) {
									
										String get2InAPack = ((JSONObject) jsonArray.get(i))
												.getString("anyBookIds");
										String list[]= new String[]{};
										if(get2InAPack.equalsIgnoreCase("")){
										    list = new String[]{};
										}else{
										list = get2InAPack.split(",");
										}
									
									for (int j = 0; j < list.length; j++) {
										TestBookDbBean testBook = application
												.getTestBookDBNEW().selectABook(Integer.parseInt(list[j]));
										if(testBook!=null){
										if(!application.getReviseWiseCartDB().isInCart(testBook.getTestId())){

											if( testBook.getDiscountedPrice()>0){
											application.getReviseWiseCartDB().insertCart(
													"reviseWiseTestBookTable",testBook.getTestId(),
													testBook.getThumbnailUrl(),
													testBook.getZipDownloadUrl(),
													testBook.getDescription(),
													testBook.getTitle(),
													   (testBook.getDiscountedPrice()), testBook.getAuthor(),testBook.getPurchaseType(),
														testBook.getTestBookCategory(),"no",String.valueOf(testBook.getBookType()),
														productId,
												        noOfyearsSubscription,
												        isFreeBook,testBook.getPrice()
														);
											}else{
												application.getReviseWiseCartDB().insertCart(
														"reviseWiseTestBookTable",testBook.getTestId(),
														testBook.getThumbnailUrl(),
														testBook.getZipDownloadUrl(),
														testBook.getDescription(),
														testBook.getTitle(),
														   (testBook.getPrice()), testBook.getAuthor(),testBook.getPurchaseType(),
															testBook.getTestBookCategory(),"no",String.valueOf(testBook.getBookType()),
															productId,
													        noOfyearsSubscription,
													        isFreeBook,testBook.getPrice() 
															);
											}
										
										}
									}
								}
									
									
										// Unlike addToCartNew, this has no local try. A missing
										// nextYearBookId throws to the outer catch and stops
										// processing of all remaining items.
										String nextYearIds = ((JSONObject) jsonArray.get(i))
												.getString("nextYearBookId");
										// A JSON null comes back from getString as the text
										// "null".
										if(!nextYearIds.equalsIgnoreCase("null")){
										
											String list2[]= new String[]{};
											if(nextYearIds.equalsIgnoreCase("")){
											    list2 = new String[]{};
											}else{
											list2= nextYearIds.split(",");
											}
										for (int j = 0; j < list2.length; j++) {
											TestBookDbBean testBook = application
													.getTestBookDBNEW().selectABook(Integer.parseInt(list2[j]));
											if(testBook!=null){
											if(!application.getReviseWiseCartDB().isInCart(testBook.getTestId())){

											if( testBook.getDiscountedPrice()>0){
												application.getReviseWiseCartDB().insertCart(
														"reviseWiseTestBookTable",testBook.getTestId(),
														testBook.getThumbnailUrl(),
														testBook.getZipDownloadUrl(),
														testBook.getDescription(),
														testBook.getTitle(),
														   (testBook.getDiscountedPrice()), testBook.getAuthor(),testBook.getPurchaseType(),
															testBook.getTestBookCategory(),"no",String.valueOf(testBook.getBookType()),
															productId,
													        noOfyearsSubscription,
													        isFreeBook,testBook.getPrice() 
															);
											}else{
													application.getReviseWiseCartDB().insertCart(
															"reviseWiseTestBookTable",testBook.getTestId(),
															testBook.getThumbnailUrl(),
															testBook.getZipDownloadUrl(),
															testBook.getDescription(),
															testBook.getTitle(),
															   (testBook.getPrice()), testBook.getAuthor(),testBook.getPurchaseType(),
															   testBook.getTestBookCategory(),"no",String.valueOf(testBook.getBookType()),
																productId,
														        noOfyearsSubscription,
														        isFreeBook,testBook.getPrice() 
																);
											}
											
											}
										}
									
									}
										}
								}
							}

						}
					} catch (JSONException je) {
						// On a parse failure the totals are zeroed. The local cart may already be
						// partly rebuilt. addToCartNew does not zero its totals.
						responseBean.setFinalPayableAmount(0);
						responseBean.setServiceTax(0);
						responseBean.setItemsTotalPrice(0);
						je.printStackTrace();
					}
				}
				
			}
		});
		hd.sendPostBlocking();
		return responseCode;
	}
	

	
	/**
	 * Returns the HTTP status, or -1 if no status was stored. On status 200 with ack "0", the
	 * version number from the response is returned instead.
	 */
	public static int getAboutPagesVersion(Activity context ) {
		responseCode = -1;
		SharedPreferences sp = context
				.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
		Constants.UUID=sp.getString("uuid", "");
		sp.edit();

		// No body is sent with this request.
		String myjson = null;
		RWDownloader hd = new RWDownloader(
				"https://www.sofolympiadtrainer.com/rw/ws/otherpages/version", myjson,
				"", 1);
		hd.addHeader("Content-Type", "application/json; charset=utf-8");
		hd.addHeader("uuid", Constants.UUID);
		hd.addHttpLIstener(new HttpListener() {
			
			@Override
			public void notifyRespons(RWDownloader downloader) {
				responseCode = downloader.getResCode();
				if (responseCode == 200) {
					
					String yourystring = downloader.getResponse();
					try {
						ResponseBean responseBean=ResponseBean.instanceOfResponseBean();
						JSONObject jobj = new JSONObject(yourystring);
						responseBean.setAck(jobj.getString("ack"));
						responseBean.setMsg(jobj.getString("message"));
					
						
						// On ack "0" the returned value becomes the version number. On any other
						// ack it stays 200, so callers cannot distinguish a version of 200 from an
						// unsuccessful ack.
						if (jobj.getString("ack").equalsIgnoreCase("0")) {
							// on success the version number is returned in place of the response code
							responseCode=jobj.getInt("version");
						}
					} catch (JSONException je) {

						je.printStackTrace();
					}
				}
			}
		});
		hd.sendPostBlocking();
		return responseCode;
	}
	
}
