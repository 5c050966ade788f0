/*
 * Holds shared constants and shared mutable state for the app in one class of static fields, with
 * no methods. Most web endpoints are built at class load by appending a path to FULL_BASE, itself
 * URL plus API, though some are written out with the full host instead. Next come fixed database
 * and table names, user-facing message texts, option labels and splash status strings. Non-final
 * statics such as flags, counters, wallet values and lists act as global state, which any class
 * that reads them sees, and which any class may reassign at run time.
 */
package com.alberix.revise.util;

import com.alberix.revise.bean.AboutBean;
import com.lantevex.revise.ReviseWiseApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class Constants {

	/**
	 * Plain identifier string with no path or scheme, unlike the URL constants that follow.
	 */
	public static final String persistentName = "revisewise";
	/**
	 * Ends with a slash, and API also ends with one, so each derived URL gets its separators from
	 * these values; dropping either slash would run the path segments together.
	 */
	public static final String URL = "https://www.learning-portal.example/";

	public static final String API = "rw/";
	public static final String FULL_BASE = URL + API;
	public static final String rwUserLoginURL = FULL_BASE + "ws/auth/signin";
	public static final String rwTestResultURL = FULL_BASE + "ws/test/result/v2";
	public static final String rwBookSyncURL = FULL_BASE + "ws/sync/books";
	/**
	 * Written with the full host rather than built from URL, so changing URL does not move this
	 * address; the same holds for the thumbnail, question, trivia, play zone, coupon, profile,
	 * sample test and quiz addresses.
	 */
	public static final String leaderboardUrl = "https://www.learning-portal.example/leaderBoard?deviceType=android";
	public static final String getRootWords = FULL_BASE + "ws/vocabulary";
	public static final String rwQuizInviteURL = FULL_BASE + "admin/quiz/invite";
	public static final String rwQuizSubmitURL = FULL_BASE + "admin/quiz/result";
	public static final String rwMainJsonURL = FULL_BASE + "ws/content/main";
	public static final String rwMainVersionURL = FULL_BASE + "ws/content/version";
	public static final String rwTriviaJsonURL = FULL_BASE + "admin/trivia/today";
	public static final String rwProductCheckURL = FULL_BASE + "ws/product/check";
	/**
	 * Ends with a slash, so an identifier must be appended to it; the analysis, program,
	 * worksheet, mock test, PYP and slot URLs below also end this way.
	 */
	public static final String rwQuizJsonURL = FULL_BASE + "admin/quiz/json/";
	public static final String rwImageThumbnailURL = "https://www.learning-portal.example/revisewise/images/";
	public static final String rwQuizQueURL = "https://www.learning-portal.example/revisewise/questions/";
	public static final String rwTriviaURL = "https://www.learning-portal.example/revisewise/trivia/";
	public static final String rwDeviceregistrationURL = FULL_BASE + "ws/reg/boot";
	public static final String rwRestoreURL = FULL_BASE + "ws/restore/all";
	public static final String rwUserRegistrationURL = FULL_BASE + "ws/reg/user";
	public static final String dailyChallengePoints = FULL_BASE + "ws/dailychallenge/points";
	/**
	 * Spells out the same text as FULL_BASE + "ws/dailychallenge", but as a literal, so it does
	 * not follow changes to URL or API.
	 */
	public static final String playZoneUrl = "https://www.learning-portal.example/rw/ws/dailychallenge";
	public static final String reportAnerror = FULL_BASE + "ws/error/report";
	public static final String rwTestAnalysisURL = FULL_BASE + "ws/analysis/tests/";
	public static final String rwChangePwdURL = FULL_BASE + "ws/auth/chpwd";
	public static final String rwResetPwdURL = FULL_BASE + "ws/auth/reset";
	public static final String rwBookDownloadURL = FULL_BASE + "ws/book/download";
	public static final String sendQuizResult = FULL_BASE + "ws/programs/result"; //to send quiz result
	public static final String downloadProgramDetail = FULL_BASE + "ws/programs/";
	public static final String mailMyProgramUrl = FULL_BASE + "ws/programs/email/";
	public static final String mailMyWorksheetUrl = FULL_BASE + "ws/worksheet/";
	public static final String mailMockTest = FULL_BASE + "ws/download/testpdf/";
	public static final String mailPYPTest = FULL_BASE + "ws/download/pyppdf/";
	public static final String rwProgramtestResultSyncURL = FULL_BASE + "ws/programs/result/sync";//to sync program
	public static final String rwtestResultSyncURL = FULL_BASE + "ws/test/result/sync";//to sync  quiz result
	public static final String addToCartURL = FULL_BASE + "ws/cart/addItem";//to add to cart
	public static final String deleteFromCartURL = FULL_BASE + "ws/cart/delItem";//delete book from cart
	public static final String getCartDetailsURL = FULL_BASE + "ws/mycart";//get cart details
	public static final String rwTransactionURL = FULL_BASE + "ws/trans/payment";//sending transaction
	/**
	 * Ends with the query parameter name and "=", so the user name value must be appended
	 * directly, with no separator added.
	 */
	public static final String rwPaymentURL = FULL_BASE + "ws/payment/modev3?applicationUserName=";//sending my payment
	public static final String logInFacebookURL = FULL_BASE + "ws/login/bysn";
	public static final String appUpdateCheckURL = FULL_BASE + "ws/appupdate";
	/**
	 * Mutable flag placed among the URL constants; it starts false, and any class may set it.
	 */
	public static boolean isLowOnMemory = false;
	public static final String serivceTazURL = FULL_BASE + "ws/servicetax";
	public static final String couponCodeURL = "https://www.learning-portal.example/rw/applycouponv2/";
	public static final String notificationsURL = FULL_BASE + "ws/notification/messages";
	/**
	 * Concatenates to the same text as URL + "rw/getProfile", but it does not reference URL, so it
	 * stays fixed if URL changes.
	 */
	public static final String getProfileURL = "https://www.learning-portal.example/" + "rw/getProfile";
	public static final String rwUserProfileURL = "https://www.learning-portal.example/" + "rw/editProfile";
	public static final String sampleTest = "https://www.learning-portal.example/sampleTest?d=a";
	public static final String quizUrl = "https://www.learning-portal.example/user/quiz/open?d=a";
	public static final String mywalletApi = FULL_BASE + "ws/myaccount";
	public static final String rwAboutPagesUrl = FULL_BASE + "ws/otherpages";
	public static final String rwAboutPagesVersionCheckUrl = FULL_BASE + "ws/otherpages/version";
	public static final String googleServerClientId = "YOUR_GOOGLE_SERVER_CLIENT_ID";
	/**
	 * Not final, so any code may replace this rate at run time. It holds 18, while serviceTax
	 * below holds 0.005, so the two rates are on different scales and cannot be combined as they
	 * stand.
	 */
	public static double gst = 18;

	// Database Version for New Phase
	public static final int DATABASE_VERSION_NEW_PHASE = 5;



	/**
	 * Short labels for where content came from and which request is being made; their exact text
	 * matters only to code that compares against them.
	 */
	public static final String downloaded = "downloaded";
	public static final String bundled = "bundled";
	public static final String RequestMainJsonFromServer = "main json from server";
	public static final String RequestMainJsonFromBundle = "main json from asset";
	public static final String DeviceRegistration = "device registration";

	/**
	 * Asset Parsing Constants
	 */

	public static final String DOWNLOAD_DATABASE_NAME = "reviseWiseDownload";
	/**
	 * Each database name is paired with a table name below. CHAPTER_TABLE has a table name only,
	 * with no database name of its own.
	 */
	public static final String DOWNLOAD_TABLE_NAME = "reviseWiseDownloadTable";

	public static final String CHAPTER_TABLE = "reviseWiseChapterTable";
	public static final String QUESTION_DATABASE_NAME = "reviseWiseQuestion";
	public static final String QUESTION_TABLE_NAME = "reviseWiseQuestionTable";
	/**
	 * Holds the same strings as FLAG_DATABASE_NAME and FLAG_TABLE_NAME, so both pairs name one
	 * database and table; editing one pair alone would split them.
	 */
	public static final String ANSWER_DATABASE_NAME = "reviseWiseFlag";
	public static final String ANSWER_TABLE_NAME = "reviseWiseFlagTable";
	public static final String TEST_DATABASE_NAME = "reviseWiseTest";
	public static final String TEST_TABLE_NAME = "reviseWiseTestTable";
	public static final String REPORT_DATABASE_NAME = "reviseWiseReport";
	public static final String REPORT_TABLE_NAME = "reviseWiseReportTable";
	public static final String SUMMARY_TEST_DB = "reviseWiseSummaryTest";
	public static final String SUMMARY_TEST_TABLE_NAME = "reviseWiseSummaryTestTable";
	public static final String SUBMIT_REPORT_DATABASE_NAME = "reviseWiseSUBMITREPORT";
	public static final String SUBMIT_REPORT = "reviseWisesubmitReport";
	public static final String LAST_ATTEMPTED_TESTS_DATABASE_NAME = "reviseWiseLastAttemptedTests";
	public static final String LAST_ATTEMPTED_TESTS_TABLE_NAME = "reviseWiseLastAttemptedTestsTable";
	public static final String ABOUT_PAGES_DATABASE_NAME = "reviseWiseLastAboutPages";
	public static final String ABOUT_PAGES_TABLE_NAME = "reviseWiseLastAboutPagesTable";
	public static final String C_FLAG_DATABASE_NAME = "creviseWiseFlag";
	public static final String C_FLAG_TABLE_NAME = "creviseWiseFlagTable";
	public static final String CREPORT_DATABASE_NAME = "creviseWiseReport";
	public static final String CREPORT_TABLE_NAME = "creviseWiseReportTable";
	public static final String CUSTOM_TEST_DATABASE_NAME = "customReviseWiseTest";
	public static final String CUSTOM_TEST_TABLE_NAME = "customReviseWiseTestTable";
	public static final String CUSTOM_QUESTION_DATABASE_NAME = "customReviseWiseQuestion";
	public static final String CUSTOM_QUESTION_TABLE_NAME = "customReviseWiseQuestionTable";
	public static final String TEST_BOOK_DATABASE_NAME = "reviseWiseTestBook";
	/**
	 * The NEW name variants sit beside the older ones, so both the old and the new test book
	 * database and table names stay defined.
	 */
	public static final String TEST_BOOK_DATABASE_NAME_NEW = "reviseWiseTestBookNew";
	public static final String TEST_BOOK_TABLE_NAME = "reviseWiseTestBookTable";
	public static final String TEST_BOOK_TABLE_NAME_NEW = "reviseWiseTestBookTableNew";
	public static final String USER_PROFILE_DATABSE_NAME = "reviseWiseUserProfile";
	public static final String USER_PROFILE_TABLE_NAME = "reviseWiseUserProfileTable";
	public static final String APPSTOREPRODUCTID_DATABASE_NAME = "reviseWiseAPPSTOREPRODUCTIDDB";
	public static final String APPSTOREPRODUCTID_TABLE_NAME = "reviseWiseAPPSTOREPRODUCTIDTable";
	public static final String COURSE_DATABASE_NAME = "reviseWiseCourse";
	public static final String COURSE_TABLE_NAME = "reviseWiseCourseTable";
	public static final String TRANS_DATABASE_NAME = "reviseWiseTrans";
	public static final String TRANSACTION_TABLE_NAME = "reviseWiseTransactionTable";
	public static final String CART_DATABASE_NAME = "reviseWiseCart";
	public static final String SUBSCRIPTION_TABLE_NAME = "reviseWiseSubscriptionTable";
	public static final String CART_TABLE_NAME = "reviseWiseCartTable";
	public static final String SUBSCRIPTION_DATABASE_NAME = "reviseWiseSubscriptionDB";
	public static final String VIDEO_DATABASE_NAME = "reviseWiseVideo";
	public static final String VIDEO_TABLE_NAME = "reviseWiseVideoTable";
	public static final String EXPLOREZONE_DATABASE_NAME = "reviseWiseExploreDB";
	public static final String EXPLOREZONE_TABLE_NAME = "reviseWiseExploreTable";
	public static final String READ_BOOK_DATABASE_NAME = "reviseWiseReadBook";
	public static final String READ_BOOK_TABLE_NAME = "reviseWiseReadBookTable";
	public static final String TOTAL_DATABASE_NAME = "reviseWiseTotalDB";
	public static final String TOTAL_TABLE_NAME = "reviseWiseTestTotal";
	public static final String FLAG_DATABASE_NAME = "reviseWiseFlag";
	public static final String FLAG_TABLE_NAME = "reviseWiseFlagTable";
	public static final String HANGMAN_DATABASE_NAME = "reviseWiseHangman";
	public static final String HANGMAN_TABLE_NAME = "reviseWiseHangmanTable";
	public static final String QUIZATOR_DATABASE_NAME = "reviseWiseQuizator";
	public static final String QUIZATOR_TABLE_NAME = "reviseWiseQuizatorTable";
	public static final String SECTION_DATABASE_NAME = "reviseWiseSection";
	public static final String SECTION_TABLE_NAME = "reviseWiseSectionTable";
	public static final String ACTIVITY_DATABASE_NAME = "reviseWiseActivityDB";
	public static final String ACTIVITY_TABLE_NAME = "reviseWiseActivityTable";
	public static final String ACTIVITYREPORTDB = "reviseWiseActivityReportDB";
	public static final String ACTIVITYREPORTTABLE = "reviseWiseActivityReportTable";
	public static final String QUIZ_DATABASE_NAME = "reviseWiseQuiz";
	public static final String QUIZ_TABLE_NAME = "reviseWiseQuizTable";
	public static final String PROGRAMMES_DATABASE_NAME = "reviseWiseprogrammes";
	public static final String PROGRAMMES_TABLE_NAME = "reviseWiseprogrammesTable";
	public static final String PROGRAMQUESTIONSDB = "reviseWiseProgramQuestionDB";
	public static final String PROGRAMQUESTIONSTABLE = "reviseWiseProgramQuestionTable";
	public static final String ONLINE_PROGRAMMES_DATABASE_NAME = "reviseWiseonlineprogrammes";
	public static final String ONLINE_PROGRAMMES_TABLE_NAME = "reviseWiseonlineprogrammesTable";
	public static final String WORKSHEET_DATABASE_NAME = "reviseWiseWorksheets";
	public static final String WORKSHEET_TABLE_NAME = "reviseWiseWorksheetsTable";
	/**
	 * Adjacent literals joined with + form single elements, so the array holds ten entries. The
	 * last entry is concatenated with an empty literal, which leaves its text unchanged.
	 */
	public static String[] questionsDesc = {
			"Then which one of the following is true?",
			"The conjugate of a complex number is",
			"The absolute configuration of",
			"The electrophile, E attacks the benzene ring to generate the" +
					" intermediate -complex.",
			"A thin spherical shell of radius R has charge Q spread" +
					" uniformly over its surface.",
			"A jar is filled with two non-mixing liquids",
			"Consider the two curves",
			"The edges of parallelopiped are of unit",
			"let g x=------",
			"Let P(x1,y1) and Q(x2,y2) , y1<0, y2<0, be the end" +
					""};



	public static final String extractedFolderName = "ReviseWiseZip";
	public static final String reviseWiseFolder = "ReviseWise";
	public static final String sofAbout = "sofAbout";
	/**
	 * Times are kept as "mm:ss" strings that are mutable and shared. The custom test time starts
	 * at "00:00".
	 */
	public static String totalTime = "30:00";
	public static String totalTimeCustom = "00:00";
	/**
	 * These wallet values stay 0 until something assigns them, so reads made before that see zero
	 * amounts and a zero validity time.
	 */
	public static int walletMinimumPurchaseAmount=0;
	public static int walletAmount=0;
	public static long walletValidDAte =0;


	public static final String title = "Please give a title to your note";
	public static final String body = "Oops!! Write a note body.";
	public static final String updateNote = "Note updated.";
	public static final String createNote = "Note created.";
	public static final String bookAdded = "Book already added in the cart.";
	/**
	 * Global progress flags that start false; any class may read or set them.
	 */
	public static boolean doSyncPostParsing = false;

	public static boolean jsonParsingGoingon = false;
	/**
	 * Raw ArrayList instances are assigned to typed references, which compiles with an unchecked
	 * warning. The lists start empty and are shared by all callers.
	 */
	public static ArrayList<Integer> booksPurhasedList = new ArrayList();
	public static ArrayList<String> pushMSGS = new ArrayList();
	/**
	 * Unlike most flags here, these two start true.
	 */
	public static boolean flag = true;
	public static boolean appOpen = true;
	public static final String audioFile = "/sdcard/audio.mp3";
	public static boolean timer = false;
	public static boolean ConnectionFlag = false;
	public static boolean CustomTestFlag = false;

	/**
	 * Uninitialized static ints default to 0, so noOfQuestions, testTime and cartId read as 0
	 * until set.
	 */
	public static int noOfQuestions;
	/**
	 * Separate counters for the standard and custom (c_) sets, and both start at 0.
	 */
	public static int maxId = 0;
	public static double cutOffMarks = 0;
	public static int testTime;
	public static int cartId;
	/**
	 * Starts true, so a test sync prompt is enabled until some code clears it.
	 */
	public static boolean showtestSyncPromt = true;

	public static int c_maxId = 0;
	public static double serviceTax = 0.005;

	/**
	 * Mutable lists of result ids, one for tests and one for programs, which start empty and are
	 * shared by all callers.
	 */
	public static ArrayList<String> resultIdsNotExisting = new ArrayList();
	public static ArrayList<String> resultIdsNotExistingPrograms = new ArrayList();
	/**
	 * The reference is final, but the list itself can still be added to or cleared; only
	 * reassigning the field is blocked.
	 */
	public static final ArrayList<AboutBean> aboutPageTitles = new ArrayList<>();
	public static String pushBotsRegistrationId = "";
	/**
	 * Position i gives the label for option i, so index 0 maps to "A" or "1". Only seven labels
	 * exist, so an index of 7 or more throws ArrayIndexOutOfBoundsException. alphabetArray and
	 * capitalOption hold identical values.
	 */
	public static final String[] alphabetArray = {"A", "B", "C", "D", "E", "F", "G"};
	public static final String[] numericOption = {"1", "2", "3", "4", "5", "6", "7"};
	public static final String[] capitalOption = {"A", "B", "C", "D", "E", "F", "G"};

	public static boolean savedNote = false;
	/**
	 * Acknowledgement codes are kept as strings, so they are compared as text, not as numbers.
	 */
	public static final String ACK_ZERO = "0";
	public static final String ACK_ONE = "1";
	public static final String ACK_TWO = "2";

	public static String[] names = {"Petrol", "Battery", "Cell", "Coal"};
	/**
	 * Mutable shared int starting at 0, and the map below starts empty; both can be changed by any
	 * class.
	 */
	public static int key = 0;
	public static HashMap<String, String> isAttemptedList = new HashMap<>();

	/**
	 * Fixed user-facing messages for placeholder features, empty reports and an empty revision
	 * list.
	 */
	public static final String IMPLEMENTING_SOON = "Coming soon!!";
	public static final String REPORT = "No reports found or no test is attempted";
	public static final String REVISE_FLAG = "No question marked for revision.";

	public static final String NO_FILE_SELECTED = "no file selected";

	/**
	 * Splash
	 **/
	public static final String OK = "Splash ok";
	/**
	 * Splash outcome labels that are distinct texts, so string comparisons can tell success, a
	 * general failure, a missing file and a decryption failure apart.
	 */
	public static final String NotOK = "Splash not ok";
	public static final String NotOKFileNotFound = "File not ok";
	public static final String NotOKDecryption = "Decryption not ok";

	/**
	 * The starting page number is 1 and the starting zoom factor is 1.5.
	 */
	public static final int STARTPAGE = 1;
	public static final float STARTZOOM = 1.5f;
	/**
	 * Mutable and null until assigned; correctHeader and wrongHeader below are the fixed texts it
	 * can be compared against.
	 */
	static public String responseHeader;
	static final public String correctHeader = "correct";
	static final public String wrongHeader = "wrong";
	/**
	 * Null until assigned. Reading it earlier returns null, so callers must handle that case.
	 */
	public static String UUID = null;

	/**
	 * Holds the application instance once some code stores it, and stays null before that.
	 */
	public static ReviseWiseApplication application = null;

	/**
	 * Independent of DATABASE_VERSION_NEW_PHASE (5), OnlineClassDatabaseVersion (1) and
	 * CHAPTER_TABLE_DB_VERSION (1); raising one of these numbers leaves the others unchanged.
	 */
	public static final int NEW_DATABASE_VERSION = 29;

	/**
	 * Unlike the other table and database names, these two are not final, so they can be
	 * reassigned at run time.
	 */
	public static String OnlineCLASS_TABLNAME = "reviseWiseOnlineClassSlotTable";
	public static String ONLINE_Classes = "OnlineClass";
	public static final String onlineclassList = FULL_BASE + "ws/ocbooksIds";
	public static int OnlineClassDatabaseVersion = 1;

	/**
	 * Both slot URLs end with a slash, so an identifier must be appended before use.
	 */
	public static final String slotOnlineToday = FULL_BASE + "ws/oc/slots/";
	public static final String slotDetails = FULL_BASE + "ws/oc/slotdetails/";
	public static final int CHAPTER_TABLE_DB_VERSION = 1;



}
