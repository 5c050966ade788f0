/*
 * Builds a review list of the flagged questions for one finished test. The rows come from the
 * custom or the regular flag database, depending on whether the title contains "custom", and
 * missing fields are filled from the question database. User answers are read from the MyBean
 * singleton map, keyed by each row's position as a string ("0", "1", ...). A radio group switches
 * the list between all, correct, wrong and unattempted rows: each filter method rebuilds its own
 * bean list and the shared file-name arrays, then the listener installs a new adapter. Back
 * deletes either the app's private "mydir" directory or the section directory before finishing.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.adapter.AfterEndTestFlagSummarAdapter;
import com.alberix.revise.bean.MyBean;
import com.alberix.revise.db.bean.FlagQuestionDbBean;
import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.util.CommunFunctions;

import java.io.File;
import java.util.ArrayList;

public class ReviseWiseFlagAfterEndTest extends Activity
{

    private ListView summaryList = null;
    /**
     * Full paths of the form sectionPath + "/" + file name, parallel to questionsArray. These four
     * arrays are replaced rather than resized on every filter change, so their length matches the
     * list last built.
     */
    private String[] pdffilenameArray = null;
    private String[] pdffilenameArrayForSolutions = null;
    private String[] questionsArray = null;
    private String[] solutionsArray = null;
    /**
     * Base directory joined to every file name, reset to sectionPath before each rebuild.
     */
    private String pdffilename = "";
    private String sectionPath = "";
    /**
     * Every flagged row for the test. The three lists below are filtered copies that hold only the
     * answer, user answer, file names and id.
     */
    ArrayList<FlagQuestionDbBean> arrayList = null;
    ArrayList<FlagQuestionDbBean> CorrectarrayList = null;
    ArrayList<FlagQuestionDbBean> WrongarrayList = null;
    ArrayList<FlagQuestionDbBean> UnattemptedarrayList = null;
    private ReviseWiseApplication application = null;
    AfterEndTestFlagSummarAdapter summaryRowAdapter = null;
    int testId;
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	try {
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // The extras must carry "sectionPath", "testId" and "title". A missing bundle or title
	    // throws here or at the title check, is caught below, and leaves the list without an
	    // adapter.
	    Bundle bundle = getIntent().getExtras();
	    setContentView(R.layout.summaryafter_flag);
	    summaryList = (ListView) findViewById(R.id.summaryListAfter);
	    application = (ReviseWiseApplication) getApplication();
	    sectionPath = bundle.getString("sectionPath");
	    testId = bundle.getInt("testId");
	    title=bundle.getString("title");
	    TextView titleTextView=(TextView)findViewById(R.id.titleTextView);
	    titleTextView.setText(title);
	    // Any title containing "custom" in any case, e.g. "My Custom Test", reads from the custom
	    // flag database; every other title reads from the regular one.
	    if(title.toLowerCase().contains("custom")){
		arrayList = application.getCustomReviseWiseFlagDB().getCompleteRowOfQuestions(testId);
	    } else{
		arrayList = application.getReviseWiseFlagDB().getCompleteRowOfQuestions(testId);
	    }
	    pdffilename = sectionPath;
	    questionsArray = new String[arrayList.size()];
	    solutionsArray = new String[arrayList.size()];
	    pdffilenameArray = new String[arrayList.size()];
	    pdffilenameArrayForSolutions = new String[arrayList.size()];

	    // Fill missing details from the question table and attach the user's answers
	    for (int i = 0; i < arrayList.size(); i++) {
		// Each flagged row is looked up by question id. Only fields that are null on the flag row
		// are copied from the question row, so values stored with the flag take precedence.
		QuestionDbBean allRowOfQuestionDb = application.getReviseWiseQuestionDB().selectAllForAQuestion(arrayList.get(i).getQ_id());
		if(arrayList.get(i).getQ_questionFileName()==null)
		    arrayList.get(i).setQ_questionFileName(allRowOfQuestionDb.getQ_questionFileName());
		if(arrayList.get(i).getQ_category()==null)
		    arrayList.get(i).setQ_category(allRowOfQuestionDb.getQ_category());
		if(arrayList.get(i).getQuestion_title()==null)
		    arrayList.get(i).setQuestion_title(allRowOfQuestionDb.getQuestion_title());
		if(arrayList.get(i).getQ_difficultyLevel()==null)
		    arrayList.get(i).setQ_difficultyLevel(allRowOfQuestionDb.getQ_difficultyLevel());
		if(arrayList.get(i).getQ_solutionFileName()==null)
		    arrayList.get(i).setQ_solutionFileName(allRowOfQuestionDb.getQ_solutionFileName());
		// Answers are keyed by list position, not question id: the third row (i = 2) reads key
		// "2". A missing answer is stored on the bean as "".
		String str = (String) MyBean.getInstance().getMapOfAnswers().get(i + "");
		if (str != null)
		    arrayList.get(i).setUser_answer(str);
		else
		    arrayList.get(i).setUser_answer("");
	    }

	    for (int i = 0; i < arrayList.size(); i++) {
		questionsArray[i] = arrayList.get(i).getQ_questionFileName();
		solutionsArray[i] = arrayList.get(i).getQ_solutionFileName();
		// With sectionPath "/x/sec" and question file "q5.pdf", the path becomes "/x/sec/q5.pdf".
		pdffilenameArray[i] = pdffilename + "/" + questionsArray[i];
		pdffilenameArrayForSolutions[i] = pdffilename + "/" + solutionsArray[i];
	    }

	    summaryRowAdapter = new AfterEndTestFlagSummarAdapter(this, questionsArray, pdffilenameArray,
		    summaryList, pdffilenameArrayForSolutions, arrayList, sectionPath,title);
	    summaryList.setAdapter(summaryRowAdapter);
	    final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
	    radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
		    // Reads the group's checked id instead of checkedId; inside this callback both hold
		    // the newly checked button.
		    switch (radioGroup.getCheckedRadioButtonId()) {
		    case R.id.radiobutton1:
			// The "all" choice rebuilds from the full list, restoring the array sizes that a
			// filter case had shrunk.
			pdffilename = sectionPath;
			
			questionsArray = new String[arrayList.size()];
			solutionsArray = new String[arrayList.size()];
			pdffilenameArray = new String[arrayList.size()];
			pdffilenameArrayForSolutions = new String[arrayList.size()];

			for (int i = 0; i < arrayList.size(); i++) {
			    questionsArray[i] = arrayList.get(i).getQ_questionFileName();
			    solutionsArray[i] = arrayList.get(i).getQ_solutionFileName();
			    pdffilenameArray[i] = pdffilename + "/" + questionsArray[i];
			    pdffilenameArrayForSolutions[i] = pdffilename + "/" + solutionsArray[i];
			}

			summaryRowAdapter = new AfterEndTestFlagSummarAdapter(ReviseWiseFlagAfterEndTest.this, questionsArray,
				pdffilenameArray, summaryList, pdffilenameArrayForSolutions, arrayList,sectionPath,title);
			summaryList.setAdapter(summaryRowAdapter);
			break;

		    case R.id.radiobutton2:
			// correctAnswerAdapter has already sized and filled all four arrays for the correct
			// rows. The loop below writes the same values again, into a freshly allocated
			// solutions-path array.
			correctAnswerAdapter();

			pdffilenameArrayForSolutions = new String[CorrectarrayList.size()];
			for (int i = 0; i < CorrectarrayList.size(); i++) {
			    questionsArray[i] = CorrectarrayList.get(i).getQ_questionFileName();
			    solutionsArray[i] = CorrectarrayList.get(i).getQ_solutionFileName();
			    pdffilenameArray[i] = pdffilename + "/" + questionsArray[i];
			    pdffilenameArrayForSolutions[i] = pdffilename + "/" + solutionsArray[i];
			}
			// An empty result still installs an empty adapter after the toast, which clears the
			// list.
			if (CorrectarrayList.isEmpty())
			    Toast.makeText(ReviseWiseFlagAfterEndTest.this, getString(R.string.no_correct),
				    Toast.LENGTH_LONG).show();
			summaryRowAdapter = new AfterEndTestFlagSummarAdapter(ReviseWiseFlagAfterEndTest.this, questionsArray,
				pdffilenameArray, summaryList, pdffilenameArrayForSolutions, CorrectarrayList,sectionPath,title);
			summaryRowAdapter.notifyDataSetChanged();
			summaryList.setAdapter(summaryRowAdapter);
			break;

		    case R.id.radiobutton3:
			// Same flow as the correct case, with the wrong-answer list.
			wrongAnswerAdapter();

			pdffilenameArrayForSolutions = new String[WrongarrayList.size()];
			for (int i = 0; i < WrongarrayList.size(); i++) {
			    questionsArray[i] = WrongarrayList.get(i).getQ_questionFileName();
			    solutionsArray[i] = WrongarrayList.get(i).getQ_solutionFileName();
			    pdffilenameArray[i] = pdffilename + "/" + questionsArray[i];
			    pdffilenameArrayForSolutions[i] = pdffilename + "/" + solutionsArray[i];
			}
			if (WrongarrayList.isEmpty())
			    Toast.makeText(ReviseWiseFlagAfterEndTest.this, getString(R.string.no_wrong),
				    Toast.LENGTH_LONG).show();
			summaryRowAdapter = new AfterEndTestFlagSummarAdapter(ReviseWiseFlagAfterEndTest.this, questionsArray,
				pdffilenameArray, summaryList, pdffilenameArrayForSolutions, WrongarrayList,sectionPath,title);
			summaryRowAdapter.notifyDataSetChanged();
			summaryList.setAdapter(summaryRowAdapter);
			break;

		    case R.id.radiobutton4:
			// Same flow again, with the unattempted list.
			unAttemptAdapter();
			
			pdffilenameArrayForSolutions = new String[UnattemptedarrayList.size()];
			
			
			for (int i = 0; i < UnattemptedarrayList.size(); i++) {
			    questionsArray[i] = UnattemptedarrayList.get(i).getQ_questionFileName();
			    solutionsArray[i] = UnattemptedarrayList.get(i).getQ_solutionFileName();
			    pdffilenameArray[i] = pdffilename + "/" + questionsArray[i];
			    pdffilenameArrayForSolutions[i] = pdffilename + "/" + solutionsArray[i];
			}
			if (UnattemptedarrayList.isEmpty())
			    Toast.makeText(ReviseWiseFlagAfterEndTest.this, getString(R.string.no_unattempt),
				    Toast.LENGTH_LONG).show();
			summaryRowAdapter = new AfterEndTestFlagSummarAdapter(ReviseWiseFlagAfterEndTest.this, questionsArray,
				pdffilenameArray, summaryList, pdffilenameArrayForSolutions, UnattemptedarrayList,sectionPath,title);
			summaryRowAdapter.notifyDataSetChanged();
			summaryList.setAdapter(summaryRowAdapter);
			break;

		    // Reached when no button is checked, for example after clearCheck gives -1; the
		    // current list is kept.
		    default:
			break;
		    }
		}
	    });
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Keeps rows whose stored answer equals the question's answer ignoring case, so "b" matches
     * "B". Rows with no map entry are skipped, and a null question answer never matches. It then
     * resizes the four shared arrays to the match count and fills them.
     */
    public void correctAnswerAdapter() {
	CorrectarrayList = new ArrayList<FlagQuestionDbBean>();
	int count = 0;
	for (int i = 0; i < arrayList.size(); i++) {
	    String str = (String) MyBean.getInstance().getMapOfAnswers().get(i + "");
	    if (str != null) {
		if (str.equalsIgnoreCase(arrayList.get(i).getQ_answer())) {
		    count++;
		    FlagQuestionDbBean bean = new FlagQuestionDbBean();
		    bean.setQ_answer(arrayList.get(i).getQ_answer());
		    bean.setUser_answer(str);
		    bean.setQ_questionFileName(arrayList.get(i).getQ_questionFileName());
		    bean.setQ_solutionFileName(arrayList.get(i).getQ_solutionFileName());
		    bean.setQ_id(arrayList.get(i).getQ_id());
		    CorrectarrayList.add(bean);
		}
	    }
	}
	pdffilename = sectionPath;
	// count equals CorrectarrayList.size(), which keeps every index in the loop below in range.
	questionsArray = new String[count];
	solutionsArray = new String[count];
	pdffilenameArray = new String[count];
	pdffilenameArrayForSolutions = new String[count];

	for (int i = 0; i < count; i++) {
	    questionsArray[i] = CorrectarrayList.get(i).getQ_questionFileName();
	    solutionsArray[i] = CorrectarrayList.get(i).getQ_solutionFileName();
	    pdffilenameArray[i] = pdffilename + "/" + questionsArray[i];
	    pdffilenameArrayForSolutions[i] = pdffilename + "/" + solutionsArray[i];
	}

    }

    /**
     * Keeps rows that have a non-empty stored answer different from the question's answer. With
     * answer "C", a stored "a" counts as wrong, while "" and a missing entry do not. The shared
     * arrays are then rebuilt to the match count.
     */
    public void wrongAnswerAdapter() {
	WrongarrayList = new ArrayList<FlagQuestionDbBean>();
	int count = 0;
	for (int i = 0; i < arrayList.size(); i++) {
	    String str = (String) MyBean.getInstance().getMapOfAnswers().get(i + "");
	    if (str != null) {
		if (!str.equalsIgnoreCase(arrayList.get(i).getQ_answer())) {

		    // An empty answer belongs to the unattempted list, so this branch adds nothing. The
		    // stray semicolon makes the if body empty.
		    if (str.equalsIgnoreCase(""));
		    else {
			count++;
			FlagQuestionDbBean bean = new FlagQuestionDbBean();
			bean.setQ_answer(arrayList.get(i).getQ_answer());
			bean.setUser_answer(str);
			bean.setQ_questionFileName(arrayList.get(i).getQ_questionFileName());
			bean.setQ_solutionFileName(arrayList.get(i).getQ_solutionFileName());
			bean.setQ_id(arrayList.get(i).getQ_id());
			WrongarrayList.add(bean);

		    }
		}
	    }
	}
	pdffilename = sectionPath;
	questionsArray = new String[count];
	solutionsArray = new String[count];
	pdffilenameArray = new String[count];
	pdffilenameArrayForSolutions = new String[count];

	for (int i = 0; i < count; i++) {
	    questionsArray[i] = WrongarrayList.get(i).getQ_questionFileName();
	    solutionsArray[i] = WrongarrayList.get(i).getQ_solutionFileName();
	    pdffilenameArray[i] = pdffilename + "/" + questionsArray[i];
	    pdffilenameArrayForSolutions[i] = pdffilename + "/" + solutionsArray[i];
	}

    }

    /**
     * Keeps rows with no map entry or with an empty stored answer. If a question's answer is ""
     * and its stored answer is also "", the row lands here and in the correct list. The shared
     * arrays are then rebuilt to the match count.
     */
    public void unAttemptAdapter() {
	UnattemptedarrayList = new ArrayList<FlagQuestionDbBean>();
	int count = 0;
	for (int i = 0; i < arrayList.size(); i++) {
	    String str = (String) MyBean.getInstance().getMapOfAnswers().get(i + "");
	    if (str != null) {
		if (str.equalsIgnoreCase(""))

		{
		    count++;
		    FlagQuestionDbBean bean = new FlagQuestionDbBean();
		    bean.setQ_answer(arrayList.get(i).getQ_answer());
		    bean.setUser_answer(str);
		    bean.setQ_questionFileName(arrayList.get(i).getQ_questionFileName());
		    bean.setQ_solutionFileName(arrayList.get(i).getQ_solutionFileName());
		    bean.setQ_id(arrayList.get(i).getQ_id());
		    UnattemptedarrayList.add(bean);

		}

	    } else {
		// A row with no map entry keeps a null user answer on its copy bean, unlike onCreate,
		// which stores "" on the full list.
		count++;
		FlagQuestionDbBean bean = new FlagQuestionDbBean();
		bean.setQ_answer(arrayList.get(i).getQ_answer());
		bean.setUser_answer(str);
		bean.setQ_questionFileName(arrayList.get(i).getQ_questionFileName());
		bean.setQ_solutionFileName(arrayList.get(i).getQ_solutionFileName());
		bean.setQ_id(arrayList.get(i).getQ_id());
		UnattemptedarrayList.add(bean);
	    }
	}
	pdffilename = sectionPath;
	questionsArray = new String[count];
	solutionsArray = new String[count];
	pdffilenameArray = new String[count];
	pdffilenameArrayForSolutions = new String[count];

	for (int i = 0; i < count; i++) {
	    questionsArray[i] = UnattemptedarrayList.get(i).getQ_questionFileName();
	    solutionsArray[i] = UnattemptedarrayList.get(i).getQ_solutionFileName();
	    pdffilenameArray[i] = pdffilename + "/" + questionsArray[i];
	    pdffilenameArrayForSolutions[i] = pdffilename + "/" + solutionsArray[i];
	}

    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// Drops the view and array references; the bean lists, the adapter and sectionPath keep their
	// values.
	summaryList = null;
	pdffilenameArray = null;
	pdffilenameArrayForSolutions = null;
	questionsArray = null;
	solutionsArray = null;
	pdffilename = null;
    }

    @Override
    public void onBackPressed() {
	// super.onBackPressed() already finishes the activity by default, so the deletion below runs
	// while it is finishing. title is used outside any try, so a null title throws here.
	super.onBackPressed();
	if(title.toLowerCase().contains("custom")){
	    ContextWrapper cw = new ContextWrapper(ReviseWiseFlagAfterEndTest.this);
	    // getDir returns the app-private directory for this name, creating it if absent, and the
	    // whole tree is deleted.
	    File directory = cw.getDir("mydir", Context.MODE_PRIVATE);
	    CommunFunctions.deleteDir(new File(directory.getAbsolutePath()));
	}else{
	    // Regular tests delete the section directory given in the extras, the same base used for
	    // every file path above.
	    File file = new File(sectionPath);
	    CommunFunctions.deleteDir(file);
	}
	finish();
    }

}
