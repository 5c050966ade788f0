package com.alberix.revise.http;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;
import com.alberix.revise.bean.PaymentTransactions;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.bean.TransactionBean;
import com.alberix.revise.parser.MainJsonParser;
import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.Constants;
import com.alberix.revise.util.MyResources;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Responsible for getting response from server and to send the Request to
 * Server.
 */
public class RWRequest {
    static int responseCode;


    public static int mailMyWoksheet(final Activity activity, String worksheetId) {
        responseCode = -1;

        SharedPreferences preferences = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        Constants.UUID = preferences.getString("uuid", "");
        SharedPreferences.Editor editor = preferences.edit();

        RWDownloader downloader = new RWDownloader("https://www.examprep.example/rw/ws/worksheet/" + worksheetId, "", "", 1);
        downloader.addHeader("Content-Type", "application/json; charset=utf-8");
        downloader.addHeader("uuid", Constants.UUID);
        downloader.addHttpLIstener(new HttpListener() {
            @Override
            public void notifyRespons(RWDownloader downloader) {
                responseCode = downloader.getResCode();

                if (responseCode == 200) {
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

    public static int mailMyProgram(final Activity activity, String programId) {
        responseCode = -1;

        SharedPreferences preferences = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        Constants.UUID = preferences.getString("uuid", "");
        SharedPreferences.Editor editor = preferences.edit();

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

    public static int mailMockTest(final Activity activity, String testId) {
        responseCode = -1;

        SharedPreferences preferences = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        Constants.UUID = preferences.getString("uuid", "");
        SharedPreferences.Editor editor = preferences.edit();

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

    public static int getAboutPages(final Activity activity) {
        responseCode = -1;

        SharedPreferences preferences = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        Constants.UUID = preferences.getString("uuid", "");
        SharedPreferences.Editor editor = preferences.edit();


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

    public static int getProfileSync(final Activity activity) {
        responseCode = -1;

        final SharedPreferences preferences = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        Constants.UUID = preferences.getString("uuid", "");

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

                        if (responseBean.getAck().equalsIgnoreCase("0")) {
                            String profile = json.getString("profile");
                            JSONObject jsonObject = new JSONObject(profile);
                            String name = jsonObject.getString("name");
                            String email = jsonObject.getString("email");
                            String classname = jsonObject.getString("className");
                            String schoolname = jsonObject.getString("schoolName");
                            String city = jsonObject.getString("city");
                            String phoneno = jsonObject.getString("mobileNumber");
                            String reportingemail = jsonObject.getString("reportingEmail");

                            SharedPreferences.Editor editor = preferences.edit();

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

                            try {
                                String countryCode = jsonObject.getString("countryCode");
                                editor.putString("countryCode", countryCode);
                            } catch (Exception e) {
                            }

                            try {
                                int temp = jsonObject.getInt("avatarId");
                                editor.putInt("avtarId", temp);
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
                                        Locale.ENGLISH);
                                long temp2 = jsonObject.getLong("dateOfBirth");
                                Date date = new Date(temp2);
                                String dob = formatter.format(date).toString();
                                editor.putString("dateOfBirth", dob);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            try {
                                int class_pos = Integer.valueOf(classname.substring(classname.indexOf(" ") + 1));
                                editor.putInt("class_position", class_pos);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // without a valid e-mail the reporting e-mail is needed for a full profile
                            if (!CommunFunctions.isEmailValid(email)) {
                                if (name.length() > 0 && !name.equals("null") && classname.length() > 0
                                        && !classname.equals("null") && schoolname.length() > 0 && !schoolname.equals("null")
                                        && city.length() > 0 && !city.equals("null") && phoneno.length() > 0
                                        && !phoneno.equals("null") && reportingemail.length() > 0) {
                                    Log.d("TAG NAME 1615", name);
                                    editor.putBoolean("UserProfileFull", true);
                                } else
                                    editor.putBoolean("UserProfileFull", false);

                            } else {
                                if (name.length() > 0 && !name.equals("null") && classname.length() > 0
                                        && !classname.equals("null") && schoolname.length() > 0 && !schoolname.equals("null")
                                        && city.length() > 0 && !city.equals("null") && phoneno.length() > 0
                                        && !phoneno.equals("null")) {
                                    editor.putBoolean("UserProfileFull", true);
                                    Log.d("TAG NAME 1623", name);
                                } else
                                    editor.putBoolean("UserProfileFull", false);
                            }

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

    public static int userLoginResponse(String userId, String password, final Activity activity) {
        // anything thrown here is passed on unchanged
        try {
            String userLogInBody = null;
            InputStream is = null;
            String body = null;
            SharedPreferences preferences = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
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
                if (userLogInBody != null) {
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(true);
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    conn.setRequestProperty("uuid", Constants.UUID);
                    conn.setRequestProperty("Connection", "close");
                    conn.setRequestProperty("Content-Length", "" + userLogInBody.length());


                    //Send data
                    OutputStream postStream = conn.getOutputStream();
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

                responseCode = conn.getResponseCode();
                if (responseCode == 200 && conn.getContentType().equalsIgnoreCase("application/json;charset=UTF-8")) {

                    is = conn.getInputStream();
                    try {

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

                    JSONObject json = new JSONObject(body);

                    responseBean.setAck(json.getString("ack"));
                    responseBean.setMsg(json.getString("message"));


                    if (json.getString("ack").equalsIgnoreCase("0")) {


                        //store UUID
                        String uiid = conn.getHeaderField("uuid");
                        editor.putString("uuid", uiid);
                        editor.putString("userEmail", userId);
                        editor.putBoolean("userRegister", true);
                        editor.putString("pwd", password);
                        String key = json.getString("key");
                        editor.putString("key", key);
                        editor.commit();
                    }
                }


            } catch (Exception e) {

                e.printStackTrace();
            } finally {
                conn.disconnect();
            }

            return responseCode;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }

    }

    public static int restoreBooksResponse(String email, String password, final Activity activity) {

        SharedPreferences preferences = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        String loginBody = MyResources.requestUserLogIn(email, password, preferences.getString("gcmtokeenid", ""));
        Constants.UUID = preferences.getString("uuid", "");

        //Editor to store the informations.
        final Editor editor = preferences.edit();

        responseCode = -1;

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

                            editor.putString("uuid", rwDownloader.getUuid());
                            editor.commit();
                            JSONObject object = new JSONObject(response);
                            JSONArray array = object.getJSONArray("transactions");

                            if (array.length() != 0) {
                                TransactionBean.transactionBeans.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    TransactionBean transactionBean = new TransactionBean();
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    transactionBean.setActualResponse(jsonObject.getString("actualResponse"));
                                    transactionBean.setDateCreation(jsonObject.getString("dateCreation"));
                                    transactionBean.setEmail(jsonObject.getString("email"));
                                    transactionBean.setPurchaseTime(jsonObject.getString("purchaseTime"));
                                    transactionBean.setTotal(jsonObject.getDouble("totalAmount"));
                                    transactionBean.setTransactionId(jsonObject.getInt("transactionId"));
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
                                            transactionBean.setPaymentTransactions(paymentTransactions);
                                        }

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

    public static int userChangePwdResponse(String userId, String currentPwd, String newPwd, String tokeen) {
        String userLogInBody = null;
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

    public static int userChangePwdResponse(String userId, String currentPwd, String newPwd, final Activity activity) {
        String userLogInBody = null;
        SharedPreferences preferences = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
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
                    ResponseBean responseBean = ResponseBean.instanceOfResponseBean();

                    responseBean.setMsg("Time Out");


                }
            }
        });
        downloader.sendPostBlocking();

        return responseCode;

    }


    public static int uploadDailyChallengePoints(final int points,
                                                 final int challenge_id, final Activity activity) {


        SharedPreferences preferences = activity.getSharedPreferences(
                "revisewise", Context.MODE_PRIVATE);
        Constants.UUID = preferences.getString("uuid", "");

        String poitsUpload = MyResources.requestpointsupload(points, challenge_id);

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
}
