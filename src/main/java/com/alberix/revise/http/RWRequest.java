package com.alberix.revise.http;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.util.Constants;
import com.alberix.revise.util.MyResources;
import com.lantevex.revise.ReviseWiseApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RWRequest {
	static int responseCode;
	static File tempFile;
	static int[] responseArray;
	static String []quizResponse;
	
	public static int deviceRegistrationResponse(Context context, final SharedPreferences.Editor editor, SharedPreferences sharedPreferences){
		
		String input = MyResources.requestDeviceRegistration(context, sharedPreferences.getString("gcmtokeenid", ""));
		
		responseCode = -1;
		RWDownloader rwDownloader = new RWDownloader("https://service.example/rw/ws/reg/boot",input, "",1);
		rwDownloader.addHeader("Content-Type", "application/json; charset=utf-8");
		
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
							
							responseBean.setUuid(jsonObj.getString("uuid"));
							editor.putString("uuid",jsonObj.getString("uuid"));
							editor.putBoolean("deviceRegister", true);
							
						}else
							editor.putBoolean("deviceRegister", false);
						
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
	
	public static int userLoginWithFBResponse(String key, String timeStamp, String userName, String socialId, Activity activity, String socialType){
		
		String input;
		if(socialType.equalsIgnoreCase("fb")){
			input = MyResources.requestUserLogInWithFB(key, timeStamp, userName, socialId);
		}
		else{
			input = MyResources.requestUserLogInWithGoogle(key, timeStamp, userName, socialId);
		}
		
		responseCode = -1;
		
		SharedPreferences mPrefs = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
		Constants.UUID = mPrefs.getString("uuid", ""); 
		
		final SharedPreferences.Editor editor = mPrefs.edit();
		
	    HttpURLConnection connection = null;
	   
	    try {
	        //Create connection
	        URL url = new URL("https://service.example/rw/ws/login/bysn");
	        
	        connection = (HttpURLConnection)url.openConnection();
	
			if (input != null) {
				connection.setDoInput(true);
				connection.setDoOutput(true);  
				connection.setUseCaches (true);
				connection.setRequestMethod("POST");
				
				connection.setConnectTimeout(10 * 1000);
				connection.setReadTimeout(10 * 1000);
				
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				connection.setRequestProperty("uuid", Constants.UUID);
				connection.setRequestProperty("Connection", "close");
				connection.setRequestProperty("Content-Length", "" + input.length());
				
				final OutputStream outputStream = connection.getOutputStream();
				
				try {
					outputStream.write(input.getBytes());
					outputStream.close();
				} finally {
					try {
						outputStream.close();
					} catch (final IOException e) {
						e.printStackTrace();
					}
				}
			}
				
			
			
			responseCode = connection.getResponseCode();
			
			if(responseCode == 200){
				if(connection.getContentType().equalsIgnoreCase("application/json;charset=UTF-8")){
					
					InputStream in = connection.getInputStream();
					byte[] buffer = new byte[1024];
					int read = 0 ;
					StringBuffer strBuilder = new StringBuffer();

					try {
						while ((read=in.read(buffer))>0) {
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
					String strResponse = strBuilder.toString();
					
					try {
						ResponseBean responseBean = ResponseBean.instanceOfResponseBean();
						JSONObject jsonObj = new JSONObject(strResponse);
						responseBean.setAck(jsonObj.getString("ack"));
						responseBean.setMsg(jsonObj.getString("message"));
						if(jsonObj.getString("ack").equalsIgnoreCase("0")){
							editor.putString("uuid",connection.getHeaderField("uuid"));
							editor.putString("userEmail", key);
							editor.putBoolean("userRegister", true);
							editor.putString("key", jsonObj.getString("key"));
							editor.commit();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			return responseCode;	
	    } catch (Exception e) {
			e.printStackTrace();
		} finally {
	        connection.disconnect(); 
		}	
		
		return responseCode;
	}
	

	
	public static int userRegistrationResponse(String email, String pwd,Activity activity ){
		
		SharedPreferences mPrefs = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
		
		String input = MyResources.requestUserRegistration(email, pwd, mPrefs.getString("gcmtokeenid", ""));
		responseCode = -1;
		Constants.UUID = mPrefs.getString("uuid", "");
		final SharedPreferences.Editor editor = mPrefs.edit();
		RWDownloader rwDownloader = new RWDownloader("https://service.example/rw/ws/reg/user",input, "",1);
				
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
							responseBean.setDecryptKey(jsonObj.getString("key"));
							editor.putString("key", jsonObj.getString("key"));
							editor.putString("userEmail", email);
							editor.putString("pwd", pwd);
							editor.putBoolean("userRegister", false);
						}
						else{
							editor.putBoolean("userRegister", false);
						}
						editor.commit();
						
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
	
	public static int playZoneRequest(Activity activity,ReviseWiseApplication application){
		SharedPreferences mPrefs = activity.getSharedPreferences("revisewise",Context.MODE_PRIVATE);
		responseCode = -1;
		Constants.UUID = mPrefs.getString("uuid", "");
		final SharedPreferences.Editor editor = mPrefs.edit();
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
							
							application.getQuizatorDB().deleteAll();
							application.getHangmanDB().deleteAll();
							//downloading quiz & hangman
							
							JSONArray hangmanArr = jsonObj.getJSONArray("words");
							JSONArray quizArray = jsonObj.getJSONArray("questions");
							
							
							JSONObject pointsObj = jsonObj.getJSONObject("points");
							
							//for hangman
							for(int i=0;i<hangmanArr.length();i++){
								
								JSONObject words = hangmanArr.getJSONObject(i);
								String hangman = words.getString("word");
								String hint = words.getString("hint");
								int level = words.getInt("level");
								
								application.getHangmanDB().insertHangmanWords(hangman, hint, level);
								
							}
							
							//for quiz
							for(int i=0;i<quizArray.length();i++){
								
								JSONObject quiz = quizArray.getJSONObject(i);
								String question = quiz.getString("questionHtml");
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
								
								application.getQuizatorDB().insertQuizatorQuestion(question, option, optionName1, optionName2, optionName3, optionName4, answer, hint, mark,solution, level);
								
							}
							
							editor.putInt("DailyChallengePoints",pointsObj.getInt("totalPointsEarned"));
							editor.putInt("pointsRedemmed", pointsObj.getInt("totalPointsRedeemed"));
							editor.putInt("pointsBal", pointsObj.getInt("pointsBalance"));
							
							
						}
						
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

    public static int userProfileResponse(String uuid, String emailId,int role,String phoneNo,String address,String city,String state,String country,String pinCode,String sectionNumber,String grade,Activity activity,int courseId,String referralCode){
		
    	String input = MyResources.requestUserProfile(uuid, emailId, role, phoneNo, address, city, state, country, pinCode, sectionNumber,grade,courseId,referralCode);
		responseCode = -1;
		SharedPreferences mPrefs = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
		Constants.UUID = mPrefs.getString("uuid", "");
		RWDownloader rwDownloader = new RWDownloader("https://service.example/rw/editProfile",input, "",1);
				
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

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		rwDownloader.sendPostBlocking();
		
		return responseCode;
		
	}

	public static int getCartDetails(Activity activity,final ReviseWiseApplication application){

		responseCode = -1;

		SharedPreferences mPrefs = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
		Constants.UUID = mPrefs.getString("uuid", "");
		RWDownloader rwDownloader = new RWDownloader("https://service.example/rw/ws/mycart","", "",1);
				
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
							try {

								application.getReviseWiseCartDB().deleteAll();
								JSONObject cartObj = jsonObj.getJSONObject("cart");
								Constants.cartId = Integer.parseInt(cartObj.getString("cartId"));
								responseBean.setFinalPayableAmount(cartObj.getDouble("finalPayableAmount"));
								responseBean.setCouponCode(cartObj.getString("couponCode"));
								responseBean.setServiceTax(cartObj.getDouble("serviceTax"));
								responseBean.setItemsTotalPrice(cartObj.getDouble("itemsTotalPrice"));

								JSONArray cartItems= cartObj.getJSONArray("cartItems");
								for(int i=0;i<cartItems.length();i++){
									
									int bookType=Integer.parseInt(((JSONObject)cartItems.get(i)).getString("bookType"));
									int prdId=Integer.parseInt(((JSONObject)cartItems.get(i)).getString("productId"));
									double bktotalPrice=((JSONObject)cartItems.get(i)).getDouble("price");
									double bkDbPrice=((JSONObject)cartItems.get(i)).getDouble("price");
									int noOfYear=((JSONObject)cartItems.get(i)).getInt("noOfyearsSubscription");
									int isfreeBook=((JSONObject)cartItems.get(i)).getInt("isFreeBook");
									double bkDiscountPrice=((JSONObject)cartItems.get(i)).getDouble("discountedPrice");
									
									try{
										double discountedAmount=((JSONObject)cartItems.get(i)).getDouble("discountedAmount");
										responseBean.setDiscountedAmount(responseBean.getDiscountedAmount() + discountedAmount);
									}catch(JSONException e){
										responseBean.setDiscountedAmount(0.0);
									}
										
									if(! application.getReviseWiseCartDB().isInCartVirtualBook(prdId)){
										TestBookDbBean testBkBean = application.getTestBookDBNEW().selectABook(prdId);
										if(bkDiscountPrice>0){
											application.getReviseWiseCartDB().insertCart("reviseWiseTestBookTable", prdId, testBkBean.getThumbnailUrl(), testBkBean.getZipDownloadUrl(), testBkBean.getDescription(), testBkBean.getTitle(), bkDiscountPrice, testBkBean.getAuthor(), testBkBean.getPurchaseType(), testBkBean.getTestBookCategory(), "yes",String.valueOf(testBkBean.getBookType()),testBkBean.getTestId(),noOfYear,isfreeBook,bkDbPrice);
										}else{
											application.getReviseWiseCartDB().insertCart("reviseWiseTestBookTable", prdId, testBkBean.getThumbnailUrl(), testBkBean.getZipDownloadUrl(), testBkBean.getDescription(), testBkBean.getTitle(), bktotalPrice, testBkBean.getAuthor(), testBkBean.getPurchaseType(), testBkBean.getTestBookCategory(), "yes",String.valueOf(testBkBean.getBookType()),testBkBean.getTestId(),noOfYear,isfreeBook,bkDbPrice);
										}
									}
									
									
									if(bookType==2){
										String slectedBookIds=((JSONObject)cartItems.get(i)).getString("selectedBooksIds");
										String book[] = null;
										if(slectedBookIds.equalsIgnoreCase(""))
											book=new String[0];
										else
											book = slectedBookIds.split(",");
										
										for(int pos=0;pos<book.length;pos++){
											TestBookDbBean testBkBean = application.getTestBookDBNEW().selectABook(Integer.parseInt(book[pos]));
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
									((JSONObject)cartItems.get(i)).getString("anyBookIds");
									if(bookType==3||bookType==4||bookType==6){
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
										
										String nextYearBkId=((JSONObject)cartItems.get(i)).getString("nextYearBookId");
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
								e.printStackTrace();
							}
						} else if(jsonObj.getString("ack").equalsIgnoreCase("1")){
							try{
								jsonObj.getJSONObject("cart");
							}catch(JSONException e){
								application.getReviseWiseCartDB().deleteAll();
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

}
