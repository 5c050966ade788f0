/*
 * Builds the JSON request bodies that the app's services receive, each by string concatenation in
 * a static method with no shared state. The only state read from outside the parameters is in
 * Constants: the stored registration id, the CustomTestFlag switch and the two lists of result
 * ids. Result and cart builders turn each list element into an object followed by a comma, then
 * cut off the last character before wrapping the items in brackets. Most values are inserted as
 * they are. Only passwords and the error text go through JSONObject.quote, which adds the
 * surrounding quotes and escapes the content.
 */
package com.alberix.revise.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alberix.revise.bean.QuizResultBean;
import com.alberix.revise.bean.userTestResultDetails;
import com.alberix.revise.bean.userTestResultDetailsForDB;
import com.alberix.revise.db.bean.ActivityBean;
import com.alberix.revise.db.bean.CartDbBean;
import com.alberix.revise.db.bean.ProgramQuestionBean;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * MyResources - Request data for corresponding services.
 **/

public class MyResources {

    /*======= Start - Object Builders for Devices Registration=====*/

    public static String requestDeviceRegistration(Context mContext, String iosMobId) {
        // Stays empty if the package lookup fails, so the caller gets "" instead of a body.
        String requestJSonBoject = "";
        try {
            String versionName = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionName;
            // mobileNumber, imei and deviceEmail are always sent as empty strings; only pushId and
            // versionNo carry data, with versionNo taken from the installed package's versionName.
            requestJSonBoject = "{\"mobileNumber\":\"" + "" + "\",\"imei\":\"" + "" + "\",\"pushId\":\"" + iosMobId
                    + "\",\"deviceType\":\"Android\",\"deviceEmail\":\"" + "" + "\",\"versionNo\":\"" + versionName
                    + "\"}";
        } catch (PackageManager.NameNotFoundException e) {
            requestJSonBoject = "";
            e.printStackTrace();
        }
        return requestJSonBoject;
    }


    public static String requestUserLogInWithFB(String emailAddress, String name,String gpAccessToken, String gpUserId) {
        // The gpUserId and gpAccessToken parameters are written under the fbUserId and
        // fbAccessToken keys; pushId comes from Constants rather than from a parameter.
        String requestJSONObject = "{\"email\":\"" + emailAddress +"\",\"name\":\"" + name + "\",\"fbUserId\":\"" + gpUserId + "\",\"fbAccessToken\":\"" + gpAccessToken + "\",\"pushId\":\"" + Constants.pushBotsRegistrationId + "\"}";
        return requestJSONObject;
    }

    public static String requestUserLogInWithGoogle(String emailAddress, String name,String gpAccessToken, String gpUserId) {
        String requestJSONObject = "{\"email\":\"" + emailAddress +"\",\"name\":\"" + name + "\",\"gpUserId\":\"" + gpUserId + "\",\"gpAccessToken\":\"" + gpAccessToken + "\",\"pushId\":\"" + Constants.pushBotsRegistrationId + "\"}";
        return requestJSONObject;
    }
    /*======= End - Object Builders for Devices Registration=====*/

    /*======= Start - Object Builders for User registration Services=====*/

    //Registration
    public static String requestUserRegistration(String email, String password,String pushId){
        // deviceType is a fixed literal, and the password alone is passed through
        // JSONObject.quote, so it needs no quotes of its own here.
        String requestJSONObject = "{\"email\":\"" + email + "\",\"deviceType\":\"" + "Android "
                + "\",\"pushId\":\"" + pushId + "\",\"password\":" + JSONObject.quote(password) + "}";
        return requestJSONObject;
    }


