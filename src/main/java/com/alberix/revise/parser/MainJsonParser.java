/*
 * Turns JSON payloads into rows in the application's local databases, its shared preferences and a
 * few global fields in Constants. Each public static method handles one kind of payload: about
 * pages, the questions of a downloaded test file (whole test or one section), the main catalogue
 * of programs, courses, test books, tests, sections and chapters, activities and their questions,
 * a quiz response, test results and activity results. The methods do not call each other. The
 * static application field is set only by parseAboutPageUrl and updateMainJson; the other methods
 * use the application passed to them. Most failures are caught and only printed, so a payload that
 * breaks partway leaves the rows written before the break in place.
 */
package com.alberix.revise.parser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Log;

import com.alberix.revise.bean.QuizBean;
import com.alberix.revise.bean.QuizResultBean;
import com.alberix.revise.bean.TotalBean;
import com.alberix.revise.db.bean.ActivityBean;
import com.alberix.revise.db.bean.ProgramQuestionBean;
import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.Constants;
import com.lantevex.revise.ReviseWiseApplication;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and one static field, so there is no per-instance state; callers use
 * it without constructing it.
 */
public class MainJsonParser {

    /**
     * Shared by every caller of parseAboutPageUrl and updateMainJson, each of which overwrites it
     * from the activity passed in before using it. The other methods never read it and work on
     * their own application parameter instead.
     */
    static ReviseWiseApplication application;

