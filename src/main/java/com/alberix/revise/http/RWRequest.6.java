package com.alberix.revise.http;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alberix.revise.bean.CartItemArrayDbBean;
import com.alberix.revise.bean.OrderBean;
import com.alberix.revise.bean.QuizResultBean;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.bean.userTestResultDetailsForDB;
import com.alberix.revise.db.bean.ActivityBean;
import com.alberix.revise.db.bean.CartDbBean;
import com.alberix.revise.db.bean.ProgramQuestionBean;
import com.alberix.revise.util.Constants;
import com.alberix.revise.util.MyResources;
import com.lantevex.revise.ReviseWiseApplication;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that build a request with MyResources, send it to a server endpoint,
 * and read the JSON reply into beans and shared preferences.
 */
public class RWRequest {
    /**
     * Every request method sets this to -1 before sending and reads it after sendPostBlocking
     * returns, so -1 comes back whenever the listener never ran. All methods share this one field.
     */
    static int responseCode;

	
	public static int sendTestResultForUnsubmitedResults(final Context context, final String email,final int totalQuestion, final int totalQuestionAttempted , final int correct
			, final int inCorrect, final int classId ,final int subjectId,  final int chapterId,final int topicId, final long examDate
			,final long examDuration , final String examTitle ,final ArrayList<userTestResultDetailsForDB> userTestResultDetailsForDBsList) {
		final String requestTestResultsBody = MyResources.requestTestResultsForUnsubmitAgain(email, totalQuestion,
				 totalQuestionAttempted , correct, inCorrect , classId ,subjectId ,chapterId,topicId , examDate
				,examDuration , examTitle ,userTestResultDetailsForDBsList);
		responseCode = -1;
		// Mode 0 opens the app-private "revisewise" preferences file. The uuid header is sent as
		// "" when no uuid has been stored.
		final SharedPreferences revisewise_sharedPrefrence = context.getSharedPreferences("revisewise", 0);
		// Here the uuid stays local and Constants.UUID is not touched, unlike the cart and account
		// calls.
		final String uuid = revisewise_sharedPrefrence.getString("uuid", "");
		RWDownloader downloader = new RWDownloader("https://www.prepquiz.example/rw/ws/test/result/v2",
				requestTestResultsBody, "", 1);
		downloader.addHeader("Content-Type", "application/json; charset=utf-8");
		downloader.addHeader("uuid", uuid);
		downloader.addHttpLIstener(new HttpListener() {
			public void notifyRespons(RWDownloader dl) {
				responseCode = dl.getResCode();
				if (responseCode == 200) {
					String response = dl.getResponse();
					try {
						ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
						JSONObject jo = new JSONObject(response);
						
						// ack is stored before message is read. A reply that has ack but no
						// message leaves the new ack next to the message from an earlier call.
						responseBean.setAck(jo.getString("ack"));
						responseBean.setMsg(jo.getString("message"));
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});
		downloader.sendPostBlocking();
		return responseCode;

	}	
	
	public static int sendQuizResult(final Activity activity, final String email, final double score, final int classId
			      , final int subjectId  , final int chapterId , final int topicId ,
			      
					String type, ActivityBean activitybean, 
					ArrayList<ProgramQuestionBean> questionLIst, ArrayList<String> answerList, ArrayList<Integer> answerKey) {
		final String sRequestBody = MyResources.requestQuizResult(email, score , classId,subjectId, chapterId,topicId,type,activitybean,questionLIst,answerList, answerKey);
		responseCode = -1;
		final SharedPreferences revisewise_sharedPrefrence = activity.getSharedPreferences("revisewise", 0);
		final String uuid = revisewise_sharedPrefrence.getString("uuid", "");
		RWDownloader downloader = new RWDownloader("https://www.prepquiz.example/rw/ws/programs/result", sRequestBody, "",
				1);
		downloader.addHeader("Content-Type", "application/json; charset=utf-8");
		downloader.addHeader("uuid", uuid);
		downloader.addHttpLIstener(new HttpListener() {
			public void notifyRespons(RWDownloader dl) {
				responseCode = dl.getResCode();
				if (responseCode == 200) {
					String response = dl.getResponse();
					try {
						ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
						JSONObject jo = new JSONObject(response);
						
						responseBean.setAck(jo.getString("ack"));
						responseBean.setMsg(jo.getString("message"));
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		});
		downloader.sendPostBlocking();
		return responseCode;

	}	
	
	public static int submitQuizResult(final Context context, QuizResultBean quizResult, int booksId) {

		 final String sRequestBody = MyResources.requestQuizResultsJson(quizResult,booksId);
		responseCode = -1;
		final SharedPreferences revisewise_sharedPrefrence = context.getSharedPreferences("revisewise", 0);
		final String uuid = revisewise_sharedPrefrence.getString("uuid", "");
		RWDownloader downloader = new RWDownloader("https://www.prepquiz.example/rw/admin/quiz/result", sRequestBody, "",
				1);
		downloader.addHeader("Content-Type", "application/json; charset=utf-8");
		downloader.addHeader("uuid", uuid);
		downloader.addHttpLIstener(new HttpListener() {
			public void notifyRespons(RWDownloader dl) {
				responseCode = dl.getResCode();
				if (responseCode == 200) {
					String response = dl.getResponse();
					try {
						ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
						JSONObject jo = new JSONObject(response);

						responseBean.setAck(jo.getString("ack"));
						responseBean.setMsg(jo.getString("message"));
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		});
		downloader.sendPostBlocking();
		return responseCode;
	}
	
	public static int transactionResponsesdsd(final String userEmail,final int total,final String txnId,final String date,
			ArrayList<CartDbBean> cartDbBeans,final Activity activity,final int trans_api, String transaction_status, String transaction_message, String transaction_description) {

		String versionName = "";
		try {
			// If the package lookup fails, the request is still sent with an empty version name.
			versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e2) {
			e2.printStackTrace();
		}

		final String sRequestBody = MyResources.requestTransaction(userEmail, total, txnId, date, cartDbBeans, transaction_status, transaction_message, transaction_description,versionName);
		final SharedPreferences revisewise_sharedPrefrence = activity.getSharedPreferences("revisewise", 0);
		Constants.UUID = revisewise_sharedPrefrence.getString("uuid", "");
		responseCode = -1;
		RWDownloader downloader = new RWDownloader("https://www.prepquiz.example/rw/ws/trans/payment", sRequestBody, "",
				1);
		downloader.addHeader("Content-Type", "application/json; charset=utf-8");
		downloader.addHeader("uuid", Constants.UUID);
		downloader.addHttpLIstener(new HttpListener() {

			public void notifyRespons(RWDownloader dl) {
				responseCode = dl.getResCode();
				if (responseCode == 200) {
					String response = dl.getResponse();
					try {

						ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
						JSONObject jo = new JSONObject(response);

	/*
	 * ack=0 -> success
	 */
						responseBean.setAck(jo.getString("ack"));
						responseBean.setMsg(jo.getString("message"));
						// ack "0" is the only value that triggers the cart update. Any other ack
						// just leaves ack and message set.
						if(responseBean.getAck().equalsIgnoreCase("0"))
						{

/*
 * Update each cart item with the transaction details
 */
							ReviseWiseApplication revisewiseApplication=(ReviseWiseApplication) activity.getApplication();
							for (int i = 0; i < cartDbBeans.size(); i++) {
								// This runs only on ack "0". If the reply has no transactionId,
								// getInt throws on the first item and no cart row is updated.
								revisewiseApplication.getRwCartTransactionDB().updateTestBook(cartDbBeans.get(i).getCartId(),jo.getInt("transactionId"),cartDbBeans.get(i).getCart_title(),cartDbBeans.get(i).getPrice(),total,txnId,date,trans_api);

							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});
		downloader.sendPostBlocking();
		return responseCode;

	}

	public static int checkProductResponse(ArrayList<CartDbBean> cartDbBeans,final Activity activity,int status) {

		final String sRequestBody = MyResources.requestProductCheck(cartDbBeans,status);
		SharedPreferences revisewise_sharedPrefrence = activity.getSharedPreferences("revisewise", 0);
		Constants.UUID = revisewise_sharedPrefrence.getString("uuid", "");
		responseCode = -1;
		RWDownloader downloader = new RWDownloader("https://www.prepquiz.example/rw/ws/product/check", sRequestBody, "",
				1);
		downloader.addHeader("Content-Type", "application/json; charset=utf-8");
		downloader.addHeader("uuid", Constants.UUID);
		downloader.addHttpLIstener(new HttpListener() {

			public void notifyRespons(RWDownloader dl) {
				responseCode = dl.getResCode();
				if (responseCode == 200) {
					String response = dl.getResponse();

					try {
						ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
						JSONObject jo = new JSONObject(response);
/*
 * ack=0 -> success
 */
						responseBean.setAck(jo.getString("ack"));
						responseBean.setMsg(jo.getString("message"));

						if(responseBean.getAck().equalsIgnoreCase("0")){

							JSONArray products=jo.getJSONArray("products");
							// An empty products array adds nothing.
							if (products.length()!= 0) {

								for(int prod=0;prod<products.length();prod++)
								{
									JSONObject product=products.getJSONObject(prod);
									// A product whose status is true is skipped and leaves no
									// trace.
									if(!product.getBoolean("status"))
									{
/*
 * Collect the ids of products that are not available
 */
										ResponseBean.notAvailable.add(product.getString("productId"));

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
		downloader.sendPostBlocking();
		return responseCode;

	}
	
	public static int sendErrorReport(Activity context,  String screen_name,  int unique_error_id, String display_message,int book_id, int chapter_id, int topic_id, String stack_trace) 
	{
		//sending the error report to the server
		SharedPreferences sharedPreferences = context.getSharedPreferences("revisewise", 0);
		// This call overwrites the shared Constants.UUID with the stored value, or with "" when
		// none is saved. The email and class fall back to "" the same way.
		Constants.UUID=sharedPreferences.getString("uuid", "");
		String userEmail = sharedPreferences.getString("userEmail", "");
		String userClass=sharedPreferences.getString("user_class", "");

		
		final String sRequestBody = MyResources.sendErrorReport(userEmail,userClass, screen_name,  unique_error_id,  display_message,book_id, chapter_id, topic_id, stack_trace);
		responseCode = -1;
		RWDownloader downloader = new RWDownloader("https://www.prepquiz.example/rw/ws/error/report", sRequestBody, "",
				1);
		downloader.addHeader("Content-Type", "application/json; charset=utf-8");
		downloader.addHeader("uuid", Constants.UUID);
		downloader.addHttpLIstener(new HttpListener() {

			public void notifyRespons(RWDownloader dl) {
				responseCode = dl.getResCode();
				if (responseCode == 200) {
					String response = dl.getResponse();
					try {
						ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
						JSONObject jo = new JSONObject(response);
					// On a reply without a message field, ack is kept but msg is not updated.
					responseBean.setAck(jo.getString("ack"));
					responseBean.setMsg(jo.getString("message"));
						
 					
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		});
		downloader.sendPostBlocking();
		return responseCode;
		
	}

	


	
	public static  ArrayList<Integer>  getOnlineClassBookIds(Activity activity) {
		final ArrayList<Integer>  onlineclassBookArray=new ArrayList<Integer>();
		SharedPreferences revisewise_sharedPrefrence = activity.getSharedPreferences("revisewise", 0);
		Constants.UUID = revisewise_sharedPrefrence.getString("uuid", "");
		responseCode = -1;
		RWDownloader downloader = new RWDownloader("https://www.prepquiz.example/rw/ws/ocbooksIds", "", "",
				1);
		downloader.addHeader("Content-Type", "application/json; charset=utf-8");
		downloader.addHeader("uuid", Constants.UUID);
		downloader.addHttpLIstener(new HttpListener() {

			public void notifyRespons(RWDownloader dl) {
				responseCode = dl.getResCode();
				if (responseCode == 200) {
					String response = dl.getResponse();

					try {
						ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
						JSONObject jo = new JSONObject(response);
    				
					responseBean.setAck(jo.getString("ack"));
					responseBean.setMsg(jo.getString("message"));
					
					if(responseBean.getAck().equalsIgnoreCase("0"))
					{
						JSONArray booksArray = jo.getJSONArray("booksIds");

						if (booksArray.length() != 0) {

							for (int i = 0; i < booksArray.length(); i++) {
								
								// Ids are added one by one. A non-integer entry stops the loop and
								// returns the ids read up to that point.
								onlineclassBookArray.add(booksArray.getInt(i));

							}
						}
					}
					else if(responseBean.getAck().equalsIgnoreCase("1"))
					{
						
					}
					
					
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});
		downloader.sendPostBlocking();
		// The list is empty after a non-200 reply, an ack other than "0", or a parse failure
		// before the first id.
		return 	onlineclassBookArray;	
	}
	
	
	public static  ArrayList<OrderBean>  getMyAccount(Activity activity) {
		ArrayList<OrderBean> orderbeans=new ArrayList<OrderBean>();
		final SharedPreferences revisewise_sharedPrefrence = activity.getSharedPreferences("revisewise", 0);
		Constants.UUID = revisewise_sharedPrefrence.getString("uuid", "");
		responseCode = -1;
		RWDownloader downloader = new RWDownloader("https://www.prepquiz.example/rw/ws/myaccount", "", "",
				1);
		downloader.addHeader("Content-Type", "application/json; charset=utf-8");
		downloader.addHeader("uuid", Constants.UUID);
		downloader.addHttpLIstener(new HttpListener() {

			public void notifyRespons(RWDownloader dl) {
				responseCode = dl.getResCode();
				if (responseCode == 200) {
					String response = dl.getResponse();

					try {
						ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
						JSONObject jo = new JSONObject(response);
    				
					responseBean.setAck(jo.getString("ack"));
					responseBean.setMsg(jo.getString("message"));
					
					if(responseBean.getAck().equalsIgnoreCase("0"))
					{
						JSONArray orderDetailsArray = jo.getJSONArray("orderDetails");

						if (orderDetailsArray.length() != 0) {

							for (int i = 0; i < orderDetailsArray.length(); i++) {
								JSONObject orderDetailObj=orderDetailsArray.getJSONObject(i);
								OrderBean orderBean=new OrderBean();
								orderBean.setBookName( orderDetailObj.getString("bookName"));
								orderBean.setOrderId(orderDetailObj.getInt("orderId"));
								orderBean.setPrice(orderDetailObj.getInt("price"));
								orderBean.setPurchaseDate(orderDetailObj.getLong("purchaseDate"));
								orderbeans.add(orderBean);

							}

						}
						// walletDetails is read after all orders are collected. If the field is
						// missing, the orders are still returned and the wallet values stay as
						// they were.
						JSONArray walletArrray = jo.getJSONArray("walletDetails");
                         Log.d("TAG walletArrayLength",String.valueOf(walletArrray.length()));
						if (walletArrray.length() != 0) {
							
							// Every wallet field is read before commit, so a missing field writes
							// nothing to preferences. The Constants copies are set only after
							// commit succeeds.
							SharedPreferences.Editor e = revisewise_sharedPrefrence.edit();
							// Only the first wallet entry is used, and any further entries are
							// ignored.
							JSONObject walletObj=walletArrray.getJSONObject(0);
							e.putInt("walletAmount", walletObj.getInt("walletAmount"));
							e.putInt("walletMinimumPurchaseAmount", walletObj.getInt("walletMinimumPurchaseAmount"));
							e.putLong("validTill", walletObj.getLong("validTill"));
							
							e.commit();
							// These repeat the values just committed, so the rest of the app can
							// read them without opening preferences.
							Constants.walletAmount=walletObj.getInt("walletAmount");
							Constants.walletMinimumPurchaseAmount=walletObj.getInt("walletMinimumPurchaseAmount");
							Constants.walletValidDAte=walletObj.getLong("validTill");
							
	
						}

						
					}
					else if(responseBean.getAck().equalsIgnoreCase("1"))
					{
						
					}
					
					
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});
		downloader.sendPostBlocking();
		return 	orderbeans;	
	}
	
	
	public static  int  applyCouponCode(String validCode,Activity activity) {
		SharedPreferences revisewise_sharedPrefrence = activity.getSharedPreferences("revisewise", 0);
		Constants.UUID = revisewise_sharedPrefrence.getString("uuid", "");
		responseCode = -1;
		// The coupon code is sent as part of the URL path and the request body is empty.
		RWDownloader downloader = new RWDownloader("https://www.prepquiz.example/rw/applycouponv2/"+validCode, "", "",1);
		downloader.addHeader("Content-Type", "application/json; charset=utf-8");
		downloader.addHeader("uuid", Constants.UUID);
		downloader.addHttpLIstener(new HttpListener() {

			public void notifyRespons(RWDownloader dl) {
				responseCode = dl.getResCode();
				if (responseCode == 200) {
					String response = dl.getResponse();
					try {
						ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
						JSONObject jo = new JSONObject(response);
				
					responseBean.setAck(jo.getString("ack"));
					responseBean.setMsg(jo.getString("message"));
					if(responseBean.getAck().equalsIgnoreCase("0"))
					{
						JSONObject cartObject=jo.getJSONObject("cart");
						// The server sends cartId as a string, so it is parsed here rather than
						// read with getInt.
						Constants.cartId=Integer.parseInt(cartObject.getString("cartId"));

						JSONArray CartItemArray = cartObject.getJSONArray("cartItems");
						HashMap<Integer,CartItemArrayDbBean> cartItemListMap= new HashMap<Integer,CartItemArrayDbBean>();
						double discountedAmount=0;
						double priceAfterWalletAmountDeduction=0;
						for(int i=0;i<CartItemArray.length();i++){
							CartItemArrayDbBean cb=new CartItemArrayDbBean();
							// The product id arrives as a number and is cut to an int key, so 12.0
							// becomes 12. Two items with the same id keep only the later bean in
							// the map, but both prices still go into the totals below. For
							// example, items priced 40 and 60 under id 12 leave one map entry and
							// a sum of 100.
							int key=(int) ((JSONObject) CartItemArray.get(i)).getDouble("productId");
							// This total is the sum of each item's priceAfterCouponDiscount, so
							// items at 80 and 45 give 125. It is not read from the cart object.
							priceAfterWalletAmountDeduction+=((JSONObject) CartItemArray.get(i)).getDouble("priceAfterCouponDiscount");
							// The inner catch means a missing or non-numeric discountedAmount adds
							// nothing for that item, and the loop still goes on to the next item.
							try {
								discountedAmount+=((JSONObject) CartItemArray.get(i)).getDouble("discountedAmount");
							} catch (Exception e) {
								e.printStackTrace();
							}

							cb.setItemId(((JSONObject) CartItemArray.get(i)).getDouble("itemId"));
							cb.setOriginalPrice(((JSONObject) CartItemArray.get(i)).getDouble("discountedPrice"));
							cb.setProductId(((JSONObject) CartItemArray.get(i)).getDouble("productId"));
							/*
							 * Cart items are keyed by product id
							 */
							cartItemListMap.put(key, cb);
						}
						responseBean.setCartItemListMap(cartItemListMap);
						responseBean.setDiscountedAmount(discountedAmount);

						// The final payable amount, total price, tax and wallet amount are read
						// from the cart object. Only the discount and the after-coupon price are
						// summed from the items.
						responseBean.setFinalPayableAmount(cartObject.getDouble("finalPayableAmount"));
						responseBean.setItemsTotalPrice(cartObject.getDouble("itemsTotalPrice"));
						responseBean.setPriceAfterWalletAmountDeduction(priceAfterWalletAmountDeduction);
						responseBean.setServiceTax(cartObject.getDouble("serviceTax"));
						// The cart's walletAmount is stored as wallet points.
						responseBean.setWalletPoints(cartObject.getDouble("walletAmount"));
						
					}
					else if(responseBean.getAck().equalsIgnoreCase("1"))
					{
						
					}
					
					
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});
		downloader.sendPostBlocking();
		// The caller gets only the HTTP code. The parsed cart totals are in ResponseBean, and they
		// are set only when ack is "0".
		return responseCode;
	}
	

}