    public static String requestUserProfile(String name, String reportingEmail, int age,String className,String mobnumber,
                                            String schName, String city, String countryCode, String countryName, String img,
                                            String imgName, int avatarid, String dob){

        // The logged text is a separate copy of the returned expression, including imageBytes, so
        // any field change has to be made in both places to keep the log matching what is sent.
        Log.d("TAG requetJson Profile", "{\"name\":\"" + name + "\",\"reportingEmail\":\"" + reportingEmail +"\",\"age\":" + age + " ,\"avatarId\":" + avatarid+ ",\"className\":\"" + className + "\",\"mobileNumber\":\"" + mobnumber+ "\",\"schoolName\":\"" + schName + "\",\"dateOfBirth\":\"" + dob+"\",\"city\":\"" + city + "\",\"imageBytes\":\"" + img + "\",\"imageFormat\":\"" + imgName + "\" ,\"countryCode\" : \""+countryCode+"\",\"countryName\" : \""+countryName+"\"}");

        // age and avatarId are written as bare JSON numbers; every other field, dob included, is a
        // quoted string.
        return "{\"name\":\"" + name + "\",\"reportingEmail\":\"" + reportingEmail +"\",\"age\":" + age + " ,\"avatarId\":" + avatarid+ ",\"className\":\"" + className + "\",\"mobileNumber\":\"" + mobnumber+ "\",\"schoolName\":\"" + schName + "\",\"dateOfBirth\":\"" + dob+"\",\"city\":\"" + city + "\",\"imageBytes\":\"" + img + "\",\"imageFormat\":\"" + imgName + "\" ,\"countryCode\" : \""+countryCode+"\",\"countryName\" : \""+countryName+"\"}";
    }

    //Login
    public static String requestUserLogIn(String email, String password,String pushId){
      String requestJSONObject = "{\"email\":\"" + email + "\",\"pushId\":\"" + pushId + "\",\"password\":" + JSONObject.quote(password) + "}";
      return requestJSONObject;
    }

    /*======= End- Object Builders for User registration Services=====*/

    /*======= Start- Object Builders for Add Book to cart Services=====*/

    public static String addBookToCart(String products, String anyBooks, String subscription){
        // All three values are sent as JSON strings, including noOfYearsSubscription.
        String requestJSONObject = "{\"productId\":\"" + products + "\",\"anyBookIds\":\"" + anyBooks + "\",\"noOfYearsSubscription\":\"" + subscription + "\"}";
        return requestJSONObject;
    }

    /*======= End- Object Builders for Add Book to cart Services====*/


    /*======= Start- Object Builders for Delete Book from cart Services====*/
    public static String delBookFromCart(String cartId){
        // cartId is placed between brackets unchanged, so "5" gives {"productId":[5]} and a
        // comma-separated "5,7" gives {"productId":[5,7]}.
        String requestJSONObject = "{\"productId\":" + "[" +cartId+"]" + "}";
        return requestJSONObject;
    }

    /*======= End- Object Builders for Delete Book from cart Services====*/

    public static String requestChangePassword(String Email, String oldPassword, String password) {
        // Both the old and the new password are escaped and quoted by JSONObject.quote; the email
        // is inserted as it is.
        String requestJSONObject = "{\"email\":\"" + Email + "\",\"oldpassword\":" + JSONObject.quote(oldPassword) + ",\"newpassword\":" + JSONObject.quote(password) + "}";
        return requestJSONObject;
    }


    public static String requestpointsupload(int pointsEarn, int pointsRedeem) {
        // Both counts are bare numbers, e.g. 10 and 3 give {"pointsEarned":10,"pointsRedeemed":3}.
        String json = "{\"pointsEarned\":" + pointsEarn+ ",\"pointsRedeemed\":" +pointsRedeem + "}";
        return json;
    }

    public static String requestMainJson(String uuid) {
        String requestJSONObject = "{\"Uuid\":\"" + uuid + "\"}";
        return requestJSONObject;
    }

