/*
 * Wraps each server call the app makes in a static method that returns an HTTP status, a small
 * result array or a parsed list. Most methods run the same sequence: read the stored uuid from the
 * "revisewise" preferences (usually into Constants.UUID), build the JSON body with MyResources,
 * add Content-Type and uuid headers to an RWDownloader, register an HttpListener that parses the
 * reply, call sendPostBlocking, and return what the listener left in the static fields or in a
 * local list. The listeners copy ack and message into the ResponseBean from instanceOfResponseBean
 * and, usually only on ack "0", write server data into SharedPreferences, Constants or the local
 * databases reached through ReviseWiseApplication. The social login, the password login and the
 * book download open an HttpURLConnection themselves and read the body by hand. The cart calls
 * wipe the local cart table and rebuild it from the server cart, expanding bundle items into child
 * rows that point back to their parent.
 */
package com.alberix.revise.http;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;
import com.alberix.revise.bean.CartItemArrayDbBean;
import com.alberix.revise.bean.OnlineClassDataModel;
import com.alberix.revise.bean.OnlineClassTodayDateBean;
import com.alberix.revise.bean.OrderBean;
import com.alberix.revise.bean.PaymentTransactions;
import com.alberix.revise.bean.QuizBean;
import com.alberix.revise.bean.QuizResultBean;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.bean.ScoreComparision;
import com.alberix.revise.bean.TransactionBean;
import com.alberix.revise.bean.TriviaBean;
import com.alberix.revise.bean.userTestResultDetails;
import com.alberix.revise.bean.userTestResultDetailsForDB;
import com.alberix.revise.component.NewNotificationBuilder;
import com.alberix.revise.db.bean.ActivityBean;
import com.alberix.revise.db.bean.CartDbBean;
import com.alberix.revise.db.bean.ProgramQuestionBean;
import com.alberix.revise.db.bean.RootWordsBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.parser.MainJsonParser;
import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.Constants;
import com.alberix.revise.util.MyResources;
import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so each method and its listener exchange results through the static
 * fields below, and two calls whose requests overlap write into the same fields.
 */
public class RWRequest {
	/**
	 * These statics are shared by every request method. Each call resets them, the listener fills
	 * them, and the method returns them after sendPostBlocking. The result is only meaningful if
	 * the listener has run by then.
	 */
	static int responseCode;
	/**
	 * Holds the temporary zip file that bookDownloadResponse writes into. It is set to null when
	 * the transfer fails, which that method then reads as "nothing to store" and returns -1.
	 */
	static File tempFile;
	/**
	 * Two-element result returned by the quiz, trivia and analysis fetchers. Each of them replaces
	 * it with a new zeroed array before sending, so a caller never sees values from an earlier
	 * call through a new one.
	 */
	static int[] responseArray;
	/**
	 * Ack and message pair returned by getQuizInviteeStatus, replaced by a fresh two-element array
	 * on each call before the request is sent.
	 */
	static String []quizResponse;
	
	/**
	 * Registers this device using the body MyResources builds from the stored "gcmtokeenid" value.
	 * On a 200 reply with ack "0" the uuid from the body is saved and deviceRegister set true; any
	 * other ack on a parsed 200 sets deviceRegister false. The caller supplies both the editor and
	 * the preferences it reads, and the result is the HTTP status or -1.
	 */
	public static int deviceRegistrationResponse(Context context, final SharedPreferences.Editor editor, SharedPreferences sharedPreferences){
		
		// An absent "gcmtokeenid" entry gives an empty string, which is still passed to the body
		// builder rather than stopping the request.
		String input = MyResources.requestDeviceRegistration(context, sharedPreferences.getString("gcmtokeenid", ""));
		
		// Reset before the request so that a listener which never stores a status leaves -1 for
		// the caller instead of an earlier call's code.
		responseCode = -1;
		// No uuid header is added to this request; this call is the one that stores a uuid when
		// the reply has ack "0".
		RWDownloader rwDownloader = new RWDownloader("https://service.example/rw/ws/reg/boot",input, "",1);
		// This request declares application/json, while several other calls in this class declare
		// text/json for the same kind of JSON body.
		rwDownloader.addHeader("Content-Type", "application/json; charset=utf-8");
		
		rwDownloader.addHttpLIstener(new HttpListener() {

			public void notifyRespons(RWDownloader downloadRequest) {

				// The status is stored before any parsing, so a 200 whose body then fails to parse
				// is still returned as 200.
				responseCode = downloadRequest.getResCode();
				if(responseCode == 200){
					
					String strResponse = downloadRequest.getResponse();
					try {
						// The ResponseBean from the static factory receives ack and message before
						// ack is checked, so the caller can show the server message on failure
						// too.
						ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
						JSONObject jsonObj = new JSONObject(strResponse);
						// A reply without "ack" or "message" throws here; the catch below only
						// logs it, so neither uuid nor deviceRegister is written.
						responseBean.setAck(jsonObj.getString("ack"));
						responseBean.setMsg(jsonObj.getString("message"));
						// ack arrives as text and "0" is the only value treated as success; the
						// comparison ignores case.
						if(jsonObj.getString("ack").equalsIgnoreCase("0")){
							
							// A reply with ack "0" but no "uuid" throws here, before anything is
							// put, so deviceRegister keeps whatever value it had.
							responseBean.setUuid(jsonObj.getString("uuid"));
							// The uuid comes from the response body in this method; the two login
							// methods take it from a "uuid" response header instead.
							editor.putString("uuid",jsonObj.getString("uuid"));
							editor.putBoolean("deviceRegister", true);
							
						}else
							editor.putBoolean("deviceRegister", false);
						
						// commit writes the pending entries synchronously; the put calls above
						// only stage them on the editor and persist nothing by themselves.
						editor.commit();
					} catch (JSONException e) {
						// Parse failures are only logged, and the method still returns the 200
						// stored above.
						e.printStackTrace();
					}
				}
			}
		});
		// When this returns, responseCode holds whatever the listener stored, or the -1 set before
		// the request.
		rwDownloader.sendPostBlocking();
		
		return responseCode;
		
	}
	
