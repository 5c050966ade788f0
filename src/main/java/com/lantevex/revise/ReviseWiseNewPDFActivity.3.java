package com.lantevex.revise;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alberix.revise.adapter.CustomTextView;
import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.Constants;
import java.util.ArrayList;

/**
 * Shows a test's questions one at a time, with section tabs in a horizontal bar and a counter,
 * flag button and marks label for the current question.
 */
public class ReviseWiseNewPDFActivity extends AppCompatActivity {
	private String pdffilename, test_title, q_groupTitle, q_groupDesc,
			sectionPath;
	private LinearLayout pdfLayout;
	private TextView testTitleTextView, que_marks;

	ArrayList<QuestionDbBean> list = null;
	private int flag, sectionIdOfTest, sectionId, testId;
	/**
	 * All questions of the current test, in order; increment indexes into this list.
	 */
	public static ArrayList<QuestionDbBean> questionDbBeansArrayList;

	ArrayList<String> pdfList = null;
	ImageView[] imageView = null;
	String testIdArray[] = null;
	private String questionName = "";
	private Button flagButton = null;
	/**
	 * 0-based index of the question on screen within questionDbBeansArrayList.
	 */
	private int increment = 0;
	private TextView noOfQuestionTextView = null;
	private SharedPreferences sharedPreferences = null;
	private ReviseWiseApplication application = null;
	private LinearLayout scrolLinearLayout = null;
	private ArrayList<String> header = new ArrayList<String>();
	String internelmemorypath = "";
	private String[] sectionIdsArray = null;

	private LinearLayout scrollQuestionDetail = null;
	private RelativeLayout questionDetailLinearLayout = null;
	private Button showContentButton = null;
	private Button hideContentButton = null;
	private TextView groupDetailTextView = null;
	private TextView sectionNameTextView = null;
	private CustomTextView sectionTextView[] = null;
	private int testBookId = 0;
	
	

	int noOfQuestions = 0;
	boolean PracticeTest = false;