    public static String requestTransaction(String email,int totalAmount,String actualResponse,String purchaseTime,ArrayList<CartDbBean> shoppingCartBeanArrayList,
                                            String bookType,String vb,String bookTitles,String devicetype){

        // Accumulates one object per cart item, each followed by a comma that the final assembly
        // trims.
        String itemListJson= "";
        for (int i = 0; i < shoppingCartBeanArrayList.size(); i++) {

            // productId and amount are written unquoted, so getCartId and getPrice must yield
            // numeric text for the array to stay valid JSON.
            itemListJson = itemListJson +"{\"productId\":"+shoppingCartBeanArrayList.get(i).getCartId()+""+",\"productName\":\""+shoppingCartBeanArrayList.get(i).getCart_title()+"\""+",\"amount\":"+shoppingCartBeanArrayList.get(i).getPrice()+"},";
        }

        // substring drops the trailing comma of the last item; with an empty cart list, length() -
        // 1 is -1 and substring throws StringIndexOutOfBoundsException, so at least one item is
        // required. deviceType is "android#" followed by devicetype, and totalAmount is sent as a
        // quoted string.
        String requestJSONObject = "{\"email\":\""+email+"\"" + ",\"deviceType\":\"" + "android#"+devicetype+"\"" +  ",\"totalAmount\":\"" + totalAmount+ "\",\"bookTitles\":\""+bookTitles+"\",\"virtualBooksIds\":\""+vb+"\",\"bookType\":\""+bookType+"\",\"actualResponse\":\""+actualResponse+"\",\"purchaseTime\":\""+purchaseTime+"\",\"paymentTransactions\":["+itemListJson.substring(0, itemListJson.length() - 1).trim()+"]"+"}";
        return requestJSONObject;
    }

    public static String requestTestResultsForUnsubmitAgain(String email, int courseId,int subjectId, int testId, int totalQuestions, int marksObtained
            , int totalAttemptedQuestions, int totalWrongQuestions, int totalCorrectQuestions, long totalTestTime, long totalTimeTaken, String testAttemptedDatetime,ArrayList<userTestResultDetailsForDB> etai) {

        String testdetails = "";
        for (int i = 0; i < etai.size(); i++) {

            // Each element of etai contributes one detail object; questionId, questionStatus and
            // timeTaken are unquoted while the answers and proficiency are quoted.
            testdetails = testdetails +"{\"questionId\":"+etai.get(i).getQuestionId()+""+",\"correctAnswer\":\""+etai.get(i).getCorrectAnswer()+"\""+",\"userAnswer\":\""+etai.get(i).getUserAnswer()+"\""+",\"questionStatus\":"+etai.get(i).getQuestionStatus()+""+",\"timeTaken\":"+etai.get(i).getTimeTaken()+""+
                    ",\"proficiency\":\""+etai.get(i).getProficiency()+"\"},";
        }

           // Like the transaction body, this needs a non-empty etai list, because the
           // trailing-comma trim below fails on an empty string.
           String requestJSONObject =

                  "{\"email\":\""
                          +email+"\""+",\"courseId\":"+courseId+""+",\"subjectId\":"+subjectId+""+",\"testId\":"+testId+""+
                          ",\"totalQuestions\":"+totalQuestions+""+",\"marksObtained\":"+marksObtained+""+
                          ",\"totalAttemptedQuestions\":"+totalAttemptedQuestions+""+",\"totalWrongQuestions\":"+totalWrongQuestions+""+
                          ",\"totalCorrectQuestions\":"+totalCorrectQuestions+""+",\"totalTestTime\":"+totalTestTime+""+
                          ",\"totalTimeTaken\":"+totalTimeTaken+""+",\"testAttemptedDatetime\":\""+testAttemptedDatetime+"\""+",\"userTestResultDetails\":["+
                          testdetails.substring(0, testdetails.length() - 1).trim()+"]}";
        return requestJSONObject;
    }

    public static String requestQuizResultsJson(QuizResultBean quizResultBean, int noofquestions) {
        // Every field, counts and timings included, is sent as a quoted string, and level carries
        // noofquestions rather than a value from the bean.
        String json = "{\"quizId\":\"" + quizResultBean.getQuizId() + "\",\"courseId\":\"" + quizResultBean.getCourseId() + "\",\"email\":\"" +  quizResultBean.getEmail() + "\",\"questionIds\":\"" + quizResultBean.getQuestionIds() + "\",\"totalQuizPoints\":\"" + quizResultBean.getTotalQuizPoints() + "\",\"totalMarks\":\"" + quizResultBean.getTotalMarks() + "\",\"noOfUnattemptedQues\":\"" + quizResultBean.getNoOfUnattemptedQues() + "\",\"noOfworngAns\":\"" + quizResultBean.getNoOfworngAns() + "\",\"noOfCorrectAns\":\"" + quizResultBean.getNoOfCorrectAns() + "\",\"totalTimeTaken\":\"" + quizResultBean.getTotalTimeTaken() + "\",\"answersSubmitted\":\"" + quizResultBean.getAnswersSubmitted() + "\",\"level\":\"" + String.valueOf(noofquestions) + "\",\"device\":\"android\",\"quizSubmitionDate\":\"" + quizResultBean.getQuizSubmitionDate() + "\"}";
        return json;
    }

