package com.lantevex.revise;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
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

import com.alberix.revise.adapter.CustomTextView;
import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.util.Constants;
import java.util.ArrayList;

/**
 * Shows a test one question at a time, with a run timer, a per-question flag and a section
 * palette. Resume state is exchanged with the summary screen through SharedPreferences.
 */
public class ReviseWisePDFActivity extends Activity {

	/**
	 * Questions of the current test. increment indexes into this list.
	 */
	public static ArrayList<QuestionDbBean> questionDbBeansArrayList = null;
	ArrayList<QuestionDbBean> list = null;
	ArrayList<String> pdfList = null;
	ImageView []imageView = null;
	String []testIdArray = null;
	private LinearLayout pdfLayout = null;
	private int testId =0 , sectionId = 0 ,sectionIdOfTest =0 ,qId = 0 , flag = 0 ,pos = 0 , testBookId = 0 ;
	private String test_title ,sectionPath, q_groupTitle , q_groupDesc , pdffilename , questionName = "" ;
	private Button nextButton = null, flagButton =null ;
	private int increment = 0 , index =-1 ,noOfQuestions = 0 ;
	private TextView testTitleTextView , noOfQuestionTextView , que_marks = null  ;
	private RadioButton []radioButton =null ;
	private SharedPreferences sharedPreferences = null ;
	private SharedPreferences.Editor editor =null ;
	private ReviseWiseApplication application =null ;
	private LinearLayout layoutForQuestion = null, scrolLinearLayout = null ;
	private ArrayList<String> header = new ArrayList<String>() ;
	String internelmemorypath = "";
	private String []sectionIdsArray = null ;
	public long msElapsed = 0;
	private PowerManager.WakeLock wakeLock=null ;
	private LinearLayout scrollQuestionDetail = null ;
	private RelativeLayout questionDetailLinearLayout = null ;
	private Button showContentButton = null , hideContentButton = null, previewButton = null ;
	private TextView groupDetailTextView = null, sectionNameTextView= null ;
	private Chronometer runTimeChronometer =null ;

	
	/**
	 * Saves the timer base to preferences as well as the bundle, so it survives both a recreation
	 * and a trip to another screen.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try{
			runTimeChronometer.stop();
			// getBase() is the chronometer's start reference, not a duration, so onResume can hand
			// the saved value straight back to setBase() and the clock keeps counting from the
			// same origin.
			msElapsed = (int)runTimeChronometer.getBase();
			// Committed synchronously so the base is already on disk when onResume reads
			// "msElapsed" back.
			editor.putLong("msElapsed", msElapsed);
			editor.commit();
			// Cleared before our own keys are added. super runs afterwards, so the framework's
			// state added there is kept.
			outState.clear();
			outState.putInt("increment", increment);
			outState.putString("title", testTitleTextView.getText().toString());
			outState.putString("section_title", sectionNameTextView.getText().toString());
			outState.putInt("elapsed", (int)runTimeChronometer.getBase());
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onSaveInstanceState(outState);

	}

	/**
	 * Re-acquires the wake lock, restores the timer and flag, and, when returning from the summary
	 * screen, jumps to the chosen question.
	 */
	@Override
	protected void onResume() {
		
		if(wakeLock!=null){
			// The wake lock is acquired only when not already held, so repeated resumes do not
			// stack extra acquisitions on the lock.
			if(!wakeLock.isHeld())
				wakeLock.acquire();
		}
		// Custom tests keep flags in a separate database from regular tests. The same split
		// applies to the report lookups below.
		if(Constants.CustomTestFlag){
			flag = application.getCustomReviseWiseFlagDB().getFlagOfQuestion(testId, sectionId, qId);
		}else{
			flag = application.getReviseWiseFlagDB().getFlagOfQuestion(testId, sectionId, qId);
		}
		msElapsed = sharedPreferences.getLong("msElapsed", 0);
		// The timer is restored only when Constants.timer is set and a base was saved. The key is
		// then removed, so the restore happens once. Constants.timer is cleared on both paths.
		if(Constants.timer && msElapsed!=0){
			runTimeChronometer.setBase(msElapsed);
			runTimeChronometer.start();
			editor.remove("msElapsed");
			editor.commit();
			Constants.timer = false ;
		}else{
			Constants.timer = false ;
		}
		
		if (flag == 0) {
			flagButton.setBackgroundResource(R.drawable.flag_red);

		} else {
			// The view is looked up here if the field has not been set yet.
			if(flagButton != null){
				flagButton.setBackgroundResource(R.drawable.flag_green);
			}else{
				flagButton = (Button)findViewById(R.id.flagButton);
				flagButton.setBackgroundResource(R.drawable.flag_green);
			}
		}
		pos = sharedPreferences.getInt("position", 0);
		int size = sharedPreferences.getInt("totalsize", 0);
		String summary_textview = sharedPreferences.getString("filename_summary", "");
		String pref_text = sharedPreferences.getString("summary", "");
		// These locals hide the qId field. The summary-path report lookups below use the ids
		// stored in preferences, not the fields.
		int qId =sharedPreferences.getInt("qId", 0);
		int sectId = sharedPreferences.getInt("sectionId", 0);
		int tid = sharedPreferences.getInt("testId", 0);
		// Returning from the summary screen: restore the question that was picked there
		if (pref_text.equalsIgnoreCase("summary")) {
			Constants.flag =true ;
			// "position" is 1-based and increment is a 0-based index into
			// questionDbBeansArrayList. For example, position 3 gives increment 2 and the label
			// "Q: 3/size".
			increment = pos - 1;

			// A .pdf name leaves the question body unchanged. .html/.htm is loaded as a file, and
			// anything else is treated as inline markup.
			if (!summary_textview.endsWith(".pdf")) {
				if (summary_textview.endsWith(".html") || summary_textview.endsWith(".htm")) {
					pdffilename = summary_textview;
					setQuestionHtmlFile();
				} else {
					this.questionName = summary_textview.trim();
					setQuestionHtmlData();
				}
			} 
			// Avoids repeating the title when the section title equals the test title.
			if(test_title.equalsIgnoreCase(questionDbBeansArrayList.get(increment).getS_sectionTitle())){
				testTitleTextView.setText(test_title);
			}else{
				testTitleTextView.setText(test_title+" "+questionDbBeansArrayList.get(increment).getS_sectionTitle());
			}
			sectionNameTextView.setText(questionDbBeansArrayList.get(increment).getS_sectionTitle());
			q_groupTitle = questionDbBeansArrayList.get(increment).getQuestion_title();
			q_groupDesc = questionDbBeansArrayList.get(increment).getDirectionFileName();
			// An empty value or the literal text "null" in either field counts as no group
			// direction, and the panel is hidden.
			if (q_groupTitle.trim().length() == 0 || q_groupDesc.trim().length() == 0 || q_groupTitle.equalsIgnoreCase("null") || q_groupDesc.equalsIgnoreCase("null")) {
				questionDetailLinearLayout.setVisibility(View.GONE);
				scrollQuestionDetail.setVisibility(View.GONE);	
			} else {
				questionDetailLinearLayout.setVisibility(View.VISIBLE);
				groupDetailTextView.setText(q_groupTitle);
				if (q_groupDesc.endsWith(".pdf")) {
					showContentButton.setVisibility(View.VISIBLE);
				} else if (q_groupDesc.endsWith(".html") || q_groupDesc.endsWith(".htm")) {
					hideContentButton.setVisibility(View.VISIBLE);
					setHtmlFile();
				} else {
					hideContentButton.setVisibility(View.VISIBLE);
					setHtmlData();
				}
			}
			noOfQuestionTextView.setText("  Q: " + pos + "/" + size);
			try {
				que_marks.setText("Marks: "+ questionDbBeansArrayList.get(increment).getQ_marks());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// These keys are removed so the summary restore runs only once per return from the
			// summary screen.
			editor.remove("summary");
			editor.remove("totalsize");
			editor.remove("position");
			editor.commit();
			String s = "" ;
			if(Constants.CustomTestFlag){
				s = application.getCustomReportDB().returnAlreadyAnswered(tid, sectId, qId, Constants.maxId);
				// The radio buttons are rebuilt for this question's option count before the stored
				// answer is checked against them.
				createRadioButton(questionDbBeansArrayList.get(increment).getNoOfOptions());
				// Stored answers a–d map to radio positions 1–4 and index 0–3. An empty string
				// means unanswered, and index is reset to -1.
				if (s.equalsIgnoreCase("a")) {
					s = "1";
					index = 0;
				} else if (s.equalsIgnoreCase("b")) {
					s = "2";
					index = 1;
				} else if (s.equalsIgnoreCase("c")) {
					s = "3";
					index = 2;
				} else if (s.equalsIgnoreCase("d")) {
					s = "4";
					index = 3;
				}
				// In review mode the preview button replaces next.
				if(sharedPreferences.getBoolean("show_review", false)){
					previewButton.setVisibility(View.VISIBLE);
					nextButton.setVisibility(View.GONE);
				}
				if (!s.equalsIgnoreCase("")) {
					radioButton[Integer.parseInt(s) - 1].setChecked(true);
				}else{
					index = -1 ;
				}
			}else{
				s = application.getReviseWiseReportDB().returnAlreadyAnswered(tid, sectId, qId, Constants.maxId);
				createRadioButton(questionDbBeansArrayList.get(increment).getNoOfOptions());
				if (s.equalsIgnoreCase("a")) {
					s = "1";
					index = 0;
				} else if (s.equalsIgnoreCase("b")) {
					s = "2";
					index = 1;
				} else if (s.equalsIgnoreCase("c")) {
					s = "3";
					index = 2;
				} else if (s.equalsIgnoreCase("d")) {
					s = "4";
					index = 3;
				}
				if(sharedPreferences.getBoolean("show_review", false)){
					previewButton.setVisibility(View.VISIBLE);
					nextButton.setVisibility(View.GONE);
				}
				if (!s.equalsIgnoreCase("")) {
					radioButton[Integer.parseInt(s) - 1].setChecked(true);
				}else{
					index = -1 ;
				}
			}
			// The question palette is rebuilt only for tests with two or more sections. Otherwise
			// only the current question's marker and answer are refreshed, in the else branch.
			if(sectionIdsArray != null && sectionIdsArray.length>=2){
				if(scrolLinearLayout != null){
					scrolLinearLayout.removeAllViews();
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// The array is sized to the whole test, but i restarts at 0 for every section's
				// list.
				imageView = new ImageView[questionDbBeansArrayList.size()];
				for (int k = 0; k < sectionIdsArray.length; k++) {
					String diffLevel =sharedPreferences.getString("difficulty_level", "") ;
					list = application.getReviseWiseQuestionDB().selectQuestionForTestAndSection(testId, Integer.parseInt(sectionIdsArray[k]), testBookId, testIdArray, noOfQuestions, diffLevel);
					CustomTextView txt = new CustomTextView(getApplicationContext());
					txt.setText(header.get(k).toString());
					txt.setPadding(10, 10, 10, 10);
					txt.setBackgroundColor(getResources().getColor(R.color.blue_text));
					txt.setEllipsize(TextUtils.TruncateAt.END); 
					txt.setSingleLine(true); 
					scrolLinearLayout.addView(txt);
					// The tag carries the section's index into sectionIdsArray and header for the
					// click listener.
					txt.setTag(k);
					// Section header: jump to the first question of that section
					txt.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try{
								int tag = (Integer) v.getTag();
								int qessId = application.getReviseWiseQuestionDB().selectFirstRowQidOfSection(testId, Integer.parseInt(sectionIdsArray[tag]));
								// The id returned for the section's first row is used as a 1-based
								// position in questionDbBeansArrayList.
								increment = qessId - 1;
								if(sectionIdsArray != null){
									sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
								}else{
									sectionIdOfTest = sectionId ;
								}
								flag = application.getReviseWiseFlagDB().getFlagOfQuestion(testId, sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id());
								if (flag == 0) {
									flagButton.setBackgroundResource(R.drawable.flag_red);
								} else {
									flagButton.setBackgroundResource(R.drawable.flag_green);

								}
								q_groupTitle = questionDbBeansArrayList.get(increment).getQuestion_title();
								q_groupDesc = questionDbBeansArrayList.get(increment).getDirectionFileName();
								if (q_groupTitle.trim().length() == 0 || q_groupDesc.trim().length() ==0 || q_groupTitle.equalsIgnoreCase("null") || q_groupDesc.equalsIgnoreCase("null")) {
									questionDetailLinearLayout.setVisibility(View.GONE);
									scrollQuestionDetail.setVisibility(View.GONE);
								} else {
									// When the content panel is already open, HTML content is
									// reloaded in place. Any other content closes the panel and
									// offers the show button instead.
									if(hideContentButton.isShown()){
										if(q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")){
											setHtmlFile();
										}else if(q_groupDesc.endsWith("</html>")){
											setHtmlData();
										}else{
											hideContentButton.setVisibility(View.GONE);
											scrollQuestionDetail.setVisibility(View.GONE);
											showContentButton.setVisibility(View.VISIBLE);
										}
									}else if(!hideContentButton.isShown()){
										if(q_groupDesc.endsWith(".pdf")){
											questionDetailLinearLayout.setVisibility(View.VISIBLE);
											groupDetailTextView.setText(q_groupTitle);
											showContentButton.setVisibility(View.VISIBLE);
										}else if(q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm")){
											hideContentButton.setVisibility(View.VISIBLE);
											setHtmlFile();
										}else if(q_groupDesc.endsWith("</html>")){
											hideContentButton.setVisibility(View.VISIBLE);
											setHtmlData();
										}
									}
								}
								if(Constants.CustomTestFlag){
									String s2 = application.getCustomReportDB().returnAlreadyAnswered(testId,sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(),Constants.maxId);
									if (s2.equalsIgnoreCase("a")) {
										s2 = "1";
									} else if (s2.equalsIgnoreCase("b")) {
										s2 = "2";
									} else if (s2.equalsIgnoreCase("c")) {
										s2 = "3";
									} else if (s2.equalsIgnoreCase("d")) {
										s2 = "4";
									}
									if (!s2.equalsIgnoreCase("")) {
										radioButton[Integer.parseInt(s2) - 1].setChecked(true);
									}
								}else{
									String s2 = application.getReviseWiseReportDB().returnAlreadyAnswered(testId,sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(),Constants.maxId);
									if (s2.equalsIgnoreCase("a")) {
										s2 = "1";
									} else if (s2.equalsIgnoreCase("b")) {
										s2 = "2";
									} else if (s2.equalsIgnoreCase("c")) {
										s2 = "3";
									} else if (s2.equalsIgnoreCase("d")) {
										s2 = "4";
									}
									if (!s2.equalsIgnoreCase("")) {
										radioButton[Integer.parseInt(s2) - 1].setChecked(true);
									}
								}
								questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();
								if(Constants.CustomTestFlag){
									String tt = questionDbBeansArrayList.get(increment).getTestTile();
									// Custom tests keep each question under a folder named after
									// its own test title in internal memory. Other tests use the
									// single sectionPath.
									pdffilename = internelmemorypath+"/"+tt +"/" + questionName;
									pdfList.add(pdffilename);
								}else{
									pdffilename = sectionPath + "/" +questionName ;
								}
								noOfQuestionTextView.setText("  Q: "	+ (increment + 1) + "/" + questionDbBeansArrayList.size());
								que_marks.setText("Marks: "+ questionDbBeansArrayList.get(increment).getQ_marks());
								pdfLayout.removeAllViews();
							}catch(Exception e){
								
							}
						}
					});
					// Custom tests number questions 1..n within each section. Other tests show the
					// stored serial.
					for (int i = 0; i < list.size(); i++) {
						TextView textView = new TextView(this);
						textView.setLayoutParams(params);
						if(Constants.CustomTestFlag ){
							textView.setText(i+1+". ");
						}else {
							textView.setText(list.get(i).getSerial()+ ". ");
						}
						textView.setTextColor(getResources().getColor(R.color.blue_text));
						imageView[i] = new ImageView(this);
						imageView[i].setLayoutParams(params);
						if(Constants.CustomTestFlag){
							String sts = application.getCustomReportDB().returnStatusOfAnswered(tid, Integer.parseInt(sectionIdsArray[k]), qId,
									Constants.maxId);
							if (sts.equalsIgnoreCase("attempt")) {
								imageView[i].setBackgroundResource(R.drawable.green_oval);
							} else {
								imageView[i].setBackgroundResource(R.drawable.grey_oval);
							}
						}else{
							String sts = application.getReviseWiseReportDB().returnStatusOfAnswered(testId, Integer.parseInt(sectionIdsArray[k]), list.get(i).getQ_id(),
									Constants.maxId);
							if (sts.equalsIgnoreCase("attempt")) {
								imageView[i].setBackgroundResource(R.drawable.green_oval);
							} else {
								imageView[i].setBackgroundResource(R.drawable.grey_oval);
							}
						}

						layoutForQuestion = new LinearLayout(this);
						// In portrait the number is stacked above its marker. In landscape they
						// sit side by side.
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
							layoutForQuestion.setOrientation(LinearLayout.VERTICAL);
						} else {
							layoutForQuestion.setOrientation(LinearLayout.HORIZONTAL);
						}
						// A single params object is shared by every number, marker and row, so
						// these margins apply to all views that use it.
						params.setMargins(2, 2, 2, 2);
						layoutForQuestion.setLayoutParams(params);
						layoutForQuestion.addView(textView);
						layoutForQuestion.addView(imageView[i]);
						scrolLinearLayout.addView(layoutForQuestion);
					}
				}              
			}else{
				if(Constants.CustomTestFlag){
					String sts = application.getCustomReportDB().returnStatusOfAnswered(tid, sectId, qId,
							Constants.maxId);
					if (sts.equalsIgnoreCase("attempt")) {
						imageView[increment].setBackgroundResource(R.drawable.green_oval);
					} else {
						imageView[increment].setBackgroundResource(R.drawable.grey_oval);
					}
				}else{
					String sts = application.getReviseWiseReportDB().returnStatusOfAnswered(testId, sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(),
							Constants.maxId);
					if (sts.equalsIgnoreCase("attempt")) {
						imageView[increment].setBackgroundResource(R.drawable.green_oval);
					} else {
						imageView[increment].setBackgroundResource(R.drawable.grey_oval);
					}

				}
				if(Constants.CustomTestFlag){
					s = application.getCustomReportDB().returnAlreadyAnswered(testId,sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(),Constants.maxId);
					if (s.equalsIgnoreCase("a")) {
						s = "1";
					} else if (s.equalsIgnoreCase("b")) {
						s = "2";
					} else if (s.equalsIgnoreCase("c")) {
						s = "3";
					} else if (s.equalsIgnoreCase("d")) {
						s = "4";
					}
					if (!s.equalsIgnoreCase("")) {
						radioButton[Integer.parseInt(s) - 1].setChecked(true);
					}
				}else{
					s = application.getReviseWiseReportDB().returnAlreadyAnswered(testId,sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(),Constants.maxId);
					if (s.equalsIgnoreCase("a")) {
						s = "1";
					} else if (s.equalsIgnoreCase("b")) {
						s = "2";
					} else if (s.equalsIgnoreCase("c")) {
						s = "3";
					} else if (s.equalsIgnoreCase("d")) {
						s = "4";
					}
					if (!s.equalsIgnoreCase("")) {
						radioButton[Integer.parseInt(s) - 1].setChecked(true);
					}
				}
			}
		}
		super.onResume();
	}

}