	// Builds the section tabs in the scroll bar; tapping a tab jumps to the first question of that section.
	public void createSection() {
		int width = CommunFunctions.getDisplayWidth(ReviseWiseNewPDFActivity.this);
		// Same as width <= 240: on such screens the whole section bar is hidden.
		if(width==240 || !(width>240)){
			HorizontalScrollView hsv = (HorizontalScrollView) findViewById(R.id.horizontalScroll);
			hsv.setVisibility(View.GONE);
			scrolLinearLayout.setVisibility(View.GONE);
		}

		// With two or more section ids there is one tab per id; otherwise there is one tab per
		// header entry.
		if (sectionIdsArray != null && sectionIdsArray.length >= 2) {

			sectionTextView = new CustomTextView[sectionIdsArray.length];
			// One slot per question in the whole test, not per section.
			imageView = new ImageView[questionDbBeansArrayList.size()];

			for (int i = 0; i < sectionIdsArray.length; i++) {
				String difficultyLevel = sharedPreferences.getString("difficulty_level", "");
				// list is refilled with this section's questions before createDots() runs for this
				// tab.
				list = application
						.getReviseWiseQuestionDB()
						.selectQuestionForTestAndSection(
								testId,
								Integer.parseInt(sectionIdsArray[i]),
								testBookId, testIdArray, noOfQuestions,difficultyLevel);
				sectionTextView[i] = new CustomTextView(getApplicationContext());
				String htext = "";
				if(width<=240){
					// header must have at least as many entries as sectionIdsArray, since it is
					// read with the same index.
					htext = header.get(i).toString();
					// On narrow screens a label of up to 5 characters is kept whole, and a longer
					// one is cut to 4: "Maths" stays, "Physics" becomes "Phys".
					if(htext.length()>5){
						htext = htext.substring(0, 4);
					}
					sectionTextView[i].setText(htext);
				}else{
					sectionTextView[i].setText(header.get(i).toString());
				}
				sectionTextView[i].setPadding(10, 10, 10, 10);
				sectionTextView[i].setBackgroundColor(getResources().getColor(
						R.color.theme_color));
				sectionTextView[i].setEllipsize(TextUtils.TruncateAt.END);
				sectionTextView[i].setSingleLine(true);

				scrolLinearLayout.addView(sectionTextView[i]);
				createDots();

				// The tab stores its own loop index, because the listener cannot read the changing
				// loop variable i; onClick reads it back to find its section.
				sectionTextView[i].setTag(i);

				sectionTextView[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							int ii = (Integer) v.getTag();
							int firstQuestionOfTest = application
									.getReviseWiseQuestionDB()
									.selectFirstRowQidOfSection(
											testId,
											Integer.parseInt(sectionIdsArray[ii]));
							// The value from selectFirstRowQidOfSection is treated as a 1-based
							// position, so subtracting 1 gives the list index: a result of 5
							// selects questionDbBeansArrayList.get(4).
							increment = firstQuestionOfTest - 1;
							createRadioButton(questionDbBeansArrayList.get(
									increment).getNoOfOptions());
							if (sectionIdsArray != null) {
								sectionIdOfTest = questionDbBeansArrayList.get(
										increment).getS_id();
							} else {
								sectionIdOfTest = sectionId;
							}

							flag = application.getReviseWiseFlagDB()
									.getFlagOfQuestion(
											testId,
											sectionIdOfTest,
											questionDbBeansArrayList.get(
													increment).getQ_id());
							if (flag == 0) {
								flagButton
										.setBackgroundResource(R.drawable.flag_green);
							} else {
								flagButton
										.setBackgroundResource(R.drawable.flag_green);
							}

							q_groupTitle = questionDbBeansArrayList.get(
									increment).getQuestion_title();
							q_groupDesc = questionDbBeansArrayList.get(
									increment).getDirectionFileName();
							// Group title and direction are shown only when both are non-blank and
							// neither is the literal text "null".
							if (q_groupTitle.trim().length() != 0
									&& q_groupDesc.trim().length() != 0
									&& !q_groupTitle
											.equalsIgnoreCase("null")
									&& !q_groupDesc
											.equalsIgnoreCase("null")) {
								// If the direction panel is already open, the new question's
								// direction is loaded into it. If the panel is closed, a PDF
								// direction only shows the title bar and the show button, and an
								// HTML direction opens the panel.
								if (hideContentButton.isShown()) {
									if (q_groupDesc.endsWith(".html")
											|| q_groupDesc.endsWith("htm")) {
										setHtmlFile();
									} else if (q_groupDesc
											.endsWith("</html>")) {
										setHtmlData();
									} else {
										hideContentButton
												.setVisibility(View.GONE);
										scrollQuestionDetail
												.setVisibility(View.GONE);
										showContentButton
												.setVisibility(View.VISIBLE);
									}
								} else if (!hideContentButton.isShown()) {
									if (q_groupDesc.endsWith(".pdf")) {
										questionDetailLinearLayout
												.setVisibility(View.VISIBLE);
										groupDetailTextView
												.setText(q_groupTitle);
										showContentButton
												.setVisibility(View.VISIBLE);
									} else if (q_groupDesc.endsWith(".html")
											|| q_groupDesc.endsWith("htm")) {
										hideContentButton
												.setVisibility(View.VISIBLE);
										setHtmlFile();
									} else if (q_groupDesc
											.endsWith("</html>")) {
										hideContentButton
												.setVisibility(View.VISIBLE);
										setHtmlData();
									}
								}
							} else {
								questionDetailLinearLayout
										.setVisibility(View.GONE);
								scrollQuestionDetail.setVisibility(View.GONE);
							}
							// Only the test title is shown when the section title matches it
							// (ignoring case), or for custom and practice tests. Otherwise the
							// label reads "Test-Section".
							if (test_title
									.equalsIgnoreCase(questionDbBeansArrayList
											.get(increment).getS_sectionTitle())) {
								testTitleTextView.setText(test_title);
							} else {
								if(Constants.CustomTestFlag){
									testTitleTextView.setText(test_title);
								}else if(PracticeTest){
									testTitleTextView.setText(test_title);
								}else{
									testTitleTextView
										.setText(test_title
												+ "-"
												+ questionDbBeansArrayList
														.get(increment)
														.getS_sectionTitle());
								}
							}

							sectionNameTextView
									.setText(questionDbBeansArrayList.get(
											increment).getS_sectionTitle());
							questionName = questionDbBeansArrayList.get(
									increment).getQ_questionFileName();
							// A custom test can hold questions from several tests, so the path
							// uses each question's own test title under internal memory. Every
							// path opened this way is appended to pdfList.
							if (Constants.CustomTestFlag) {
								String newTestTile = questionDbBeansArrayList
										.get(increment).getTestTile();
								pdffilename = internelmemorypath + "/"
										+ newTestTile + "/" + questionName;
								pdfList.add(pdffilename);
							} else {
								pdffilename = sectionPath + "/" + questionName;
							}

							// The counter is 1-based, so an increment of 0 shows "Q: 1/N".
							noOfQuestionTextView.setText("  Q: "
									+ (increment + 1) + "/"
									+ questionDbBeansArrayList.size());
							que_marks.setText("Marks: "
									+ questionDbBeansArrayList.get(increment)
											.getQ_marks());
							// The previous question's views are cleared before the new one is
							// drawn. A .pdf file adds nothing here.
							pdfLayout.removeAllViews();

							if (pdffilename.endsWith(".pdf")) {

							} else if (pdffilename.endsWith(".html")
									|| pdffilename.endsWith(".htm")) {
								setQuestionHtmlFile();
							} else {
								setQuestionHtmlData();
							}
						} catch (Exception e) {

						}

					}
				});
			}
		} else {
			// Without a multi-section id list there is one tab per header entry. In a custom test
			// every tab reads "custom test".
			sectionTextView = new CustomTextView[header.size()];
			imageView = new ImageView[questionDbBeansArrayList.size()];

			for (int i = 0; i < header.size(); i++) {
				sectionTextView[i] = new CustomTextView(getApplicationContext());
				if (!Constants.CustomTestFlag) {

					sectionTextView[i].setText(header.get(i).toString());
					sectionTextView[i].setPadding(10, 10, 10, 10);
					sectionTextView[i].setBackgroundColor(getResources()
							.getColor(R.color.theme_color));
					sectionTextView[i].setEllipsize(TextUtils.TruncateAt.END);
					sectionTextView[i].setSingleLine(true);
				} else {

					sectionTextView[i].setText("custom test");
					sectionTextView[i].setPadding(10, 10, 10, 10);
					sectionTextView[i].setBackgroundColor(getResources()
							.getColor(R.color.theme_color));
					sectionTextView[i].setEllipsize(TextUtils.TruncateAt.END);
					sectionTextView[i].setSingleLine(true);
				}
				scrolLinearLayout.addView(sectionTextView[i]);
				// This branch has no per-section query, so each tab is given the full question
				// list before createDots().
				list = questionDbBeansArrayList;
				createDots();

				sectionTextView[i].setTag(i);

				sectionTextView[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							int ii = (Integer) v.getTag();
							int firstQuestionOfTest = application
									.getReviseWiseQuestionDB()
									.selectFirstRowQidOfSection(
											testId,
											Integer.parseInt(sectionIdsArray[ii]));
							increment = firstQuestionOfTest - 1;
							createRadioButton(questionDbBeansArrayList.get(
									increment).getNoOfOptions());
							if (sectionIdsArray != null) {
								sectionIdOfTest = questionDbBeansArrayList.get(
										increment).getS_id();
							} else {
								sectionIdOfTest = sectionId;
							}

							flag = application.getReviseWiseFlagDB()
									.getFlagOfQuestion(
											testId,
											sectionIdOfTest,
											questionDbBeansArrayList.get(
													increment).getQ_id());
							if (flag == 0) {
								flagButton
										.setBackgroundResource(R.drawable.flag_green);
							} else {
								flagButton
										.setBackgroundResource(R.drawable.flag_green);
							}

							q_groupTitle = questionDbBeansArrayList.get(
									increment).getQuestion_title();
							q_groupDesc = questionDbBeansArrayList.get(
									increment).getDirectionFileName();
							if (q_groupTitle.trim().length() != 0
									&& q_groupDesc.trim().length() != 0
									&& !q_groupTitle
											.equalsIgnoreCase("null")
									&& !q_groupDesc
											.equalsIgnoreCase("null")) {
								if (hideContentButton.isShown()) {
									if (q_groupDesc.endsWith(".html")
											|| q_groupDesc.endsWith("htm")) {
										setHtmlFile();
									} else if (q_groupDesc
											.endsWith("</html>")) {
										setHtmlData();
									} else {
										hideContentButton
												.setVisibility(View.GONE);
										scrollQuestionDetail
												.setVisibility(View.GONE);
										showContentButton
												.setVisibility(View.VISIBLE);
									}
								} else if (!hideContentButton.isShown()) {
									if (q_groupDesc.endsWith(".pdf")) {
										questionDetailLinearLayout
												.setVisibility(View.VISIBLE);
										groupDetailTextView
												.setText(q_groupTitle);
										showContentButton
												.setVisibility(View.VISIBLE);
									} else if (q_groupDesc.endsWith(".html")
											|| q_groupDesc.endsWith("htm")) {
										hideContentButton
												.setVisibility(View.VISIBLE);
										setHtmlFile();
									} else if (q_groupDesc
											.endsWith("</html>")) {
										hideContentButton
												.setVisibility(View.VISIBLE);
										setHtmlData();
									}
								}
							} else {
								questionDetailLinearLayout
										.setVisibility(View.GONE);
								scrollQuestionDetail.setVisibility(View.GONE);
							}
							if (test_title
									.equalsIgnoreCase(questionDbBeansArrayList
											.get(increment).getS_sectionTitle())) {
								testTitleTextView.setText(test_title);
							} else {
								if(Constants.CustomTestFlag){
									testTitleTextView.setText(test_title);
								}else if(PracticeTest){
									testTitleTextView.setText(test_title);
								}else{
									testTitleTextView
										.setText(test_title
												+ "-"
												+ questionDbBeansArrayList
														.get(increment)
														.getS_sectionTitle());
								}
							}

							sectionNameTextView
									.setText(questionDbBeansArrayList.get(
											increment).getS_sectionTitle());
							questionName = questionDbBeansArrayList.get(
									increment).getQ_questionFileName();
							if (Constants.CustomTestFlag) {
								String newTestTile = questionDbBeansArrayList
										.get(increment).getTestTile();
								pdffilename = internelmemorypath + "/"
										+ newTestTile + "/" + questionName;
								pdfList.add(pdffilename);
							} else {
								pdffilename = sectionPath + "/" + questionName;
							}

							noOfQuestionTextView.setText("  Q: "
									+ (increment + 1) + "/"
									+ questionDbBeansArrayList.size());
							que_marks.setText("Marks: "
									+ questionDbBeansArrayList.get(increment)
											.getQ_marks());
							pdfLayout.removeAllViews();

							if (pdffilename.endsWith(".pdf")) {

							} else if (pdffilename.endsWith(".html")
									|| pdffilename.endsWith(".htm")) {
								setQuestionHtmlFile();
							} else {
								setQuestionHtmlData();
							}
						} catch (Exception e) {

						}
					}
				});
			}
		}

	}

}