    public static String requestQuizInviteJson(int quizIdFinal, String inviteEmail, int notesId) {
        // quizId and level are bare numbers, with notesId supplying level.
        String requestJSONObject = "{\"quizId\":" + quizIdFinal+ ",\"inviteeEmail\":\"" +
                inviteEmail + "\",\"level\":" + notesId + "}";
        return requestJSONObject;
    }



    public static String requestQuizResult(String email,double marksObtained,int attemptedQuestion,int wrongAnswer,int correctAnswer,int timeTaken
            ,String date,ActivityBean bean,ArrayList<ProgramQuestionBean> questionEntity,ArrayList<String> useranswerSelected,ArrayList<Integer> questionStatus) {

        // questionEntity, useranswerSelected and questionStatus are read at the same index, so the
        // two answer lists need at least as many entries as questionEntity or get(i) throws
        // IndexOutOfBoundsException.
        String testdetails = "";
        for (int i = 0; i < questionEntity.size(); i++) {
            // questionId is quoted here although the test-result builders send it unquoted;
            // timeTaken and marks come from each question's duration and marks.
            testdetails = testdetails +"{\"questionId\": \""+ questionEntity.get(i).getId()+"\" ,"+
            "\"correctAnswer\":  \""+ questionEntity.get(i).getAnswer()+"\",\"userAnswer\":  \""+ useranswerSelected.get(i)+""+
                    "\",\"questionStatus\": "+ String.valueOf(questionStatus.get(i))+",\"timeTaken\": "+questionEntity.get(i).getDuration()+",\"marks\": "+questionEntity.get(i).getMarks()+"},";
        }

        // totalQuestions and totalMarks both come from questionEntity.size(), so 4 questions give
        // 4 for each; testStatus 1 and testType 0 are fixed, and bean.getTitle() must be non-null
        // because it is trimmed.
        String requestJSONObject =

                "{\"email\": \"" + email + "\"," +
                        "\"courseId\": " + bean.getCourseId()+ "," +
                        "\"totalQuestions\": " + questionEntity.size() + "," +
                        "\"marksObtained\": "+marksObtained + "," +
                        "\"totalAttemptedQuestions\": "+attemptedQuestion + "," +
                        "\"totalWrongQuestions\": "+wrongAnswer + "," +
                        "\"totalCorrectQuestions\": "+correctAnswer + "," +
                        "\"totalTimeTaken\": " +timeTaken + "," +
                        "\"deviceType\" : \"android\","  +
                        "\"testAttemptedDatetime\": \"" +date + "\"," +
                        "\"testStatus\": 1," +
                        "\"totalMarks\": " + questionEntity.size() + "," +
                        "\"quizName\":  \"" + bean.getCategory() + "\"," +
                        "\"testType\": 0," +
                        "\"newsTipsId\": "+ bean.getId() + "," +
                        "\"testName\":  \"" + bean.getTitle().trim() + "\"," +
                        "\"quizTestResultDetails\":["+
                        testdetails.substring(0, testdetails.length() - 1).trim()+"]}";
        return requestJSONObject;
    }

