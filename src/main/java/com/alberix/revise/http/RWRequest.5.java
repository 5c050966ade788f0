package com.alberix.revise.http;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import com.alberix.revise.bean.QuizBean;
import com.alberix.revise.bean.QuizResultBean;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.bean.ScoreComparision;
import com.alberix.revise.bean.TriviaBean;
import com.alberix.revise.bean.userTestResultDetails;
import com.alberix.revise.parser.MainJsonParser;
import com.alberix.revise.util.Constants;
import com.alberix.revise.util.MyResources;
import com.lantevex.revise.ReviseWiseApplication;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking request helpers for the server's web services. Each method sends one POST, parses the
 * JSON on HTTP 200 into the shared ResponseBean and other targets, and returns a status or ack.
 */
public class RWRequest {
    /**
     * These statics are shared by every request method. Each call resets them, the listener fills
     * them, and the method returns them after sendPostBlocking. The result is only meaningful if
     * the listener has run by then.
     */
    static String[] quizResponse;
    static int[] responseArray;
    static int responseCode;

    /**
     * Requests a password reset; the response is parsed only on HTTP 200
     *
     * @param userCreationData the request data
     * @param activity         the calling activity
     * @return the response code
     */
    public static int userResetPwdResponse(String userCreationData, final Activity activity) {
        String userInfoJson = MyResources.requestResetPassword(userCreationData);
        // -1 is returned if the listener never reports a status.
        responseCode = -1;
        // Constants.UUID is refreshed from preferences on every call so the header carries the
        // currently stored uuid.
        Constants.UUID = activity.getSharedPreferences("revisewise",
                Context.MODE_PRIVATE).getString("uuid", "");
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
        responseCode = -1;
        final SharedPreferences appInfo = activity.getSharedPreferences(
                "revisewise", Context.MODE_PRIVATE);
        Constants.UUID = appInfo.getString("uuid", "");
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
     * Downloads and parses the quiz content
     *
     * @param activity the calling activity
     * @return the ack and parse result
     */
    public static int[] getQuizJsonResponse(final Activity activity,
                                            final ArrayList<QuizBean> questionDbBeanList, final QuizResultBean quizResultBean, int quizIdx) {
        responseCode = -1;
        // A fresh zeroed array is made per call. It is returned unchanged as {0, 0} if the status
        // is not 200 or parsing throws before it is filled.
        responseArray = new int[2];

        //get the uuid
        SharedPreferences appInfoPref = activity.getSharedPreferences(
                "revisewise", Context.MODE_PRIVATE);
        Constants.UUID = appInfoPref.getString("uuid", "");

        //get the url
        int classPoss = appInfoPref.getInt("class_position", -1) + 1;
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
                        e.printStackTrace();
                    }

                }
            }
        });
        downloader.sendPostBlocking();
        return responseArray;
    }

    public static String[] getQuizInviteeStatus(final Context context, int quizId, String invitees, int userType) {
        String quizInviteJson = MyResources.requestQuizInviteJson(quizId, invitees, userType);
        responseCode = -1;
        // Both elements start null and stay null if the listener never fills them.
        quizResponse = new String[2];

        SharedPreferences sharedPreferences = context.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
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
        responseArray = new int[2];
        final SharedPreferences appInfoPref = activity.getSharedPreferences(
                "revisewise", Context.MODE_PRIVATE);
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
                            triviaBean.setId(((JSONObject) triviaJsonArray.get(0)).getInt("id"));
                            triviaBean.setTitle(((JSONObject) triviaJsonArray.get(0)).getString("title"));
                            String htmlUrl = ((JSONObject) triviaJsonArray.get(0)).getString("htmlPageUrl");
                            // The server sends a relative page name, which is prefixed with the
                            // trivia base URL.
                            triviaBean.setHtmlPageUrl("https://www.learning-portal.example/revisewise/trivia/" + htmlUrl);
                            String utcStr = ((JSONObject) triviaJsonArray.get(0)).getString("triviaDate");
                            triviaBean.setTriviaDate(utcStr);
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
     * Get Test result Analysis Json using server and parse it
     *
     * @param activity    the calling activity
     * @param subjectName subject Name
     * @return the ack and response code
     */
    public static int[] getTestAnalysisJsonResponse(final Activity activity, final ReviseWiseApplication reviseWiseApplication, String subjectName, final ArrayList<ScoreComparision> listscore, int subjectId) {
        responseCode = -1;
        responseArray = new int[2];
        final SharedPreferences appInfoPref = activity.getSharedPreferences(
                "revisewise", Context.MODE_PRIVATE);
        Constants.UUID = appInfoPref.getString("uuid", "");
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
                            JSONArray array = responseObj.getJSONObject("book").getJSONArray("chapters");
                            for (int i = 0; i < array.length(); i++) {
                                // Chapters are matched by substring of the decimal digits, not by
                                // equality. subjectId 123 accepts chapterIds 1, 2, 3, 12, 23 and
                                // 123, so one subject can pick up several chapters.
                                if (String.valueOf(subjectId).contains("" + ((JSONObject) array.get(i)).getInt("chapterId"))) {
                                    ScoreComparision scoreComparision = new ScoreComparision();
                                    scoreComparision.setChapterId(((JSONObject) array.get(i)).getInt("chapterId"));
                                    scoreComparision.setMinMarks(((JSONObject) array.get(i)).getInt("minMarks"));
                                    scoreComparision.setMaxMarks(((JSONObject) array.get(i)).getInt("maxMarks"));
                                    String temp = reviseWiseApplication.getReviseWiseTestDB().selectTestTitle(((JSONObject) array.get(i)).getInt("chapterId") + "");
                                    // Titles longer than 15 characters are cut to their first 14.
                                    // A 20-character title becomes 14 characters, and a
                                    // 15-character title is kept whole.
                                    if (temp.length() > 15)
                                        scoreComparision.setTitles(temp.substring(0, 14));
                                    else
                                        scoreComparision.setTitles(temp);
                                    scoreComparision.setYourmarks(reviseWiseApplication.getReviseWiseSubmitResultsDB().selectTestMarks(((JSONObject) array.get(i)).getInt("chapterId") + ""));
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
        Context context = activity.getBaseContext();
        String version = "";
        try {
            // If the package lookup fails, version stays empty and the deviceType header becomes
            // "Android#".
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String registeredPushId = appInfo.getString("gcmtokeenid", "");
        final SharedPreferences.Editor edit = appInfo.edit();
        RWDownloader downloader = new RWDownloader("https://www.learning-portal.example/rw/ws/content/version", null, "", 1);
        downloader.addHeader("Content-Type", "application/json; charset=utf-8");
        downloader.addHeader("uuid", Constants.UUID);
        downloader.addHeader("pushId", registeredPushId);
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
                            responseBean.setVersion(responseObj.getLong("version"));
                            double tax = responseObj.getDouble("serviceTaxPercentage");
                            // The server sends a percentage, stored as a fraction: 18 becomes
                            // 0.18.
                            Constants.serviceTax = tax / 100;
                            responseBean.setStaticPageversion(responseObj.getInt("staticPagesVersion"));
                            String strApp = responseObj.getString("appUpdate");
                            // appUpdate is read as a string and parsed again, so its value must be
                            // JSON object text.
                            JSONObject jsonMaterilobj = new JSONObject(strApp);
                            String currentAndroidVersion = jsonMaterilobj.getString("currentAndroidVersion");
                            String minimumAndroidVersion = jsonMaterilobj.getString("minimumAndroidVersion");

                            // Both arrays are read before deleteAll, so a response missing either
                            // key throws before the stored programmes are cleared.
                            JSONArray jsonPromo = responseObj.getJSONArray("promotions");
                            JSONArray jsonVideos = responseObj.getJSONArray("sampleVideos");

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
                                reviseWiseApplication.getOnlineProgrammes().insertOnlineProgramme("video" + jsonObject.getString("videoTitle"), jsonObject.getString("videoURL"),
                                        jsonObject.getString("videoThumbnailURL"), "", "");
                            }
                            // These keys are the same ones appUpdateCheckResponse writes, so
                            // whichever call runs last wins.
                            edit.putString("currentAndroidVersion", currentAndroidVersion);
                            edit.putString("minimumAndroidVersion", minimumAndroidVersion);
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
        responseCode = -1;
        final SharedPreferences appInfo = activity.getSharedPreferences(
                "revisewise", Context.MODE_PRIVATE);
        Constants.UUID = appInfo.getString("uuid", "");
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
                            String strApp = responseObj.getString("appUpdate");
                            JSONObject jsonMaterilobj = new JSONObject(strApp);
                            String currentAndroidVersion = jsonMaterilobj.getString("currentAndroidVersion");
                            String minimumAndroidVersion = jsonMaterilobj.getString("minimumAndroidVersion");

                            SharedPreferences.Editor edit = appInfo.edit();
                            edit.putString("currentAndroidVersion", currentAndroidVersion);
                            edit.putString("minimumAndroidVersion", minimumAndroidVersion);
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
                            JSONArray array = responseObj.getJSONArray("notifications");
                            // The list is replaced only when ack is "0", otherwise the previous
                            // messages remain. It is assigned before filling, so a failure
                            // mid-loop leaves a partial list.
                            Constants.pushMSGS = new ArrayList<String>();
                            for (int i = 0; i < array.length(); i++) {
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
    public static int sendTestResult(final Context context, String testId, int correctCount, int wrongCount,
                                     int skippedCount, int totalQuestions, int totalMarks, int marksObtained,
                                     int negativeMarks, int attemptedCount, long timeTaken, long timeLeft,
                                     String subjectName, int chapterId, String testStatus, int bookId, int classId,
                                     int subjectId, String startTime, String endTime, int testType,
                                     int attemptNumber, String testTitle, ArrayList<userTestResultDetails> answerDetails) {
        // The request body is built before responseCode is reset, so a failure while building it
        // leaves responseCode as the previous call set it.
        String userInfoJson = MyResources.requestTestResults(testId, correctCount, wrongCount, skippedCount,
                totalQuestions, totalMarks, marksObtained, negativeMarks, attemptedCount, timeTaken, timeLeft,
                subjectName, answerDetails, chapterId, testStatus, bookId, classId, subjectId, startTime, endTime,
                testType, attemptNumber, testTitle);
        responseCode = -1;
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

}
