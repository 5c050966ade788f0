/*
 * Robolectric tests of the profile screen against the local stub server, which is started once per
 * class and reset before each test. The first test signs in, edits and saves the profile, and
 * checks the fields the server stored. It then clears the local preferences and signs in again, to
 * check that the same values are written back into them from the server. The second test passes a
 * test result straight to the JSON parser and reads the unattempted count from the profile
 * database.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.alberix.revise.parser.MainJsonParser;
import com.hbb20.CountryCodePicker;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void seed() {
        LocalServer.reset();
    }

    /**
     * Builds a fresh login activity and signs in with the shared test email, then calls
     * Dialogs.answer so the dialog the sign-in raises is handled before the caller goes on. The
     * first test calls this twice, the second time after the preferences are cleared, so that
     * sign-in refills them.
     */
    private static void signIn() throws Exception {
        RWHomeLogin login = Robolectric.buildActivity(RWHomeLogin.class).setup().get();
        SignInTest.signIn(login, SignInTest.EMAIL, "secret1");
        Dialogs.answer();
    }

    @Test
    public void editedProfileIsKeptByTheServerAndComesBackAtTheNextSignIn() throws Exception {
        MyMainActivity home = Home.start();
        signIn();
        home.findViewById(R.id.profile).performClick();
        // The profile activity is built from the intent the home screen started, so it gets the
        // same extras a real tap would pass.
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // the signed-in profile is shown read-only until Edit
        assertEquals("Asha Rao", ((EditText) profile.findViewById(R.id.username_edit)).getText().toString());
        // The fields are only edited after Edit is clicked; the setText and selection calls below
        // rely on that.
        profile.findViewById(R.id.edit).performClick();

        ((EditText) profile.findViewById(R.id.userschool_edit)).setText("Hill Top School");
        ((EditText) profile.findViewById(R.id.usercity_edit)).setText("Nashik");
        ((Spinner) profile.findViewById(R.id.userclass_spinner)).setSelection(5);
        ((CountryCodePicker) profile.findViewById(R.id.et1)).setCountryForPhoneCode(44);
        // Index 5 of the class spinner is expected to be stored as "Class 6" and as position 6
        // below. The date dialog's month is zero-based, so updateDate(2011, 4, 20) means 20 May
        // and comes back as "2011-05-20".
        profile.findViewById(R.id.dob_edit).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2011, 4, 20);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ViewGroup avatar = (ViewGroup) profile.findViewById(R.id.lin_upload);
        // The avatar picker is opened by the last child of the upload row; tile g1 is expected to
        // be saved as avatar id 6.
        avatar.getChildAt(avatar.getChildCount() - 1).performClick();
        Dialog avatars = ShadowDialog.getLatestDialog();
        avatars.findViewById(R.id.g1).performClick();
        // Idling the main looper runs the work the dialog clicks posted, so the avatar choice is
        // applied before Save is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        profile.findViewById(R.id.save).performClick();
        Screens.waitFor(() -> "Profile uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Hill Top School", LocalServer.profileValue(SignInTest.EMAIL, "schoolName"));
        assertEquals("Nashik", LocalServer.profileValue(SignInTest.EMAIL, "city"));
        assertEquals("Class 6", LocalServer.profileValue(SignInTest.EMAIL, "className"));
        assertEquals("44", LocalServer.profileValue(SignInTest.EMAIL, "countryCode"));
        assertEquals("6", LocalServer.profileValue(SignInTest.EMAIL, "avatarId"));

        // a new install signs in and gets the profile back from rw/getProfile
        SharedPreferences prefs = profile.getSharedPreferences("revisewise", Context.MODE_PRIVATE);
        // commit writes synchronously, so the preferences are empty before the second sign-in
        // fills them from the server's profile.
        prefs.edit().clear().commit();
        signIn();
        assertEquals("Hill Top School", prefs.getString("user_school", ""));
        assertEquals("Class 6", prefs.getString("user_class", ""));
        assertEquals(6, prefs.getInt("class_position", 0));
        assertEquals("2011-05-20", prefs.getString("dateOfBirth", ""));
        assertEquals(6, prefs.getInt("avtarId", 0));
        assertEquals("44", prefs.getString("countryCode", ""));
    }

    @Test
    public void aSyncedResultAddsItsUnansweredQuestionsToTheProfile() {
        ReviseWiseApplication app = (ReviseWiseApplication) RuntimeEnvironment.getApplication();
        // 10 questions, 8 answered: 5 right and 3 wrong
        MainJsonParser.parseTestResult(app, "{\"result\":[{\"email\":\"" + SignInTest.EMAIL + "\",\"resultId\":9001,\"courseId\":5,"
                + "\"testId\":5111,\"totalQuestions\":10,\"marksObtained\":5,\"totalAttemptedQuestions\":8,\"totalWrongQuestions\":3,"
                + "\"totalCorrectQuestions\":5,\"totalTestTime\":600,\"totalTimeTaken\":300,\"testAttemptedDatetime\":\"1735689600000\","
                + "\"totalMarks\":10,\"testBookId\":\"511\",\"testName\":\"IMO Practice Test 1\",\"sectionId\":51111,\"userTestResultDetails\":[]}]}");
        // 10 questions in total minus 8 attempted leaves 2 unattempted, which is the count
        // expected on the stored profile.
        assertEquals(2, app.getUserProfileDB().selectAll(SignInTest.EMAIL).getNumberOfUnattemptedQuestions());
    }
}