    public static String requestTestResults(String email, int courseId,int subjectId, int testId, int totalQuestions,  int marksObtained, int totalAttemptedQuestions, int totalWrongQuestions,
                                            int totalCorrectQuestions, long totalTestTime, long totalTimeTaken, String testAttemptedDatetime,ArrayList<userTestResultDetails> et,int testbookid,String testCustomBookID,
                                            int totalFlagedQuestions,int totalNotesTaken,int testStatus,String testName,String Category,int totalMarks, int sectionId, String persectiondetails) {
        // Each detail object also carries the entry's own testId and marks and its note title and
        // body, with the note text inserted as it is between quotes.
        String testdetails = "";
        for (int i = 0; i < et.size(); i++) {

            testdetails = testdetails +"{\"questionId\":"+et.get(i).getQuestionId()+""+",\"correctAnswer\":\"" + et.get(i).getCorrectAnswer() + "\""+",\"userAnswer\":\"" + et.get(i).getUserAnswer() + "\""+",\"questionStatus\":"+et.get(i).getQuestionStatus()+""+",\"timeTaken\":"+et.get(i).getTimeTaken()+""+
                    ",\"proficiency\":\""+et.get(i).getProficiency()+"\"" + ",\"testId\":"+et.get(i).getTestId()+""+  ",\"marks\":"+et.get(i).getMarks()+ ",\"notesTitle\":\""+et.get(i).getNotesTitle()+"\""+",\"notesBody\":\"" + et.get(i).getNotesBody()+"\"},";
        }
        String requestJSONObject ="";
        // Constants.CustomTestFlag picks the body shape: false sends testbookid, totalMarks,
        // sectionId and perSectionDetails, while true sends testCustomBookID in testBookId and
        // leaves those three other fields out.
        if(!Constants.CustomTestFlag) {
            // testBookId is quoted even though testbookid is an int, and perSectionDetails is
            // embedded as one string value.
            requestJSONObject =

                    "{\"email\":\""
                            + email + "\"" + ",\"deviceType\": \"Android\"" + ",\"courseId\":" + courseId + "" + ",\"subjectId\":" + subjectId + "" + ",\"testStatus\":" + testStatus + "" + ",\"totalNotesTaken\":" + totalNotesTaken + "" + ",\"totalFlagedQuestions\":" + totalFlagedQuestions + "" + ",\"testBookId\":" + "\"" + testbookid + "\"" + ",\"testId\":" + testId + "" + ",\"testName\":\"" + testName + "\"" + ",\"category\":\"" + Category + "\"" +
                            ",\"totalQuestions\":" + totalQuestions + "" + ",\"marksObtained\":" + marksObtained + "" + ",\"totalMarks\":" + totalMarks + "" +
                            ",\"totalAttemptedQuestions\":" + totalAttemptedQuestions + "" + ",\"totalWrongQuestions\":" + totalWrongQuestions + "" +
                            ",\"totalCorrectQuestions\":" + totalCorrectQuestions + "" + ",\"totalTestTime\":" + totalTestTime + "" +
                            ",\"totalTimeTaken\":" + totalTimeTaken + "" + ",\"sectionId\":" + sectionId + "" + ",\"testAttemptedDatetime\":\"" + testAttemptedDatetime + "\"" + ",\"perSectionDetails\":\"" + persectiondetails + "\"" + ",\"userTestResultDetails\":[" +
                            testdetails.substring(0, testdetails.length() - 1).trim() + "]}";
        }else {

             // Only reached when CustomTestFlag is true; both branches need a non-empty et list
             // for the trailing-comma trim.
             requestJSONObject =

            "{\"email\":\""
            + email + "\"" + ",\"deviceType\": \"Android\"" + ",\"courseId\":" + courseId + "" + ",\"subjectId\":" + subjectId + "" + ",\"testStatus\":" + testStatus + "" + ",\"totalNotesTaken\":" + totalNotesTaken + "" + ",\"totalFlagedQuestions\":" + totalFlagedQuestions + "" + ",\"testBookId\":" + "\"" + testCustomBookID + "\"" + ",\"testId\":" + testId + "" + ",\"testName\":\"" + testName + "\"" + ",\"category\":\"" + Category + "\"" +
            ",\"totalQuestions\":" + totalQuestions + "" + ",\"marksObtained\":" + marksObtained + "" +
            ",\"totalAttemptedQuestions\":" + totalAttemptedQuestions + "" + ",\"totalWrongQuestions\":" + totalWrongQuestions + "" +
            ",\"totalCorrectQuestions\":" + totalCorrectQuestions + "" + ",\"totalTestTime\":" + totalTestTime + "" +
            ",\"totalTimeTaken\":" + totalTimeTaken + "" + ",\"testAttemptedDatetime\":\"" + testAttemptedDatetime + "\"" + ",\"userTestResultDetails\":[" +
            testdetails.substring(0, testdetails.length() - 1).trim() + "]}";

         }
      return requestJSONObject;
    }