    /**
     * Reads the "pages" array, empties the local folder of cached about pages, then for each page
     * inserts a database row if its title is new and starts the HTML download. The array is read
     * before the folder is touched, so a payload with no "pages" key throws first and leaves the
     * cached files as they were.
     */
    public static void parseAboutPageUrl(String aboutPagesData, Activity activity) {
        try {
            application = (ReviseWiseApplication) activity.getApplication();

            // Throws JSONException on text that is not a JSON object; the catch at the end only
            // prints it, so nothing is cleared or inserted.
            JSONObject jsonObject = new JSONObject(aboutPagesData);
            JSONArray pagesArray = jsonObject.getJSONArray("pages");

            // Clear previously cached about pages.
            File aboutDir = new File(application.getApplicationContext().getExternalFilesDir(null).getAbsolutePath(), "sofAbout");
            // The folder lives under the app's external files directory; when it is absent
            // isDirectory is false and nothing is deleted. listFiles returns null on an I/O error,
            // which the next check covers.
            if (aboutDir.isDirectory()) {
                File[] listFiles = aboutDir.listFiles();
                if (listFiles != null) {
                    // Only the direct children are deleted; File.delete does not recurse into
                    // subdirectories.
                    for (File child : listFiles) {
                        child.delete();
                    }
                }
            }

            // Each page is handled in array order. A missing title, url, category or displayOrder
            // throws JSONException, which ends the loop; pages handled before that keep their rows
            // and their started downloads.
            for (int i = 0; i < pagesArray.length(); i++) {
                JSONObject c = pagesArray.getJSONObject(i);

                String title = c.getString("title");
                String url = c.getString("url");
                String cat = c.getString("category");
                int displayOrder = c.getInt("displayOrder");

                // The title is the only duplicate check: a page whose title is already stored
                // keeps its stored url, category and display order, and the inserted row starts
                // with an empty third column.
                if (!application.getAboutPagesDB().exists(title)) {
                    application.getAboutPagesDB().insertAboutPage(title, url, "", displayOrder, cat);
                }
                // Runs for every page, new or already stored, because the cached files were all
                // deleted above and must be fetched again.
                CommunFunctions.downloadAbouthtml(url, title, application);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a downloaded test file from path, parses its "sections" array, orders the sections by
     * sectionOrder and inserts one question row per question through insertQuestions. The
     * jsonString parameter is never parsed here; it is passed unchanged into every inserted row.
     * Questions are numbered from 1 across all sections in the sorted order, so the number is a
     * position in the whole test, not within a section.
     */
    static public void parseTestQuestion(ReviseWiseApplication myApp, String jsonString, String path, int testBookId) {
        FileInputStream fileInput = null;

        BufferedReader bufferedReader;
        StringBuffer stringBuffer;
        String line;

        JSONObject jsonObjectQuestion, jsonObjectSection, jsonObject1;
        JSONArray jsonArrayQuestion, questionsArray;
        // Declared outside both loops so it keeps counting across sections. For example, two
        // sections of 5 and 3 questions give numbers 1 to 5 and 6 to 8.
        int questionNumber = 1;
        try {

            // Throws FileNotFoundException when the file is absent; the outer catch logs it and
            // the finally block still closes whatever was opened.
            fileInput = new FileInputStream(path);
            // Here we convert the file to a DataInputStream so we can access the file.
            DataInputStream myInput = new DataInputStream(fileInput);

            // Decodes with the platform default charset. readLine strips the line breaks and the
            // loop below appends lines with no separator, which leaves the JSON structure intact
            // because whitespace between tokens is not significant.
            bufferedReader = new BufferedReader(new InputStreamReader(myInput));
            stringBuffer = new StringBuffer("");

            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }

            String fileData = stringBuffer.toString();

            // The whole file must be a single JSON object; otherwise JSONException reaches the
            // outer catch and no question is inserted.
            jsonObjectSection = new JSONObject(fileData);

            // A file without "sections" throws here, before cutOffMarks is reset, so the previous
            // test's cut-off is left in place in that case.
            jsonArrayQuestion = jsonObjectSection.getJSONArray("sections");
            Log.d("TAG jsonData parse test question", jsonObjectSection.toString());

            // Reset first so a file that lacks cutOffMarks does not inherit the value from the
            // last parsed test; getDouble throws when the key is absent and the catches below keep
            // the 0.
            Constants.cutOffMarks = 0;

            try {
                Constants.cutOffMarks = jsonObjectSection.getDouble("cutOffMarks");
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The sections are copied into a list because JSONArray is not a java.util.List and
            // cannot be passed to Collections.sort. An element that is not an object is skipped
            // with a printed trace.
            ArrayList<JSONObject> jsonArrayList = new ArrayList<>();

            // Populating the data in JSON Object
            for (int i = 0; i < jsonArrayQuestion.length(); i++) {
                JSONObject jsonobject;
                try {
                    jsonobject = jsonArrayQuestion.getJSONObject(i);

                    jsonArrayList.add(jsonobject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Orders sections by ascending sectionOrder, so orders 2, 1, 3 become 1, 2, 3 and
            // question numbers follow that order. A section missing sectionOrder compares equal to
            // any other, and because Collections.sort is stable such pairs keep their file order.
            Collections.sort(jsonArrayList, new Comparator<JSONObject>() {

                @Override
                public int compare(JSONObject object1, JSONObject object2) {

                    if (object1 != null && object2 != null)   //checking for not null
                    {
                        try {
                            if (object1.getInt("sectionOrder") == object2.getInt("sectionOrder")) {
                                return 0;
                            } else {
                                if (object1.getInt("sectionOrder") > object2.getInt("sectionOrder")) {
                                    return 1;
                                } else if (object1.getInt("sectionOrder") < object2.getInt("sectionOrder")) {
                                    return -1;
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            return 0;
                        }
                    }
                    return 10;   //returning 0, 1 or -1 will decide your Ascending or Descending order
                }
            });

            for (int i = 0; i < jsonArrayList.size(); i++) {

                jsonObjectQuestion = jsonArrayList.get(i);
                // Both start at 0 for every section; marksPerQ is the section-wide mark when the
                // section supplies one.
                int sectionOrder = 0, marksPerQ = 0;
                if (jsonObjectQuestion.has("sectionOrder")) {
                    sectionOrder = jsonObjectQuestion.getInt("sectionOrder");
                }

                try {
                    // getInt throws when marksPerQuestion is absent or not numeric; the catch
                    // keeps 0, which triggers the per-question fallback further down.
                    marksPerQ = jsonObjectQuestion.getInt("marksPerQuestion");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A section with no "questions" array throws JSONException to the outer catch,
                // ending the whole parse after the questions already inserted.
                questionsArray = jsonObjectQuestion.getJSONArray("questions");

                Log.i("questionsarray", questionNumber + "-------" + questionsArray.toString());

                for (int j = 0; j < questionsArray.length(); j++) {

                    jsonObject1 = questionsArray.getJSONObject(j);
                    String question = jsonObject1.getString("q_questionFileName");
                    // Everything up to and including the first slash is removed: "folder/q1.html"
                    // becomes "q1.html", while "a/b/c.html" becomes "b/c.html" because indexOf
                    // finds the first slash only.
                    if (question.contains("/")) {

                        question = question.substring(question.indexOf("/") + 1, question.length());
                    }

                    String newQuestion;
                    // Names ending in .pdf, .html or .htm are kept as file names. Anything else is
                    // treated as inline HTML: &nbsp; becomes a space, markup is stripped by
                    // Html.fromHtml, and the result is trimmed.
                    if ((question.endsWith(".pdf") || question.endsWith(".html") || question.endsWith(".htm"))) {
                        newQuestion = question;
                    } else {
                        newQuestion = Html.fromHtml(question.replaceAll("&nbsp;", " ")).toString().intern().trim();
                    }

                    // The solution goes through the same prefix stripping and the same
                    // file-name-or-HTML rule as the question text; the condition below is written
                    // the other way round but selects the same branch for each case.
                    String sol = jsonObject1.getString("q_solutionFileName");
                    if (sol.contains("/")) {

                        sol = sol.substring(sol.indexOf("/") + 1, sol.length());

                    }

                    String sol2;
                    if (!(sol.endsWith(".pdf") || sol.endsWith(".html") || sol.endsWith(".htm"))) {
                        sol2 = Html.fromHtml(sol.replaceAll("&nbsp;", " ")).toString().intern().trim();
                    } else {
                        sol2 = sol;
                    }

                    // Each optional id is stored as 0 when the JSON holds null or the text "null",
                    // since getString in Android's org.json returns "null" for a JSON null.
                    // Otherwise getInt reads it and accepts either a number or a numeric string.
                    int topicId = 0, isQuestionOfPrevPaper = 0, chapterId = 0, subTopicId = 0;
                    if (jsonObject1.getString("tp_id").equalsIgnoreCase("null")) {
                        topicId = 0;
                    } else {
                        topicId = jsonObject1.getInt("tp_id");
                    }
                    if (jsonObject1.getString("isQuestionOfPreviousPaper").equalsIgnoreCase("null")) {
                        isQuestionOfPrevPaper = 0;
                    } else {
                        isQuestionOfPrevPaper = jsonObject1.getInt("isQuestionOfPreviousPaper");
                    }
                    if (jsonObject1.getString("ch_id").equalsIgnoreCase("null")) {
                        chapterId = 0;
                    } else {
                        chapterId = jsonObject1.getInt("ch_id");
                    }
                    if (jsonObject1.getString("su_id").equalsIgnoreCase("null")) {
                        subTopicId = 0;
                    } else {
                        subTopicId = jsonObject1.getInt("su_id");
                    }
                    // Without marksPerQuestion the first non-zero q_marks is kept for the rest of the section.
                    if (marksPerQ == 0) {
                        // For example, a section without marksPerQuestion whose questions carry
                        // q_marks 2, 4 and 1 stores 2 for all three. A q_marks of 0 leaves
                        // marksPerQ at 0, so the next question tries again.
                        marksPerQ = jsonObject1.getInt("q_marks");
                    }
                    // The category depends only on testBookId, so every question of the file gets
                    // the same value; it is looked up once per question.
                    String category = myApp.getTestBookDBNEW().getBookCategory(testBookId);

                    String difficulty = "";
                    // Codes "e", "m" and "d" become Easy, Medium and Difficult regardless of case;
                    // any other code is stored exactly as sent. A missing key is caught silently
                    // and leaves the empty string.
                    try{
                        difficulty = jsonObject1.getString("q_difficultyLevel");
                        if(difficulty.equalsIgnoreCase("e")){
                            difficulty = "Easy";
                        }else if(difficulty.equalsIgnoreCase("m")){
                            difficulty = "Medium";
                        }else if(difficulty.equalsIgnoreCase("d")){
                            difficulty = "Difficult";
                        }
                    }catch (JSONException | NullPointerException e){
                    }

                    // testId comes from the top-level object, s_id and s_sectionTitle from the
                    // current section, and the rest from the question. Every getString or getInt
                    // here is required: a missing key throws to the outer catch and ends the
                    // parse, keeping earlier questions but skipping the rest.
                    myApp.getReviseWiseQuestionDB().insertQuestions(
                            jsonObjectSection.getInt("testId"),
                            testBookId,
                            jsonObjectQuestion.getInt("s_id"),
                            jsonObject1.getInt("q_id"),
                            newQuestion,
                            jsonObject1.getString("q_answer"),
                            marksPerQ,
                            subTopicId,
                            chapterId,
                            difficulty,
                            jsonObject1.getString("q_hintFileName"),
                            category,
                            sol2,
                            jsonObject1.getString("keywords"),
                            jsonObject1.getString("q_title"),
                            jsonObject1.getInt("c_id"),
                            topicId,
                            jsonObject1.getInt("isImageExist"),
                            jsonObject1.getString("proficiency"),
                            jsonObject1.getString("directionFileName"),
                            jsonObject1.getString("skill"),
                            jsonObject1.getInt("noOfOptions"),
                            isQuestionOfPrevPaper,
                            jsonObject1.getInt("isMultipleAnswer"),
                            jsonObjectQuestion.getString("s_sectionTitle"),
                            questionNumber,
                            jsonString, "", "", "", "");
                    // Incremented only after a successful insert, since a throw above jumps
                    // straight to the outer catch.
                    questionNumber++;
                }

            }

            // Runs only on success; the finally block closes the underlying stream on every path,
            // and closing a FileInputStream that is already closed has no effect.
            myInput.close();

        } catch (Exception e) {
            Log.e("error", e.getMessage());
            e.printStackTrace();
        } finally {
            CommunFunctions.closeQuietly(fileInput);
        }
    }

    /**
     * Same file reading, cut-off reset and section sorting as parseTestQuestion, but only sections
     * whose s_sectionTitle matches sectionTitle, ignoring case, have their questions inserted.
     * Three things differ: question numbers count only the matching sections' questions, the
     * difficulty code is stored without conversion, and a failed insert is caught per question so
     * the remaining questions are still tried.
     */
    public static void parseTestQuestionForOneSection(ReviseWiseApplication myapp, String jsonData, String path, int testBookId, String sectionTitle) {

        FileInputStream fileInput = null;

        BufferedReader bufferedReader;
        StringBuffer stringBuffer;
        String line;

        JSONObject jsonObjectQuestion, jsonObjectSection, jsonObject1;
        JSONArray jsonArrayQuestion, questionsArray;
        // Starts at 1 within the selected section. If several sections share the title they are
        // all inserted and numbering continues through them in sectionOrder order.
        int questionNumber = 1;

        try {

            fileInput = new FileInputStream(path);
            // Here we convert the file to a DataInputStream so we can access the file.
            DataInputStream myInput = new DataInputStream(fileInput);

            bufferedReader = new BufferedReader(new InputStreamReader(myInput));
            stringBuffer = new StringBuffer("");

            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }

            String fileData = stringBuffer.toString();

            jsonObjectSection = new JSONObject(fileData);

            jsonArrayQuestion = jsonObjectSection.getJSONArray("sections");
            Log.d("TAG jsonData parse test question one section", jsonObjectSection.toString());

            // Reset for the same reason as in parseTestQuestion: a file without cutOffMarks must
            // not keep the previous test's value.
            Constants.cutOffMarks = 0;


            try {
                Constants.cutOffMarks = jsonObjectSection.getDouble("cutOffMarks");
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }


            ArrayList<JSONObject> jsonArrayList = new ArrayList<>();
            // Populating the data in JSON Object
            for (int i = 0; i < jsonArrayQuestion.length(); i++) {
                JSONObject jsonobject;
                try {
                    jsonobject = jsonArrayQuestion.getJSONObject(i);
                    jsonArrayList.add(jsonobject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Collections.sort(jsonArrayList, new Comparator<JSONObject>() {

                @Override
                public int compare(JSONObject object1, JSONObject object2) {

                    if (object1 != null && object2 != null)   //checking for not null
                    {
                        try {
                            if (object1.getInt("sectionOrder") == object2.getInt("sectionOrder")) {
                                return 0;
                            } else {
                                if (object1.getInt("sectionOrder") > object2.getInt("sectionOrder")) {
                                    return 1;
                                } else if (object1.getInt("sectionOrder") < object2.getInt("sectionOrder")) {
                                    return -1;
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            return 0;
                        }
                    }
                    return 10;   //returning 0, 1 or -1 will decide your Ascending or Descending order
                }
            });

            for (int i = 0; i < jsonArrayList.size(); i++) {

                jsonObjectQuestion = jsonArrayList.get(i);
                int sectionOrder = 0, marksPerQ = 0;
                if (jsonObjectQuestion.has("sectionOrder")) {
                    sectionOrder = jsonObjectQuestion.getInt("sectionOrder");
                }

                try {
                    // Read for every section, including the ones the title filter below skips; a
                    // missing value leaves 0 and the q_marks fallback applies.
                    marksPerQ = jsonObjectQuestion.getInt("marksPerQuestion");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A section without s_sectionTitle throws JSONException here, which ends the whole
                // parse through the outer catch rather than skipping only that section.
                if (jsonObjectQuestion.getString("s_sectionTitle").equalsIgnoreCase(sectionTitle)) {
                    questionsArray = jsonObjectQuestion.getJSONArray("questions");

                    for (int j = 0; j < questionsArray.length(); j++) {

                        jsonObject1 = questionsArray.getJSONObject(j);
                        String question = jsonObject1.getString("q_questionFileName");
                        // Same prefix stripping as the full-test parser: text up to the first
                        // slash is dropped.
                        if (question.contains("/")) {
                            question = question.substring(question.indexOf("/") + 1, question.length());
                        }

                        String newQuestion;
                        if ((question.endsWith(".pdf") || question.endsWith(".html") || question.endsWith(".htm"))) {
                            newQuestion = question;
                        } else {
                            newQuestion = Html.fromHtml(question.replaceAll("&nbsp;", " ")).toString().intern().trim();
                        }

                        String sol = jsonObject1.getString("q_solutionFileName");
                        if (sol.contains("/")) {

                            sol = sol.substring(sol.indexOf("/") + 1, sol.length());
                        }

                        String sol2;
                        if ((sol.endsWith(".pdf") || sol.endsWith(".html") || sol.endsWith(".htm"))) {
                            sol2 = sol;
                        } else {
                            sol2 = Html.fromHtml(sol.replaceAll("&nbsp;", " ")).toString().intern().trim();
                        }

                        int topicId = 0, isQuestionOfPrevPaper = 0, chapterId = 0, subTopicId = 0;
                        // Same "null" to 0 mapping as in parseTestQuestion; these reads sit
                        // outside the per-question try, so a missing key still ends the whole
                        // parse.
                        if (jsonObject1.getString("tp_id").equalsIgnoreCase("null")) {
                            topicId = 0;
                        } else {
                            topicId = jsonObject1.getInt("tp_id");
                        }
                        if (jsonObject1.getString("isQuestionOfPreviousPaper").equalsIgnoreCase("null")) {
                            isQuestionOfPrevPaper = 0;
                        } else {
                            isQuestionOfPrevPaper = jsonObject1.getInt("isQuestionOfPreviousPaper");
                        }
                        if (jsonObject1.getString("ch_id").equalsIgnoreCase("null")) {
                            chapterId = 0;
                        } else {
                            chapterId = jsonObject1.getInt("ch_id");
                        }
                        if (jsonObject1.getString("su_id").equalsIgnoreCase("null")) {
                            subTopicId = 0;
                        } else {
                            subTopicId = jsonObject1.getInt("su_id");
                        }
                        // Without marksPerQuestion the first non-zero q_marks is kept for the rest of the section.
                        if (marksPerQ == 0) {
                            // Same fallback as in the full-test parser: the first non-zero q_marks
                            // becomes the mark for the rest of this section.
                            marksPerQ = jsonObject1.getInt("q_marks");
                        }
                        String category = myapp.getTestBookDBNEW().getBookCategory(testBookId);

                        // Only the insert is guarded, so a question missing, say, keywords is
                        // logged and skipped while later questions are still inserted.
                        try {
                            myapp.getReviseWiseQuestionDB().insertQuestions(jsonObjectSection.getInt("testId"),
                                    testBookId,
                                    jsonObjectQuestion.getInt("s_id"),
                                    jsonObject1.getInt("q_id"),
                                    newQuestion,
                                    jsonObject1.getString("q_answer"),
                                    marksPerQ,
                                    subTopicId,
                                    chapterId,
                                    jsonObject1.getString("q_difficultyLevel"),
                                    jsonObject1.getString("q_hintFileName"),
                                    category,
                                    sol2,
                                    jsonObject1.getString("keywords"),
                                    jsonObject1.getString("q_title"),
                                    jsonObject1.getInt("c_id"),
                                    topicId,
                                    jsonObject1.getInt("isImageExist"),
                                    jsonObject1.getString("proficiency"),
                                    jsonObject1.getString("directionFileName"),
                                    jsonObject1.getString("skill"),
                                    jsonObject1.getInt("noOfOptions"),
                                    isQuestionOfPrevPaper,
                                    jsonObject1.getInt("isMultipleAnswer"),
                                    jsonObjectQuestion.getString("s_sectionTitle"),
                                    questionNumber,
                                    jsonData, "", "", "", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs after the guarded insert whether or not it succeeded, so a failed
                        // question still uses up its number; if the second question fails, the
                        // third is stored as number 3.
                        questionNumber++;
                    }
                }
            }

            myInput.close();

        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            CommunFunctions.closeQuietly(fileInput);
        }

    }


    /**
     * Applies the main catalogue payload in a fixed order: discounts into shared preferences, then
     * active pages, programs, and finally each course's subjects with their test books, tests,
     * sections and chapters. Test books are inserted when the stored version is 0.0 and updated
     * when the JSON version is higher; tests follow the same rule inside an updated book.
     * Constants.jsonParsingGoingon is true for the whole run and is set back to false after the
     * catches, so JSONException, RuntimeException and OutOfMemoryError still clear it.
     */
    public static void updateMainJson(String string, Activity activity) {
        // Set before any parsing so other code reading the flag sees the catalogue as in progress
        // from the first write onward.
        Constants.jsonParsingGoingon = true;

        application = (ReviseWiseApplication) activity.getApplication();
        try {
            // Holds the JSONobject
            JSONObject mainObject = new JSONObject(string);

            //creating discounts
            JSONObject discountObj = mainObject.optJSONObject("discounts");


            // Create a Map to store the discounts
            Map<Integer, Integer> discountmap = new HashMap<>();

            // Loop through the JSON object and insert into the Map
            if (discountObj != null) {
                Iterator<String> keys = discountObj.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        // Keys must be integer text; a key like "12" becomes book 12, while a
                        // non-numeric key or a non-integer discount is skipped with a printed
                        // trace and the loop carries on.
                        int bookId = Integer.parseInt(key);  // Convert key (which is a string) to an integer
                        int discount = discountObj.getInt(key);  // Get the discount value
                        discountmap.put(bookId, discount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Store the discount map in SharedPreferences
            SharedPreferences.Editor sharedPreferences = activity.getSharedPreferences("revisewise", Context.MODE_PRIVATE).edit();

            // The stored string is rebuilt from the map, so it holds only the entries that passed
            // the parse above. For example, {"12":10,"x":5} is stored as {"12":10}.
            JSONObject discountJsonObject = new JSONObject();
            for (Map.Entry<Integer, Integer> entry : discountmap.entrySet()) {
                try {
                    discountJsonObject.put(String.valueOf(entry.getKey()), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Store the JSON string in SharedPreferences
            sharedPreferences.putString("discounts_map", discountJsonObject.toString());
            // apply writes to memory at once and to disk in the background; the discounts are
            // saved even if the rest of the catalogue then fails to parse.
            sharedPreferences.apply();

            // Array of activePage, replacing those of the last parse
            JSONArray activePagesArr = mainObject.getJSONArray("activePages");
            // The table is emptied before inserting, so the stored active pages end up exactly as
            // listed in this payload. If an entry lacks a field partway through, only the entries
            // before it are stored.
            application.getExploreZoneActivePages().deleteAll();
            for (int pageIdx = 0; pageIdx < activePagesArr.length(); pageIdx++) {
                JSONObject activePagesObject = activePagesArr.getJSONObject(pageIdx);

                // Pulling items from the array
                String title = activePagesObject.getString("title");
                String pageUrl = activePagesObject.getString("url");
                String imageUrl = activePagesObject.getString("imageUrl");

                application.getExploreZoneActivePages().insertActivePage(title, pageUrl, imageUrl);
            }

            // Array of programs
            JSONArray programsArr = mainObject.getJSONArray("programs");
            // Every program entry must supply all six fields; a missing one throws to the outer
            // catch and stops everything that follows, including the whole course section.
            for (int prgmIdx = 0; prgmIdx < programsArr.length(); prgmIdx++) {
                JSONObject programsObject = programsArr.getJSONObject(prgmIdx);

                String title = programsObject.getString("programTitle");
                int testBookId = programsObject.getInt("testBookId");
                int courseId = programsObject.getInt("courseId");
                String category = programsObject.getString("category");
                String validityDate = programsObject.getString("validityDate");
                int version = programsObject.getInt("version");

                application.getProgramDB().insertProgramm(title, testBookId, courseId, category, validityDate, version);
            }

            // Array of courses
            JSONArray coursesArr = mainObject.getJSONArray("courses");
            // Courses hold subjects, subjects hold testBooks and, optionally, chapters. Each
            // subject's test books are processed before its chapters.
            for (int courseIdx = 0; courseIdx < coursesArr.length(); courseIdx++) {
                JSONObject course = coursesArr.getJSONObject(courseIdx);

                JSONArray subjectsArr = course.getJSONArray("subjects");
                for (int subIdx = 0; subIdx < subjectsArr.length(); subIdx++) {
                    JSONObject subject = subjectsArr.getJSONObject(subIdx);

                    JSONArray testbooksArr = subject.getJSONArray("testBooks");

                    for (int testBookIdx = 0; testBookIdx < testbooksArr.length(); testBookIdx++) {
                        JSONObject testBookObj = testbooksArr.getJSONObject(testBookIdx);

                        int testBookId = testBookObj.getInt("testBookId");
                        // The versions are compared as doubles. A stored version of 0.0 is what
                        // the code treats as a book not yet stored, and it is fetched once here
                        // before the cart and download steps, so both branches below see the
                        // version from before this book is written.
                        double version = testBookObj.getDouble("version");

                        double versionTestBookFrmStoredDb = application.getTestBookDBNEW().selectVersionForTestBookId(testBookId);

                        String purchaseType = testBookObj.getString("purchaseType");

                        // Only purchase type "1" touches the cart and download tables, and the
                        // comparison ignores case. Books of any other type skip straight to the
                        // test book insert or update.
                        if (purchaseType.equalsIgnoreCase("1")) {
                            /* add to Cart transaction DB*/
                            if (application.getRwCartTransactionDB().exists(Integer.toString(testBookId))) {
                                application.getRwCartTransactionDB().updateTestBook(testBookId, -1, testBookObj.getString("title"), testBookObj.getDouble("price"), 0.0, "", "", -1);
                            } else {
                                application.getRwCartTransactionDB().insertCart(testBookId, -1, testBookObj.getString("title"), testBookObj.getDouble("price"), 0.0, "", "", -1, "", "", "");
                            }

                            boolean isExist = application.getReviseWiseDownloadDB().isDwnldExists(testBookId);
                            String thumbnailUrl = testBookObj.getString("thumbnailUrl");
                            String book_path;
                            if (!thumbnailUrl.startsWith("http")) {
                                book_path = "https://www.content-host.example/revisewise/images/" + thumbnailUrl;
                            } else {
                                book_path = thumbnailUrl;
                            }

                            // An existing download row is rewritten with status "100" only when
                            // the JSON version is higher than the stored one: version 3.0 against
                            // a stored 2.0 updates it, while 2.0 against 2.0 leaves it alone. A
                            // book with no download row always gets a new one with status "0".
                            if (isExist) {
                                if (version > versionTestBookFrmStoredDb) {
                                    String offer = testBookObj.getString("offer");
                                    // A JSON null offer comes back as the text "null" and is
                                    // stored as empty.
                                    if (offer.equalsIgnoreCase("null")) {
                                        offer = "";
                                    }
                                    // The local zip path is built as the external files directory,
                                    // then "ReviseWise", then the zipDownloadUrl value, and the
                                    // same value is passed in both path positions.
                                    application.getReviseWiseDownloadDB().updateDownloadBook("100",
                                            testBookObj.getString("title"),
                                            application.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + testBookObj.getString("zipDownloadUrl"),
                                            testBookObj.getString("zipDownloadUrl"),
                                            testBookObj.getInt("testBookId"),
                                            testBookObj.getString("purchaseType"),
                                            offer,
                                            testBookObj.getString("category").trim(),
                                            application.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + testBookObj.getString("zipDownloadUrl"),
                                            0,
                                            testBookObj.getString("validityDate"));
                                }
                            } else {
                                String offer = testBookObj.getString("offer");
                                if (offer.equalsIgnoreCase("null")) {
                                    offer = "";
                                }
                                Log.d("before insert download test_book", String.valueOf(testBookObj.getInt("testBookId")));
                                application.getReviseWiseDownloadDB().insertDownloadBook("0",
                                        testBookObj.getString("title"),
                                        application.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + testBookObj.getString("zipDownloadUrl"),
                                        testBookObj.getString("zipDownloadUrl"),
                                        testBookObj.getInt("testBookId"),
                                        testBookObj.getString("purchaseType"),
                                        offer,
                                        testBookObj.getString("category").trim(),
                                        application.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + testBookObj.getString("zipDownloadUrl"),
                                        0,
                                        testBookObj.getString("validityDate"),
                                        testBookObj.getString("description"));
                                Log.d("after insert download test_book", String.valueOf(testBookObj.getInt("testBookId")));

                            }
                        }

                        // If testbook does not exist in the table
                        if (versionTestBookFrmStoredDb == 0.0) {

                            // The optional fields fall back to defaults when absent: bookOrder 0,
                            // discountedPrice 0.0, couponTags empty, a fixed placeholder product
                            // text, and testType 100. The update branch uses the same testType
                            // default through optInt.
                            int bookOrder;
                            try {
                                bookOrder = testBookObj.getInt("bookOrder");
                            } catch (JSONException e) {
                                bookOrder = 0;

                            }
                            double discountedPrice;
                            try {
                                discountedPrice = testBookObj.getDouble("discountedPrice");
                            } catch (Exception e) {
                                e.printStackTrace();
                                discountedPrice = 0.0;
                            }
                            String couponTags;
                            try {
                                couponTags = testBookObj.getString("couponTags");
                            } catch (Exception e) {
                                e.printStackTrace();
                                couponTags = "";
                            }
                            String productDetails;
                            try {
                                productDetails = testBookObj.getString("productDetails");
                            } catch (Exception e) {
                                e.printStackTrace();
                                productDetails = "no Product desc";
                            }
                            int testType;
                            try {
                                testType = testBookObj.getInt("testType");
                            } catch (Exception e) {
                                e.printStackTrace();
                                testType=100;
                            }
                            int testTypeVal;

                            if(String.valueOf(testType).equalsIgnoreCase(null)){
                                    testTypeVal= Integer.parseInt(null);
                            }else {
                                testTypeVal = testType;
                            }

                            // The required fields are read here, and a missing one throws to the
                            // outer catch, ending the whole catalogue parse. The constants 1, 1
                            // and 0 fill columns this payload does not carry.
                            application.getTestBookDBNEW().insertTestBook(testBookObj.getInt("testBookId"),
                                    testBookObj.getString("purchaseType"),
                                    testBookObj.getDouble("price"),
                                    testBookObj.getString("offer"),
                                    testBookObj.getString("title"),
                                    testBookObj.getString("description"),
                                    testBookObj.getString("zipDownloadUrl"),
                                    testBookObj.getString("category").trim(),
                                    testBookObj.getInt("courseId"),
                                    testBookObj.getInt("subjectId"),
                                    testBookObj.getString("validityDate"),
                                    discountedPrice,
                                    testBookObj.getString("author"), testBookObj.getString("publishDate"),
                                    testBookObj.getDouble("version"),
                                    testBookObj.getInt("bookType"),
                                    testBookObj.getString("selectedBooksIds"),
                                    testBookObj.getString("chaptersOrder"), testBookObj.getString("appStoreProductId"),
                                    1, 1, bookOrder, testBookObj.getInt("publishStatus"), 0,
                                    testBookObj.getInt("isAvailableSubscription"), productDetails, couponTags, testTypeVal);
                            Log.d("after insert test_book", String.valueOf(testBookObj.getInt("testBookId")));
                            try {
                                // Subscription details are optional: a book without the object, or
                                // with a field missing, is logged and still gets its tests and
                                // sections below.
                                JSONObject subscriptionObj = testBookObj.getJSONObject("subscriptionDetails");
                                application.getSubsriptionDB().insertSubscription(subscriptionObj.getInt("currentYearBookId"),
                                        subscriptionObj.getString("nextYearBookId"),
                                        subscriptionObj.getDouble("subscriptionPrice"),
                                        subscriptionObj.getString("subscriptionDescription"),
                                        subscriptionObj.getString("internalBookMapping"),
                                        subscriptionObj.getString("currentYearBookName"),
                                        subscriptionObj.getDouble("nextYearBookPrice"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // The store product id is lowercased before it is stored, so later
                                // lookups must use the lowercase form; a failure here is logged
                                // and does not stop the book.
                                application.getReviseWiseAppStoreProductID().insertAppStoreProductId(testBookObj.getInt("testBookId"), testBookObj.getString("appStoreProductId").toLowerCase());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Array of tests
                            JSONArray testsJsonArray = testBookObj.getJSONArray("tests");

                            // testPdfFileName is stored as "" when the server sends "null"
                            for (int testIdx = 0; testIdx < testsJsonArray.length(); testIdx++) {
                                JSONObject testObj = testsJsonArray.getJSONObject(testIdx);
                                String testPdfName;
                                // Text other than "null" is kept as sent, so an empty string also
                                // stays empty.
                                if (!testObj.getString("testPdfFileName").equalsIgnoreCase("null")) {
                                    testPdfName = testObj.getString("testPdfFileName");
                                } else
                                    testPdfName = "";

                                // Every new test is inserted with status "defer" and zero time and
                                // marks values; its sections are inserted just after.
                                application.getReviseWiseTestDB().insertTest(testObj.getString("category"),
                                        testObj.getString("chapters"),
                                        testObj.getString("dateCreation"),
                                        testObj.getString("description"),
                                        testObj.getString("difficultyLevel"),
                                        testObj.getInt("testId"),
                                        testObj.getInt("isNegativeMarking"),
                                        testObj.getInt("noOfQuestions"),
                                        testObj.getInt("noOfSections"),
                                        testObj.getString("solutionToBeSubmited"),
                                        testObj.getString("subjects"),
                                        testObj.getString("synopsisFileName"),
                                        testObj.getInt("testDuration"),
                                        testObj.getString("testEndDate"),
                                        testObj.getString("testEndTime"),
                                        testObj.getInt("testMarks"),
                                        testObj.getString("testStartDate"),
                                        testObj.getString("testStartTime"),
                                        testObj.getString("testTitle"),
                                        testObj.getString("testTypeId"),
                                        testObj.getString("testVersion"),
                                        testObj.getString("isPublished"),
                                        testObj.getString("topics"),
                                        testObj.getString("dateModification"),
                                        testBookObj.getInt("testBookId"),
                                        testObj.getString("testZipFileName"),
                                        "defer", 0L, 0,
                                        testObj.getString("videoUrls"),
                                        testPdfName,
                                        testObj.getInt("questionSetType"),
                                        testObj.getInt("isTagged"));

                                // A worksheet row is added only when worksheetName is non-empty
                                // and not "null". The key itself is required, so a test object
                                // without it throws to the outer catch. The thumbnail name gets a
                                // fixed host prefix.
                                if (testObj.getString("worksheetName").length() > 0 && !testObj.getString("worksheetName").equalsIgnoreCase("null")) {
                                    application.getWorksheetDB().insertWorksheet(testObj.getString("worksheetTestId"),
                                            testObj.getString("worksheetName"),
                                            "https://www.content-host.example/revisewise/pdf/" + testObj.getString("worksheetThumbnail"),
                                            testObj.getString("worksheetCategory"),
                                            0, testBookObj.getInt("courseId"));
                                }

                                // Array of sections
                                JSONArray sectionsJsonArray = testObj.getJSONArray("sections");
                                // Sections are copied into a list and sorted by sectionOrder with
                                // the same comparator as the question parsers, so they are
                                // inserted in ascending order.
                                ArrayList<JSONObject> jsonArrayList = new ArrayList<>();

                                for (int sectionIdx = 0; sectionIdx < sectionsJsonArray.length(); sectionIdx++) {

                                    JSONObject jsonobject = null;
                                    try {
                                        jsonobject = sectionsJsonArray.getJSONObject(sectionIdx);
                                        jsonArrayList.add(jsonobject);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                Collections.sort(jsonArrayList, new Comparator<JSONObject>() {

                                    @Override
                                    public int compare(JSONObject object1, JSONObject object2) {

                                        if (object1 != null && object2 != null)   //checking for not null
                                        {
                                            try {
                                                if (object1.getInt("sectionOrder") == object2.getInt("sectionOrder")) {
                                                    return 0;
                                                } else {
                                                    if (object1.getInt("sectionOrder") > object2.getInt("sectionOrder")) {
                                                        return 1;
                                                    } else if (object1.getInt("sectionOrder") < object2.getInt("sectionOrder")) {
                                                        return -1;
                                                    }
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                return 0;
                                            }
                                        }
                                        return 10;   //returning 0, 1 or -1 will decide your Ascending or Descending order
                                    }

                                });

                                for (int sectionIdx = 0; sectionIdx < jsonArrayList.size(); sectionIdx++) {

                                    JSONObject sectionObj = jsonArrayList.get(sectionIdx);

                                    int sectionOrder = 0, marksPool = 0;
                                    String video_id = "", imageName = "", sectionTypeValue = "";
                                    int sectionType = 0;
                                    // sectionOrder defaults to 0 when absent, which is the value
                                    // stored for such a section.
                                    if (sectionObj.has("sectionOrder")) {
                                        sectionOrder = sectionObj.getInt("sectionOrder");
                                    }

                                    try {
                                        marksPool = sectionObj.getInt("marksPerQuestion");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        // Both keys share one try: a missing videoId leaves
                                        // imageName empty even when imageName exists, while a
                                        // missing imageName still keeps the videoId already read.
                                        video_id = sectionObj.getString("videoId");
                                        imageName = sectionObj.getString("imageName");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // sectionType defaults to 0 and sectionTypeValue to the empty
                                    // string, each in its own try so one missing key does not
                                    // affect the other.
                                    try {
                                        sectionType = sectionObj.getInt("sectionType");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        sectionTypeValue = sectionObj.getString("sectionTypeValue");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // One row per section in sorted order. The s_ fields are
                                    // required, and any one missing throws to the outer catch,
                                    // which skips the remaining sections, tests and books.
                                    application.getReviseWiseSectionDB().insertSection(testObj.getInt("testId"),
                                            sectionObj.getString("s_dateCreation"),
                                            "s_dateModified",
                                            sectionObj.getString("s_description"),
                                            sectionObj.getInt("s_id"),
                                            sectionObj.getInt("s_isNegativeMarking"),
                                            sectionObj.getInt("s_marks"),
                                            sectionObj.getInt("s_noOfQuestions"),
                                            sectionObj.getString("s_sectionTitle"),
                                            sectionObj.getInt("s_suggestedTime"),
                                            testBookObj.getInt("testBookId"),
                                            sectionOrder,
                                            "", video_id, imageName, sectionType, sectionTypeValue);
                                }
                            }

                            // If testbook exists in table, check version and update
                        } else {
                            // Only a strictly higher JSON version updates a stored book; an equal
                            // or lower version leaves the book row, its tests and its download row
                            // untouched.
                            if (version > versionTestBookFrmStoredDb) {
                                double discountedPrice;
                                try {
                                    discountedPrice = testBookObj.getDouble("discountedPrice");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    discountedPrice = 0.0;
                                }
                                // Here a "null" offer is cleared before the update, matching the
                                // download branch above.
                                String offer = testBookObj.getString("offer");
                                if (offer.equalsIgnoreCase("null")) {
                                    offer = "";
                                }
                                String couponTags;
                                try {
                                    couponTags = testBookObj.getString("couponTags");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    couponTags = "";
                                }
                                String productDetails;
                                try {
                                    productDetails = testBookObj.getString("productDetails");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    productDetails = "no Product desc";
                                }

                                Log.d("before update test_book", String.valueOf(testBookObj.getInt("testBookId")));

                                // purchaseType is read with getInt, which in Android's org.json
                                // also accepts numeric text such as "1"; testType falls back to
                                // 100, as in the insert branch.
                                application.getTestBookDBNEW().updateTestBook(testBookId, testBookObj.getInt("purchaseType"), testBookObj.getDouble("price"), offer,
                                        testBookObj.getString("title"),
                                        testBookObj.getString("description"),
                                        testBookObj.getString("zipDownloadUrl"),
                                        testBookObj.getString("category").trim(),
                                        testBookObj.getInt("courseId"),
                                        testBookObj.getInt("subjectId"),
                                        testBookObj.getString("validityDate"),
                                        discountedPrice,
                                        testBookObj.getString("author"),
                                        testBookObj.getString("publishDate"),
                                        testBookObj.getString("selectedBooksIds"),
                                        testBookObj.getString("chaptersOrder"),
                                        testBookObj.getInt("publishStatus"),
                                        testBookObj.getInt("bookType"),
                                        testBookObj.getInt("isAvailableSubscription"), productDetails, couponTags, testBookObj.optInt("testType", 100));
                                Log.d("after update test_book", String.valueOf(testBookObj.getInt("testBookId")));

                                // Array of tests
                                JSONArray testsJsonArray = testBookObj.getJSONArray("tests");

                                // Each test in an updated book is checked separately: one that is
                                // not stored is inserted along with its sections, and a stored one
                                // is updated only when its own testVersion is higher.
                                for (int testIdx = 0; testIdx < testsJsonArray.length(); testIdx++) {
                                    JSONObject testObject = testsJsonArray.getJSONObject(testIdx);

                                    int testJsonId = testObject.getInt("testId");
                                    double testVerFrmJson = testObject.getDouble("testVersion");
                                    // The lookup is keyed by both test id and book id, and a
                                    // result of 0.0 is treated as a test not yet stored for this
                                    // book.
                                    double testVerFrmStoredDb = application.getReviseWiseTestDB().selectVersionForTestId(testJsonId, testBookId);
                                    String testPdfName;

                                    if (!testObject.getString("testPdfFileName").equalsIgnoreCase("null"))
                                        testPdfName = testObject.getString("testPdfFileName");
                                    else
                                        testPdfName = "";

                                    // If teztId does not exist in table
                                    if (testVerFrmStoredDb == 0.0) {

                                        application.getReviseWiseTestDB().insertTest(testObject.getString("category"),
                                                testObject.getString("chapters"),
                                                testObject.getString("dateCreation"),
                                                testObject.getString("description"),
                                                testObject.getString("difficultyLevel"),
                                                testObject.getInt("testId"),
                                                testObject.getInt("isNegativeMarking"),
                                                testObject.getInt("noOfQuestions"),
                                                testObject.getInt("noOfSections"),
                                                testObject.getString("solutionToBeSubmited"),
                                                testObject.getString("subjects"),
                                                testObject.getString("synopsisFileName"),
                                                testObject.getInt("testDuration"),
                                                testObject.getString("testEndDate"),
                                                testObject.getString("testEndTime"),
                                                testObject.getInt("testMarks"),
                                                testObject.getString("testStartDate"),
                                                testObject.getString("testStartTime"),
                                                testObject.getString("testTitle"),
                                                testObject.getString("testTypeId"),
                                                testObject.getString("testVersion"),
                                                testObject.getString("isPublished"),
                                                testObject.getString("topics"),
                                                testObject.getString("dateModification"),
                                                testBookObj.getInt("testBookId"),
                                                testObject.getString("testZipFileName"),
                                                "defer", 0L, 0,
                                                testObject.getString("videoUrls"),
                                                testPdfName,
                                                testObject.getInt("questionSetType"),
                                                testObject.getInt("isTagged")
                                        );

                                        // Array of sections
                                        JSONArray sectionsJsonArray = testObject.getJSONArray("sections");

                                        // Same copy-and-sort by sectionOrder as for a new book, so
                                        // sections of a newly added test are inserted in ascending
                                        // order.
                                        ArrayList<JSONObject> jsonArrayList = new ArrayList<>();

                                        // Populating the data in JSON Object
                                        for (int sectionIdx = 0; sectionIdx < sectionsJsonArray.length(); sectionIdx++) {
                                            JSONObject jsonobject = null;
                                            try {
                                                jsonobject = sectionsJsonArray.getJSONObject(sectionIdx);
                                                jsonArrayList.add(jsonobject);

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        Collections.sort(jsonArrayList, new Comparator<JSONObject>() {

                                            @Override
                                            public int compare(JSONObject object1, JSONObject object2) {

                                                if (object1 != null && object2 != null)   //checking for not null
                                                {
                                                    try {
                                                        if (object1.getInt("sectionOrder") == object2.getInt("sectionOrder")) {
                                                            return 0;
                                                        } else {
                                                            if (object1.getInt("sectionOrder") > object2.getInt("sectionOrder")) {
                                                                return 1;
                                                            } else if (object1.getInt("sectionOrder") < object2.getInt("sectionOrder")) {
                                                                return -1;
                                                            }
                                                        }

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        return 0;
                                                    }
                                                }
                                                return 10;   //returning 0, 1 or -1 will decide your Ascending or Descending order
                                            }
                                        });

                                        for (int sectionIdx = 0; sectionIdx < jsonArrayList.size(); sectionIdx++) {

                                            JSONObject sectionObj = jsonArrayList.get(sectionIdx);
                                            int sectionOrder = 0, marksPerQ = 0;

                                            if (sectionObj.has("sectionOrder")) {
                                                sectionOrder = sectionObj.getInt("sectionOrder");
                                            }

                                            try {
                                                marksPerQ = sectionObj.getInt("marksPerQuestion");

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            String video_id = "";
                                            String imageName = "";
                                            int sectionType = 0;
                                            String sectionTypeValue = "";
                                            // Same shared try as for a new book: a missing videoId
                                            // also leaves imageName empty.
                                            try {
                                                video_id = sectionObj.getString("videoId");
                                                imageName = sectionObj.getString("imageName");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                sectionType = sectionObj.getInt("sectionType");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                sectionTypeValue = sectionObj.getString("sectionTypeValue");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // Sections are only ever inserted, and only here for
                                            // tests new to the book; a stored test that gets
                                            // updated keeps its existing section rows.
                                            application.getReviseWiseSectionDB().insertSection(testObject.getInt("testId"),
                                                    sectionObj.getString("s_dateCreation"),
                                                    "s_dateModified",
                                                    sectionObj.getString("s_description"),
                                                    sectionObj.getInt("s_id"),
                                                    sectionObj.getInt("s_isNegativeMarking"),
                                                    sectionObj.getInt("s_marks"),
                                                    sectionObj.getInt("s_noOfQuestions"),
                                                    sectionObj.getString("s_sectionTitle"),
                                                    sectionObj.getInt("s_suggestedTime"),
                                                    testBookId,
                                                    sectionOrder, "", video_id, imageName, sectionType, sectionTypeValue);
                                        }
                                    }

                                    // If testid exists in DB, check version and update
                                    else {

                                        // An equal or lower version leaves the stored test as it
                                        // is, and its sections are never touched on this path.
                                        if (testVerFrmJson > testVerFrmStoredDb) {

                                            application.getReviseWiseTestDB().updateTest(testObject.getString("category"),
                                                    testObject.getString("chapters"),
                                                    testObject.getString("dateCreation"),
                                                    testObject.getString("description"),
                                                    testObject.getInt("testId"),
                                                    testObject.getInt("isNegativeMarking"),
                                                    testObject.getInt("noOfQuestions"),
                                                    testObject.getInt("noOfSections"),
                                                    testObject.getString("solutionToBeSubmited"),
                                                    testObject.getString("subjects"),
                                                    testObject.getString("synopsisFileName"),
                                                    testObject.getInt("testDuration"),
                                                    testObject.getString("testEndDate"),
                                                    testObject.getString("testEndTime"),
                                                    testObject.getInt("testMarks"),
                                                    testObject.getString("testStartDate"),
                                                    testObject.getString("testStartTime"),
                                                    testObject.getString("testTitle"),
                                                    testObject.getString("testTypeId"),
                                                    testObject.getDouble("testVersion"),
                                                    testObject.getString("isPublished"),
                                                    testObject.getString("topics"),
                                                    testObject.getString("dateModification"),
                                                    testBookId,
                                                    testObject.getString("testZipFileName"),
                                                    testObject.getString("videoUrls"),
                                                    testPdfName,
                                                    testObject.getInt("questionSetType"),
                                                    testObject.getInt("isTagged"));

                                        }

                                    }
                                }

                                // After a book update, an existing download row is refreshed from
                                // the JSON. A stored status "1" becomes "100" and any other stored
                                // status, "100" included, becomes "0". Books without a download
                                // row are left without one.
                                if (application.getReviseWiseDownloadDB().isDwnldExists(testBookId)) {
                                    String status = application.getReviseWiseDownloadDB().selectStatus(testBookId);

                                    if (status.equalsIgnoreCase("1")) {
                                        application.getReviseWiseDownloadDB().updateDownloadBook(
                                                "100",
                                                testBookObj.getString("title"),
                                                application.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + testBookObj.getString("zipDownloadUrl"),
                                                testBookObj.getString("zipDownloadUrl"),
                                                testBookId,
                                                testBookObj.getString("purchaseType"),
                                                testBookObj.getString("offer"),
                                                testBookObj.getString("category"),
                                                testBookObj.getString("zipDownloadUrl"),
                                                0,
                                                testBookObj.getString("validityDate")
                                        );
                                    } else {
                                        application.getReviseWiseDownloadDB().updateDownloadBook(
                                                "0",
                                                testBookObj.getString("title"),
                                                application.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator + testBookObj.getString("zipDownloadUrl"),
                                                testBookObj.getString("zipDownloadUrl"),
                                                testBookId,
                                                testBookObj.getString("purchaseType"),
                                                testBookObj.getString("offer"),
                                                testBookObj.getString("category"),
                                                testBookObj.getString("zipDownloadUrl"),
                                                0,
                                                testBookObj.getString("validityDate")
                                        );
                                    }
                                }
                            }
                        }

                        testBookObj.getString("purchaseType").equalsIgnoreCase("2");
                    }

                    // Chapters of the subject
                    try {
                        JSONArray chaptersArr = subject.getJSONArray("chapters");
                        for (int chapterIdx = 0; chapterIdx < chaptersArr.length(); chapterIdx++) {
                            JSONObject chapterObj = chaptersArr.getJSONObject(chapterIdx);
                            int chapterId = chapterObj.getInt("ch_id");
                            String chapterName = chapterObj.getString("ch_chapterName");
                            String chapterDescription = chapterObj.getString("ch_description");
                            int showForTagging = chapterObj.getInt("showForTagging");
                            // Every chapter in the payload is passed to insertChapterDetails on
                            // each run, whatever the versions of the books above.
                            application.getChapterDB().insertChapterDetails(chapterId, chapterName, chapterDescription, showForTagging);
                            Log.d("TAG ch__", "ch id => " + chapterId + "\n chapterName = " + chapterName
                                    + "\n chapter decription =>" + chapterDescription
                                    + "\n show for tagging" + showForTagging);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }

        Constants.jsonParsingGoingon = false;
    }


    /**
     * Despite its name, jsonData is a file path: the file is read whole and the parameter is then
     * reused for its contents. Each entry of "activities" becomes one activity row followed by one
     * row per entry of its "activityQuestionses" array, all in array order.
     */
    public static void parseActivities(ReviseWiseApplication myApp, String jsonData) {
        FileInputStream fileInput = null;

        BufferedReader bufferedReader;
        StringBuffer stringBuffer;
        String line;

        JSONObject jsonObjectSection, jsonObjectInfo, jsonObject1;
        JSONArray jsonArrayQuestion, questionsArray;

        try {
            // A missing file throws to the outer catch and nothing is inserted; the finally block
            // closes the stream either way.
            fileInput = new FileInputStream(jsonData);
            // Here we convert the file to a DataInputStream so we can access the file.
            DataInputStream myInput = new DataInputStream(fileInput);

            bufferedReader = new BufferedReader(new InputStreamReader(myInput));
            stringBuffer = new StringBuffer("");

            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }

            jsonData = stringBuffer.toString();

            // After this line jsonData holds the file text, not the path.
            jsonObjectInfo = new JSONObject(jsonData);
            Log.d("TAG info", jsonObjectInfo.toString());

            jsonArrayQuestion = jsonObjectInfo.getJSONArray("activities");

            for (int i = 0; i < jsonArrayQuestion.length(); i++) {
                jsonObjectSection = jsonArrayQuestion.getJSONObject(i);

                // Activity bean object.
                ActivityBean activityBean = new ActivityBean();

                // setting object values.
                activityBean.setId(jsonObjectSection.getInt("id"));
                activityBean.setCategory(jsonObjectSection.getString("category"));
                activityBean.setTitle(jsonObjectSection.getString("title"));
                activityBean.setText(jsonObjectSection.getString("text"));
                activityBean.setCourseId(jsonObjectSection.getInt("courseId"));
                activityBean.setTypeId(jsonObjectSection.getInt("testType"));
                activityBean.setStartDate(jsonObjectSection.getLong("startDate"));
                activityBean.setEndDate(jsonObjectSection.getLong("endDate"));
                activityBean.setPdf_url(jsonObjectSection.getString("pdfUrl"));
                activityBean.setNewsTipOrder(jsonObjectSection.getString("newsTipsOrder"));
                activityBean.setSynopsis_url(jsonObjectSection.getString("synopsisFileUrl"));

                // insert program object in the db
                myApp.getActivityDB().insertProgramm(activityBean.getId(),
                        activityBean.getCategory(),
                        activityBean.getTitle(),
                        activityBean.getText(),
                        activityBean.getCourseId(),
                        activityBean.getTypeId(),
                        activityBean.getStartDate(),
                        activityBean.getEndDate(),
                        activityBean.getPdf_url(),
                        activityBean.getSynopsis_url(),
                        activityBean.getNewsTipOrder());

                // getting the program quetions array
                questionsArray = jsonObjectSection.getJSONArray("activityQuestionses");

                // Iterating through each program queston
                for (int q = 0; q < questionsArray.length(); q++) {
                    jsonObject1 = questionsArray.getJSONObject(q);

                    // Bean object for questions.
                    ProgramQuestionBean questionbean = new ProgramQuestionBean();

                    // Setting the values of the question bean objects.
                    questionbean.setId(jsonObject1.getInt("id"));
                    questionbean.setCourseId(jsonObject1.getInt("courseId"));
                    questionbean.setCategory(jsonObject1.getString("category"));
                    questionbean.setQuestionHtml(jsonObject1.getString("questionHtml"));
                    questionbean.setAnswer(jsonObject1.getString("answer"));
                    questionbean.setDuration(jsonObject1.getInt("duration"));
                    questionbean.setMarks(jsonObject1.getDouble("marks"));
                    questionbean.setNumberOfOptions(jsonObject1.getInt("noofoptions"));
                    questionbean.setOption1(jsonObject1.getString("option1"));
                    questionbean.setOption2(jsonObject1.getString("option2"));
                    questionbean.setOption3(jsonObject1.getString("option3"));
                    questionbean.setOption4(jsonObject1.getString("option4"));
                    questionbean.setProgramId(jsonObject1.getInt("programId"));
                    try {
                        // solution is optional and becomes empty when absent.
                        questionbean.setSolution(jsonObject1.getString("solution"));
                    } catch (Exception e) {
                        questionbean.setSolution("");
                    }

                    try {
                        // startDate is read as a long and falls back to 0, while endDate is always
                        // 0.
                        questionbean.setStartDate(jsonObject1.getLong("startDate"));
                    } catch (Exception e) {
                        questionbean.setStartDate(0L);
                    }

                    questionbean.setEndDate(0L);
                    // An empty fourth option forces the count to 3 whatever noofoptions said; for
                    // example noofoptions 4 with option4 "" is stored as 3.
                    if (questionbean.getOption4().length() == 0) {
                        questionbean.setNumberOfOptions(3);
                    }
                    // Insert the question in db.
                    myApp.getProgramQuetionsDB().insertProgramm(questionbean.getId(),
                            questionbean.getCategory(),
                            questionbean.getQuestionHtml(),
                            questionbean.getOption1(),
                            questionbean.getOption2(),
                            questionbean.getOption3(),
                            questionbean.getOption4(),
                            questionbean.getAnswer(),
                            questionbean.getSolution(),
                            questionbean.getNumberOfOptions(),
                            questionbean.getMarks(),
                            questionbean.getCourseId(),
                            questionbean.getProgramId(),
                            questionbean.getDuration(),
                            questionbean.getStartDate(),
                            questionbean.getEndDate());
                }
            }
            myInput.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CommunFunctions.closeQuietly(fileInput);
        }
    }


    /**
     * Parses a quiz response and returns an array whose first two entries hold the ack and flag
     * values; the third is never set and stays 0. Results go into the caller's list and bean: ack
     * 0 with flag 0 adds a full quiz with its questions, ack 0 with flag 1 sets the result URL,
     * and ack 1 with flag 1 adds a quiz with information only. Any other pair leaves both outputs
     * unchanged.
     */
    public static int[] parseQuizJson(String jsonString, Activity activity, ArrayList<QuizBean> quizQuestions, QuizResultBean resultBean) {
        int[] ackAndFlag = new int[3];
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            // If ack or flag is missing, JSONException is caught and the array returns with 0 in
            // each unread position, the same values as an unattempted quiz, so callers cannot tell
            // the two cases apart from the array alone.
            ackAndFlag[0] = jsonObj.getInt("ack");
            ackAndFlag[1] = jsonObj.getInt("flag");
            // The branch tests use getString, which in Android's org.json turns a numeric 0 into
            // "0", so numeric and text forms both match.
            if ((jsonObj.getString("ack").equals("0") && jsonObj.getString("flag").equals("0"))) {   //for quiz arrived yet to attempt
                JSONObject quizObj = jsonObj.getJSONObject("quiz");
                JSONArray questionsArray = quizObj.getJSONArray("questions");
                QuizBean quizQ1 = new QuizBean();
                quizQ1.setId(quizObj.getInt("id"));
                quizQ1.setLevel(quizObj.getInt("level"));
                quizQ1.setCategory(quizObj.getString("category"));
                quizQ1.setInfo(quizObj.getString("info"));
                quizQ1.setInviteeEmail(quizObj.getString("inviteeEmail"));
                quizQ1.setInviteeRegistrationStatus(quizObj.getString("inviteeRegistrationStatus"));
                quizQ1.setResultDeclarationDate(quizObj.getString("resultDeclarationDate"));
                quizQ1.setTitle(quizObj.getString("title"));
                quizQ1.setCourseId(quizObj.getInt("courseId"));
                quizQ1.setQuizDuration(quizObj.getInt("quizDuration"));
                quizQ1.setStatus(quizObj.getInt("status"));
                quizQ1.setQuizDate(quizObj.getString("quizDate"));
                // Each question file name gets a fixed host path prefix; all seven question fields
                // are required, and a missing one aborts before the quiz is added to the list.
                for (int q1 = 0; q1 < questionsArray.length(); q1++) {
                    QuestionDbBean q = new QuestionDbBean();
                    q.setQ_id(((JSONObject) questionsArray.get(q1)).getInt("questionId"));
                    q.setQ_questionFileName("https://www.content-host.example/revisewise/questions/" + ((JSONObject) questionsArray.get(q1)).getString("questionFileName"));
                    q.setQ_answer(((JSONObject) questionsArray.get(q1)).getString("answer"));
                    q.setQ_marks(((JSONObject) questionsArray.get(q1)).getInt("marks"));
                    q.setIsImageExist(((JSONObject) questionsArray.get(q1)).getInt("isImageExist"));
                    q.setDirectionFileName(((JSONObject) questionsArray.get(q1)).getString("directionFileName"));
                    q.setNoOfOptions(((JSONObject) questionsArray.get(q1)).getInt("noOfOptions"));
                    quizQ1.setQuestionDbBean(q);
                }
                // The quiz is added only after all its questions were read, so a parse failure
                // never leaves a partly built quiz in the caller's list.
                quizQuestions.add(quizQ1);
            } else if (jsonObj.getString("ack").equals("0") && jsonObj.getString("flag").equals("1")) {     //for quiz attempted and result arrived
                JSONObject resultObj = jsonObj.getJSONObject("result");
                resultBean.setResultHtmlUrl(resultObj.getString("resultHtmlUrl"));
            } else if (jsonObj.getString("ack").equals("1") && jsonObj.getString("flag").equals("1")) {      //for quiz later. seek only information
                JSONObject quizObj = jsonObj.getJSONObject("quiz");
                QuizBean quizQ2 = new QuizBean();
                quizQ2.setId(quizObj.getInt("id"));
                quizQ2.setInfo(quizObj.getString("info"));
                quizQ2.setInviteeEmail(quizObj.getString("inviteeEmail"));
                quizQ2.setInviteeRegistrationStatus(quizObj.getString("inviteeRegistrationStatus"));
                quizQ2.setResultDeclarationDate(quizObj.getString("resultDeclarationDate"));
                quizQ2.setTitle(quizObj.getString("title"));
                quizQ2.setCourseId(quizObj.getInt("courseId"));
                quizQ2.setQuizDuration(quizObj.getInt("quizDuration"));
                quizQ2.setStatus(quizObj.getInt("status"));
                quizQ2.setQuizDate(quizObj.getString("quizDate"));
                quizQuestions.add(quizQ2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ackAndFlag;
    }

    /**
     * Applies server test results to local tables: user profile counters, section and test status,
     * per-question flags, reports and submitted results, and running totals. Results are handled
     * newest-array-position first. The counters declared before the loop carry over between
     * results when a field cannot be read, while the ids, date and score flags reset for each
     * result.
     */
    public static void parseTestResult(ReviseWiseApplication myapp, String jsonData) {

        try {
            JSONObject jsonObjectInfo = new JSONObject(jsonData);
            ArrayList<JSONObject> jsonArrayList = new ArrayList<>();
            JSONArray testResult = jsonObjectInfo.getJSONArray("result");
            // Iterates from the end, so an array [A, B, C] is handled as C, B, A, which also sets
            // the order in which report attempts are numbered.
            for (int i = testResult.length() - 1; i >= 0; i--) {
                try {
                    JSONObject jsonobject = testResult.getJSONObject(i);
                    jsonArrayList.add(jsonobject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // These values carry over to the next result when one of its fields cannot be read.
            String email = "";
            int courseId = 0;
            int subjectId = 0;
            int testId = 0;
            int user_marks_obtained = 0;
            int user_total_que_attempted = 0;
            int user_total_wrong_que = 0;
            int user_total_correct_que = 0;
            int total_questions = 0;
            int total_time = 0;
            int total_time_taken = 0;
            int user_total_marks = 0;
            String testTitle = "";
            int sectionId = 0;
            int unAttemptedQ = 0;

            for (int m = 0; m < jsonArrayList.size(); m++) {
                JSONObject jsonObjectMain = jsonArrayList.get(m);
                int resultId = 0;
                String attempted_time = "";
                int testScore100 = 0, testScore80 = 0, pos = 0;
                int testBookId = 0;

                try {
                    email = jsonObjectMain.getString("email");
                    resultId = jsonObjectMain.getInt("resultId");
                    courseId = jsonObjectMain.getInt("courseId");
                    try {
                        subjectId = jsonObjectMain.getInt("subjectId");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    testId = jsonObjectMain.getInt("testId");
                    total_questions = jsonObjectMain.getInt("totalQuestions");
                    user_marks_obtained = jsonObjectMain.getInt("marksObtained");
                    user_total_que_attempted = jsonObjectMain.getInt("totalAttemptedQuestions");
                    user_total_wrong_que = jsonObjectMain.getInt("totalWrongQuestions");
                    user_total_correct_que = jsonObjectMain.getInt("totalCorrectQuestions");
                    total_time = jsonObjectMain.getInt("totalTestTime");
                    total_time_taken = jsonObjectMain.getInt("totalTimeTaken");
                    String attemptedDateTime = jsonObjectMain.getString("testAttemptedDatetime");

                    // The attempt time is an epoch-millisecond string formatted as a
                    // month/day/year date in the device's default time zone. Non-numeric text
                    // throws NumberFormatException; the general catch below then skips totalMarks,
                    // testBookId, testName, sectionId and the unattempted count for this result.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                    String dateString = sdf.format(new Date(Long.parseLong(attemptedDateTime)));
                    attempted_time = dateString;

                    user_total_marks = jsonObjectMain.getInt("totalMarks");
                    String test_book_id = jsonObjectMain.getString("testBookId");
                    // A JSON null book id leaves testBookId at 0, which is then used for category
                    // lookups and report rows.
                    if (!test_book_id.equalsIgnoreCase("null")) {
                        testBookId = Integer.parseInt(test_book_id);
                    }
                    testTitle = jsonObjectMain.getString("testName");
                    sectionId = jsonObjectMain.getInt("sectionId");

                    // The value is the question count minus the attempted count, as in the totals
                    // below. For example, 10 questions with 8 attempted gives 2. If any read above
                    // it throws, this line is skipped and the previous result's value is kept.
                    unAttemptedQ = total_questions - user_total_que_attempted;

                } catch (NullPointerException n) {

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Known emails get the result id and counters updated; an unknown email first gets
                // a zeroed profile row holding the result id, then the same counter updates. If no
                // email was ever read, the empty string is used as the key.
                if (myapp.getUserProfileDB().isResultExist(email)) {
                    // Update resultids in db
                    myapp.getUserProfileDB().updateResultIds(String.valueOf(resultId), email);
                    // Update userprofile db for progress bars
                    myapp.getUserProfileDB().updateQuestionsForProfile(user_total_correct_que, user_total_wrong_que, unAttemptedQ, total_time_taken, email);
                    myapp.getUserProfileDB().updateTotalTestsAttempted(1, user_total_que_attempted, email);

                    myapp.getLastAttemptedTestsDB().insertTestAttmepted(testTitle, user_marks_obtained, user_total_marks);

                } else {
                    myapp.getUserProfileDB().insertUserProfileLogInTime(email,
                            0,
                            0,
                            0,
                            0,
                            0,
                            0,
                            0,
                            0,
                            String.valueOf(resultId), "0");

                    myapp.getUserProfileDB().updateQuestionsForProfile(user_total_correct_que, user_total_wrong_que, unAttemptedQ, total_time_taken, email);
                    myapp.getUserProfileDB().updateTotalTestsAttempted(1, user_total_que_attempted, email);
                    myapp.getLastAttemptedTestsDB().insertTestAttmepted(testTitle, user_marks_obtained, user_total_marks);
                }


                // Marks the section as attempted using the testId and sectionId read above, or the
                // carried-over values when they could not be read.
                myapp.getReviseWiseSectionDB().updateStatus(testId, sectionId, "attempt");

                // A result without "userTestResultDetails" throws to the outer catch, which stops
                // all remaining results, including the totals step for this one.
                JSONArray quetionsInfo = jsonObjectMain.getJSONArray("userTestResultDetails");

                String user_answer = "", correct_answer = "";
                int status = 0;
                Integer timeTakenInSec = 0;
                long time_taken_question = 0;

                for (int j = 0; j < quetionsInfo.length(); j++) {

                    try {
                        JSONObject jsonQuestionResult = quetionsInfo.getJSONObject(j);
                        // The question's own testId is used for the report rows only.
                        int questionTestId = 0;
                        try {
                            questionTestId = jsonQuestionResult.getInt("testId");
                        } catch (Exception e) {
                        }
                        int qId = jsonQuestionResult.getInt("questionId");
                        correct_answer = jsonQuestionResult.getString("correctAnswer");
                        user_answer = jsonQuestionResult.getString("userAnswer");
                        status = jsonQuestionResult.getInt("questionStatus");

                        // Seconds from the server are converted to milliseconds for the report
                        // rows, so 45 becomes 45000; the submitted results row further down
                        // receives the seconds value.
                        timeTakenInSec = jsonQuestionResult.getInt("timeTaken");
                        long timeTakenInSecLong = timeTakenInSec;
                        time_taken_question = TimeUnit.SECONDS.toMillis(timeTakenInSecLong);
                        String proficiency = "";
                        try {
                            proficiency = jsonQuestionResult.getString("proficiency");
                        } catch (Exception n) {

                        }

                        int marks = 0;
                        try {
                            marks = jsonQuestionResult.getInt("marks");
                        } catch (Exception c) {

                        }

                        // The test id below 25000 selects the flag and report path; any other id
                        // only removes a matching custom test row.
                        if (testId < 25000) {
                            if (status == 0 || status == 2) {

                                String category = myapp.getTestBookDBNEW().getBookCategory(testBookId);

                                // A flag row is written only for question status 0 or 2 and only
                                // when getFlagOfQuestion returns a non-zero value for this test,
                                // section and question.
                                if (myapp.getReviseWiseFlagDB().getFlagOfQuestion(testId, sectionId, qId) != 0) {

                                    myapp.getReviseWiseFlagDB().insertFlagQuestion(category, testTitle, testId, sectionId, correct_answer, qId, marks, user_answer, testBookId);
                                }

                            }
                        }


                        // impFlag is required: when it is absent, getInt throws and the report,
                        // submitted-results and test-status steps for this question are skipped.
                        int improvement = jsonQuestionResult.getInt("impFlag");

                        if (testId < 25000) {
                            // If report rows already exist, the new row gets the next attempt
                            // number: stored attempts 1 and 2 give 3, and a first report gets 1.
                            // An empty returned list makes Collections.max throw, which is caught
                            // below and skips this question.
                            if (myapp.getReviseWiseReportDB().exists(questionTestId, qId, testBookId)) {

                                myapp.getReviseWiseReportDB().returnTimeTaken(questionTestId, qId, Constants.maxId);
                                ArrayList<Integer> values = myapp.getReviseWiseReportDB().returnExistingAttempts(questionTestId, qId);
                                int newMax = Collections.max(values) + 1;
                                String category = myapp.getTestBookDBNEW().getBookCategory(testBookId);
                                // A non-empty user answer records the question as "attempt" and an
                                // empty one as "defer"; the status field from the server plays no
                                // part in this choice.
                                if (user_answer.length() > 0) {
                                    myapp.getReviseWiseReportDB().insertReport(questionTestId, testBookId, sectionId, qId, time_taken_question, user_answer, correct_answer, category, marks, "attempt", proficiency, attempted_time, newMax, testTitle);
                                } else {
                                    myapp.getReviseWiseReportDB().insertReport(questionTestId, testBookId, sectionId, qId, time_taken_question, user_answer, correct_answer, category, marks, "defer", proficiency, attempted_time, newMax, testTitle);
                                }


                            } else {
                                String category = myapp.getTestBookDBNEW().getBookCategory(testBookId);
                                if (user_answer.length() > 0) {
                                    myapp.getReviseWiseReportDB().insertReport(questionTestId, testBookId, sectionId, qId, time_taken_question, user_answer, correct_answer, category, marks, "attempt", proficiency, attempted_time, 1, testTitle);
                                } else {
                                    myapp.getReviseWiseReportDB().insertReport(questionTestId, testBookId, sectionId, qId, time_taken_question, user_answer, correct_answer, category, marks, "defer", proficiency, attempted_time, 1, testTitle);
                                }


                            }
                        } else {
                            if (myapp.getCustomTestDB().isIdExists(testId)) {
                                myapp.getCustomTestDB().deleteRow1(testId);
                            }


                        }
                        // One submitted-results row per question, each repeating the result-level
                        // totals; the test's marks and status are then rewritten with the same
                        // values for every question of the result.
                        myapp.getReviseWiseSubmitResultsDB().insertReport(email, courseId, subjectId, testId, total_questions, user_marks_obtained, user_total_que_attempted, user_total_wrong_que, user_total_correct_que, total_time, total_time_taken, attempted_time, qId, correct_answer, user_answer, status, timeTakenInSecLong, proficiency, 1);

                        myapp.getReviseWiseTestDB().updateMarksObtained(testId, user_marks_obtained, testBookId);
                        myapp.getReviseWiseTestDB().updateStatus(testId, "attempt", testBookId, 0L);
                    } catch (NullPointerException n) {

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Integer percentage of correct answers: 9 of 10 gives 900 / 10 = 90, so
                // testScore80 is 1 and pos is 9 * 10 + 50 = 140; 10 of 10 gives 100 and pos 200.
                // With zero questions the division throws ArithmeticException and both flags stay
                // 0.
                int marksPercent = user_total_correct_que * 100;
                try {
                    if (marksPercent / total_questions == 100) {
                        testScore100 = 1;
                    } else {
                        testScore100 = 0;
                    }
                    if (marksPercent / total_questions >= 80 && marksPercent / total_questions < 100) {
                        testScore80 = 1;
                    } else {
                        testScore80 = 0;
                    }
                } catch (ArithmeticException a) {
                    a.printStackTrace();
                }

                if (testScore100 == 1) {
                    pos = (user_total_correct_que * 10) + 100;
                } else if (testScore80 == 1) {
                    pos = (user_total_correct_que * 10) + 50;
                } else {
                    pos = user_total_correct_que * 10;
                }

                // The result id is removed from the global set of pending result ids once it has
                // been processed here.
                if (Constants.resultIdsNotExisting.contains(String.valueOf(resultId))) {
                    Constants.resultIdsNotExisting.remove(String.valueOf(resultId));
                }

                // The single totals row accumulates each result: one more test, the attempted,
                // right and wrong counts, total minus attempted as unattempted, the two score
                // flags and pos. Badges are carried over unchanged, and the first result creates
                // the row with 0 badges.
                if (myapp.getReviseWiseTotalDB().isRowExists()) {
                    TotalBean totalBean = myapp.getReviseWiseTotalDB().selectAll();
                    myapp.getReviseWiseTotalDB().updateTest(totalBean.getTotTestTaken() + 1,
                            totalBean.getTotQueAttempted() + user_total_que_attempted,
                            totalBean.getTotRightQue() + user_total_correct_que,
                            totalBean.getTotWrongQue() + user_total_wrong_que,
                            totalBean.getTotUnAttemptedQue() + (total_questions - user_total_que_attempted),
                            totalBean.getTestScore100() + testScore100,
                            totalBean.getTestScore80() + testScore80,
                            totalBean.getTotalPos() + pos,
                            totalBean.getTotalBadges());
                } else {
                    myapp.getReviseWiseTotalDB().insertTotal(1,
                            user_total_que_attempted,
                            user_total_correct_que,
                            user_total_wrong_que,
                            (total_questions - user_total_que_attempted),
                            testScore100,
                            testScore80,
                            pos,
                            0);

                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies activity results in reverse array order: it records the result id on the user
     * profile, then for each question adds an activities report row with an attempt number of at
     * most 3. The email carries over between results, but the other fields reset for each result.
     */
    public static void parseActivitiesResult(ReviseWiseApplication myapplication, String jsonData) {
        try {

            JSONObject jsonObjectInfo = new JSONObject(jsonData);

            ArrayList<JSONObject> jsonArrayList = new ArrayList<>();
            JSONArray testResult = jsonObjectInfo.getJSONArray("result");
            for (int i = testResult.length() - 1; i >= 0; i--) {
                try {
                    JSONObject jsonobject = testResult.getJSONObject(i);
                    jsonArrayList.add(jsonobject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // The email carries over to the next result when it cannot be read there.
            String email = "";

            for (int m = 0; m < jsonArrayList.size(); m++) {
                JSONObject jsonObjectMain = jsonArrayList.get(m);
                int courseId = 0;

                int user_marks_obtained = 0;
                int user_total_que_attempted = 0;
                int user_total_wrong_que = 0;
                int user_total_correct_que = 0;
                String attempted_time = "";
                int total_questions = 0;
                int total_time = 0;
                int user_total_marks = 0;
                int resultId = 0;

                int newsTipsId = 0;

                try {
                    email = jsonObjectMain.getString("email");
                    resultId = jsonObjectMain.getInt("resultId");
                    courseId = jsonObjectMain.getInt("courseId");

                    int total_time_taken = 0;
                    total_questions = jsonObjectMain.getInt("totalQuestions");
                    user_marks_obtained = jsonObjectMain.getInt("marksObtained");
                    user_total_que_attempted = jsonObjectMain.getInt("totalAttemptedQuestions");
                    user_total_wrong_que = jsonObjectMain.getInt("totalWrongQuestions");
                    user_total_correct_que = jsonObjectMain.getInt("totalCorrectQuestions");
                    total_time = jsonObjectMain.getInt("totalTestTime");
                    total_time_taken = jsonObjectMain.getInt("totalTimeTaken");

                    String attemptedDateTime = jsonObjectMain.getString("testAttemptedDatetime");

                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                    String dateString = sdf.format(new Date(Long.parseLong(attemptedDateTime)));
                    attempted_time = dateString;

                    user_total_marks = jsonObjectMain.getInt("totalMarks");
                    // testName and quizName are read only as required keys: if either is missing,
                    // the throw skips the newsTipsId read and it stays 0 for this result.
                    String test_name = jsonObjectMain.getString("testName");
                    String quiz_name = jsonObjectMain.getString("quizName");
                    try {
                        newsTipsId = jsonObjectMain.getInt("newsTipsId");
                    } catch (Exception e) {

                    }

                } catch (NullPointerException n) {

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Known emails get the result id added through the program variant of the update;
                // unknown emails get a zeroed profile row with this id in the last column and "0"
                // in the test result column.
                if (myapplication.getUserProfileDB().isResultExist(email)) {
                    myapplication.getUserProfileDB().updateResultIdsInProgran(String.valueOf(resultId), email);
                } else {
                    myapplication.getUserProfileDB().insertUserProfileLogInTime(email,
                            0, 0, 0, 0, 0, 0, 0, 0, "0", String.valueOf(resultId));
                }


                // A result without "quizTestResultDetails" throws to the outer catch, which stops
                // the remaining results.
                JSONArray quetionsInfo = jsonObjectMain.getJSONArray("quizTestResultDetails");

                String user_answer = "", correct_answer = "";
                int status = 0;
                Integer timeTakenInSec = 0;
                long time_taken_question = 0;

                for (int j = 0; j < quetionsInfo.length(); j++) {

                    try {
                        JSONObject jsonQuestionResult = quetionsInfo.getJSONObject(j);

                        int qId = jsonQuestionResult.getInt("questionId");
                        correct_answer = jsonQuestionResult.getString("correctAnswer");
                        user_answer = jsonQuestionResult.getString("userAnswer");
                        status = jsonQuestionResult.getInt("questionStatus");

                        timeTakenInSec = jsonQuestionResult.getInt("timeTaken");
                        long timeTakenInSecLong = timeTakenInSec;
                        time_taken_question = TimeUnit.SECONDS.toMillis(timeTakenInSecLong);

                        int marks = 0;
                        try {
                            marks = jsonQuestionResult.getInt("marks");
                        } catch (Exception c) {

                        }

                        // The stored attempt status of the question picks the action. 0 inserts
                        // attempt 1. 1 or 2 deletes the last attempt rows for this newsTipsId and
                        // inserts status plus one, so 2 becomes 3. 3 or more adds nothing.
                        int attempt_status = myapplication.getActivitiesReportDB().selectAttemptStatusOfQuestion(qId);
                        if (attempt_status == 0) {
                            myapplication.getActivitiesReportDB().insertQuestionInReport(qId, user_answer, correct_answer, 0.0, newsTipsId, 1);
                        } else if (attempt_status > 0 && attempt_status < 3) {
                            myapplication.getActivitiesReportDB().deleteAllLastAttempt(newsTipsId);
                            myapplication.getActivitiesReportDB().insertQuestionInReport(qId, user_answer, correct_answer, 0.0, newsTipsId, attempt_status + 1);
                        }

                    } catch (NullPointerException n) {

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The processed result id is removed from the global set of pending program result
                // ids.
                if (Constants.resultIdsNotExistingPrograms.contains(String.valueOf(resultId))) {
                    Constants.resultIdsNotExistingPrograms.remove(String.valueOf(resultId));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
