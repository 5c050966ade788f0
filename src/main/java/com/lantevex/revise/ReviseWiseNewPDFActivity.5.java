package com.lantevex.revise;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alberix.revise.adapter.CustomTextView;
import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.util.Constants;
import java.util.ArrayList;

/**
 * Question screen for a test whose questions are held in the static questionDbBeansArrayList.
 * onResume restores the question picked on the summary screen from values that screen left in
 * SharedPreferences.
 */
public class ReviseWiseNewPDFActivity extends AppCompatActivity{
	public static ArrayList<QuestionDbBean> questionDbBeansArrayList;
	private TextView testTitleTextView;
	private String test_title;
	private TextView sectionNameTextView=null;
	private int increment=0, index = -1;
	private TextView que_marks;
	private TextView noOfQuestionTextView=null;
	private ReviseWiseApplication application;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private int testId = 0, sectionId = 0, qId = 0,flag=0,testBookId=0;
	private String pdffilename,sectionPath;
	private int sectionIdOfTest;
	ArrayList<QuestionDbBean> list = null;
	ArrayList<String> pdfList = null;
	ImageView[] imageView = null;
	String[] testIdArray=null;
	private String questionName = "";
	private Button previewButton, nextButton,flagButton;
	private RadioButton[] radioButton = null;
	private Chronometer runTimeChronometer;
	public long msElapsed = 0L;
	private PowerManager.WakeLock wakeLock = null;
	private int pos = 0;
	private String q_groupTitle,q_groupDesc;
	private LinearLayout scrolLinearLayout;
	private LinearLayout layoutForQuestion = null;
	private LinearLayout pdfLayout;
	private String[] sectionIdsArray;
	private ArrayList<String> header = new ArrayList<>();
	String internelmemorypath = "";
	int noOfQuestions = 0;
	int attemptId = 1;
	boolean PracticeTest = false;

	/* Group details */
	private LinearLayout scrollQuestionDetail=null;
	private RelativeLayout questionDetailLinearLayout=null;
	private Button showContentButton=null;
	private Button hideContentButton=null;
	private TextView groupDetailTextView=null;