    public static String requesttestResults() {
        // Reads the shared id list from Constants, so the body reflects whatever that list holds
        // at the moment of the call.
        ArrayList<String> resultIds = Constants.resultIdsNotExisting;
        String testdetails = "";
        for(int i=0;i<resultIds.size();i++){
            // A comma is added before every id, e.g. ["12","15"] builds ",12,15".
            testdetails = testdetails +","+resultIds.get(i);
        }

        // The guard keeps an empty list from reaching substring(1); ",12,15" becomes "12,15" and
        // no ids gives "".
        if(testdetails.length() > 0){
            testdetails = testdetails.substring(1);
        }

        // The ids go out as one comma-separated string, not as a JSON array.
        String requestJSONObject  = "{\"resultIds\":\""+ testdetails + "\" }";
        return requestJSONObject;
    }

    public static String requesttestResultsProgram() {
        // Same joining as requesttestResults, but over the program result id list in Constants.
        ArrayList<String> resultIds = Constants.resultIdsNotExistingPrograms;
        String testdetails = "";
        for(int i=0;i<resultIds.size();i++){
            testdetails = testdetails +","+resultIds.get(i);
        }

        if(testdetails.length() > 0){
            // Strips the comma put before the first id; without the length check an empty list
            // would leave "" and skip this step.
            testdetails = testdetails.substring(1);
        }

        String requestJSONObject  = "{\"resultIds\":\""+ testdetails + "\" }";
        return requestJSONObject;
    }

    public static String requestBookDownload(String email, int productId, int transactionId, int purchaseType,String devicetype) {
        // productId, transactionId and purchaseType are bare numbers, and deviceType uses the same
        // "android#" prefix as the transaction body.
        String requestJSONObject = "{\"email\":\"" + email + "\",\"deviceType\":\"" + "android#"+devicetype + "\",\"productId\":" + productId + ",\"transactionId\":" + transactionId + ",\"purchaseType\":" + purchaseType + "}";
        // The complete body, email included, is written to the debug log.
        Log.d("TAG request", requestJSONObject);
        return requestJSONObject;
    }


    public static String sendErrorReport(String email, String userClass, String bookName, int bookId, String testName, int testId, int questionNo, int questionId, String error) {
        // bookId, testId, questionNo and questionId are bare numbers; only error is escaped and
        // quoted with JSONObject.quote.
        String requestJSONObject = "{ " +
                "\"email\":\"" + email + "\"," +
                "\"userClass\":\"" + userClass + "\"," +
                "\"bookName\":\"" + bookName + "\"," +
                "\"bookId\":" + bookId + "," +
                "\"testName\":\"" + testName + "\"," +
                "\"testId\":" + testId + "," +
                "\"questionNo\":" + questionNo + "," +
                "\"questionId\":" + questionId + "," +
                "\"error\":" + JSONObject.quote(error) +
                "}";
        return requestJSONObject;
    }

    public static String requestResetPassword(String emailAddress) {
        String requestJSONObject = "{\"email\":\"" + emailAddress + "\"" + "}";
        return requestJSONObject;
    }

    public static String requestProductCheck(ArrayList<CartDbBean> items, int type) {
        String productIdArray = "";
        String requestJSONObject = "";
        try {
            for (int i = 0; i < items.size(); i++) {

                // Every product receives the same contentType, taken from type, with a trailing
                // comma that the next step trims.
                productIdArray = productIdArray + "{\"productId\":" + items.get(i).getCartId() + "" + ",\"contentType\":" + type + "},";
            }

            // Trimming the last comma from an empty productIdArray is what raises the exception
            // caught below.
            requestJSONObject = "{\"products\":[" + productIdArray.substring(0, productIdArray.length() - 1).trim() + "]}";
        }
        catch (Exception e){
            // an empty item list leaves the request empty
        }

        return requestJSONObject;
    }
}
