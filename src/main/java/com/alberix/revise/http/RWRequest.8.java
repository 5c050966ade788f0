package com.alberix.revise.http;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import com.alberix.revise.bean.OnlineClassDataModel;
import com.alberix.revise.bean.OnlineClassTodayDateBean;
import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.db.bean.RootWordsBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.alberix.revise.util.Constants;
import com.alberix.revise.util.MyResources;
import com.lantevex.revise.ReviseWiseApplication;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that each send one blocking request and read the result in a listener. Every
 * method writes the shared static responseCode, so two calls running at once overwrite each
 * other's value.
 */
public class RWRequest {

    /**
     * Set by each listener from the server's status code. The sync methods reset it to -1 first,
     * so -1 is returned when the listener never ran.
     */
    static int responseCode;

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
                        String myTestResultIds = applcation.getUserProfileDB().selectResultIds(userName);
                        // String.split on an empty string gives one empty element, not an empty
                        // array. So with no local results, every server id is compared against ""
                        // and collected below.
                        String[] myTestResultIdArray = myTestResultIds.split(",");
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
                                    applcation.getReviseWiseDownloadDB().deleteRow(idlist.get(i).intValue());
                                }
                            }

                            for(int i =0; i< booksData.length(); i++){
                                // parseInt throws NumberFormatException on a non-numeric id. Only
                                // JSONException is caught below, so that exception leaves the
                                // listener.
                                int bookid = Integer.parseInt(((JSONObject) booksData.get(i)).getString("bookId"));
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
                                    String dwnldStatus = applcation.getReviseWiseDownloadDB().selectStatus(bookid);
                                    // Status "1" marks a finished download, which is left
                                    // untouched.
                                    if(!dwnldStatus.equalsIgnoreCase("1")){
                                        TestBookDbBean bookdata = applcation.getTestBookDBNEW().selectABook(bookid);
                                        // A pending row with status "0" is inserted unless the
                                        // status is already "0", so repeated syncs do not add it
                                        // twice. The same external-files path,
                                        // ReviseWise/<zipDownloadUrl>, is passed in both path
                                        // arguments.
                                        if (!dwnldStatus.equalsIgnoreCase("0")){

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
                    resBean.setMsg(response);
                }
            }
        });
        dwnl.sendPostBlocking();
        return responseCode;
    }


    /**
     * Program counterpart of testResultSync. It takes a Context instead of an Activity and posts
     * to the programs endpoint.
     */
    public static int programtestResultSync(Context context, ReviseWiseApplication application){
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
                        if (jsnObj.getString("ack").equalsIgnoreCase("0")) {
                            try {
                                Log.d("TAG", response);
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
        return onlineClassList;
    }


    /**
     * Lists the class slots for one date. The date string goes into the URL path without encoding.
     */
    public static ArrayList<OnlineClassTodayDateBean> checkOnlineCassDetails(Activity activity, String slotDate) {
        ArrayList<OnlineClassTodayDateBean> onlineClassTodayDateBeanList = new ArrayList<>();
        SharedPreferences sharedPref = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        Constants.UUID = sharedPref.getString("uuid", "");
        // Define the API URL
        String apiUrl = "https://www.learnapp.example/rw/ws/oc/slots/" + slotDate;
        // Create the HTTP request
        RWDownloader dwnl = new RWDownloader(apiUrl, "", "", 1);
        dwnl.addHeader("Content-Type", "text/json; charset=utf-8");
        dwnl.addHeader("uuid", Constants.UUID);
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
                        JSONObject jsnObj = new JSONObject(response);
                        Log.d("TAG jsonObject", jsnObj.toString());

                        if (jsnObj.getString("ack").equalsIgnoreCase("0")) {
                            Log.d("TAG if loop inside", "OK");
                            JSONArray slotDetails = jsnObj.getJSONArray("slotDetails");
                            if (slotDetails.length() != 0) {
                                for (int i = 0; i < slotDetails.length(); i++) {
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
                        // is rethrown unchecked out of the listener rather than giving an empty
                        // list.
                        throw new RuntimeException(e);
                    }
                }
            }
        });

        dwnl.sendPostBlocking();
        return onlineClassTodayDateBeanList;
    }


// Get root words from server

    public static ArrayList<RootWordsBean> getRootWords(Activity activity) {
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
                responseCode = req.getResCode();
                if (responseCode == 200) {
                    String response = req.getResponse();
                    Log.d("TAG res", response);
                    try {
                        JSONObject jsnObj = new JSONObject(response);
                        Log.d("TAG jsonObject", jsnObj.toString());

                        if (jsnObj.getString("ack").equalsIgnoreCase("0")) {
                            Log.d("TAG if loop inside", "OK");
                            JSONArray slotDetails = jsnObj.getJSONArray("vocabulary");
                            if (slotDetails.length() != 0) {
                                for (int i = 0; i < slotDetails.length(); i++) {
                                    JSONObject rootWordDetails = slotDetails.getJSONObject(i);
                                    try {
                                        RootWordsBean rootWordsBean = new RootWordsBean();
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
                        // A malformed reply or missing "vocabulary" array is rethrown unchecked
                        // instead of giving an empty list.
                        throw new RuntimeException(e);
                    }
                }
            }
        });

        dwnl.sendPostBlocking();
        return rootWordsBeanArrayList;
    }

}