	@Override
	protected void onResume() {
		// The wake lock is acquired only when not held, so repeated resumes do not stack
		// acquisitions on a reference-counted lock.
		if (null != wakeLock) {
			if (!wakeLock.isHeld()) {
				wakeLock.acquire();
			}
		}
        // CustomTestFlag picks the custom-test databases. The flag, answer and status lookups all
        // branch on it the same way.
        if(Constants.CustomTestFlag){
            flag=application.getCustomReviseWiseFlagDB().getFlagOfQuestion(testId, sectionId,qId);
        }else{
            flag=application.getReviseWiseFlagDB().getFlagOfQuestion(testId, sectionId,qId);
        }
		msElapsed = sharedPreferences.getLong("msElapsed", 0);

		// Constants.timer is one-shot. The chronometer resumes from the saved base, then the key
		// and the flag are cleared so a later resume does not reset it. A stored 0 means nothing
		// was saved, and the chronometer is left alone.
		if (Constants.timer==true) {
			if (msElapsed != 0) {
				runTimeChronometer.setBase(msElapsed);
				runTimeChronometer.start();
				editor.remove("msElapsed");
				editor.commit();
			}
			Constants.timer=false;
		}
		if (flag==0) {
			flagButton.setBackgroundResource(R.drawable.flag_green);
		}else{
			flagButton.setBackgroundResource(R.drawable.flag_green);
		}
		// Holds the position in the whole list, e.g. position 3 and totalsize 20 show "  Q: 3/20".
		pos = sharedPreferences.getInt("position", 0);
		int totalsize = sharedPreferences.getInt("totalsize", 0);
		String str_name = sharedPreferences.getString("filename_summary", "");
		String str = sharedPreferences.getString("summary", "");
		// Question saved by the summary screen
		int savedTestId = sharedPreferences.getInt("testId", 0);
		int savedSectionId = sharedPreferences.getInt("sectionId", 0);
		int savedQId = sharedPreferences.getInt("qId", 0);

		// This block runs only when "summary" holds "summary", ignoring case. The keys are removed
		// below, so a later resume without a new pick from the summary screen skips it.
		if (str.equalsIgnoreCase("summary")) {
			Constants.flag = true;
			// "position" is 1-based: position 3 gives increment 2. The summary screen must write
			// it, because the default 0 would give -1.
			this.increment = pos - 1;

			// A ".pdf" name is not loaded here. ".html" or ".htm" is treated as a file, and
			// anything else as inline question content.
			if(!str_name.endsWith(".pdf")){
				if(str_name.endsWith(".html") || str_name.endsWith(".htm")){
					this.pdffilename = str_name;
	                setQuestionHtmlFile();
				}else{
					this.questionName = str_name.trim();
	                setQuestionHtmlData();
				}
			}

			// Only the test title is shown when the section title equals it, ignoring case, or for
			// practice tests. Otherwise the title reads "Test-Section".
			if(test_title.equalsIgnoreCase(questionDbBeansArrayList.get(increment).getS_sectionTitle())){
				testTitleTextView.setText(test_title);
			}else{
				if(PracticeTest){
					testTitleTextView.setText(test_title);
				}else{
					testTitleTextView.setText(test_title + "-" + questionDbBeansArrayList.get(increment).getS_sectionTitle());
				}
			}

			sectionNameTextView.setText(questionDbBeansArrayList.get(increment).getS_sectionTitle());
			/* Group detail */
			q_groupTitle=questionDbBeansArrayList.get(increment).getQuestion_title();
			q_groupDesc=questionDbBeansArrayList.get(increment).getDirectionFileName();

			// The group panel needs both a title and a direction. Blank text or the literal text
			// "null" hides it.
			if (q_groupTitle.trim().length()==0 || q_groupDesc.trim().length()==0 || q_groupTitle.equalsIgnoreCase("null") || q_groupDesc.equalsIgnoreCase("null")){
				questionDetailLinearLayout.setVisibility(View.GONE);
				scrollQuestionDetail.setVisibility(View.GONE);
			} else{
				questionDetailLinearLayout.setVisibility(View.VISIBLE);
				groupDetailTextView.setText(q_groupTitle);

				// A PDF direction only offers the show button. HTML directions are loaded at once
				// with the hide button visible.
				if(q_groupDesc.endsWith(".pdf")){
					showContentButton.setVisibility(View.VISIBLE);
				}else if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith(".htm")) {
					hideContentButton.setVisibility(View.VISIBLE);
					setHtmlFile();
				} else{
					hideContentButton.setVisibility(View.VISIBLE);
					setHtmlData();
				}

			}

			noOfQuestionTextView.setText("  Q: " +pos + "/" + totalsize);
			try {
				que_marks.setText("Marks: "+questionDbBeansArrayList.get(increment).getQ_marks());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Only "summary", "totalsize" and "position" are cleared. "filename_summary", the
			// saved ids and "show_review" stay for the next pick.
			editor.remove("summary");
			editor.remove("totalsize");
			editor.remove("position");
			editor.commit();

			// Stored answers "a" to "d" become index 0 to 3 and the 1-based strings "1" to "4".
			// For example, "c" checks radioButton[2]. An empty result means unanswered and resets
			// index to -1. createRadioButton must run first so the array matches the option count.
			if (Constants.CustomTestFlag) {
				// Custom tests look answers up by Constants.maxId. Regular tests use attemptId,
				// which starts at 1.
				String isAnsweredWithMaxID=application.getCustomReportDB().returnAlreadyAnswered(savedTestId, savedSectionId, savedQId, Constants.maxId);
				createRadioButton(questionDbBeansArrayList.get(increment).getNoOfOptions());
				if(isAnsweredWithMaxID.equalsIgnoreCase("a")){
					index=0;
					isAnsweredWithMaxID="1";
				}else if(isAnsweredWithMaxID.equalsIgnoreCase("b")){
					index=1;
					isAnsweredWithMaxID="2";
				}else if(isAnsweredWithMaxID.equalsIgnoreCase("c")){
					index=2;
					isAnsweredWithMaxID="3";
				}else if(isAnsweredWithMaxID.equalsIgnoreCase("d")){
					index=3;
					isAnsweredWithMaxID="4";
				}

				// In review mode the preview button replaces the next button.
				if(sharedPreferences.getBoolean("show_review", false)){
					previewButton.setVisibility(View.VISIBLE);
					nextButton.setVisibility(View.GONE);
				}
				if (!isAnsweredWithMaxID.equalsIgnoreCase("")) {
					radioButton[Integer.parseInt(isAnsweredWithMaxID) - 1].setChecked(true);
				}else{
					index=-1;
				}
			} else {
				String isAnsweredWithMaxID=application.getReviseWiseReportDB().returnAlreadyAnswered(savedTestId, savedSectionId, savedQId, attemptId);
				createRadioButton(questionDbBeansArrayList.get(increment).getNoOfOptions());
				if(isAnsweredWithMaxID.equalsIgnoreCase("a")){
					index=0;
					isAnsweredWithMaxID="1";
				}else if(isAnsweredWithMaxID.equalsIgnoreCase("b")){
					index=1;
					isAnsweredWithMaxID="2";
				}else if(isAnsweredWithMaxID.equalsIgnoreCase("c")){
					index=2;
					isAnsweredWithMaxID="3";
				}else if(isAnsweredWithMaxID.equalsIgnoreCase("d")){
					index=3;
					isAnsweredWithMaxID="4";
				}

				if(sharedPreferences.getBoolean("show_review", false)){
					previewButton.setVisibility(View.VISIBLE);
					nextButton.setVisibility(View.GONE);
				}
				if (!isAnsweredWithMaxID.equalsIgnoreCase("")) {
					radioButton[Integer.parseInt(isAnsweredWithMaxID) - 1].setChecked(true);
				}else{
					index=-1;
				}
			}

			// With two or more sections, the navigation strip is rebuilt: a header per section
			// followed by a numbered marker per question. header.get(k) must line up with
			// sectionIdsArray[k].
			if (sectionIdsArray!=null && sectionIdsArray.length>=2) {
				if (scrolLinearLayout!=null) {
					scrolLinearLayout.removeAllViews();
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				imageView = new ImageView[questionDbBeansArrayList.size()];
				for(int k=0;k < sectionIdsArray.length; k++){
					String difficulty_level = sharedPreferences.getString("difficulty_level", "");
					list = application.getReviseWiseQuestionDB().selectQuestionForTestAndSection(testId, Integer.parseInt(sectionIdsArray[k]),testBookId,testIdArray,noOfQuestions,difficulty_level);
					CustomTextView t = new CustomTextView(getApplicationContext());
					t.setText(""+header.get(k).toString());
					t.setPadding(10, 10, 10, 10);
					t.setBackgroundColor(getResources().getColor(R.color.blue_text));
					t.setEllipsize(TextUtils.TruncateAt.END);
					t.setSingleLine(true);
					scrolLinearLayout.addView(t);
					// The tag carries the section index into the listener, since the loop variable
					// k cannot be read there.
					t.setTag(k);
					t.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								int k = (Integer) v.getTag();
								int qid = application.getReviseWiseQuestionDB().selectFirstRowQidOfSection(testId, Integer.parseInt(sectionIdsArray[k]));
								// The section's first qid is used as a 1-based position in the
								// whole list. For example, qid 11 selects index 10.
								increment=qid-1;
								if(sectionIdsArray!=null){
									sectionIdOfTest=questionDbBeansArrayList.get(increment).getS_id();
								}else{
									sectionIdOfTest=sectionId;
								}
								flag=application.getReviseWiseFlagDB().getFlagOfQuestion(testId, sectionIdOfTest,questionDbBeansArrayList.get(increment).getQ_id());
								if (flag==0) {
									flagButton.setBackgroundResource(R.drawable.flag_green);
								}else{
									flagButton.setBackgroundResource(R.drawable.flag_green);
								}

								/* Group detail */
								q_groupTitle=questionDbBeansArrayList.get(increment).getQuestion_title();
								q_groupDesc=questionDbBeansArrayList.get(increment).getDirectionFileName();

								if(q_groupTitle.trim().length()==0 || q_groupDesc.trim().length()==0 || q_groupTitle.equalsIgnoreCase("null") || q_groupDesc.equalsIgnoreCase("null")){
									questionDetailLinearLayout.setVisibility(View.GONE);
									scrollQuestionDetail.setVisibility(View.GONE);
								}else{
									// If the group content is already expanded, the new question's
									// direction is reloaded in place. A direction that is neither
									// an HTML file nor inline HTML collapses the panel back to the
									// show button.
									if(hideContentButton.isShown()){
										if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")) {
											setHtmlFile();
										} else if(q_groupDesc.endsWith("</html>")){
											setHtmlData();
										}

										else{
											hideContentButton.setVisibility(View.GONE);
											scrollQuestionDetail.setVisibility(View.GONE);
											showContentButton.setVisibility(View.VISIBLE);
										}

									}else if(!hideContentButton.isShown()){
										if(q_groupDesc.endsWith(".pdf")) {
											questionDetailLinearLayout.setVisibility(View.VISIBLE);
											groupDetailTextView.setText(q_groupTitle);
											showContentButton.setVisibility(View.VISIBLE);
										} else if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")) {
											hideContentButton.setVisibility(View.VISIBLE);
											setHtmlFile();
										}else if (q_groupDesc.endsWith("</html>")) {
											hideContentButton.setVisibility(View.VISIBLE);
											setHtmlData();
										}
									}
								}
                                if (Constants.CustomTestFlag) {
                                    String isAnsweredWithMaxAttempt=application.getCustomReportDB().returnAlreadyAnswered(testId, sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(), Constants.maxId);
                                    if(isAnsweredWithMaxAttempt.equalsIgnoreCase("a")){
                                        isAnsweredWithMaxAttempt="1";
                                    }else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("b")){
                                        isAnsweredWithMaxAttempt="2";
                                    }else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("c")){
                                        isAnsweredWithMaxAttempt="3";
                                    }else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("d")){
                                        isAnsweredWithMaxAttempt="4";
                                    }
                                    if (!isAnsweredWithMaxAttempt.equalsIgnoreCase("")) {
                                        radioButton[Integer.parseInt(isAnsweredWithMaxAttempt) - 1].setChecked(true);
                                    }
                                } else {
                                    String isAnsweredWithMaxAttempt=application.getReviseWiseReportDB().returnAlreadyAnswered(testId, sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(), attemptId);
                                    if(isAnsweredWithMaxAttempt.equalsIgnoreCase("a")){
                                        isAnsweredWithMaxAttempt="1";
                                    }else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("b")){
                                        isAnsweredWithMaxAttempt="2";
                                    }else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("c")){
                                        isAnsweredWithMaxAttempt="3";
                                    }else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("d")){
                                        isAnsweredWithMaxAttempt="4";
                                    }
                                    if (!isAnsweredWithMaxAttempt.equalsIgnoreCase("")) {
                                        radioButton[Integer.parseInt(isAnsweredWithMaxAttempt) - 1].setChecked(true);
                                    }
                                }
								// Custom tests keep files under internal memory per test title,
								// and each opened path is appended to pdfList. Regular tests
								// resolve files against sectionPath.
								if (Constants.CustomTestFlag) {
									questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();
									String testTile=questionDbBeansArrayList.get(increment).getTestTile();
									pdffilename = ""+internelmemorypath+"/"+testTile+"/"+questionName;
									pdfList.add(pdffilename);
								} else {
									questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();
									pdffilename = sectionPath + "/"	+ questionName;
								}
								noOfQuestionTextView.setText("  Q: " +(increment+1) + "/" + questionDbBeansArrayList.size());
								que_marks.setText("Marks: "+questionDbBeansArrayList.get(increment).getQ_marks());
								// Clears the previous question's page before the new one is shown.
								pdfLayout.removeAllViews();


							} catch (Exception e) {
							}
						}
					});
					for (int i = 0; i < list.size(); i++) {
						TextView t1 = new TextView(this);
						t1.setLayoutParams(params);
						// Custom tests number markers 1..n within each section. Regular tests use
						// the stored serial.
						if(Constants.CustomTestFlag){
							t1.setText((i+1)+". ");
						}else{
							t1.setText(list.get(i).getSerial()+ ". ");
						}
						t1.setTextColor(getResources().getColor(R.color.blue_text));
						imageView[i] = new ImageView(this);
						imageView[i].setLayoutParams(params);

						// Check for attempt of question
						if (Constants.CustomTestFlag) {
							String attemptOfQuestion=application.getCustomReportDB().returnStatusOfAnswered(savedTestId, Integer.parseInt(sectionIdsArray[k]), savedQId, Constants.maxId);
							if(attemptOfQuestion.equalsIgnoreCase("attempt")){
								imageView[i].setBackgroundResource(R.drawable.green_oval);
							}else{
								imageView[i].setBackgroundResource(R.drawable.grey_oval);
							}
						}else{
							String attemptOfQuestion=application.getReviseWiseReportDB().returnStatusOfAnswered(testId, Integer.parseInt(sectionIdsArray[k]), list.get(i).getQ_id(),attemptId);
							if(attemptOfQuestion.equalsIgnoreCase("attempt")){
								imageView[i].setBackgroundResource(R.drawable.green_oval);
							}else{
								imageView[i].setBackgroundResource(R.drawable.grey_oval);
							}
						}

						layoutForQuestion = new LinearLayout(this);
						// Portrait stacks the number above its marker; landscape puts them side by
						// side.
						int configuration=getResources().getConfiguration().orientation;
						if(configuration==Configuration.ORIENTATION_PORTRAIT){
							layoutForQuestion.setOrientation(LinearLayout.VERTICAL);
						}else{
							layoutForQuestion.setOrientation(LinearLayout.HORIZONTAL);
						}

						// One params object is shared by every header row, number and marker, so
						// this 2-pixel margin applies to all of them.
						params.setMargins(2, 2, 2, 2);
						layoutForQuestion.setLayoutParams(params);
						layoutForQuestion.addView(t1);
						layoutForQuestion.addView(imageView[i]);
						scrolLinearLayout.addView(layoutForQuestion);
					}

				}
			}else{
				// With one section the strip is not rebuilt; only the marker at increment is
				// recoloured, so imageView must already hold it.
				if (Constants.CustomTestFlag) {
					String statusOfAttemptAfterSubmittingAnswer=application.getCustomReportDB().returnStatusOfAnswered(savedTestId, savedSectionId, savedQId,Constants.maxId);
					if(statusOfAttemptAfterSubmittingAnswer.equalsIgnoreCase("attempt")){
						imageView[increment].setBackgroundResource(R.drawable.green_oval);
					}else{
						imageView[increment].setBackgroundResource(R.drawable.grey_oval);
					}
				}else{
					String statusOfAttemptAfterSubmittingAnswer=application.getReviseWiseReportDB().returnStatusOfAnswered(testId, sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(),attemptId);
					if(statusOfAttemptAfterSubmittingAnswer.equalsIgnoreCase("attempt")){
						imageView[increment].setBackgroundResource(R.drawable.green_oval);
					}else{
						imageView[increment].setBackgroundResource(R.drawable.grey_oval);
					}
				}
				// Re-checks the stored answer for the current question after returning from the
				// summary screen.
				if (Constants.CustomTestFlag) {
					String isAnsweredWithMaxAttempt=application.getCustomReportDB().returnAlreadyAnswered(testId, sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(), Constants.maxId);
					if(isAnsweredWithMaxAttempt.equalsIgnoreCase("a")){
						isAnsweredWithMaxAttempt="1";
					}else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("b")){
						isAnsweredWithMaxAttempt="2";
					}else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("c")){
						isAnsweredWithMaxAttempt="3";
					}else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("d")){
						isAnsweredWithMaxAttempt="4";
					}
					if (!isAnsweredWithMaxAttempt.equalsIgnoreCase("")) {
						radioButton[Integer.parseInt(isAnsweredWithMaxAttempt) - 1].setChecked(true);
					}
				}else{
					String isAnsweredWithMaxAttempt=application.getReviseWiseReportDB().returnAlreadyAnswered(testId, sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(), attemptId);
					if(isAnsweredWithMaxAttempt.equalsIgnoreCase("a")){
						isAnsweredWithMaxAttempt="1";
					}else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("b")){
						isAnsweredWithMaxAttempt="2";
					}else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("c")){
						isAnsweredWithMaxAttempt="3";
					}else if(isAnsweredWithMaxAttempt.equalsIgnoreCase("d")){
						isAnsweredWithMaxAttempt="4";
					}
					if (!isAnsweredWithMaxAttempt.equalsIgnoreCase("")) {
						radioButton[Integer.parseInt(isAnsweredWithMaxAttempt) - 1].setChecked(true);
					}
				}
			}

		}
		super.onResume();

	}
}