	/**
	 * Logs in with a social account identity. socialType "fb", in any case, selects one body
	 * builder and every other value selects requestUserLogInWithGoogle. The request goes through
	 * HttpURLConnection directly, and on a 200 JSON reply with ack "0" the uuid header, the login
	 * key and the server key are saved. Returns the HTTP status, or -1 if the request failed
	 * before a status was read.
	 */
	public static int userLoginWithFBResponse(String key, String timeStamp, String userName, String socialId, Activity activity, String socialType){
		
		String input;
		// equalsIgnoreCase is called on socialType, so a null value throws here, before the
		// request is built and before responseCode is reset.
		if(socialType.equalsIgnoreCase("fb")){
			input = MyResources.requestUserLogInWithFB(key, timeStamp, userName, socialId);
		}
		else{
			input = MyResources.requestUserLogInWithGoogle(key, timeStamp, userName, socialId);
		}
		
		responseCode = -1;
		
		// Every method in this class uses the same "revisewise" preferences file, always opened in
		// private mode.
		SharedPreferences mPrefs = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
		// Refreshing Constants.UUID here also changes the value other code sees until it refreshes
		// the field itself.
		Constants.UUID = mPrefs.getString("uuid", ""); 
		
		final SharedPreferences.Editor editor = mPrefs.edit();
		
	    HttpURLConnection connection = null;
	   
	    try {
	        //Create connection
	        URL url = new URL("https://service.example/rw/ws/login/bysn");
	        
	        // openConnection only creates the connection object; the network exchange starts when
	        // the output stream or the response code is requested.
	        connection = (HttpURLConnection)url.openConnection();
	
			// When input is null none of this setup runs, so the connection keeps the
			// HttpURLConnection defaults: a GET with no custom headers and no timeouts set here.
			if (input != null) {
				connection.setDoInput(true);
				connection.setDoOutput(true);  
				connection.setUseCaches (true);
				connection.setRequestMethod("POST");
				
				// Each timeout is 10 000 ms. A timeout throws SocketTimeoutException into the
				// outer catch, which leaves responseCode at -1 when no status had been read yet.
				connection.setConnectTimeout(10 * 1000);
				connection.setReadTimeout(10 * 1000);
				
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				connection.setRequestProperty("uuid", Constants.UUID);
				connection.setRequestProperty("Connection", "close");
				// Content-Length is the byte count from getBytes with the platform default
				// charset, the same conversion used by the write below, so header and body agree.
				connection.setRequestProperty("Content-Length", "" + input.getBytes().length);
				
				// Asking for the output stream opens the connection and sends the request headers
				// set above.
				final OutputStream outputStream = connection.getOutputStream();
				
				try {
					outputStream.write(input.getBytes());
					// The explicit close sends the body on success; the finally closes again for
					// the case where write throws, and closing an already closed stream has no
					// effect under the Closeable contract.
					outputStream.close();
				} finally {
					try {
						outputStream.close();
					} catch (final IOException e) {
						e.printStackTrace();
					}
				}
			}
				
			
			
			// getResponseCode completes the request and waits for the status line, up to the read
			// timeout; its value goes straight into the shared field.
			responseCode = connection.getResponseCode();
			
			if(responseCode == 200){
				// The content type must equal this text apart from case. A header with a space
				// after the semicolon skips parsing and the method still returns 200; a missing
				// header makes getContentType return null, which throws into the outer catch and
				// also ends with 200.
				if(connection.getContentType().equalsIgnoreCase("application/json;charset=UTF-8")){
					
					InputStream in = connection.getInputStream();
					// The body is read in 1024-byte chunks until read returns zero or less, and
					// the chunks are joined in the buffer.
					byte[] buffer = new byte[1024];
					int read = 0 ;
					StringBuffer strBuilder = new StringBuffer();

					try {
						while ((read=in.read(buffer))>0) {
							// Each chunk is turned into text with the platform default charset
							// before it is appended.
							String responseStr = new String(buffer, 0, read); 
							strBuilder.append(responseStr);
						}
						in.close();
					} finally {
						try {
							in.close();
						} catch (final IOException e) {
							e.printStackTrace();
						}
					}
					// The complete body text, parsed as one JSON object below.
					String strResponse = strBuilder.toString();
					
					try {
						ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
						JSONObject jsonObj = new JSONObject(strResponse);
						responseBean.setAck(jsonObj.getString("ack"));
						responseBean.setMsg(jsonObj.getString("message"));
						if(jsonObj.getString("ack").equalsIgnoreCase("0")){
							// The uuid is read from the "uuid" response header, not the body. If
							// the header is absent, putString receives null, which
							// SharedPreferences treats as removing the stored uuid.
							editor.putString("uuid",connection.getHeaderField("uuid"));
							// key is the identity the user logged in with; it is saved as
							// userEmail for later calls such as the error report and book
							// download.
							editor.putString("userEmail", key);
							editor.putBoolean("userRegister", true);
							// A reply without "key" throws here, and because commit comes after
							// this line, none of the four entries put above is saved.
							editor.putString("key", jsonObj.getString("key"));
							editor.commit();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			// Returning from inside the try still runs the finally block, so the connection is
			// disconnected on this path as well.
			return responseCode;	
	    } catch (Exception e) {
			// Any exception, including timeouts and malformed replies, is only logged; the method
			// then returns whatever status was read before it.
			e.printStackTrace();
		} finally {
	        connection.disconnect(); 
		}	
		
		return responseCode;
	}
	

	
	/**
	 * Creates a new account from email, password and the stored "gcmtokeenid" value. On a 200
	 * reply with ack "0" the server key, the email and the password are saved; userRegister is
	 * written false on every parsed 200 reply. Returns the HTTP status or -1.
	 */
	public static int userRegistrationResponse(String email, String pwd,Activity activity ){
		
		SharedPreferences mPrefs = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
		
		// The preferences are opened first because the body needs the stored "gcmtokeenid" value,
		// empty when none was saved.
		String input = MyResources.requestUserRegistration(email, pwd, mPrefs.getString("gcmtokeenid", ""));
		responseCode = -1;
		Constants.UUID = mPrefs.getString("uuid", "");
		final SharedPreferences.Editor editor = mPrefs.edit();
		// Unlike device registration, this request carries the stored uuid as a header, so device
		// registration is expected to have stored one first.
		RWDownloader rwDownloader = new RWDownloader("https://service.example/rw/ws/reg/user",input, "",1);
				
		// This request declares text/json as its content type.
		rwDownloader.addHeader("Content-Type", "text/json; charset=utf-8");
		rwDownloader.addHeader("uuid", Constants.UUID);
		
		rwDownloader.addHttpLIstener(new HttpListener() {

			public void notifyRespons(RWDownloader downloadRequest) {

				responseCode = downloadRequest.getResCode();
				
				if(responseCode == 200){
					
					String strResponse = downloadRequest.getResponse();
				
					try {
						ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
						JSONObject jsonObj = new JSONObject(strResponse);
						responseBean.setAck(jsonObj.getString("ack"));
						responseBean.setMsg(jsonObj.getString("message"));
						if(jsonObj.getString("ack").equalsIgnoreCase("0")){
							// The server key is kept on the ResponseBean for the caller and saved
							// under "key" for later calls.
							responseBean.setDecryptKey(jsonObj.getString("key"));
							editor.putString("key", jsonObj.getString("key"));
							editor.putString("userEmail", email);
							// The password is saved under "pwd" exactly as passed in.
							editor.putString("pwd", pwd);
							// Both branches write false, so this method never marks the user as
							// registered; the two login methods are the ones that write true.
							editor.putBoolean("userRegister", false);
						}
						else{
							editor.putBoolean("userRegister", false);
						}
						// Reached for every ack once ack and message parsed, so the false flag is
						// saved even when registration was refused.
						editor.commit();
						
						// These three reads change nothing. On a reply without "key" the throw
						// comes after commit and is only logged.
						jsonObj.getString("ack");
						jsonObj.getString("message");
						jsonObj.getString("key");
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		rwDownloader.sendPostBlocking();
		
		return responseCode;
		
	}
	
	/**
	 * Downloads the daily challenge content. On a 200 reply with ack "0" the quiz and hangman
	 * tables are cleared and refilled from "questions" and "words", and the three point counters
	 * are saved. Returns the HTTP status or -1.
	 */
	public static int playZoneRequest(Activity activity,ReviseWiseApplication application){
		SharedPreferences mPrefs = activity.getSharedPreferences("revisewise",Context.MODE_PRIVATE);
		responseCode = -1;
		Constants.UUID = mPrefs.getString("uuid", "");
		final SharedPreferences.Editor editor = mPrefs.edit();
		// The request has an empty body; the uuid header is the only value sent that identifies
		// the user.
		RWDownloader rwDownloader = new RWDownloader("https://service.example/rw/ws/dailychallenge","", "",1);
		
		rwDownloader.addHeader("Content-Type", "text/json; charset=utf-8");
		rwDownloader.addHeader("uuid", Constants.UUID);
			
		rwDownloader.addHttpLIstener(new HttpListener() {

			public void notifyRespons(RWDownloader downloadRequest) {

				responseCode = downloadRequest.getResCode();
				
				if(responseCode == 200){
					
					String strResponse = downloadRequest.getResponse();
					try {
						ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
						JSONObject jsonObj = new JSONObject(strResponse);
						responseBean.setAck(jsonObj.getString("ack"));
						responseBean.setMsg(jsonObj.getString("message"));
						if(jsonObj.getString("ack").equalsIgnoreCase("0")){
							
							// Both tables are emptied before any array is read, so a reply missing
							// "words", "questions" or "points" leaves them empty and commits no
							// points.
							application.getQuizatorDB().deleteAll();
							application.getHangmanDB().deleteAll();
							//downloading quiz & hangman
							
							JSONArray hangmanArr = jsonObj.getJSONArray("words");
							// Both arrays are fetched up front; a missing one throws before a
							// single row is inserted.
							JSONArray quizArray = jsonObj.getJSONArray("questions");
							
							
							// points is read before the inserts, so a missing points object stops
							// the method with both tables still empty.
							JSONObject pointsObj = jsonObj.getJSONObject("points");
							
							//for hangman
							for(int i=0;i<hangmanArr.length();i++){
								
								// Each word entry needs word, hint and level; a missing field
								// throws and leaves only the words inserted before it.
								JSONObject words = hangmanArr.getJSONObject(i);
								String hangman = words.getString("word");
								String hint = words.getString("hint");
								int level = words.getInt("level");
								
								// Rows are inserted one at a time, so an exception part-way
								// through leaves the earlier words stored.
								application.getHangmanDB().insertHangmanWords(hangman, hint, level);
								
							}
							
							//for quiz
							for(int i=0;i<quizArray.length();i++){
								
								// A question entry must carry all eleven fields read below; one
								// missing field ends the import at that question, and earlier
								// questions stay stored.
								JSONObject quiz = quizArray.getJSONObject(i);
								String question = quiz.getString("questionHtml");
								// noOfOptions is stored next to four option texts, and all four
								// options are read even when fewer are used, so each key must be
								// present.
								int option = quiz.getInt("noOfOptions");
								String optionName1 = quiz.getString("option1");
								String optionName2 = quiz.getString("option2");
								String optionName3 = quiz.getString("option3");
								String optionName4 = quiz.getString("option4");
								String answer = quiz.getString("answer");
								String hint = quiz.getString("hint");
								int mark = quiz.getInt("marks");
								String solution = quiz.getString("solution");
								int level = quiz.getInt("level");
								
								// The question is inserted with its level, mark, hint and solution
								// exactly as the server sent them.
								application.getQuizatorDB().insertQuizatorQuestion(question, option, optionName1, optionName2, optionName3, optionName4, answer, hint, mark,solution, level);
								
							}
							
							// The counters are saved under DailyChallengePoints, pointsRedemmed
							// and pointsBal; these exact key spellings are where the values can be
							// found again.
							editor.putInt("DailyChallengePoints",pointsObj.getInt("totalPointsEarned"));
							editor.putInt("pointsRedemmed", pointsObj.getInt("totalPointsRedeemed"));
							editor.putInt("pointsBal", pointsObj.getInt("pointsBalance"));
							
							
						}
						
						// Reached for every ack once parsing succeeds; for an ack other than "0"
						// nothing was put, so this commit writes nothing.
						editor.commit();
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		rwDownloader.sendPostBlocking();
		
		return responseCode;
	}

    /**
     * Sends the profile fields to the server as one body. Only ack and message are kept from the
     * reply, and no profile value is saved locally; getProfileSync is what copies the server
     * profile into preferences. Returns the HTTP status or -1.
     */
    public static int userProfileResponse(String uuid, String emailId,int role,String phoneNo,String address,String city,String state,String country,String pinCode,String sectionNumber,String grade,Activity activity,int courseId,String referralCode){
		
    	// The uuid parameter goes into the body, while the header below carries the uuid stored in
    	// preferences, and the two are not compared.
    	String input = MyResources.requestUserProfile(uuid, emailId, role, phoneNo, address, city, state, country, pinCode, sectionNumber,grade,courseId,referralCode);
		responseCode = -1;
		SharedPreferences mPrefs = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
		Constants.UUID = mPrefs.getString("uuid", "");
		// The built body is posted to the profile edit path.
		RWDownloader rwDownloader = new RWDownloader("https://service.example/rw/editProfile",input, "",1);
				
		rwDownloader.addHeader("Content-Type", "text/json; charset=utf-8");
		rwDownloader.addHeader("uuid", Constants.UUID);
		
		rwDownloader.addHttpLIstener(new HttpListener() {

			public void notifyRespons(RWDownloader downloadRequest) {

				// Only a 200 reply is parsed; other statuses just become the return value.
				responseCode = downloadRequest.getResCode();
				
				if(responseCode == 200){
					
					String strResponse = downloadRequest.getResponse();
					try {
						ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
						JSONObject jsonObj = new JSONObject(strResponse);
						responseBean.setAck(jsonObj.getString("ack"));
						responseBean.setMsg(jsonObj.getString("message"));

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		rwDownloader.sendPostBlocking();
		
		return responseCode;
		
	}

	/**
	 * Fetches the server cart and mirrors it into the local cart table. On ack "0" the table is
	 * cleared, cartId and the cart totals go to Constants and the ResponseBean, and each item
	 * becomes a parent row with its bundle members as child rows. On ack "1" without a cart object
	 * the local cart is cleared. Returns the HTTP status or -1.
	 */
	public static int getCartDetails(Activity activity,final ReviseWiseApplication application){

		responseCode = -1;

		SharedPreferences mPrefs = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
		Constants.UUID = mPrefs.getString("uuid", "");
		// The body is empty; the uuid header is the only value sent that identifies whose cart is
		// wanted.
		RWDownloader rwDownloader = new RWDownloader("https://service.example/rw/ws/mycart","", "",1);
				
		rwDownloader.addHeader("Content-Type", "text/json; charset=utf-8");
		rwDownloader.addHeader("uuid", Constants.UUID);

		rwDownloader.addHttpLIstener(new HttpListener() {

			public void notifyRespons(RWDownloader downloadRequest) {

				// The status is recorded first, so a 200 whose body fails to parse still returns
				// 200.
				responseCode = downloadRequest.getResCode();
				if(responseCode == 200){

					String strResponse = downloadRequest.getResponse();
					try {
						ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
						JSONObject jsonObj = new JSONObject(strResponse);
						responseBean.setAck(jsonObj.getString("ack"));
						responseBean.setMsg(jsonObj.getString("message"));
						if(jsonObj.getString("ack").equalsIgnoreCase("0")){
							// This inner try only catches NullPointerException; a JSONException
							// from a missing field goes to the outer catch and leaves the table
							// partly rebuilt.
							try {

								// The local cart is emptied before the cart object is read, so a
								// reply without one leaves it empty.
								application.getReviseWiseCartDB().deleteAll();
								JSONObject cartObj = jsonObj.getJSONObject("cart");
								// cartId arrives as text and is parsed; a non-numeric value throws
								// NumberFormatException, which neither catch in this listener
								// handles.
								Constants.cartId = Integer.parseInt(cartObj.getString("cartId"));
								// The totals are copied from the server cart as given and are not
								// recomputed from the items.
								responseBean.setFinalPayableAmount(cartObj.getDouble("finalPayableAmount"));
								// Only this method copies couponCode onto the ResponseBean; the
								// add, delete and after-payment calls leave it unchanged.
								responseBean.setCouponCode(cartObj.getString("couponCode"));
								responseBean.setServiceTax(cartObj.getDouble("serviceTax"));
								responseBean.setItemsTotalPrice(cartObj.getDouble("itemsTotalPrice"));
								// The discount total is zeroed before the item loop, so it is the
								// sum for this cart alone, whereas addToCart sums onto whatever
								// the bean already held.
								responseBean.setDiscountedAmount(0.0);

								JSONArray cartItems= cartObj.getJSONArray("cartItems");
								for(int i=0;i<cartItems.length();i++){
									
									// bookType and productId come as strings and are parsed to
									// ints; a non-numeric value throws NumberFormatException past
									// both catches.
									int bookType=Integer.parseInt(((JSONObject)cartItems.get(i)).getString("bookType"));
									int prdId=Integer.parseInt(((JSONObject)cartItems.get(i)).getString("productId"));
									// Both prices read the same "price" field: bktotalPrice is the
									// stored price when there is no discount, and bkDbPrice is
									// always the last insert argument.
									double bktotalPrice=((JSONObject)cartItems.get(i)).getDouble("price");
									double bkDbPrice=((JSONObject)cartItems.get(i)).getDouble("price");
									// Subscription years and the free-book flag are passed to
									// every row this item creates, parent and children alike.
									int noOfYear=((JSONObject)cartItems.get(i)).getInt("noOfyearsSubscription");
									int isfreeBook=((JSONObject)cartItems.get(i)).getInt("isFreeBook");
									// discountedPrice is required; a missing value throws and ends
									// the rebuild at this item.
									double bkDiscountPrice=((JSONObject)cartItems.get(i)).getDouble("discountedPrice");
									
									try{
										// A missing discountedAmount zeroes the running total. For
										// items with 10, none and 5 the result is 5.
										double discountedAmount=((JSONObject)cartItems.get(i)).getDouble("discountedAmount");
										responseBean.setDiscountedAmount(responseBean.getDiscountedAmount() + discountedAmount);
									}catch(JSONException e){
										responseBean.setDiscountedAmount(0.0);
									}
										
									// isInCartVirtualBook decides whether this product already has
									// a parent row; after the clear above, only an earlier item in
									// the same reply can have added it.
									if(! application.getReviseWiseCartDB().isInCartVirtualBook(prdId)){
										// The item's details come from the local catalogue, not
										// the reply; a product missing there gets no parent row,
										// but its member books below are still expanded.
										TestBookDbBean testBkBean = application.getTestBookDBNEW().selectABook(prdId);
										if(testBkBean==null){
										}else if(bkDiscountPrice>0){
											// Parent row flagged "yes", priced at the server
											// discounted price when above zero. With price 300 and
											// discountedPrice 250 it stores 250 and passes 300
											// last.
											application.getReviseWiseCartDB().insertCart("reviseWiseTestBookTable", prdId, testBkBean.getThumbnailUrl(), testBkBean.getZipDownloadUrl(), testBkBean.getDescription(), testBkBean.getTitle(), bkDiscountPrice, testBkBean.getAuthor(), testBkBean.getPurchaseType(), testBkBean.getTestBookCategory(), "yes",String.valueOf(testBkBean.getBookType()),testBkBean.getTestId(),noOfYear,isfreeBook,bkDbPrice);
										}else{
											application.getReviseWiseCartDB().insertCart("reviseWiseTestBookTable", prdId, testBkBean.getThumbnailUrl(), testBkBean.getZipDownloadUrl(), testBkBean.getDescription(), testBkBean.getTitle(), bktotalPrice, testBkBean.getAuthor(), testBkBean.getPurchaseType(), testBkBean.getTestBookCategory(), "yes",String.valueOf(testBkBean.getBookType()),testBkBean.getTestId(),noOfYear,isfreeBook,bkDbPrice);
										}
									}
									
									
									// Type 2 items carry their member ids in selectedBooksIds as
									// comma-separated text, so "11,12" gives up to two child rows.
									if(bookType==2){
										String slectedBookIds=((JSONObject)cartItems.get(i)).getString("selectedBooksIds");
										String book[] = null;
										if(slectedBookIds.equalsIgnoreCase(""))
											book=new String[0];
										else
											book = slectedBookIds.split(",");
										
										for(int pos=0;pos<book.length;pos++){
											// Each id is parsed as an int; an id with spaces or
											// letters throws NumberFormatException.
											TestBookDbBean testBkBean = application.getTestBookDBNEW().selectABook(Integer.parseInt(book[pos]));
											if(testBkBean==null){
												
											}else if(!application.getReviseWiseCartDB().isInCart(testBkBean.getTestId())){
												if(testBkBean.getDiscountedPrice()>0){
													// Child rows are flagged "no", carry the parent
													// productId, and in this method pass the parent
													// item's price as the last argument for every bundle
													// type.
													application.getReviseWiseCartDB().insertCart("reviseWiseTestBookTable", testBkBean.getTestId(), testBkBean.getThumbnailUrl(), testBkBean.getZipDownloadUrl(), testBkBean.getDescription(), testBkBean.getTitle(),testBkBean.getDiscountedPrice(),testBkBean.getAuthor(), testBkBean.getPurchaseType(), testBkBean.getTestBookCategory(),"no",String.valueOf(testBkBean.getBookType()),prdId,noOfYear,isfreeBook,bkDbPrice);
												}else{
													application.getReviseWiseCartDB().insertCart("reviseWiseTestBookTable", testBkBean.getTestId(), testBkBean.getThumbnailUrl(), testBkBean.getZipDownloadUrl(), testBkBean.getDescription(), testBkBean.getTitle(),testBkBean.getPrice(),testBkBean.getAuthor(), testBkBean.getPurchaseType(), testBkBean.getTestBookCategory(),"no",String.valueOf(testBkBean.getBookType()),prdId,noOfYear,isfreeBook,bkDbPrice);
												}
											}
										}
									}
									((JSONObject)cartItems.get(i)).getString("anyBookIds");
									// The anyBookIds read just above runs for every book type, so
									// an item without that key stops the rebuild even when its
									// type is not 3, 4 or 6.
									if(bookType==3||bookType==4||bookType==6){
										// Types 3, 4 and 6 keep their member ids in anyBookIds,
										// comma-separated like selectedBooksIds.
										String anyTypeSBookIds=((JSONObject)cartItems.get(i)).getString("anyBookIds");
										String anyBook[] = null;
										if(anyTypeSBookIds.equalsIgnoreCase(""))
											anyBook=new String[0];
										else
											anyBook = anyTypeSBookIds.split(",");
										
										for(int pos=0;pos<anyBook.length;pos++){
											TestBookDbBean testBkBean = application.getTestBookDBNEW().selectABook(Integer.parseInt(anyBook[pos]));
											if(testBkBean==null){
												
											}
											else if(!application.getReviseWiseCartDB().isInCart(testBkBean.getTestId())){
												if(testBkBean.getDiscountedPrice()>0){
													application.getReviseWiseCartDB().insertCart("reviseWiseTestBookTable", testBkBean.getTestId(), testBkBean.getThumbnailUrl(), testBkBean.getZipDownloadUrl(), testBkBean.getDescription(), testBkBean.getTitle(),testBkBean.getDiscountedPrice(),testBkBean.getAuthor(), testBkBean.getPurchaseType(), testBkBean.getTestBookCategory(),"no",String.valueOf(testBkBean.getBookType()),prdId,noOfYear,isfreeBook,bkDbPrice);
												}else{
													application.getReviseWiseCartDB().insertCart("reviseWiseTestBookTable", testBkBean.getTestId(), testBkBean.getThumbnailUrl(), testBkBean.getZipDownloadUrl(), testBkBean.getDescription(), testBkBean.getTitle(),testBkBean.getPrice(),testBkBean.getAuthor(), testBkBean.getPurchaseType(), testBkBean.getTestBookCategory(),"no",String.valueOf(testBkBean.getBookType()),prdId,noOfYear,isfreeBook,bkDbPrice);
												}
											}
										}
										
										// nextYearBookId is read without a local try here, so a
										// missing key sends the whole rebuild to the outer catch.
										String nextYearBkId=((JSONObject)cartItems.get(i)).getString("nextYearBookId");
										// getString gives the text "null" for a JSON null, which
										// this check treats as no next-year books for the item.
										if(!nextYearBkId.equalsIgnoreCase("null")){
											String[] nextyearBkIds=null;

											if(nextYearBkId.equalsIgnoreCase(""))
												nextyearBkIds=new String[0];
											else
												nextyearBkIds = nextYearBkId.split(",");

											for(int pos=0;pos<nextyearBkIds.length;pos++){
												TestBookDbBean testBkBean = application.getTestBookDBNEW().selectABook(Integer.parseInt(nextyearBkIds[pos]));
												if(testBkBean==null){

												}else if(!application.getReviseWiseCartDB().isInCart(testBkBean.getTestId())){
													if(testBkBean.getDiscountedPrice()>0){
														application.getReviseWiseCartDB().insertCart("reviseWiseTestBookTable", testBkBean.getTestId(), testBkBean.getThumbnailUrl(), testBkBean.getZipDownloadUrl(), testBkBean.getDescription(), testBkBean.getTitle(),testBkBean.getDiscountedPrice(),testBkBean.getAuthor(), testBkBean.getPurchaseType(), testBkBean.getTestBookCategory(),"no",String.valueOf(testBkBean.getBookType()),prdId,noOfYear,isfreeBook,bkDbPrice);
													}else{
														application.getReviseWiseCartDB().insertCart("reviseWiseTestBookTable", testBkBean.getTestId(), testBkBean.getThumbnailUrl(), testBkBean.getZipDownloadUrl(), testBkBean.getDescription(), testBkBean.getTitle(),testBkBean.getPrice(),testBkBean.getAuthor(), testBkBean.getPurchaseType(), testBkBean.getTestBookCategory(),"no",String.valueOf(testBkBean.getBookType()),prdId,noOfYear,isfreeBook,bkDbPrice);	
													}
												}
											}
										}
									}

								}

								
							} catch (NullPointerException e) {
								// The NullPointerException is logged and ends the rebuild, keeping
								// the rows inserted up to that point.
								e.printStackTrace();
							}
						} else if(jsonObj.getString("ack").equalsIgnoreCase("1")){
							// For ack "1" the cart object is fetched only to see whether it
							// exists: a missing one clears the local cart, a present one leaves it
							// untouched.
							try{
								jsonObj.getJSONObject("cart");
							}catch(JSONException e){
								application.getReviseWiseCartDB().deleteAll();
							}
							
						}

					} catch (JSONException e) {
						// A malformed body or a missing required field is only logged; the status
						// returned is still 200.
						e.printStackTrace();
					}
				}
			}
		});
		rwDownloader.sendPostBlocking();

		return responseCode;
	}

	/**
	 * This method gets the cart details after payment from the server,
	 * rebuilds the local cart and returns the response code
	 */
	
	
	public static int getCartDetailsAfterPayment(final Activity activity,
			final ReviseWiseApplication application) {
		// Reset so that a call whose listener never stores a code returns -1 rather than the code
		// left over from an earlier call.
		responseCode=-1;
		// This variant also rebuilds the local cart from the server, but keeps no ack, message or
		// totals on the ResponseBean.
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

		// The listener parses and rebuilds only for a 200 reply with ack "0"; it also handles ack
		// "1" as a possible clear.
		RWDownloader.addHttpLIstener(new HttpListener() {

			@Override
			public void notifyRespons(RWDownloader RWDownloader) {
				// The status is stored before parsing, so a reply that then fails to parse is
				// still returned as that status.
				responseCode = RWDownloader.getResCode();

				// Any status other than 200 leaves the local cart exactly as it was.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					String content;
					content = RWDownloader.getResponse();
					JSONObject jsonObject = null;
					try {
						// A body that is not JSON, or that lacks "ack", goes straight to the outer
						// catch without touching the local cart.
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
								// A missing cart object throws JSONException to the outer catch,
								// passing the NullPointerException handler.
								JSONObject cart = jsonObject
										.getJSONObject("cart");
								// cartId is kept in Constants for later calls; a non-numeric value
								// throws NumberFormatException, which neither catch handles.
								Constants.cartId = Integer.parseInt(cart
										.getString("cartId"));
								JSONArray cartItems = cart
										.getJSONArray("cartItems");
								for (int i = 0; i < cartItems.length(); i++) {
									// Every item must carry bookType and productId as numeric
									// text, since the branches and the parent row below depend on
									// both.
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
									// noOfyearsSubscription becomes the subscription-years
									// argument of both the parent row and every child row of this
									// item.
									int isSubscrition = ((JSONObject) cartItems
											.get(i)).getInt("noOfyearsSubscription");
									int isFreeBook = ((JSONObject) cartItems
											.get(i)).getInt("isFreeBook");

									// discountedPrice is required here; a missing value throws and
									// ends the rebuild at this item.
									double discountedPrice = ((JSONObject) cartItems
											.get(i)).getDouble("discountedPrice");

									// After deleteAll, a product can only already be present if an
									// earlier item in this loop inserted it. A repeated productId
									// is therefore stored once.
									if (!application.getReviseWiseCartDB()
											.isInCartVirtualBook(testId)) {
										// Book details come from the local catalogue, so a product
										// not yet present locally gets no parent row.
										TestBookDbBean testBookDbBean = application
												.getTestBookDBNEW()
												.selectABook(testId);

										// The discounted price wins only when it is above zero.
										// For example, price 200 and discountedPrice 150 store 150
										// with 200 as the last argument, while discountedPrice 0
										// stores 200 in both.
										if (testBookDbBean == null) {
										} else if (discountedPrice > 0.0) {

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
										// The empty initial value is overwritten at once; a
										// missing selectedBooksIds key throws rather than leaving
										// it empty.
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

										// Type 2 child rows pass the child book's own list price
										// as the last argument.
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

										// As with type 2, the empty starting value is replaced
										// immediately and a missing key throws.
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
										// Unlike the type 2 loop, children here pass the parent
										// item's price as the last argument.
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
											// Next-year children pass the child's own list price
											// last, like type 2 children.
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
		// Reset after the body is built, so the caller sees -1 if no status is stored by the
		// listener.
		responseCode = -1;
		SharedPreferences sharedPreferences = activity
				.getSharedPreferences("revisewise",
						android.content.Context.MODE_PRIVATE);
		Constants.UUID=sharedPreferences.getString("uuid", "");
		// The body built above is posted; the reply holds the whole updated cart, and that is what
		// the local table is rebuilt from.
		RWDownloader RWDownloader = new RWDownloader("https://www.quizapp.example/rw/ws/cart/addItem",
				params, "", 1);

		RWDownloader.addHeader("Content-Type", "text/json; charset=utf-8");
		RWDownloader.addHeader("uuid", Constants.UUID);

		// Only a 200 reply is parsed; any other status is returned with the local cart unchanged.
		RWDownloader.addHttpLIstener(new HttpListener() {

			@Override
			public void notifyRespons(RWDownloader RWDownloader) {
				// The status goes into the shared field before parsing begins.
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
							// A missing cart object throws here, after the clear, leaving the
							// local cart empty.
							JSONObject cart = jsonObject.getJSONObject("cart");
							// cartId must be numeric text; a NumberFormatException here is not
							// caught by the JSONException handler.
							Constants.cartId = Integer.parseInt(cart
									.getString("cartId"));
							// The totals come from the server cart as given and are not recomputed
							// from the items below.
							afterLoginBean.setFinalPayableAmount(cart.getDouble("finalPayableAmount"));
							afterLoginBean.setServiceTax(cart.getDouble("serviceTax"));
							afterLoginBean.setItemsTotalPrice(cart.getDouble("itemsTotalPrice"));
							JSONArray cartItems = cart
									.getJSONArray("cartItems");
							// Items are processed in order, so a throw part-way through leaves the
							// rows of earlier items in the table.
							for (int i = 0; i < cartItems.length(); i++) {
								// bookType selects which member list is expanded below; it must be
								// numeric text.
								int bookType = Integer
										.parseInt(((JSONObject) cartItems
												.get(i)).getString("bookType"));

								// The productId becomes the parent row's id and the parent
								// reference of every child row.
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

								// The subscription years and free-book flag read here are copied
								// onto parent and child rows.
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

									// A product missing from the local catalogue gets no parent
									// row, but its member books below are still expanded.
									if (testBookDbBean == null) {
									} else if (discountedPrice > 0.0) {

										// priceTMP, the server list price, is always the last
										// argument for the parent row.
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

								// Type 2 members come from selectedBooksIds; the same empty-string
								// handling applies as for the other lists.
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
									// Type 2 children pass their own local list price last.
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
								
									// The empty starting value is replaced at once; a missing
									// anyBookIds key throws to the outer catch.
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
									// Each child id is parsed and looked up in the local
									// catalogue; ids missing there are skipped.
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
										// Only this item's next-year books are skipped; the loop
										// continues with the next item.
										ex.printStackTrace();
									}
								}
							}

						}

					} catch (JSONException e) {
						// Reached for a missing required field or malformed body; the local cart
						// keeps whatever rows were inserted before the throw.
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

	// This method is used to add book to cart.
	public static int addToCartNew(final Activity context, final ReviseWiseApplication application,String testId,String BookType,String TotalPrice) {

		// The same MyResources.addBookToCart builder as addToCart is used, here given testId,
		// BookType and TotalPrice in that order.
		String myjson = MyResources.addBookToCart(testId, BookType, TotalPrice);
		// Reset before each request, so -1 comes back if the listener never stores a status.
		responseCode = -1;
		SharedPreferences sp = context
				.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
		// The uuid header is re-read from preferences on every call. If no uuid is stored, an
		// empty header is sent.
		Constants.UUID=sp.getString("uuid", "");
		// The built body is posted to the add-item path; the reply carries the whole updated cart.
		RWDownloader hd = new RWDownloader(
				"https://www.sofolympiadtrainer.com/rw/ws/cart/addItem", myjson,
				"", 1);
		hd.addHeader("Content-Type", "text/json; charset=utf-8");
		hd.addHeader("uuid", Constants.UUID);
		// The listener parses the reply only for status 200; any other status is just recorded and
		// returned.
		hd.addHttpLIstener(new HttpListener() {
			
			@Override
			public void notifyRespons(RWDownloader downloader) {
				responseCode = downloader.getResCode();
				if (responseCode == 200) {
					String yourystring = downloader.getResponse();
				try {
					// The discount total is summed onto the ResponseBean's previous value rather
					// than starting from zero for this reply.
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
						// A missing cart object throws here, after the local cart was cleared, so
						// the cart is left empty.
						JSONObject cartObj = jobj.getJSONObject("cart");
						Constants.cartId=Integer.parseInt(cartObj.getString("cartId"));
						responseBean.setFinalPayableAmount(cartObj.getDouble("finalPayableAmount"));
						responseBean.setServiceTax(cartObj.getDouble("serviceTax"));
						responseBean.setItemsTotalPrice(cartObj.getDouble("itemsTotalPrice"));
						// cartItems is required; an empty array leaves the local cart empty after
						// the clear.
						JSONArray jsonArray = cartObj.getJSONArray("cartItems");

						for (int i = 0; i < jsonArray.length(); i++) {
							// bookType and productId are parsed from text; a NumberFormatException
							// from a non-numeric value escapes both catches.
							int bookType = Integer.parseInt(((JSONObject) jsonArray.get(
									i)).getString("bookType"));
							int productId = Integer.parseInt(((JSONObject) jsonArray.get(
									i)).getString("productId"));
						
							// price is used for the parent row only when the server discounted
							// price is not above zero.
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
							// Subscription years and the free-book flag are copied onto parent and
							// child rows alike.
							int noOfyearsSubscription = ((JSONObject) jsonArray.get(i)).getInt(
									"noOfyearsSubscription");
							
							int isFreeBook = ((JSONObject) jsonArray.get(i))
									.getInt("isFreeBook");
							// The purchased item itself is inserted only once. Its member books,
							// handled below, are expanded even when the item is already in the
							// cart.
							if(!application.getReviseWiseCartDB().isInCartVirtualBook(productId)){
							// Parent rows in this method pass the catalogue list price as the last
							// argument, not the price from the reply.
							TestBookDbBean testBook = application
									.getTestBookDBNEW().selectABook(productId);
							// A positive discounted price wins over the list price. For example,
							// price 200 with discountedPrice 150 stores 150, and with
							// discountedPrice 0 it stores 200.
							if(testBook==null){
							}else if(discountedPrice>0){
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
								// Member ids are comma-separated text such as "21,22"; each is
								// parsed and looked up in the local catalogue.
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
								// The anyBookIds list is handled exactly like selectedBooksIds
								// above.
								String get2InAPack = ((JSONObject) jsonArray.get(i))
										.getString("anyBookIds");
										String list[] = new String[]{};
										if(get2InAPack.equalsIgnoreCase("")){
										    list = new String[]{};
										}else{
										list = get2InAPack.split(",");
										}
								// Each member is skipped when it is missing from the catalogue or
								// already has a row.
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
									// Next-year members follow the same price and duplicate rules
									// as the other member lists.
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
									// A missing nextYearBookId is only logged; the loop goes on
									// with the next item.
									e.printStackTrace();
								}
							}
								
							
						}

					}
				} catch (JSONException je) {
					
					// Any other parse failure ends the rebuild with the rows inserted so far, and
					// the status returned is still 200.
					je.printStackTrace();
				}
					
					
				}
			}
		});
		// The result depends on the listener having run before this returns.
		hd.sendPostBlocking();
		// The caller gets the HTTP status; the ack and cart totals are left on the ResponseBean.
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
		// The body built from testId is posted to the delete path; the reply carries the remaining
		// cart.
		RWDownloader hd = new RWDownloader(
				"https://www.sofolympiadtrainer.com/rw/ws/cart/delItem", myjson,
				"", 1);
		hd.addHeader("Content-Type", "text/json; charset=utf-8");
		hd.addHeader("uuid", Constants.UUID);
		// As elsewhere, only a 200 reply is parsed.
		hd.addHttpLIstener(new HttpListener() {
			
			@Override
			public void notifyRespons(RWDownloader downloader) {
				responseCode = downloader.getResCode();
				if (responseCode == 200) {
					String yourystring = downloader.getResponse();
					// The ResponseBean is fetched outside the try so the catch below can zero its
					// totals.
					ResponseBean responseBean=ResponseBean.instanceOfResponseBean();
					
					try {
						JSONObject jobj = new JSONObject(yourystring);
						responseBean.setAck(jobj.getString("ack"));
						responseBean.setMsg(jobj.getString("message"));
						

						// As in addToCartNew, only ack "0" clears and rebuilds the local cart.
						if (jobj.getString("ack").equalsIgnoreCase("0")) {
							// A deletion on the server is mirrored locally by a full rebuild of
							// the cart table, not by removing the single row.
							application.getReviseWiseCartDB().deleteAll();
							JSONObject cartObj = jobj.getJSONObject("cart");
							Constants.cartId=Integer.parseInt(cartObj.getString("cartId"));
							responseBean.setFinalPayableAmount(cartObj.getDouble("finalPayableAmount"));
							responseBean.setServiceTax(cartObj.getDouble("serviceTax"));
							responseBean.setItemsTotalPrice(cartObj.getDouble("itemsTotalPrice"));
							// An empty cartItems array leaves the local cart empty, which is how
							// the last item's removal shows locally.
							JSONArray jsonArray = cartObj.getJSONArray("cartItems");

							for (int i = 0; i < jsonArray.length(); i++) {
								int bookType = Integer.parseInt(((JSONObject) jsonArray.get(
										i)).getString("bookType"));
								// The productId is parsed from text; a non-numeric value throws
								// NumberFormatException past the JSONException handler.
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
								// Items whose product is not in the local catalogue get no parent
								// row.
								TestBookDbBean testBook = application
										.getTestBookDBNEW().selectABook(productId);
								if(testBook==null){
								}else if(discountedPrice>0){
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
								// Type 2 members come from selectedBooksIds.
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
									// Each member id is parsed and looked up; missing books and
									// books already in the cart are skipped.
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
									
									// Members from anyBookIds use the book's own discounted price
									// when above zero, otherwise its list price.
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
										// Next-year members are added with the same rules as the
										// other lists.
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
						// The exception is logged after the totals are zeroed, and the status
						// returned stays 200.
						je.printStackTrace();
					}
				}
				
			}
		});
		hd.sendPostBlocking();
		// The caller gets the HTTP status; totals and ack are on the ResponseBean.
		return responseCode;
	}
	

	
	/**
	 * Returns the HTTP status, or -1 if no status was stored. On status 200 with ack "0", the
	 * version number from the response is returned instead.
	 */
	public static int getAboutPagesVersion(Activity context ) {
		// Reset so a listener that stores nothing leaves -1.
		responseCode = -1;
		SharedPreferences sp = context
				.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
		// Constants.UUID is refreshed from preferences and sent as the header below.
		Constants.UUID=sp.getString("uuid", "");
		sp.edit();

		// No body is sent with this request.
		String myjson = null;
		// A null body is passed for this request, where several other calls pass an empty string.
		RWDownloader hd = new RWDownloader(
				"https://www.sofolympiadtrainer.com/rw/ws/otherpages/version", myjson,
				"", 1);
		// This request declares application/json.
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
						// A body that is not JSON ends in the catch, and the status 200 is
						// returned.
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

						// If "version" is missing or not a number, getInt throws before the
						// assignment, so the value returned stays 200.
						je.printStackTrace();
					}
				}
			}
		});
		hd.sendPostBlocking();
		// For a 200 reply with ack "0" and version 7 the caller gets 7; a 500 reply returns 500.
		return responseCode;
	}

    /**
     * Asks the server to e-mail a worksheet identified by worksheetId, which is appended to the
     * path as given. Only ack and message are kept on the ResponseBean, and the result is the HTTP
     * status or -1.
     */
    public static int mailMyWoksheet(final Activity activity, String worksheetId) {
        responseCode = -1;

        SharedPreferences preferences = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        Constants.UUID = preferences.getString("uuid", "");
        SharedPreferences.Editor editor = preferences.edit();

        // worksheetId is concatenated without encoding, so it goes into the path exactly as
        // passed.
        RWDownloader downloader = new RWDownloader("https://www.examprep.example/rw/ws/worksheet/" + worksheetId, "", "", 1);
        downloader.addHeader("Content-Type", "application/json; charset=utf-8");
        downloader.addHeader("uuid", Constants.UUID);
        downloader.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader downloader) {
                responseCode = downloader.getResCode();

                if (responseCode == 200) {
                    // The debug log line is written only for a 200 reply.
                    Log.d("TAG", "Mail my worksheet");
                    String responseServer = downloader.getResponse();
                    try {
                        ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
                        JSONObject json = new JSONObject(responseServer);
                        responseBean.setAck(json.getString("ack"));
                        responseBean.setMsg(json.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        downloader.sendPostBlocking();
        return responseCode;
    }

    /**
     * Same exchange as mailMyWoksheet, for a programme id on the programme e-mail path; the result
     * is the HTTP status or -1.
     */
    public static int mailMyProgram(final Activity activity, String programId) {
        responseCode = -1;

        SharedPreferences preferences = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        Constants.UUID = preferences.getString("uuid", "");
        SharedPreferences.Editor editor = preferences.edit();

        // programId is appended to the path without encoding.
        RWDownloader downloader = new RWDownloader("https://www.examprep.example/rw/ws/programs/email/" + programId, "", "", 1);
        downloader.addHeader("Content-Type", "application/json; charset=utf-8");
        downloader.addHeader("uuid", Constants.UUID);
        downloader.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader downloader) {
                responseCode = downloader.getResCode();

                if (responseCode == 200) {
                    String responseServer = downloader.getResponse();
                    try {
                        ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
                        JSONObject json = new JSONObject(responseServer);
                        responseBean.setAck(json.getString("ack"));
                        responseBean.setMsg(json.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        downloader.sendPostBlocking();
        return responseCode;
    }

    /**
     * Same exchange as mailMyWoksheet, requesting the PDF of a test identified by testId.
     */
    public static int mailMockTest(final Activity activity, String testId) {
        responseCode = -1;

        SharedPreferences preferences = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        Constants.UUID = preferences.getString("uuid", "");
        SharedPreferences.Editor editor = preferences.edit();

        // testId is appended to the download path without encoding.
        RWDownloader downloader = new RWDownloader("https://www.examprep.example/rw/ws/download/testpdf/" + testId, "", "", 1);
        downloader.addHeader("Content-Type", "application/json; charset=utf-8");
        downloader.addHeader("uuid", Constants.UUID);
        downloader.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader downloader) {
                responseCode = downloader.getResCode();

                if (responseCode == 200) {
                    String responseServer = downloader.getResponse();
                    try {
                        ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
                        JSONObject json = new JSONObject(responseServer);
                        responseBean.setAck(json.getString("ack"));
                        responseBean.setMsg(json.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        downloader.sendPostBlocking();
        return responseCode;
    }

    /**
     * Same exchange as mailMyWoksheet, requesting the PDF of a paper identified by paperId.
     */
    public static int mailPYPTest(final Activity activity, String paperId) {
        responseCode = -1;

        SharedPreferences preferences = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        Constants.UUID = preferences.getString("uuid", "");
        SharedPreferences.Editor editor = preferences.edit();

        RWDownloader downloader = new RWDownloader("https://www.examprep.example/rw/ws/download/pyppdf/" + paperId, "", "", 1);
        downloader.addHeader("Content-Type", "application/json; charset=utf-8");
        downloader.addHeader("uuid", Constants.UUID);
        downloader.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader downloader) {
                responseCode = downloader.getResCode();

                if (responseCode == 200) {
                    String responseServer = downloader.getResponse();
                    // The debug log line is written only for a 200 reply, before parsing.
                    Log.d("TAG", "mailpyp");
                    try {
                        ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
                        JSONObject json = new JSONObject(responseServer);
                        responseBean.setAck(json.getString("ack"));
                        responseBean.setMsg(json.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        downloader.sendPostBlocking();
        return responseCode;
    }

    /**
     * Fetches the about-page data. On ack "0" the whole reply text is handed to
     * MainJsonParser.parseAboutPageUrl with the activity, which handles the parsing. Returns the
     * HTTP status or -1.
     */
    public static int getAboutPages(final Activity activity) {
        responseCode = -1;

        SharedPreferences preferences = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        Constants.UUID = preferences.getString("uuid", "");
        SharedPreferences.Editor editor = preferences.edit();


        // The body is null for this request.
        RWDownloader downloader = new RWDownloader("https://www.examprep.example/rw/ws/otherpages", null, "", 1);
        downloader.addHeader("Content-Type", "application/json; charset=utf-8");
        downloader.addHeader("uuid", Constants.UUID);
        downloader.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader downloader) {
                responseCode = downloader.getResCode();

                if (responseCode == 200) {
                    String responseServer = downloader.getResponse();
                    try {
                        ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
                        JSONObject json = new JSONObject(responseServer);
                        responseBean.setAck(json.getString("ack"));
                        responseBean.setMsg(json.getString("message"));

                        if (json.getString("ack").equalsIgnoreCase("0")) {

                            // The raw reply string, not the parsed object, is passed on, so the
                            // parser receives the full reply text.
                            MainJsonParser.parseAboutPageUrl(responseServer, activity);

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

    /**
     * Fetches the user's profile and copies each present field into preferences under user_* keys,
     * plus the avatar, date of birth, class position and a UserProfileFull flag. Returns the HTTP
     * status or -1.
     */
    public static int getProfileSync(final Activity activity) {
        responseCode = -1;

        // Final so the listener can open an editor on these preferences.
        final SharedPreferences preferences = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        Constants.UUID = preferences.getString("uuid", "");

        // The body is empty; the uuid header selects the profile.
        RWDownloader downloader = new RWDownloader("https://www.examprep.example/rw/getProfile", "", "", 1);
        downloader.addHeader("Content-Type", "text/json; charset=utf-8");
        downloader.addHeader("uuid", Constants.UUID);
        downloader.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader downloader) {
                responseCode = downloader.getResCode();

                if (responseCode == 200) {
                    String responseServer = downloader.getResponse();
                    try {
                        ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
                        JSONObject json = new JSONObject(responseServer);
                        responseBean.setAck(json.getString("ack"));
                        responseBean.setMsg(json.getString("message"));

                        // The ack is read back from the ResponseBean just set, which holds the
                        // value from this reply.
                        if (responseBean.getAck().equalsIgnoreCase("0")) {
                            // profile is read as a string and parsed again, so its value must be
                            // JSON object text.
                            String profile = json.getString("profile");
                            JSONObject jsonObject = new JSONObject(profile);
                            // All seven fields are required; a missing one throws before the
                            // editor is created, so nothing is saved.
                            String name = jsonObject.getString("name");
                            String email = jsonObject.getString("email");
                            String classname = jsonObject.getString("className");
                            String schoolname = jsonObject.getString("schoolName");
                            String city = jsonObject.getString("city");
                            String phoneno = jsonObject.getString("mobileNumber");
                            String reportingemail = jsonObject.getString("reportingEmail");

                            SharedPreferences.Editor editor = preferences.edit();

                            // A JSON null arrives as the text "null", and each such field leaves
                            // the previously saved value in place.
                            if (!city.equalsIgnoreCase("null")) {

                                editor.putString("user_city", city);

                            }
                            if (!schoolname.equalsIgnoreCase("null")) {

                                editor.putString("user_school", schoolname);

                            }
                            if (!name.equalsIgnoreCase("null")) {

                                editor.putString("user_name", name);

                            }
                            if (!email.equalsIgnoreCase("null")) {

                                editor.putString("user_email", email);

                            }

                            if (!classname.equalsIgnoreCase("null")) {

                                editor.putString("user_class", classname);

                            }

                            if (!phoneno.equalsIgnoreCase("null")) {

                                editor.putString("user_phone", phoneno);

                            }
                            if (!reportingemail.equalsIgnoreCase("null")) {

                                editor.putString("user_reportingEmail", reportingemail);

                            }

                            // countryCode is optional; any failure to read it is ignored and the
                            // saved value kept.
                            try {
                                String countryCode = jsonObject.getString("countryCode");
                                editor.putString("countryCode", countryCode);
                            } catch (Exception e) {
                            }

                            // avatarId and dateOfBirth share one try, so a missing avatarId also
                            // skips the date of birth.
                            try {
                                int temp = jsonObject.getInt("avatarId");
                                editor.putInt("avtarId", temp);
                                // The pattern gives values such as "2010-05-14"; the formatter
                                // uses the device's default time zone.
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
                                        Locale.ENGLISH);
                                // dateOfBirth is read as epoch milliseconds; 0 formats as
                                // "1970-01-01" in a UTC zone.
                                long temp2 = jsonObject.getLong("dateOfBirth");
                                Date date = new Date(temp2);
                                String dob = formatter.format(date).toString();
                                editor.putString("dateOfBirth", dob);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            try {
                                // The class position is the number after the first space, so
                                // "Class 7" gives 7. With no space indexOf is -1 and the whole
                                // text is parsed, so "7" gives 7 while "Seven" throws and is only
                                // logged.
                                int class_pos = Integer.valueOf(classname.substring(classname.indexOf(" ") + 1));
                                editor.putInt("class_position", class_pos);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // without a valid e-mail the reporting e-mail is needed for a full profile
                            if (!CommunFunctions.isEmailValid(email)) {
                                // With an invalid email the profile counts as full only when name,
                                // class, school, city and phone are present and not "null", and
                                // reportingEmail is non-empty.
                                if (name.length() > 0 && !name.equals("null") && classname.length() > 0
                                        && !classname.equals("null") && schoolname.length() > 0 && !schoolname.equals("null")
                                        && city.length() > 0 && !city.equals("null") && phoneno.length() > 0
                                        && !phoneno.equals("null") && reportingemail.length() > 0) {
                                    Log.d("TAG NAME 1615", name);
                                    editor.putBoolean("UserProfileFull", true);
                                } else
                                    editor.putBoolean("UserProfileFull", false);

                            } else {
                                // With a valid email the reporting email is not required; the
                                // other five fields must still be present and not "null".
                                if (name.length() > 0 && !name.equals("null") && classname.length() > 0
                                        && !classname.equals("null") && schoolname.length() > 0 && !schoolname.equals("null")
                                        && city.length() > 0 && !city.equals("null") && phoneno.length() > 0
                                        && !phoneno.equals("null")) {
                                    editor.putBoolean("UserProfileFull", true);
                                    Log.d("TAG NAME 1623", name);
                                } else
                                    editor.putBoolean("UserProfileFull", false);
                            }

                            // All entries staged above are written together here; a throw before
                            // this line saves none of them.
                            editor.commit();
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

    /**
     * Logs in with a user id and password through a direct HttpURLConnection. On a 200 JSON reply
     * with ack "0" it saves the uuid header, the user id, the password and the server key, and
     * sets userRegister true. Returns the status, or -1 if none was read.
     */
    public static int userLoginResponse(String userId, String password, final Activity activity) {
        String userLogInBody = null;
        InputStream is = null;
        String body = null;
        SharedPreferences preferences = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        // The stored "gcmtokeenid" value, empty when absent, goes into the login body.
        String gcmToken = preferences.getString("gcmtokeenid", "");
        userLogInBody = MyResources.requestUserLogIn(userId, password, gcmToken);
        responseCode = -1;
        Constants.UUID = preferences.getString("uuid", "");

        //Editor to store the informations.
        Editor editor = preferences.edit();
        HttpURLConnection conn = null;

        try {
            URL url = new URL("https://www.examprep.example/rw/ws/auth/signin");
            conn = (HttpURLConnection) url.openConnection();
            // With a null body none of the setup below runs and the connection keeps its defaults,
            // including GET.
            if (userLogInBody != null) {
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(true);
                conn.setRequestMethod("POST");
                // Connect and read each wait up to 10 000 ms; a timeout lands in the general catch
                // below.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.setRequestProperty("uuid", Constants.UUID);
                conn.setRequestProperty("Connection", "close");
                // Content-Length uses the same getBytes conversion as the write, so the header
                // matches the bytes sent.
                conn.setRequestProperty("Content-Length", "" + userLogInBody.getBytes().length);


                //Send data
                OutputStream postStream = conn.getOutputStream();
                // The close inside the try sends the body; the finally closes again in case write
                // throws.
                try {
                    postStream.write(userLogInBody.getBytes());
                    postStream.close();
                } finally {
                    try {
                        postStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Reading the status completes the request; it is stored before the body is examined.
            responseCode = conn.getResponseCode();
            // Both the status and the exact content type must match; a JSON reply whose header has
            // a space after the semicolon returns 200 with nothing saved.
            if (responseCode == 200 && conn.getContentType().equalsIgnoreCase("application/json;charset=UTF-8")) {

                is = conn.getInputStream();
                try {

                    // The body is collected in 1024-byte chunks until read returns zero or less.
                    StringBuffer sb = new StringBuffer();
                    byte[] tmp = new byte[1024];
                    int numRead = 0;
                    while ((numRead = is.read(tmp)) > 0) {

                        sb.append(new String(tmp, 0, numRead));
                    }
                    body = sb.toString();
                    is.close();
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


                ResponseBean responseBean = ResponseBean.instanceOfResponseBean();

                // A body that is not valid JSON throws JSONException here, which the general catch
                // below logs.
                JSONObject json = new JSONObject(body);

                responseBean.setAck(json.getString("ack"));
                responseBean.setMsg(json.getString("message"));


                if (json.getString("ack").equalsIgnoreCase("0")) {


                    //store UUID
                    String uiid = conn.getHeaderField("uuid");
                    // A missing "uuid" header passes null, which removes the saved uuid when
                    // committed.
                    editor.putString("uuid", uiid);
                    editor.putString("userEmail", userId);
                    editor.putBoolean("userRegister", true);
                    editor.putString("pwd", password);
                    // key is read after the other puts but before commit, so a reply without it
                    // saves none of them.
                    String key = json.getString("key");
                    editor.putString("key", key);
                    editor.commit();
                }
            }


        } catch (Exception e) {

            // Any exception is logged, and the status read before it, or -1, is returned.
            e.printStackTrace();
        } finally {
            conn.disconnect();
        }

        return responseCode;

    }

    /**
     * Posts the login body built from email and password to the restore path. On ack "0" it saves
     * the uuid the downloader reports and reloads TransactionBean.transactionBeans from the
     * reply's transactions. Returns the HTTP status or -1.
     */
    public static int restoreBooksResponse(String email, String password, final Activity activity) {

        SharedPreferences preferences = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        // The restore request reuses the login body builder with the stored "gcmtokeenid" value.
        String loginBody = MyResources.requestUserLogIn(email, password, preferences.getString("gcmtokeenid", ""));
        Constants.UUID = preferences.getString("uuid", "");

        //Editor to store the informations.
        final Editor editor = preferences.edit();

        responseCode = -1;

        // Final so the listener can call getUuid on this same downloader.
        final RWDownloader rwDownloader = new RWDownloader("https://www.examprep.example/rw/ws/restore/all", loginBody, "", 1);

        rwDownloader.addHeader("Content-Type", "application/json; charset=utf-8");
        rwDownloader.addHeader("uuid", Constants.UUID);
        rwDownloader.addHttpLIstener(new HttpListener() {

            @Override
            public void notifyRespons(RWDownloader downloader) {

                responseCode = downloader.getResCode();

                if (responseCode == 200) {
                    //Get response
                    String response = downloader.getResponse();

                    try {
                        ResponseBean responseBean = ResponseBean.instanceOfResponseBean();

                        JSONObject json = new JSONObject(response);

                        responseBean.setAck(json.getString("ack"));
                        responseBean.setMsg(json.getString("message"));


                        if (json.getString("ack").equalsIgnoreCase("0")) {

                            // The uuid from rwDownloader.getUuid() is committed before the
                            // transactions are parsed, so it is kept even if parsing fails.
                            editor.putString("uuid", rwDownloader.getUuid());
                            editor.commit();
                            // A second JSONObject is parsed from the same text and holds the same
                            // data as json.
                            JSONObject object = new JSONObject(response);
                            JSONArray array = object.getJSONArray("transactions");

                            // The static list is cleared only when the reply has transactions; an
                            // empty array leaves the previous entries in place.
                            if (array.length() != 0) {
                                TransactionBean.transactionBeans.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    TransactionBean transactionBean = new TransactionBean();
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    transactionBean.setActualResponse(jsonObject.getString("actualResponse"));
                                    transactionBean.setDateCreation(jsonObject.getString("dateCreation"));
                                    transactionBean.setEmail(jsonObject.getString("email"));
                                    transactionBean.setPurchaseTime(jsonObject.getString("purchaseTime"));
                                    // totalAmount is read as a double and transactionId as an int;
                                    // each field is required.
                                    transactionBean.setTotal(jsonObject.getDouble("totalAmount"));
                                    transactionBean.setTransactionId(jsonObject.getInt("transactionId"));
                                    // paymentTransactions is required on every transaction; a
                                    // missing array throws and stops the reload with the
                                    // transactions added so far.
                                    JSONArray array2 = jsonObject.getJSONArray("paymentTransactions");
                                    if (array2.length() != 0) {
                                        for (int j = 0; j < array2.length(); j++) {
                                            PaymentTransactions paymentTransactions = new PaymentTransactions();
                                            JSONObject jsonObject2 = array2.getJSONObject(j);
                                            paymentTransactions.setAmount(jsonObject2.getDouble("amount"));
                                            paymentTransactions.setDateCreation(jsonObject2.getString("dateCreation"));
                                            paymentTransactions.setId(jsonObject2.getInt("id"));
                                            paymentTransactions.setProductId(jsonObject2.getInt("productId"));
                                            paymentTransactions.setProductName(jsonObject2.getString("productName"));
                                            // setPaymentTransactions is called once per payment
                                            // entry on the same transaction bean.
                                            transactionBean.setPaymentTransactions(paymentTransactions);
                                        }

                                        // A transaction is added only when it has at least one
                                        // payment entry; those with none are left out of the list.
                                        TransactionBean.transactionBeans.add(transactionBean);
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

        rwDownloader.sendPostBlocking();

        return responseCode;

    }

    /**
     * Changes the password without a uuid header and without updating the ResponseBean; the caller
     * gets only the HTTP status or -1.
     */
    public static int userChangePwdResponse(String userId, String currentPwd, String newPwd, String tokeen) {
        String userLogInBody = null;
        // The body holds the user id and both passwords.
        userLogInBody = MyResources.requestChangePassword(userId, currentPwd, newPwd);
        responseCode = -1;
        RWDownloader downloader = new RWDownloader("https://www.examprep.example/rw/ws/auth/chpwd", userLogInBody, "", 1);
        downloader.addHeader("Content-Type", "text/json; charset=utf-8");
        //add HttpListener
        downloader.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader downloader) {
                responseCode = downloader.getResCode();

                if (responseCode == 200) {
                    String responseServer = downloader.getResponse();

                    try {
                        JSONObject json = new JSONObject(responseServer);

                        // These reads only test that both keys exist; a missing one is logged.
                        json.getString("ack");
                        json.getString("message");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
        });
        downloader.sendPostBlocking();

        return responseCode;

    }

    /**
     * Overload that sends the stored uuid as a header and records ack and message on the
     * ResponseBean. For any status other than 200 the bean's message is set to "Time Out",
     * whatever that status was.
     */
    public static int userChangePwdResponse(String userId, String currentPwd, String newPwd, final Activity activity) {
        String userLogInBody = null;
        SharedPreferences preferences = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        // Constants.UUID is refreshed from preferences before the header is built.
        Constants.UUID = preferences.getString("uuid", "");

        userLogInBody = MyResources.requestChangePassword(userId, currentPwd, newPwd);
        responseCode = -1;
        RWDownloader downloader = new RWDownloader("https://www.examprep.example/rw/ws/auth/chpwd", userLogInBody, "", 1);
        downloader.addHeader("Content-Type", "text/json; charset=utf-8");
        downloader.addHeader("uuid", Constants.UUID);
        downloader.addHttpLIstener(new HttpListener() {

            @Override
            public void notifyRespons(RWDownloader downloader) {
                responseCode = downloader.getResCode();

                if (responseCode == 200) {
                    String responseServer = downloader.getResponse();

                    try {
                        ResponseBean responseBean = ResponseBean.instanceOfResponseBean();

                        JSONObject json = new JSONObject(responseServer);

                        responseBean.setAck(json.getString("ack"));
                        responseBean.setMsg(json.getString("message"));


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    // This branch also runs for statuses such as 401 or 500, not only for
                    // timeouts.
                    ResponseBean responseBean = ResponseBean.instanceOfResponseBean();

                    responseBean.setMsg("Time Out");


                }
            }
        });
        downloader.sendPostBlocking();

        return responseCode;

    }


    /**
     * Posts the earned and redeemed points built by requestpointsupload. Only ack and message are
     * kept, and the saved point counters are not changed here. Returns the status or -1.
     */
    public static int uploadDailyChallengePoints(final int points,
                                                 final int pointsRedeemed, final Activity activity) {


        SharedPreferences preferences = activity.getSharedPreferences(
                "revisewise", Context.MODE_PRIVATE);
        Constants.UUID = preferences.getString("uuid", "");

        // Both counts go into the body exactly as passed.
        String poitsUpload = MyResources.requestpointsupload(points, pointsRedeemed);

        responseCode = -1;
        RWDownloader downloader = new RWDownloader(
                "https://www.examprep.example/rw/ws/dailychallenge/points", poitsUpload, "",
                1);
        downloader.addHeader("Content-Type", "text/json; charset=utf-8");
        downloader.addHeader("uuid", Constants.UUID);
        downloader.addHttpLIstener(new HttpListener() {

            @Override
            public void notifyRespons(RWDownloader downloader) {
                responseCode = downloader.getResCode();

                if (responseCode == 200) {
                    String responseServer = downloader.getResponse();
                    try {
                        ResponseBean responseBean = ResponseBean
                                .instanceOfResponseBean();

                        JSONObject json = new JSONObject(responseServer);

                        responseBean.setAck(json.getString("ack"));
                        responseBean.setMsg(json.getString("message"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        downloader.sendPostBlocking();

        return responseCode;

    }

    /**
     * Requests a password reset; the response is parsed only on HTTP 200
     *
     * @param userCreationData the request data
     * @param activity         the calling activity
     * @return the response code
     */
    public static int userResetPwdResponse(String userCreationData, final Activity activity) {
        // The request body is built from the single userCreationData string.
        String userInfoJson = MyResources.requestResetPassword(userCreationData);
        // -1 is returned if the listener never reports a status.
        responseCode = -1;
        // Constants.UUID is refreshed from preferences on every call so the header carries the
        // currently stored uuid.
        Constants.UUID = activity.getSharedPreferences("revisewise",
                Context.MODE_PRIVATE).getString("uuid", "");
        // The body is posted to the reset path with the stored uuid as a header.
        RWDownloader downloader = new RWDownloader("https://www.learning-portal.example/rw/ws/auth/reset",
                userInfoJson, "", 1);
        downloader.addHeader("Content-Type", "application/json; charset=utf-8");
        downloader.addHeader("uuid", Constants.UUID);
        downloader.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader response) {
                responseCode = response.getResCode();
                // Only status 200 is parsed. Any other status is returned as is with the
                // ResponseBean untouched.
                if (responseCode == 200) {
                    String jsonRes = response.getResponse();
                    try {
                        //setting variables in responseBean
                        ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
                        JSONObject responseObj = new JSONObject(jsonRes);
                        // ack is set on the bean before message is read, so a response without
                        // "message" leaves the new ack next to the old message.
                        String ack = responseObj.getString("ack");
                        responseBean.setAck(ack);
                        String msg = responseObj.getString("message");
                        responseBean.setMsg(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        // The return below relies on the listener having already run when this call returns.
        downloader.sendPostBlocking();
        return responseCode;
    }


    /**
     * Get main json file for series
     *
     * @param activity the calling activity
     * @return the response code
     */
    public static int updateMainJsonResponse(final Activity activity) {
        // Reset so a listener that stores nothing leaves -1.
        responseCode = -1;
        final SharedPreferences appInfo = activity.getSharedPreferences(
                "revisewise", Context.MODE_PRIVATE);
        Constants.UUID = appInfo.getString("uuid", "");
        // Final so the listener can save the version through it.
        final SharedPreferences.Editor edit = appInfo.edit();
        // A null body is passed here, unlike the empty string used by the quiz and trivia
        // requests.
        RWDownloader downloader = new RWDownloader("https://www.learning-portal.example/rw/ws/content/main", null, "", 1);
        downloader.addHeader("Content-Type", "application/json; charset=utf-8");
        downloader.addHeader("uuid", Constants.UUID);
        // The publish header is always sent as "0" by this method.
        downloader.addHeader("publish", "0");
        downloader.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader response) {
                responseCode = response.getResCode();
                if (responseCode == 200) {
                    String jsonRes = response.getResponse();
                    try {
                        //setting variables in responseBean
                        ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
                        JSONObject responseObj = new JSONObject(jsonRes);
                        // The raw reply is stored before ack is read, so even a reply that fails
                        // the ack check replaces mainJsonRes.
                        responseBean.setMainJsonRes(jsonRes);
                        String ack = responseObj.getString("ack");
                        responseBean.setAck(ack);
                        String msg = responseObj.getString("message");
                        responseBean.setMsg(msg);
                        //Updating version if json downloaded successfully
                        if (responseObj.getString("ack").equalsIgnoreCase("0")) {
                            // The version stored is the one already on the ResponseBean, e.g. set
                            // by mainVersionResponse. This response's JSON is not read for it, so
                            // the version must be fetched before the main JSON for the saved value
                            // to match.
                            edit.putLong("version", responseBean.getVersion());
                            // The version is committed only on ack "0".
                            edit.commit();
                        }
                    } catch (JSONException e) {
                        // A parse failure is logged; mainJsonRes may already hold the new text.
                        e.printStackTrace();
                    }

                }
            }
        });
        downloader.sendPostBlocking();
        return responseCode;
    }

    /**
     * Downloads and parses the quiz content
     *
     * @param activity the calling activity
     * @return the ack and parse result
     */
    public static int[] getQuizJsonResponse(final Activity activity,
                                            final ArrayList<QuizBean> questionDbBeanList, final QuizResultBean quizResultBean, int quizIdx) {
        // Reset so a request that never reaches the listener leaves -1 in responseCode.
        responseCode = -1;
        // A fresh zeroed array is made per call. It is returned unchanged as {0, 0} if the status
        // is not 200 or parsing throws before it is filled.
        responseArray = new int[2];

        //get the uuid
        SharedPreferences appInfoPref = activity.getSharedPreferences(
                "revisewise", Context.MODE_PRIVATE);
        // The stored uuid is sent as the header.
        Constants.UUID = appInfoPref.getString("uuid", "");

        //get the url
        int classPoss = appInfoPref.getInt("class_position", -1);
        // class_position is saved by getProfileSync; until that has run, the default -1 goes into
        // the path.
        String serverUrl = "https://www.learning-portal.example/rw/admin/quiz/json/" + String.valueOf(classPoss) + "/" + String.valueOf(quizIdx);

        RWDownloader downloader = new RWDownloader(serverUrl, "", "", 1);
        downloader.addHeader("Content-Type", "application/json; charset=utf-8");
        downloader.addHeader("uuid", Constants.UUID);
        downloader.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader response) {
                responseCode = response.getResCode();
                if (responseCode == 200) {
                    String jsonRes = response.getResponse();
                    try {
                        //setting variables in responseBean
                        ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
                        JSONObject responseObj = new JSONObject(jsonRes);
                        String ack = responseObj.getString("ack");
                        responseBean.setAck(ack);
                        String msg = responseObj.getString("message");
                        responseBean.setMsg(msg);
                        // Ack "0" and "1" are both handed to the parser, which supplies the whole
                        // result array.
                        if (responseObj.getString("ack").equalsIgnoreCase("0")) {
                            // The parser receives the caller's question list and result bean to
                            // fill, and its return value becomes the result array.
                            responseArray = MainJsonParser.parseQuizJson(jsonRes, activity, questionDbBeanList, quizResultBean);
                        } else if (responseObj.getString("ack").equalsIgnoreCase("1")) {
                            responseArray = MainJsonParser.parseQuizJson(jsonRes, activity, questionDbBeanList, quizResultBean);
                        } else {
                            // getInt converts the string ack. A non-numeric ack throws here, and
                            // the array stays at its initial {0, 0}.
                            responseArray[0] = responseObj.getInt("ack");
                            responseArray[1] = -1;
                        }
                    } catch (JSONException e) {
                        // On a parse failure the array keeps what was set so far, which is {0, 0}
                        // unless the parser already returned.
                        e.printStackTrace();
                    }

                }
            }
        });
        downloader.sendPostBlocking();
        // The caller gets the array, not the HTTP status.
        return responseArray;
    }

    /**
     * Sends a quiz invitation for the given invitees and returns a two-element array. On 200 it
     * holds the reply's ack and message; otherwise the status as text and a fixed error message.
     */
    public static String[] getQuizInviteeStatus(final Context context, int quizId, String invitees, int userType) {
        String quizInviteJson = MyResources.requestQuizInviteJson(quizId, invitees, userType);
        responseCode = -1;
        // Both elements start null and stay null if the listener never fills them.
        quizResponse = new String[2];

        SharedPreferences sharedPreferences = context.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        // The uuid is read into a local here and Constants.UUID is left unchanged.
        String uuid = sharedPreferences.getString("uuid", "");
        RWDownloader downloader = new RWDownloader("https://www.learning-portal.example/rw/admin/quiz/invite", quizInviteJson, "", 1);
        downloader.addHeader("Content-Type", "application/json; charset=utf-8");
        downloader.addHeader("uuid", uuid);
        downloader.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader response) {
                responseCode = response.getResCode();
                if (responseCode == 200) {
                    String jsonRes = response.getResponse();
                    try {
                        //setting variables in responseBean
                        ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
                        JSONObject responseObj = new JSONObject(jsonRes);
                        String ack = responseObj.getString("ack");
                        responseBean.setAck(ack);
                        String msg = responseObj.getString("message");
                        responseBean.setMsg(msg);
                        // The same ack and message also go into the returned array, so the caller
                        // does not need the ResponseBean.
                        quizResponse[0] = responseObj.getString("ack");
                        quizResponse[1] = responseObj.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // On a non-200 status the first element carries the HTTP code as text, not an
                    // ack. After a JSONException the elements filled so far stay and the rest are
                    // null.
                    quizResponse[0] = String.valueOf(responseCode);
                    quizResponse[1] = "Some server error encountered";
                }
            }
        });
        downloader.sendPostBlocking();
        // The array returned is the shared field, which the next call replaces.
        return quizResponse;
    }

    /**
     * Get Trivia information
     *
     * @param activity the calling activity
     * @return the ack and response code
     */
    public static int[] getTriviaJsonResponse(final Activity activity,
                                              final TriviaBean triviaBean) {
        responseCode = -1;
        // A fresh {0, 0} array, returned unchanged if the listener never runs.
        responseArray = new int[2];
        final SharedPreferences appInfoPref = activity.getSharedPreferences(
                "revisewise", Context.MODE_PRIVATE);
        // The stored uuid is sent as the header.
        Constants.UUID = appInfoPref.getString("uuid", "");
        RWDownloader downloader = new RWDownloader("https://www.learning-portal.example/rw/admin/trivia/today",
                "", "", 1);
        downloader.addHeader("Content-Type", "application/json; charset=utf-8");
        downloader.addHeader("uuid", Constants.UUID);
        downloader.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader response) {
                responseCode = response.getResCode();
                if (responseCode == 200) {
                    String jsonRes = response.getResponse();
                    try {
                        //setting variables in responseBean
                        ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
                        JSONObject responseObj = new JSONObject(jsonRes);
                        String ack = responseObj.getString("ack");
                        responseBean.setAck(ack);
                        String msg = responseObj.getString("message");
                        responseBean.setMsg(msg);
                        // The pair is {ack, HTTP status} on a 200 and {-1, HTTP status} otherwise.
                        responseArray[0] = responseObj.getInt("ack");
                        responseArray[1] = responseCode;
                        if (responseObj.getString("ack").equalsIgnoreCase("0")) {
                            // Only the first trivia entry is used. An empty array throws after the
                            // pair is set, so the bean is left untouched.
                            JSONArray triviaJsonArray = responseObj.getJSONArray("trivias");
                            // id, title, htmlPageUrl and triviaDate are all required; bean fields
                            // set before a missing one stay set.
                            triviaBean.setId(((JSONObject) triviaJsonArray.get(0)).getInt("id"));
                            triviaBean.setTitle(((JSONObject) triviaJsonArray.get(0)).getString("title"));
                            String htmlUrl = ((JSONObject) triviaJsonArray.get(0)).getString("htmlPageUrl");
                            // The server sends a relative page name, which is prefixed with the
                            // trivia base URL.
                            triviaBean.setHtmlPageUrl("https://www.learning-portal.example/revisewise/trivia/" + htmlUrl);
                            String utcStr = ((JSONObject) triviaJsonArray.get(0)).getString("triviaDate");
                            // triviaDate is stored as the text received, without parsing.
                            triviaBean.setTriviaDate(utcStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A non-200 reply gives {-1, status}, for example {-1, 404}.
                    responseArray[0] = -1;
                    responseArray[1] = responseCode;
                }
            }
        });
        downloader.sendPostBlocking();
        return responseArray;
    }

    /**
     * Get Test result Analysis Json using server and parse it
     *
     * @param activity    the calling activity
     * @param subjectName subject Name
     * @return the ack and response code
     */
    public static int[] getTestAnalysisJsonResponse(final Activity activity, final ReviseWiseApplication reviseWiseApplication, String subjectName, final ArrayList<ScoreComparision> listscore, int subjectId) {
        responseCode = -1;
        // A fresh {0, 0} array for this call.
        responseArray = new int[2];
        final SharedPreferences appInfoPref = activity.getSharedPreferences(
                "revisewise", Context.MODE_PRIVATE);
        Constants.UUID = appInfoPref.getString("uuid", "");
        // subjectName is appended to the path without encoding.
        RWDownloader downloader = new RWDownloader("https://www.learning-portal.example/rw/ws/analysis/tests/" + subjectName,
                "", "", 1);
        downloader.addHeader("Content-Type", "application/json; charset=utf-8");
        downloader.addHeader("uuid", Constants.UUID);
        downloader.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader response) {
                responseCode = response.getResCode();
                if (responseCode == 200) {
                    String jsonRes = response.getResponse();
                    try {
                        //setting variables in responseBean
                        ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
                        JSONObject responseObj = new JSONObject(jsonRes);
                        String ack = responseObj.getString("ack");
                        responseBean.setAck(ack);
                        String msg = responseObj.getString("message");
                        responseBean.setMsg(msg);
                        // The pair is {ack, HTTP status} on a 200 and {-1, HTTP status} otherwise.
                        // Chapters found before a JSONException stay in listscore.
                        responseArray[0] = responseObj.getInt("ack");
                        responseArray[1] = responseCode;
                        if (responseObj.getString("ack").equalsIgnoreCase("0")) {
                            // Chapters sit under book.chapters; a missing level throws after the
                            // pair is already set.
                            JSONArray array = responseObj.getJSONObject("book").getJSONArray("chapters");
                            for (int i = 0; i < array.length(); i++) {
                                // Only a chapter whose id equals subjectId is added.
                                if (subjectId == ((JSONObject) array.get(i)).getInt("chapterId")) {
                                    ScoreComparision scoreComparision = new ScoreComparision();
                                    scoreComparision.setChapterId(((JSONObject) array.get(i)).getInt("chapterId"));
                                    scoreComparision.setMinMarks(((JSONObject) array.get(i)).getInt("minMarks"));
                                    scoreComparision.setMaxMarks(((JSONObject) array.get(i)).getInt("maxMarks"));
                                    // The title is looked up in the local test table by chapterId
                                    // passed as a string.
                                    String temp = reviseWiseApplication.getReviseWiseTestDB().selectTestTitle(((JSONObject) array.get(i)).getInt("chapterId") + "");
                                    // Titles longer than 15 characters are cut to their first 14.
                                    // A 20-character title becomes 14 characters, and a
                                    // 15-character title is kept whole.
                                    if (temp.length() > 15)
                                        scoreComparision.setTitles(temp.substring(0, 14));
                                    else
                                        scoreComparision.setTitles(temp);
                                    // The user's marks come from the local submitted-results
                                    // table, so each entry pairs the server's min and max with the
                                    // local score.
                                    scoreComparision.setYourmarks(reviseWiseApplication.getReviseWiseSubmitResultsDB().selectTestMarks(((JSONObject) array.get(i)).getInt("chapterId") + ""));
                                    // The caller's list is appended to and never cleared here, so
                                    // calling twice with the same list repeats entries.
                                    listscore.add(scoreComparision);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    responseArray[0] = -1;
                    responseArray[1] = responseCode;
                }
            }
        });
        downloader.sendPostBlocking();
        return responseArray;
    }

    /**
     * Get main version json file for series
     *
     * @param activity the calling activity
     * @return the response code
     */
    public static int mainVersionResponse(final Activity activity) {
        responseCode = -1;
        final SharedPreferences appInfo = activity.getSharedPreferences(
                "revisewise", Context.MODE_PRIVATE);
        Constants.UUID = appInfo.getString("uuid", "");
        // The base context is used only for the package lookup below.
        Context context = activity.getBaseContext();
        String version = "";
        try {
            // If the package lookup fails, version stays empty and the deviceType header becomes
            // "Android#".
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The stored "gcmtokeenid" value is sent as the pushId header, empty when none is saved.
        String registeredPushId = appInfo.getString("gcmtokeenid", "");
        // Final so the listener can save the app versions through it.
        final SharedPreferences.Editor edit = appInfo.edit();
        RWDownloader downloader = new RWDownloader("https://www.learning-portal.example/rw/ws/content/version", null, "", 1);
        downloader.addHeader("Content-Type", "application/json; charset=utf-8");
        downloader.addHeader("uuid", Constants.UUID);
        downloader.addHeader("pushId", registeredPushId);
        // With versionName "2.1" the header reads "Android#2.1".
        downloader.addHeader("deviceType", "Android" + "#" + version);

        downloader.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader response) {
                responseCode = response.getResCode();
                if (responseCode == 200) {
                    String jsonRes = response.getResponse();
                    StringBuffer strBuff = new StringBuffer(
                            response.getResponse());
                    try {
                        //setting variables in responseBean
                        ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
                        JSONObject responseObj = new JSONObject(jsonRes);
                        String ack = responseObj.getString("ack");
                        responseBean.setAck(ack);
                        String msg = responseObj.getString("message");
                        responseBean.setMsg(msg);
                        //Updating version if json downloaded successfully
                        if (responseObj.getString("ack").equalsIgnoreCase("0")) {
                            // The version is kept on the ResponseBean for updateMainJsonResponse,
                            // which saves it once the main JSON arrives.
                            responseBean.setVersion(responseObj.getLong("version"));
                            // serviceTaxPercentage is required on ack "0"; a missing value throws
                            // before the programmes are touched.
                            double tax = responseObj.getDouble("serviceTaxPercentage");
                            // The server sends a percentage, stored as a fraction: 18 becomes
                            // 0.18.
                            Constants.serviceTax = tax / 100;
                            // staticPagesVersion goes to the ResponseBean only and is not saved in
                            // preferences here.
                            responseBean.setStaticPageversion(responseObj.getInt("staticPagesVersion"));
                            String strApp = responseObj.getString("appUpdate");
                            // appUpdate is read as a string and parsed again, so its value must be
                            // JSON object text.
                            JSONObject jsonMaterilobj = new JSONObject(strApp);
                            // currentAndroidVersion and minimumAndroidVersion are required inside
                            // appUpdate; a missing one throws before the programmes are cleared.
                            String currentAndroidVersion = jsonMaterilobj.getString("currentAndroidVersion");
                            String minimumAndroidVersion = jsonMaterilobj.getString("minimumAndroidVersion");

                            // Both arrays are read before deleteAll, so a response missing either
                            // key throws before the stored programmes are cleared.
                            JSONArray jsonPromo = responseObj.getJSONArray("promotions");
                            JSONArray jsonVideos = responseObj.getJSONArray("sampleVideos");

                            // The application is reached through the activity to get the online
                            // programmes table.
                            ReviseWiseApplication reviseWiseApplication = (ReviseWiseApplication) activity.getApplication();
                            // The stored programme list is replaced on every successful version
                            // fetch. A JSONException inside the loops below leaves only the rows
                            // inserted so far, and skips the preference commit at the end.
                            reviseWiseApplication.getOnlineProgrammes().deleteAll();
                            for (int i = 0; i < jsonPromo.length(); i++) {
                                JSONObject jsonObject = jsonPromo.getJSONObject(i);
                                if (!jsonObject.getString("targetURL").equalsIgnoreCase("") || (!jsonObject.getString("targetURL").contains("#"))) {
                                    // Promotions with the same targetURL are inserted once, and
                                    // the first one in the array wins.
                                    if (!reviseWiseApplication.getOnlineProgrammes().exists(jsonObject.getString("targetURL"))) {
                                        reviseWiseApplication.getOnlineProgrammes().insertOnlineProgramme(jsonObject.getString("couponTags"), jsonObject.getString("targetURL"),
                                                jsonObject.getString("thumbnailURL"), jsonObject.getString("typeOfPromotion"), jsonObject.getString("targetName"));
                                    }
                                }
                            }
                            // Videos have no duplicate check. Their tag is "video" plus the title,
                            // and the promotion type and target name are left empty.
                            for (int i = 0; i < jsonVideos.length(); i++) {
                                JSONObject jsonObject = jsonVideos.getJSONObject(i);
                                // Videos go into the same programmes table as promotions, told
                                // apart by the "video" prefix on the tag.
                                reviseWiseApplication.getOnlineProgrammes().insertOnlineProgramme("video" + jsonObject.getString("videoTitle"), jsonObject.getString("videoURL"),
                                        jsonObject.getString("videoThumbnailURL"), "", "");
                            }
                            // These keys are the same ones appUpdateCheckResponse writes, so
                            // whichever call runs last wins.
                            edit.putString("currentAndroidVersion", currentAndroidVersion);
                            edit.putString("minimumAndroidVersion", minimumAndroidVersion);
                            // Commit runs only after both loops finish, so a throw in either loop
                            // saves neither version string.
                            edit.commit();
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

    /**
     * Check App Update
     *
     * @param activity the calling activity
     * @return the response code
     */
    public static int appUpdateCheckResponse(final Activity activity) {
        // Reset so -1 is returned if the listener stores nothing.
        responseCode = -1;
        final SharedPreferences appInfo = activity.getSharedPreferences(
                "revisewise", Context.MODE_PRIVATE);
        Constants.UUID = appInfo.getString("uuid", "");
        // A null body is sent; only the uuid header goes with the request.
        RWDownloader downloader = new RWDownloader("https://www.learning-portal.example/rw/ws/appupdate", null, "", 1);
        downloader.addHeader("Content-Type", "application/json; charset=utf-8");
        downloader.addHeader("uuid", Constants.UUID);

        downloader.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader response) {
                responseCode = response.getResCode();
                if (responseCode == 200) {
                    String jsonRes = response.getResponse();
                    StringBuffer strBuff = new StringBuffer(
                            response.getResponse());
                    try {
                        //setting variables in responseBean
                        ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
                        JSONObject responseObj = new JSONObject(jsonRes);
                        String ack = responseObj.getString("ack");
                        responseBean.setAck(ack);
                        String msg = responseObj.getString("message");
                        responseBean.setMsg(msg);
                        //Updating app versions if json downloaded successfully
                        if (responseObj.getString("ack").equalsIgnoreCase("0")) {
                            // appUpdate is text holding a JSON object and is parsed a second time.
                            String strApp = responseObj.getString("appUpdate");
                            JSONObject jsonMaterilobj = new JSONObject(strApp);
                            String currentAndroidVersion = jsonMaterilobj.getString("currentAndroidVersion");
                            String minimumAndroidVersion = jsonMaterilobj.getString("minimumAndroidVersion");

                            // A fresh editor is opened in the listener; both versions are saved
                            // together.
                            SharedPreferences.Editor edit = appInfo.edit();
                            edit.putString("currentAndroidVersion", currentAndroidVersion);
                            edit.putString("minimumAndroidVersion", minimumAndroidVersion);
                            // The commit runs only on ack "0" with both versions present.
                            edit.commit();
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

    /**
     * Get service tax to calculate the payment price
     *
     * @param activity the calling activity
     * @return the response code
     */
    public static int getServiceTax(final Activity activity) {
        responseCode = -1;

        final SharedPreferences appPref = activity.getSharedPreferences(
                "revisewise", Context.MODE_PRIVATE);
        Constants.UUID = appPref.getString("uuid", "");
        final SharedPreferences.Editor editor = appPref.edit();

        // A null body is sent; the reply carries the percentage.
        RWDownloader downloader = new RWDownloader("https://www.learning-portal.example/rw/ws/servicetax", null, "", 1);
        downloader.addHeader("Content-Type", "application/json; charset=utf-8");
        downloader.addHeader("uuid", Constants.UUID);

        downloader.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader response) {
                responseCode = response.getResCode();

                if (responseCode == 200) {
                    String jsonRes = response.getResponse();
                    StringBuffer strBuff = new StringBuffer(
                            response.getResponse());
                    try {
                        //setting variables in responseBean
                        ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
                        JSONObject responseObj = new JSONObject(jsonRes);
                        String ack = responseObj.getString("ack");
                        responseBean.setAck(ack);
                        String msg = responseObj.getString("message");
                        responseBean.setMsg(msg);
                        //Updating service tax if json downloaded successfully
                        if (responseObj.getString("ack").equalsIgnoreCase("0")) {
                            // The percentage is kept as a fraction, e.g. 12.5 becomes 0.125. It
                            // lives only in Constants and is not written to preferences.
                            Constants.serviceTax = responseObj.getDouble("percentage") / 100;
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

    /**
     * Get Notifications
     *
     * @param activity the calling activity
     * @return the response code
     */
    public static int getNotifications(final Activity activity) {
        responseCode = -1;

        final SharedPreferences appPref = activity.getSharedPreferences(
                "revisewise", Context.MODE_PRIVATE);
        Constants.UUID = appPref.getString("uuid", "");
        final SharedPreferences.Editor editor = appPref.edit();

        // A null body is sent; the uuid header selects whose messages are returned.
        RWDownloader downloader = new RWDownloader("https://www.learning-portal.example/rw/ws/notification/messages", null, "", 1);
        downloader.addHeader("Content-Type", "application/json; charset=utf-8");
        downloader.addHeader("uuid", Constants.UUID);

        downloader.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader response) {
                responseCode = response.getResCode();

                if (responseCode == 200) {
                    String jsonRes = response.getResponse();
                    StringBuffer strBuff = new StringBuffer(
                            response.getResponse());
                    try {
                        //setting variables in responseBean
                        ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
                        JSONObject responseObj = new JSONObject(jsonRes);
                        String ack = responseObj.getString("ack");
                        responseBean.setAck(ack);
                        String msg = responseObj.getString("message");
                        responseBean.setMsg(msg);

                        //Updating notification messages if json downloaded successfully
                        if (responseObj.getString("ack").equalsIgnoreCase("0")) {
                            // A missing notifications array throws before the list is replaced, so
                            // the old messages stay.
                            JSONArray array = responseObj.getJSONArray("notifications");
                            // The list is replaced only when ack is "0", otherwise the previous
                            // messages remain. It is assigned before filling, so a failure
                            // mid-loop leaves a partial list.
                            Constants.pushMSGS = new ArrayList<String>();
                            for (int i = 0; i < array.length(); i++) {
                                // getString converts non-string entries to their text form, so
                                // numbers in the array are kept as text.
                                Constants.pushMSGS.add(array.getString(i));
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

    /**
     * Sending Test result Json to server
     *
     * @return the response code
     */
    public static int sendTestResult(final Context context, String email, int courseId, int subjectId, int testId,
                                     int totalQuestions, int marksObtained, int totalAttemptedQuestions, int totalWrongQuestions,
                                     int totalCorrectQuestions, long totalTestTime, long totalTimeTaken, String testAttemptedDatetime,
                                     int testbookid, String testCustomBookID, int totalFlagedQuestions, int totalNotesTaken, int testStatus,
                                     String testName, String Category, int totalMarks, int sectionId, String persectiondetails,
                                     ArrayList<userTestResultDetails> et) {
        // The request body is built before responseCode is reset, so a failure while building it
        // leaves responseCode as the previous call set it.
        String userInfoJson = MyResources.requestTestResults(email, courseId, subjectId, testId, totalQuestions,
                marksObtained, totalAttemptedQuestions, totalWrongQuestions, totalCorrectQuestions, totalTestTime,
                totalTimeTaken, testAttemptedDatetime, et, testbookid, testCustomBookID, totalFlagedQuestions,
                totalNotesTaken, testStatus, testName, Category, totalMarks, sectionId, persectiondetails);
        responseCode = -1;
        // The body built above is posted to the v2 result path.
        RWDownloader downloader = new RWDownloader("https://www.learning-portal.example/rw/ws/test/result/v2", userInfoJson, "", 1);
        downloader.addHeader("Content-Type", "application/json; charset=utf-8");
        SharedPreferences appInfoPref = context.getSharedPreferences(
                "revisewise", Context.MODE_PRIVATE);
        // The uuid is read straight from preferences, and Constants.UUID is not updated by this
        // call.
        downloader.addHeader("uuid", appInfoPref.getString("uuid", ""));
        downloader.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader response) {
                responseCode = response.getResCode();
                if (responseCode == 200) {
                    String jsonRes = response.getResponse();
                    try {
                        //setting variables in responseBean
                        ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
                        JSONObject responseObj = new JSONObject(jsonRes);
                        String ack = responseObj.getString("ack");
                        responseBean.setAck(ack);
                        String msg = responseObj.getString("message");
                        responseBean.setMsg(msg);
                        // The resultId is read after ack and message, so a response without it
                        // still updates those two fields before throwing.
                        responseBean.setResultId(responseObj.getString("resultId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        downloader.sendPostBlocking();
        return responseCode;
    }

	/**
	 * Re-posts a test result kept locally, using requestTestResultsForUnsubmitAgain to build the
	 * body from the stored details. Only ack and message are recorded, and the caller gets the
	 * HTTP status or -1.
	 */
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
		// The rebuilt body is posted to the v2 result path.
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
		// The caller gets the HTTP status; the ack is on the ResponseBean.
		downloader.sendPostBlocking();
		return responseCode;

	}	
	
	/**
	 * Posts a programme activity result with its questions, answers and answer keys. On 200 it
	 * records ack, message and resultId; resultId is read with optString, so a reply without it
	 * sets "" instead of throwing.
	 */
	public static int sendQuizResult(final Activity activity, final String email, final double score, final int classId
			      , final int subjectId  , final int chapterId , final int topicId ,
			      
					String type, ActivityBean activitybean, 
					ArrayList<ProgramQuestionBean> questionLIst, ArrayList<String> answerList, ArrayList<Integer> answerKey) {
		// The body is built from every argument, including the question, answer and answer-key
		// lists.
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
						// optString returns "" for a missing resultId, so this line never throws.
						responseBean.setResultId(jo.optString("resultId"));
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		});
		downloader.sendPostBlocking();
		return responseCode;

	}	
	
	/**
	 * Posts a quiz result built from quizResult and booksId; only ack and message are recorded,
	 * and the result is the HTTP status or -1.
	 */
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
	
	/**
	 * Reports a payment to the server, including the app's version name, and on ack "0" writes the
	 * server transactionId and the payment details onto each local cart-transaction row in
	 * cartDbBeans. Returns the HTTP status or -1.
	 */
	public static int transactionResponsesdsd(final String userEmail,final int total,final String txnId,final String date,
			ArrayList<CartDbBean> cartDbBeans,final Activity activity,final int trans_api, String transaction_status, String transaction_message, String transaction_description) {

		String versionName = "";
		try {
			// If the package lookup fails, the request is still sent with an empty version name.
			versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e2) {
			e2.printStackTrace();
		}

		// The body carries the email, total, txnId, date, cart rows, the three transaction texts
		// and the version name.
		final String sRequestBody = MyResources.requestTransaction(userEmail, total, txnId, date, cartDbBeans, transaction_status, transaction_message, transaction_description,versionName);
		final SharedPreferences revisewise_sharedPrefrence = activity.getSharedPreferences("revisewise", 0);
		// Constants.UUID is refreshed and sent as the header.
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
							// Each row gets its own title and price plus the shared total, txnId,
							// date and trans_api.
							for (int i = 0; i < cartDbBeans.size(); i++) {
								// This runs only on ack "0". If the reply has no transactionId,
								// getInt throws on the first item and no cart row is updated.
								revisewiseApplication.getRwCartTransactionDB().updateTestBook(cartDbBeans.get(i).getCartId(),jo.getInt("transactionId"),cartDbBeans.get(i).getCart_title(),cartDbBeans.get(i).getPrice(),total,txnId,date,trans_api);

							}

						}
					} catch (JSONException e) {
						// A parse failure is logged and the rows not yet updated stay as they
						// were.
						e.printStackTrace();
					}

				}
			}
		});
		downloader.sendPostBlocking();
		return responseCode;

	}

	/**
	 * Asks the server which cart products can still be bought. On ack "0"
	 * ResponseBean.notAvailable is rebuilt with the ids of products whose status is false. Returns
	 * the HTTP status or -1.
	 */
	public static int checkProductResponse(ArrayList<CartDbBean> cartDbBeans,final Activity activity,int status) {

		// The body lists the cart rows and the given status value.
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

							// Cleared before products is read, so a reply without products leaves
							// the list empty.
							ResponseBean.notAvailable.clear();
							JSONArray products=jo.getJSONArray("products");
							// An empty products array adds nothing.
							if (products.length()!= 0) {

								for(int prod=0;prod<products.length();prod++)
								{
									// A product without a boolean status throws and stops the
									// scan, keeping the ids already collected.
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
	
	/**
	 * Posts an error report with the stored email and class alongside the given screen, ids,
	 * message and stack trace. Only ack and message are recorded, and the result is the HTTP
	 * status or -1.
	 */
	public static int sendErrorReport(Activity context,  String screen_name,  int unique_error_id, String display_message,int book_id, int chapter_id, int topic_id, String stack_trace) 
	{
		//sending the error report to the server
		SharedPreferences sharedPreferences = context.getSharedPreferences("revisewise", 0);
		// This call overwrites the shared Constants.UUID with the stored value, or with "" when
		// none is saved. The email and class fall back to "" the same way.
		Constants.UUID=sharedPreferences.getString("uuid", "");
		String userEmail = sharedPreferences.getString("userEmail", "");
		String userClass=sharedPreferences.getString("user_class", "");

		
		// The body combines the stored values with every argument passed in.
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

	


	
	/**
	 * Returns the book ids that have online classes. The list is created here, filled by the
	 * listener, and returned after sendPostBlocking.
	 */
	public static  ArrayList<Integer>  getOnlineClassBookIds(Activity activity) {
		// Final so the listener can add to it.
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
						// A missing booksIds array throws and leaves the list empty.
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
	
	
	/**
	 * Fetches the user's orders and wallet. Orders are returned as a list; the first wallet entry
	 * is saved to preferences and mirrored in Constants.
	 */
	public static  ArrayList<OrderBean>  getMyAccount(Activity activity) {
		// Filled by the listener and returned after sendPostBlocking.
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
						// A missing orderDetails array throws before any order or wallet value is
						// read.
						JSONArray orderDetailsArray = jo.getJSONArray("orderDetails");

						if (orderDetailsArray.length() != 0) {

							for (int i = 0; i < orderDetailsArray.length(); i++) {
								// Each order needs bookName, orderId, price and purchaseDate; a
								// missing field ends the loop with the earlier orders kept.
								JSONObject orderDetailObj=orderDetailsArray.getJSONObject(i);
								OrderBean orderBean=new OrderBean();
								orderBean.setBookName( orderDetailObj.getString("bookName"));
								orderBean.setOrderId(orderDetailObj.getInt("orderId"));
								// getInt truncates a fractional price, so 99.5 is stored as 99.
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
							// validTill is read as a long and saved under the same name.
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
	
	
	/**
	 * Applies a coupon code and, on ack "0", puts the resulting cart figures on the ResponseBean:
	 * a map of items by product id, the summed discount and after-coupon price, and the cart's
	 * totals and wallet amount. Constants.cartId is also updated. Returns the HTTP status or -1.
	 */
	public static  int  applyCouponCode(String validCode,Activity activity) {
		SharedPreferences revisewise_sharedPrefrence = activity.getSharedPreferences("revisewise", 0);
		Constants.UUID = revisewise_sharedPrefrence.getString("uuid", "");
		responseCode = -1;
		// The coupon code is sent as part of the URL path and the request body is empty.
		RWDownloader downloader = new RWDownloader("https://www.prepquiz.example/rw/applycouponv2/"+validCode, "", "",1);
		// The uuid header identifies the cart the coupon applies to.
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
						// Both sums start at zero for each call, so the ResponseBean's earlier
						// discount is replaced, not added to.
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

							// itemId and productId are stored as doubles on the bean.
							cb.setItemId(((JSONObject) CartItemArray.get(i)).getDouble("itemId"));
							// The item's discountedPrice is stored as the bean's original price.
							cb.setOriginalPrice(((JSONObject) CartItemArray.get(i)).getDouble("discountedPrice"));
							cb.setProductId(((JSONObject) CartItemArray.get(i)).getDouble("productId"));
							/*
							 * Cart items are keyed by product id
							 */
							cartItemListMap.put(key, cb);
						}
						// The map replaces any map the bean held before.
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

    /**
     * Returns 200 only for an HTTP 200 reply. A missing uuid, any other status or any exception
     * gives 201. A zip reply with no temp file left gives -1. The last HTTP status, or -1, is also
     * kept in responseCode.
     */
    public static int bookDownloadResponse(int dwnldNumber, int classNumber, int bookSeries,
                                           Context ctx, String bookThumbnail, String bookAuthor,
                                           String bookName, NewNotificationBuilder notificationBuilder,
                                           ReviseWiseApplication app, int bookSerial, String isfree,
                                           String catName) {
        SharedPreferences sp = null;
        // Final copy so the toast runnables below can use the context.
        final Context context = ctx;
        String userEmail = null;


        sp = context.getSharedPreferences("revisewise", 0);
        Constants.UUID = sp.getString("uuid", "");
        // userEmail falls back to "" and goes into the request body.
        userEmail = sp.getString("userEmail", "");
        String versionName="";

        // If the lookup fails, versionName stays "" and the request is still built.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName  = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The body carries the email, download number, class, series and version name.
        String downloadBookReq = MyResources.requestBookDownload(userEmail, dwnldNumber, classNumber, bookSeries,versionName);
        // This local value is what the method returns; responseCode only mirrors the HTTP status.
        int response = -1;
        // Reset so a failure before the reply does not leave the previous call's status in
        // responseCode.
        responseCode = response;


        // Without a stored uuid no request is sent.
        if (Constants.UUID.trim().length() != 0) {

            HttpURLConnection connection = null;
            try {
                URL url = new URL("https://www.books.example/rw/ws/book/download");

                connection = (HttpURLConnection) url.openConnection();

                // With a null body the POST is still sent by getResponseCode, just with no
                // payload.
                if (downloadBookReq != null) {
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(true);
                    connection.setRequestMethod("POST");
                    // Each of connect and read may wait 10 s before failing.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    connection.setRequestProperty("uuid", Constants.UUID);
                    connection.setRequestProperty("Connection", "close");
                    // The same getBytes conversion as the write, so the header matches the bytes
                    // sent.
                    connection.setRequestProperty("Content-Length", "" + downloadBookReq.getBytes().length);

                    OutputStream housing = connection.getOutputStream();
                    try {
                        housing.write(downloadBookReq.getBytes());
                        housing.close();
                    }
                    finally {
                        try{ housing.close();}
                        catch(IOException e) { e.printStackTrace(); }
                    }
                }

                // The status is copied into responseCode as well, so both hold the same value from
                // here on.
                response = connection.getResponseCode();
                responseCode = response;


                // Only 200 is processed. Every other status is reported as 201.
                if (response == HttpURLConnection.HTTP_OK) {

                    // Content types are compared as whole strings, ignoring case only. A
                    // header with a space after ";" matches neither branch, and the call
                    // returns 200 without doing anything.
                    if (connection.getContentType().equalsIgnoreCase("application/json;charset=UTF-8")) {

                        InputStream in = connection.getInputStream();

                        try {
                            StringBuffer sb = new StringBuffer();
                            int len = 0;
                            byte[] buffer = new byte[1024];
                            // The body is read in 1024-byte chunks until read returns zero or
                            // less.
                            while ((len = in.read(buffer)) > 0) {
                                sb.append(new String(buffer, 0, len));
                            }
                            String jsonStr = sb.toString();
                            ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
                            JSONObject jObj = new JSONObject(jsonStr);
                            // A reply missing "ack" or "message" throws JSONException, which
                            // ends as 201.
                            responseBean.setAck(jObj.getString("ack"));
                            responseBean.setMsg(jObj.getString("message"));
                            in.close();
                        }
                        finally {
                            try{ in.close();}
                            catch(IOException e) { e.printStackTrace(); }
                        }
                    } else if (connection.getContentType().equalsIgnoreCase("application/zip;charset=UTF-8")) {
                        // fileName comes from a response header and names both the temporary file
                        // and the final file.
                        String fileName = connection.getHeaderField("fileName");
                        // Book files live in a ReviseWise folder under the app's external files
                        // directory; mkdirs does nothing when the folder exists.
                        File bookFolder = new File(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise");
                        bookFolder.mkdirs();
                        // The header file name is checked both with and without the "temp_"
                        // prefix, because both paths are written below. A name like "../x.zip"
                        // resolves outside the folder and throws, which the outer catch turns
                        // into 201. A missing header becomes "temp_null" and "null".
                        if (!isInsideFolder(bookFolder, new File(bookFolder, "temp_" + fileName))
                                || !isInsideFolder(bookFolder, new File(bookFolder, String.valueOf(fileName)))) {
                            throw new IOException("Invalid file name: " + fileName);
                        }
                        // The input stream is opened only after the name check, so a rejected name
                        // reads no content.
                        InputStream in = connection.getInputStream();

                        int count = -1;
                        long fileSize = 0;
                        long total = 0;
                        // fileLength stays 0 unless the read loop ends normally, and the size
                        // check below depends on that.
                        long fileLength = 0;
                        FileOutputStream out = null;

                        try {

                            // The temporary file sits next to the final one with a temp_ prefix,
                            // so the final file is replaced only after the transfer ends.
                            tempFile = new File(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + "temp_" + fileName);
                            out = new FileOutputStream(tempFile);

                            byte[] buffer = new byte[1024];

                            // Each chunk is written straight to the temporary file before the
                            // progress is updated.
                            while ((count = in.read(buffer)) != -1) {
                                total += count;
                                out.write(buffer, 0, count);
                                // Integer percent of Content-Length. For example, 512000 of
                                // 1024000 bytes gives 50.
                                fileSize = (total * 100 / connection.getContentLength());
                                // progressUpdate receives the integer percent after every chunk.
                                notificationBuilder.progressUpdate((int) fileSize);
                            }
                            fileLength = connection.getContentLength();
                            out.close();
                        } catch (SocketException e) {
                            e.printStackTrace();
                            if (tempFile != null) {
                                // The partial file is deleted and tempFile set to null, which
                                // makes the finally return -1.
                                tempFile.delete();
                                tempFile = null;
                            }
                            // Toasts are shown on the main thread, so the message is posted
                            // through a Handler on the main looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    Toast.makeText(context, R.string.Error_in_downloading_the_book, Toast.LENGTH_LONG).show();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (tempFile != null) {
                                tempFile.delete();
                                tempFile = null;
                            }
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    Toast.makeText(context, R.string.Error_in_downloading_the_book, Toast.LENGTH_LONG).show();
                                }
                            });
                        } finally {
                            // closeQuietly closes the output stream on every path, including after
                            // the explicit close above.
                            CommunFunctions.closeQuietly(out);
                            // Without a temp file there is nothing to store
                            if (tempFile == null) {
                                // Returning from this finally ends the method with -1; the outer
                                // finally still disconnects.
                                return -1;
                            }
                            try {
                                // The final path is ReviseWise/<fileName> under the external files
                                // directory.
                                File file1 = new File(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + fileName);

                                // The old copy is removed first so renameTo can take its name.
                                if (file1.exists()) {
                                    file1.delete();
                                }

                                tempFile.renameTo(file1);
                                // Length of the renamed file, compared with Content-Length below.
                                long file1Length = file1.length();
                                // completed is called whatever the outcome of the size check.
                                notificationBuilder.completed();

                                // An existing row is updated. Otherwise a new row is inserted,
                                // with "" in the isfree position plus catName.
                                if (app.getReviseWiseDownloadDB().isDwnldExists(dwnldNumber)) {
                                    String bookThumbnail1 = bookThumbnail;
                                    // Thumbnails without an "http" prefix are treated as names
                                    // under the image base address.
                                    if(!bookThumbnail.startsWith("http"))
                                        bookThumbnail1 = "https://www.books.example/revisewise/images/"+bookThumbnail;
                                    // Status "1" is stored only when the renamed file is
                                    // non-empty and matches Content-Length. For example,
                                    // 1024000 bytes against 1024000 gives "1". fileLength
                                    // stays 0 unless the read loop finished, so a broken
                                    // transfer stores "0".
                                    if (file1Length != 0 && file1Length == fileLength)
                                        app.getReviseWiseDownloadDB().updateDownloadBook("1", bookName, context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + fileName, "book_url", dwnldNumber, String.valueOf(bookSeries), bookThumbnail1, bookAuthor, context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + fileName, bookSerial, isfree);
                                    else
                                        app.getReviseWiseDownloadDB().updateDownloadBook("0", bookName, context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + fileName, "book_url", dwnldNumber, String.valueOf(bookSeries), bookThumbnail1, bookAuthor, context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + fileName, bookSerial, isfree);
                                } else {
                                    String bookThumbnail1 = bookThumbnail;
                                    if(!bookThumbnail.startsWith("http"))
                                        bookThumbnail1 = "https://www.books.example/revisewise/images/"+bookThumbnail;
                                    if (file1Length != 0 && file1Length == fileLength) {
                                        app.getReviseWiseDownloadDB().insertDownloadBook("1", bookName, context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + fileName, "book_url", dwnldNumber, String.valueOf(bookSeries), bookThumbnail1, bookAuthor, context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + fileName, bookSerial, "", catName);
                                    } else
                                        app.getReviseWiseDownloadDB().insertDownloadBook("0", bookName, context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + fileName, "book_url", dwnldNumber, String.valueOf(bookSeries), bookThumbnail1, bookAuthor, context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + fileName, bookSerial, "", catName);

                                }
                                // The cart row is removed whichever status was stored.
                                app.getReviseWiseCartDB().deleteRow(dwnldNumber);
                                // The input stream is closed here on the zip path; an IOException
                                // from it is logged.
                                in.close();
                            }
                            catch(IOException e) { e.printStackTrace(); }
                        }
                    }
                } else
                    response = 201;
            } catch (Exception ex) {
                // Any exception, including a rejected file name or a timeout, is reported as 201.
                response = 201;
                ex.printStackTrace();
            }
            finally {
                // Disconnect runs on every path that opened a connection, including the -1 return.
                connection.disconnect();
            }
        } else {
            // With no stored uuid the method returns 201 without contacting the server.
            response = 201;
        }
        return response;
    }

    /**
     * Canonical paths resolve ".." and symlinks before the prefix test. The trailing separator
     * keeps a sibling such as "ReviseWise2/x" from matching "ReviseWise". A target equal to the
     * folder itself returns false.
     */
    private static boolean isInsideFolder(File folder, File target) throws IOException {
        // Canonical form of the folder plus a trailing separator, for example "/data/ReviseWise/".
        String folderPath = folder.getCanonicalPath() + File.separator;
        // getCanonicalPath may throw IOException, which the caller's outer catch turns into 201.
        return target.getCanonicalPath().startsWith(folderPath);
    }

    /**
     * Compares the server's purchase and result lists with the local databases, then records
     * pending downloads, cart rows and sync flags. Returns the HTTP status, or -1 if no response
     * reached the listener.
     */
    public static int userBookSyncResponse(Activity activity, final ReviseWiseApplication applcation){
        responseCode = -1;
        final SharedPreferences sharedPref = activity.getSharedPreferences("revisewise",Context.MODE_PRIVATE);
        // Becomes an empty string when no uuid was ever stored, and that value is still sent as
        // the header below.
        Constants.UUID = sharedPref.getString("uuid","");
        // Result ids are looked up by this stored email; an empty string is used when none was
        // saved.
        final String userName = sharedPref.getString("userEmail","");
        // The empty body and the trailing 1 are passed the same way by every method in this class.
        RWDownloader dwnl = new RWDownloader("https://www.learnapp.example/rw/ws/sync/books","","",1);
        dwnl.addHeader("Content-Type", "application/json; charset=utf-8");
        dwnl.addHeader("uuid", Constants.UUID);
        dwnl.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader req) {
                responseCode = req.getResCode();
                if(responseCode == 200){
                    String response = req.getResponse();
                    JSONObject jsnObj = null;
                    try {
                        // A body that is not JSON, or that lacks "ack" or "message", throws
                        // JSONException. The catch at the end skips the whole sync, but
                        // responseCode still returns 200.
                        jsnObj = new JSONObject(response);
                        ResponseBean resBean = ResponseBean.instanceOfResponseBean();
                        resBean.setAck(jsnObj.getString("ack"));
                        resBean.setMsg(jsnObj.getString("message"));
                        // selectResultIds returns the local test result ids as comma-separated
                        // text, which is split below.
                        String myTestResultIds = applcation.getUserProfileDB().selectResultIds(userName);
                        // String.split on an empty string gives one empty element, not an empty
                        // array. So with no local results, every server id is compared against ""
                        // and collected below.
                        String[] myTestResultIdArray = myTestResultIds.split(",");
                        // Programme result ids are looked up the same way, from their own table.
                        String myProgramResultIds = applcation.getUserProfileDB().selectResultIdsPrograms(userName);
                        String[] myProgramResultIdArray = myProgramResultIds.split(",");
                        // Only ack "0" changes local state. Any other ack only fills the shared
                        // ResponseBean above.
                        if(jsnObj.getString("ack").equalsIgnoreCase("0")){
                            // collect server result ids that are not stored locally
                            JSONArray resultIdsArray = jsnObj.getJSONArray("resultIds");
                            // An id is collected only when the inner loop reaches the last local
                            // entry without a match. For local "5,7" and server [5, 9], only 9 is
                            // added.
                            for(int i=0; i< resultIdsArray.length(); i++){
                                // Ids are compared as text, so the number 5 from the server
                                // matches the local text "5".
                                String id = resultIdsArray.get(i).toString();
                                for(int resultIdEntry=0 ; resultIdEntry<myTestResultIdArray.length; resultIdEntry++){
                                    if(myTestResultIdArray[resultIdEntry].equalsIgnoreCase(id)){
                                        break;
                                    }
                                    else if(resultIdEntry == myTestResultIdArray.length-1){
                                        // This method only adds to the list and never clears it,
                                        // so the size checks below also count ids added by earlier
                                        // calls.
                                        Constants.resultIdsNotExisting.add(id);
                                    }
                                }
                            }

                            // Same match as above, but against program results and into the
                            // programs list.
                            JSONArray resultIdsArray2 = jsnObj.getJSONArray("activitiesResultIds");
                            for(int i=0; i< resultIdsArray2.length(); i++){
                                String id = resultIdsArray2.get(i).toString();
                                for(int resultIdEntry=0 ; resultIdEntry<myProgramResultIdArray.length; resultIdEntry++){
                                    if(myProgramResultIdArray[resultIdEntry].equalsIgnoreCase(id)){
                                        break;
                                    }
                                    else if(resultIdEntry == myProgramResultIdArray.length-1){
                                        Constants.resultIdsNotExistingPrograms.add(id);
                                    }
                                }
                            }

                            // TestSyncDone is false while any server test result is missing
                            // locally. Both branches commit synchronously before parsing
                            // continues.
                            if(Constants.resultIdsNotExisting.size() > 0){
                                SharedPreferences.Editor editor = activity.getSharedPreferences("revisewise",Context.MODE_PRIVATE).edit();
                                editor.putBoolean("TestSyncDone",false);
                                editor.commit();
                            }
                            else if(Constants.resultIdsNotExisting.size() == 0){
                                SharedPreferences.Editor editor = activity.getSharedPreferences("revisewise",Context.MODE_PRIVATE).edit();
                                editor.putBoolean("TestSyncDone",true);
                                editor.commit();
                            }

                            // ActivitySyncDone follows the same rule for program results.
                            if(Constants.resultIdsNotExistingPrograms.size() > 0){
                                SharedPreferences.Editor editor = activity.getSharedPreferences("revisewise",Context.MODE_PRIVATE).edit();
                                editor.putBoolean("ActivitySyncDone",false);
                                editor.commit();
                            }
                            else if(Constants.resultIdsNotExistingPrograms.size() == 0){
                                SharedPreferences.Editor editor = activity.getSharedPreferences("revisewise",Context.MODE_PRIVATE).edit();
                                editor.putBoolean("ActivitySyncDone",true);
                                editor.commit();
                            }

                            // These three arrays are read after the sync flags are committed, so a
                            // reply missing one still updates the flags.
                            JSONArray booksData = jsnObj.getJSONArray("books");
                            JSONArray virtualBooksData = jsnObj.getJSONArray("virtualBooksIds");
                            JSONArray worksheetTestArray = jsnObj.getJSONArray("worksheetTestIds");

                            //remove downloaded entries for books that are no longer purchased
                            ArrayList<Integer> idlist = applcation.getReviseWiseDownloadDB().selectDownloadedBooksBookSyncTime();
                            ArrayList<Integer> purhasedBooks = new ArrayList<Integer>();
                            ArrayList<Integer> booksPackage = new ArrayList<Integer>();
                            // The purchased set holds every bookId plus each bundleBookId, with a
                            // bundle id added only once. Duplicate plain bookIds are kept.
                            for(int i =0; i< booksData.length(); i++){
                                // bookId must be numeric text; a NumberFormatException here
                                // escapes the JSONException handler.
                                purhasedBooks.add(Integer.parseInt(((JSONObject)booksData.get(i)).getString("bookId")));
                                if(((JSONObject)booksData.get(i)).getString("bundleBookId") != "null"){
                                    Integer pckgBookId = Integer.parseInt(((JSONObject)booksData.get(i)).getString("bundleBookId"));
                                    if(!purhasedBooks.contains(pckgBookId)){
                                        purhasedBooks.add(pckgBookId);
                                    }
                                }
                            }
                            // Replaces the shared purchased list even when the server returns no
                            // books.
                            Constants.booksPurhasedList =purhasedBooks;
                            // Deletion runs only when there are more local download ids than
                            // purchased ids. removeAll then leaves just the ids that were not
                            // purchased. For local [1,2,3] and purchased [1,2], row 3 is deleted.
                            // For local [1,4] and purchased [1,2], the sizes are equal and nothing
                            // is deleted.
                            if(idlist.size()>purhasedBooks.size()){
                                idlist.removeAll(purhasedBooks);
                                for (int i=0;i<idlist.size();i++) {
                                    // Each leftover id is a downloaded book the server no longer
                                    // lists, and its download row is removed.
                                    applcation.getReviseWiseDownloadDB().deleteRow(idlist.get(i).intValue());
                                }
                            }

                            for(int i =0; i< booksData.length(); i++){
                                // parseInt throws NumberFormatException on a non-numeric id. Only
                                // JSONException is caught below, so that exception leaves the
                                // listener.
                                int bookid = Integer.parseInt(((JSONObject) booksData.get(i)).getString("bookId"));
                                // transactionId links the local cart-transaction row to the server
                                // purchase.
                                int transactionId = Integer.parseInt(((JSONObject) booksData.get(i)).getString("transactionId"));
                                int bundleBookId;
                                // A bundleBookId of 0 means "no bundle". Any failure while reading
                                // or parsing the bundle id falls back to 0, so the bundle step is
                                // skipped for this book.
                                try {
                                    if (((JSONObject) booksData.get(i)).getString("bundleBookId") != "null"){ //bundle book id is present
                                        bundleBookId = Integer.parseInt(((JSONObject) booksData.get(i)).getString("bundleBookId"));
                                    }
                                    else{
                                        bundleBookId = 0;
                                    }
                                } catch (NullPointerException ex) {
                                    ex.printStackTrace();
                                    bundleBookId = 0;
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                    bundleBookId =0;
                                }

                                // Only books already in the local catalogue are handled. A
                                // purchased book missing from it gets no download or cart row.
                                if(applcation.getTestBookDBNEW().exists(bookid)){
                                    // selectStatus gives the book's download status as text; the
                                    // checks below compare it with "1" and "0".
                                    String dwnldStatus = applcation.getReviseWiseDownloadDB().selectStatus(bookid);
                                    // Status "1" marks a finished download, which is left
                                    // untouched.
                                    if(!dwnldStatus.equalsIgnoreCase("1")){
                                        // Title, price and paths for the new rows come from the
                                        // local catalogue entry.
                                        TestBookDbBean bookdata = applcation.getTestBookDBNEW().selectABook(bookid);
                                        // A pending row with status "0" is inserted unless the
                                        // status is already "0", so repeated syncs do not add it
                                        // twice. The same external-files path,
                                        // ReviseWise/<zipDownloadUrl>, is passed in both path
                                        // arguments.
                                        if (!dwnldStatus.equalsIgnoreCase("0")){

                                            // Pending row with status "0", the catalogue title,
                                            // the ReviseWise path and catalogue fields; the
                                            // download itself happens later through
                                            // bookDownloadResponse or other code.
                                            applcation.getReviseWiseDownloadDB().insertDownloadBook("0",
                                                    bookdata.getTitle(),
                                                    applcation.getApplicationContext().getExternalFilesDir(null).getAbsolutePath()
                                                    + File.separator + "ReviseWise" + File.separator
                                                    + bookdata.getZipDownloadUrl(),
                                                    "book_url", bookid,
                                                    bookdata.getPurchaseType(),
                                                    bookdata.getThumbnailUrl(),
                                                    bookdata.getTestBookCategory(),
                                                    applcation.getApplicationContext().getExternalFilesDir(null).getAbsolutePath()
                                                            + File.separator + "ReviseWise" + File.separator
                                                            + bookdata.getZipDownloadUrl(),
                                                    bookdata.getIsEpubExist(),bookdata.getValidityDate(),
                                                    bookdata.getDescription());
                                        }
                                        // The cart row is updated if present and inserted
                                        // otherwise. The amount is fixed at 0.0, the text fields
                                        // are empty and the flag is -1.
                                        if(applcation.getRwCartTransactionDB().exists(String.valueOf(bookid))){
                                            // An existing cart-transaction row gets the new
                                            // transactionId and the current title and price.
                                            applcation.getRwCartTransactionDB().updateTestBook(bookid,
                                                    transactionId,
                                                    bookdata.getTitle(),
                                                    bookdata.getPrice(),
                                                    0.0,
                                                    "",
                                                    "",
                                                    -1);
                                        }
                                        else {
                                            applcation.getRwCartTransactionDB().insertCart(bookid,
                                                    transactionId,
                                                    bookdata.getTitle(),
                                                    bookdata.getPrice(),
                                                    0.0,
                                                    "",
                                                    "",
                                                    -1,
                                                    "","","");
                                        }
                                    }
                                }
                                // The bundle book gets the same transactionId as the book that
                                // carries it.
                                if(bundleBookId !=0) { //when bundle book id IS PRESENT
                                    // The bundle book is handled only if it is in the local
                                    // catalogue and not yet fully downloaded.
                                    if(applcation.getTestBookDBNEW().exists(bundleBookId)){
                                        String dwnldStatus = applcation.getReviseWiseDownloadDB().selectStatus(bundleBookId);
                                        if(!dwnldStatus.equalsIgnoreCase("1")){ //when download not completed
                                            TestBookDbBean bookdata = applcation.getTestBookDBNEW().selectABook(bundleBookId);
                                            // For bundle books, duplicate download rows are
                                            // avoided by an existence check rather than by status.
                                            if(!applcation.getReviseWiseDownloadDB().isDwnldExists(bundleBookId)){
                                                applcation.getReviseWiseDownloadDB().insertDownloadBook("0",
                                                        bookdata.getTitle(),
                                                        applcation.getApplicationContext().getExternalFilesDir(null).getAbsolutePath()
                                                                + File.separator + "ReviseWise" + File.separator
                                                                + bookdata.getZipDownloadUrl(),
                                                        "book_url", bundleBookId,
                                                        bookdata.getPurchaseType(), bookdata.getThumbnailUrl(),
                                                        bookdata.getTestBookCategory(),
                                                        applcation.getApplicationContext().getExternalFilesDir(null).getAbsolutePath()
                                                                + File.separator + "ReviseWise" + File.separator + bookdata.getZipDownloadUrl(),
                                                        bookdata.getIsEpubExist(),bookdata.getValidityDate(),
                                                        bookdata.getDescription());
                                            }
                                            if(applcation.getRwCartTransactionDB().exists(String.valueOf(bundleBookId))){
                                                applcation.getRwCartTransactionDB().updateTestBook(bundleBookId,
                                                        transactionId,
                                                        bookdata.getTitle(),
                                                        bookdata.getPrice(),
                                                        0.0,
                                                        "",
                                                        "",
                                                        -1);
                                            }
                                            else {
                                                applcation.getRwCartTransactionDB().insertCart(bundleBookId,
                                                        transactionId,
                                                        bookdata.getTitle(),
                                                        bookdata.getPrice(),
                                                        0.0,
                                                        "",
                                                        "",
                                                        -1,
                                                        "","","");
                                            }
                                        }
                                    }
                                }
                            }
                            // Virtual books get only a pending download row, never a cart row. An
                            // id of 0 is skipped.
                            for(int x=0; x< virtualBooksData.length(); x++){
                                // Each virtual book id is read as text and parsed; a non-numeric
                                // value throws NumberFormatException.
                                int bookId = Integer.parseInt(virtualBooksData.get(x).toString());
                                if(bookId !=0){
                                    if(applcation.getTestBookDBNEW().exists(bookId)){
                                        String dwnldStatus = applcation.getReviseWiseDownloadDB().selectStatus(bookId);
                                        if(!dwnldStatus.equalsIgnoreCase("1")){
                                            TestBookDbBean bookdata = applcation.getTestBookDBNEW().selectABook(bookId);
                                            if(!applcation.getReviseWiseDownloadDB().isDwnldExists(bookId)){
                                                applcation.getReviseWiseDownloadDB().insertDownloadBook("0",
                                                        bookdata.getTitle(),
                                                        applcation.getApplicationContext().getExternalFilesDir(null).getAbsolutePath()
                                                                + File.separator + "ReviseWise" + File.separator
                                                                + bookdata.getZipDownloadUrl(),
                                                        "book_url", bookId,
                                                        bookdata.getPurchaseType(), bookdata.getThumbnailUrl(),
                                                        bookdata.getTestBookCategory(),
                                                        applcation.getApplicationContext().getExternalFilesDir(null).getAbsolutePath()
                                                                + File.separator + "ReviseWise" + File.separator + bookdata.getZipDownloadUrl(),
                                                        bookdata.getIsEpubExist(),bookdata.getValidityDate(),
                                                        bookdata.getDescription());
                                            }
                                        }
                                    }
                                }
                            }

                            // Every worksheet test id the server lists is set to status 1. Ids the
                            // server omits keep their current status.
                            for(int i =0; i< worksheetTestArray.length(); i++){
                                String testId = worksheetTestArray.get(i).toString();
                                // Status 1 is written for each listed id, whether or not a local
                                // worksheet with that id exists.
                                applcation.getWorksheetDB().updateWorksheetStatus(1,testId);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Blocks until the request finishes, so responseCode already holds the listener's value
        // when it is returned.
        dwnl.sendPostBlocking();
        return responseCode;
    }

    /**
     * Posts the locally built test results. On 200, the raw response body is stored as the shared
     * ResponseBean message. Returns the status, or -1.
     */
    public static int testResultSync(Activity activity, ReviseWiseApplication application){
        // The body is built by MyResources.requesttestResults, which takes no arguments here.
        String testResults = MyResources.requesttestResults();
        responseCode = -1;
        SharedPreferences sharedPref = activity.getSharedPreferences("revisewise",Context.MODE_PRIVATE);
        Constants.UUID = sharedPref.getString("uuid","");
        // testResults is sent as the request body.
        RWDownloader dwnl = new RWDownloader("https://www.learnapp.example/rw/ws/test/result/sync",testResults,"",1);
        dwnl.addHeader("Content-Type", "application/json; charset=utf-8");
        dwnl.addHeader("uuid", Constants.UUID);
        dwnl.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader req) {
                responseCode = req.getResCode();
                if(responseCode == 200){
                    String response = req.getResponse();
                    ResponseBean resBean = ResponseBean.instanceOfResponseBean();
                    // The whole reply text, not a parsed message, is stored on the ResponseBean.
                    resBean.setMsg(response);
                }
            }
        });
        dwnl.sendPostBlocking();
        // The caller gets the HTTP status or -1.
        return responseCode;
    }


    /**
     * Program counterpart of testResultSync. It takes a Context instead of an Activity and posts
     * to the programs endpoint.
     */
    public static int programtestResultSync(Context context, ReviseWiseApplication application){
        // The body is built by MyResources.requesttestResultsProgram.
        String testResults = MyResources.requesttestResultsProgram();
        responseCode = -1;
        SharedPreferences sharedPref = context.getSharedPreferences("revisewise",Context.MODE_PRIVATE);
        Constants.UUID = sharedPref.getString("uuid","");
        RWDownloader dwnl = new RWDownloader("https://www.learnapp.example/rw/ws/programs/result/sync",testResults,"",1);
        dwnl.addHeader("Content-Type", "application/json; charset=utf-8");
        dwnl.addHeader("uuid", Constants.UUID);
        dwnl.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader req) {
                responseCode = req.getResCode();
                if(responseCode == 200){
                    String response = req.getResponse();
                    ResponseBean resBean = ResponseBean.instanceOfResponseBean();
                    // As in testResultSync, the raw reply becomes the message.
                    resBean.setMsg(response);
                }
            }
        });
        dwnl.sendPostBlocking();
        return responseCode;
    }

    // Fetches the details of one online class slot.
    public static ArrayList<OnlineClassDataModel> getOnlineClassDetails(Activity activity, int slotId) {
        // Stays empty on a non-200 reply, on an ack other than "0", or on a parse failure. The
        // caller cannot tell these cases apart from a slot with no details.
        ArrayList<OnlineClassDataModel> onlineClassList = new ArrayList<>();
        // Reset so -1 remains if the listener never runs.
        responseCode = -1;
        SharedPreferences sharedPref = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        Constants.UUID = sharedPref.getString("uuid", "");

        // Define the API URL
        String apiUrl = "https://www.learnapp.example/rw/ws/oc/slotdetails/" + slotId;

        // Create the HTTP request
        RWDownloader dwnl = new RWDownloader(apiUrl, "", "", 1);
        // These online-class endpoints send "text/json", while the sync endpoints send
        // "application/json".
        dwnl.addHeader("Content-Type", "text/json; charset=utf-8");
        // The stored uuid is sent as the header.
        dwnl.addHeader("uuid", Constants.UUID);
        dwnl.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader req) {
                responseCode = req.getResCode();
                if (responseCode == 200) {
                    String response = req.getResponse();
                    JSONObject jsnObj;
                    try {
                        jsnObj = new JSONObject(response);
                        // Any ack other than "0" or "1" adds nothing to the list.
                        if (jsnObj.getString("ack").equalsIgnoreCase("0")) {
                            try {
                                Log.d("TAG", response);
                                // A missing slotDetails array throws JSONException to the outer
                                // catch, passing the NullPointerException handler.
                                JSONArray slotDetails = jsnObj.getJSONArray("slotDetails");
                                for (int i = 0; i < slotDetails.length(); i++) {
                                    try {
                                        // Fields are read with opt* defaults, so a missing field
                                        // yields 0 or "" instead of dropping the slot. Only an
                                        // entry that is not an object is skipped, by the per-slot
                                        // catch.
                                        OnlineClassDataModel bean = new OnlineClassDataModel();
                                        JSONObject slot = slotDetails.getJSONObject(i);
                                        bean.setId(slot.optInt("id", 0));
                                        bean.setSlotDate(slot.optString("slotDate", ""));
                                        bean.setStartTime(slot.optString("startTime", ""));
                                        bean.setEndTime(slot.optString("endTime", ""));
                                        bean.setStatus(slot.optInt("status", 0));
                                        bean.setSubjectName(slot.optString("subjectName", ""));
                                        bean.setClassId(slot.optString("classId", ""));
                                        bean.setMeetingUrl(slot.optString("meetingUrl", ""));
                                        bean.setNoOfParticipant(slot.optInt("noOfParticipant", 0));
                                        bean.setStatusMarkedByTeacher(slot.optString("statusMarkedByTeacher", ""));
                                        bean.setTopic(slot.optString("topic", ""));
                                        bean.setTeacherComment(slot.optString("teacherComment", ""));
                                        bean.setChapterName(slot.optString("chapterName", ""));
                                        bean.setSubjects(slot.optString("subjects", ""));
                                        bean.setComments(slot.optString("comments", ""));
                                        bean.setTeacherId(slot.optInt("teacherId", 0));
                                        bean.setRecording(slot.optString("recording", ""));
                                        bean.setAttendees(slot.optInt("attendees", 0));
                                        bean.setSlotDay(slot.optString("slotDay", ""));

                                        // Each parsed slot is added even when every field fell
                                        // back to its default.
                                        onlineClassList.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            catch (NullPointerException e1){
                                e1.printStackTrace();
                            }
                        } else if (jsnObj.getString("ack").equalsIgnoreCase("1")){
                            // On ack "1" the cart object is only looked up, and the returned list
                            // stays empty.
                            JSONObject cartObj;
                            try {
                                cartObj = jsnObj.getJSONObject("cart");
                            } catch (JSONException e) {
                                // Cart not found
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        dwnl.sendPostBlocking();
        // The caller gets the list, not the status.
        return onlineClassList;
    }


    /**
     * Lists the class slots for one date. The date string goes into the URL path without encoding.
     */
    public static ArrayList<OnlineClassTodayDateBean> checkOnlineCassDetails(Activity activity, String slotDate) {
        // Filled by the listener and returned after sendPostBlocking.
        ArrayList<OnlineClassTodayDateBean> onlineClassTodayDateBeanList = new ArrayList<>();
        SharedPreferences sharedPref = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        Constants.UUID = sharedPref.getString("uuid", "");
        // Define the API URL
        String apiUrl = "https://www.learnapp.example/rw/ws/oc/slots/" + slotDate;
        // Create the HTTP request
        RWDownloader dwnl = new RWDownloader(apiUrl, "", "", 1);
        dwnl.addHeader("Content-Type", "text/json; charset=utf-8");
        dwnl.addHeader("uuid", Constants.UUID);
        // Debug log line written before the request is sent.
        Log.d("TAG 3801", "3801");

        dwnl.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader req) {
                // responseCode is not reset before this request. If the listener never runs, the
                // shared field keeps an earlier call's value.
                responseCode = req.getResCode();
                Log.d("TAG res 3807", req.toString());
                if (responseCode == 200) {
                    String response = req.getResponse();
                    Log.d("TAG res", response);
                    try {
                        // A body that is not JSON ends in the outer catch and returns an empty
                        // list.
                        JSONObject jsnObj = new JSONObject(response);
                        Log.d("TAG jsonObject", jsnObj.toString());

                        if (jsnObj.getString("ack").equalsIgnoreCase("0")) {
                            Log.d("TAG if loop inside", "OK");
                            JSONArray slotDetails = jsnObj.getJSONArray("slotDetails");
                            if (slotDetails.length() != 0) {
                                for (int i = 0; i < slotDetails.length(); i++) {
                                    // getJSONObject runs outside the per-slot try, so an entry
                                    // that is not an object ends the loop through the outer catch.
                                    JSONObject onlineClassDetails = slotDetails.getJSONObject(i);
                                    try {
                                        OnlineClassTodayDateBean onlineClassTodayDateBean = new OnlineClassTodayDateBean();
                                        // Fields are read with strict get*, so a slot missing any
                                        // of them is dropped by the catch below.
                                        onlineClassTodayDateBean.setId(onlineClassDetails.getInt("id"));
                                        onlineClassTodayDateBean.setSlotDate(onlineClassDetails.getString("slotDate"));
                                        onlineClassTodayDateBean.setStartTime(onlineClassDetails.getString("startTime"));
                                        onlineClassTodayDateBean.setEndTime(onlineClassDetails.getString("endTime"));
                                        onlineClassTodayDateBean.setMeetingUrl(onlineClassDetails.getString("meetingUrl"));
                                        onlineClassTodayDateBean.setTopic(onlineClassDetails.getString("topic"));
                                        onlineClassTodayDateBean.setSlotDay(onlineClassDetails.getString("slotDay"));
                                        onlineClassTodayDateBeanList.add(onlineClassTodayDateBean);
                                        // If "message" is absent, this throws after the bean was
                                        // already added. The slot is still kept and only a stack
                                        // trace is printed.
                                        Log.d("TAG response", jsnObj.getString("message"));

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Any top-level parse failure, such as a missing "ack" or "slotDetails",
                        // is only logged, and the slots added so far are returned.
                        e.printStackTrace();
                    }
                }
            }
        });

        dwnl.sendPostBlocking();
        // Returns whatever slots were added, possibly none.
        return onlineClassTodayDateBeanList;
    }


// Get root words from server

    public static ArrayList<RootWordsBean> getRootWords(Activity activity) {
        // Returned after sendPostBlocking with whatever entries the listener added.
        ArrayList<RootWordsBean> rootWordsBeanArrayList = new ArrayList<>();
        SharedPreferences sharedPref = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        Constants.UUID = sharedPref.getString("uuid", "");
        // Define the API URL
        String apiUrl = "https://www.learnapp.example/rw/ws/vocabulary";
        // Create the HTTP request
        RWDownloader dwnl = new RWDownloader(apiUrl, "", "", 1);
        dwnl.addHeader("Content-Type", "text/json; charset=utf-8");
        dwnl.addHeader("uuid", Constants.UUID);

        dwnl.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader req) {
                // responseCode is not reset by this method, so if the listener never runs it keeps
                // an earlier value.
                responseCode = req.getResCode();
                if (responseCode == 200) {
                    String response = req.getResponse();
                    Log.d("TAG res", response);
                    try {
                        JSONObject jsnObj = new JSONObject(response);
                        Log.d("TAG jsonObject", jsnObj.toString());

                        if (jsnObj.getString("ack").equalsIgnoreCase("0")) {
                            Log.d("TAG if loop inside", "OK");
                            // vocabulary is required; a missing array throws to the outer catch
                            // and the list is returned empty.
                            JSONArray slotDetails = jsnObj.getJSONArray("vocabulary");
                            if (slotDetails.length() != 0) {
                                for (int i = 0; i < slotDetails.length(); i++) {
                                    // As with the slot list, an entry that is not an object ends
                                    // the loop through the outer catch.
                                    JSONObject rootWordDetails = slotDetails.getJSONObject(i);
                                    try {
                                        RootWordsBean rootWordsBean = new RootWordsBean();
                                        // All five fields are required; an entry missing one is
                                        // skipped by the per-entry catch.
                                        rootWordsBean.setWord(rootWordDetails.getString("word"));
                                        rootWordsBean.setRootWord(rootWordDetails.getString("rootWord"));
                                        rootWordsBean.setMeaning(rootWordDetails.getString("meaning"));
                                        rootWordsBean.setDifficultylevel(rootWordDetails.getString("difficultyLevel"));
                                        // JSON keys are case-sensitive, so this key must stay
                                        // capitalised exactly as the server sends it.
                                        rootWordsBean.setRootWordMeaning(rootWordDetails.getString("RootWordMeaning"));
                                        rootWordsBeanArrayList.add(rootWordsBean);
                                        // As with the slots, a missing "message" throws after the
                                        // bean has already been added.
                                        Log.d("TAG response", jsnObj.getString("message"));

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed reply or missing "vocabulary" array is only logged, and the
                        // words added so far are returned.
                        e.printStackTrace();
                    }
                }
            }
        });

        dwnl.sendPostBlocking();
        // The caller gets the list, not the status.
        return rootWordsBeanArrayList;
    }

}
