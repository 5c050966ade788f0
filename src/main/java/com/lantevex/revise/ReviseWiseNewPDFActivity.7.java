package com.lantevex.revise;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alberix.revise.adapter.CustomTextView;
import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.util.Constants;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class ReviseWiseNewPDFActivity extends AppCompatActivity 
{
	private int pos;
	private LinearLayout pdfLayout;
	private TextView que_marks;
	private String pdffilename;
	private String section_name,test_title;
	private String q_groupTitle,q_groupDesc;
	private int testId,sectionId,flag,sectionIdOfTest;
	private TextView testTitleTextView;
	ArrayList<QuestionDbBean> list = null;
	ArrayList<String> pdfList = null;
	ImageView[] imageView = null;
	public static ArrayList<QuestionDbBean> questionDbBeansArrayList;
	String[] testIdArray = null;
	String localPdfName;
	
	private String questionName = "";
	private String soluTionName = "";
	private String answerValue = "";
	private String t_category = "";
	
	private Button flagButton = null;
	private int increment = 0;

	private Calendar calendarOne = null;
	private Calendar calendarTwo = null;
	private long milliSecDiff = 0;
	private long calSec = 0;

	private int index = -1;

	private TextView noOfQuestionTextView = null;

	private RadioButton[] radioButton = null;
	private SharedPreferences sharedPreferences = null;

	private ReviseWiseApplication application = null;
	
	private LinearLayout layoutForQuestion = null;
	private LinearLayout scrolLinearLayout = null;
	private int qId = 0;
	private ArrayList<String> header = new ArrayList<String>();
	private String sectionPath;
	
	String internelmemorypath = "";

	private String[] sectionIdsArray = null;

	private LinearLayout scrollQuestionDetail = null;
	private RelativeLayout questionDetailLinearLayout = null;
	private Button showContentButton = null;
	private Button hideContentButton = null;
	private TextView groupDetailTextView = null;

	private TextView sectionNameTextView = null;
	private HashMap<Integer, String> sectionHashMapping = null;

	private int testBookId = 0;
	int noOfQuestions = 0;

	String dateOfAttemptingTest = "";
	int attemptId=1;

	boolean PracticeTest = false;

	/**
	 * Saves the answer and time for the question on screen, then moves to the next one. On the
	 * last question it saves and asks whether to end the test. Any exception ends the step
	 * silently through the outer catch.
	 */
	public void nextButtonClickListener()
	{
		try{
			String status = null;
			
			
			// Only a chosen option (index 0 to 3) counts as an attempt. index is reset to -1 after
			// every move, so a press without a new choice is stored as "defer".
			if(index >= 0 && index <= 3 )
			{
				status = "attempt";
			}
			else
			{
				status = "defer";
			}
			
			// Every question before the last one advances. The last one goes to the branch below,
			// which saves but never increments.
			if(increment < questionDbBeansArrayList.size()-1)
			{	
				// calSec is whole seconds since calendarOne, truncated. For example, 95,400 ms
				// gives 95 s. calendarOne is then restarted so the next question is timed from
				// now.
				calendarTwo = Calendar.getInstance();
				milliSecDiff = calendarTwo.getTimeInMillis() - calendarOne.getTimeInMillis();
				calSec = TimeUnit.MILLISECONDS.toSeconds(milliSecDiff);
				
				calendarOne = Calendar.getInstance();
				questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();
				soluTionName = questionDbBeansArrayList.get(increment).getQ_solutionFileName();
				
				// A non-null sectionIdsArray marks a multi-section test, so the section comes from
				// the question itself rather than the fixed sectionId.
				if(sectionIdsArray != null)
				{
					sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
				}
				else
				{
					sectionIdOfTest = sectionId;
				}
				
				// Custom tests write to the custom report store under Constants.maxId. Time
				// accumulates as pastTime + calSec. A row is only updated, never created, so with
				// no row the answer is just cleared.
				if(Constants.CustomTestFlag){
					
					//Code to take out total time spent on a question	
					if(application.getCustomReportDB().exists(testId,sectionIdOfTest,
							questionDbBeansArrayList.get(increment).getQ_id(),Constants.maxId) == true)
					{
						long pastTime = application.getCustomReportDB().returnTimeTaken(testId,
								sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(),Constants.maxId);
						int attempt = application.getCustomReportDB().returnExistingAttempts(testId,sectionIdOfTest,
								questionDbBeansArrayList.get(increment).getQ_id(),Constants.maxId);

						// Constants.flag is cleared here, so this branch applies to one press
						// only.
						if(Constants.flag)
						{
							//Update the row
							int existingAttempts = application.getCustomReportDB().returnExistingAttempts(testId,
									sectionIdOfTest,questionDbBeansArrayList.get(pos).getQ_id(),Constants.maxId);
							application.getCustomReportDB().updateRow(testId,sectionIdOfTest,
									questionDbBeansArrayList.get(pos).getQ_id(),Constants.maxId,
									pastTime + calSec,answerValue,existingAttempts + 1,status);
							answerValue = "";
							Constants.flag = false;
						}
						else
						{
							application.getCustomReportDB().updateRow(testId,
									sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(),
									Constants.maxId,pastTime + calSec,answerValue,attempt + 1,status);
							answerValue = "";
						}
					}
					else
					{
						answerValue = "";
					}
				}
				else{

					//============ IMP. START WHEN GET FLAGGED QUESTION=============================//
					if(application.getReviseWiseFlagDB().getFlagOfQuestion(testId,sectionIdOfTest,qId)== 0)
					{
						application.getReviseWiseFlagDB().updateFlagedUserAnswer(testId, qId, answerValue, testBookId);

					}
					else
					{	
						if(!questionDbBeansArrayList.get(increment).getQ_answer().equalsIgnoreCase(answerValue))
						{
							// The folder is the part of pdffilename before the last "/". For
							// example, "/x/t1/q3.pdf" gives "/x/t1". A name with no "/" makes
							// substring throw, and the outer catch ends the step.
							int index= pdffilename.lastIndexOf("/");
							String filePath=pdffilename.substring(0, index);
							insertFlagQuestionInDB(t_category, test_title, section_name, "button", filePath);
						}
						else if(answerValue.equalsIgnoreCase(""))
						{
							int index= pdffilename.lastIndexOf("/");
							String filePath=pdffilename.substring(0, index);
							insertFlagQuestionInDB(t_category, test_title, section_name, "button", filePath);

						}

					}
					//============ IMP. END WHEN GET FLAGGED QUESTION==============================//
					if(application.getReviseWiseReportDB().existForUpdation(testId,
							questionDbBeansArrayList.get(increment).getQ_id(),attemptId,testBookId) == true)
					{
						long pastTime = application.getReviseWiseReportDB().returnTimeTaken(testId,
								questionDbBeansArrayList.get(increment).getQ_id(),attemptId);

						application.getReviseWiseReportDB().updateRow(testId,
								sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id(),attemptId,
								pastTime + calSec,answerValue,attemptId,status,dateOfAttemptingTest);
						answerValue = "";
					}
					else
					{
						answerValue = "";
					}
				}

				// From here on, every read of increment refers to the question being shown next,
				// not the one just saved.
				increment = increment + 1;
				
				//Setting header
				if(test_title.equalsIgnoreCase(questionDbBeansArrayList.get(increment).getS_sectionTitle()))
				{
					testTitleTextView.setText(test_title);
				}
				else if (Constants.CustomTestFlag) {
					testTitleTextView.setText(test_title );
				}
				else if(PracticeTest)
				{
					testTitleTextView.setText(test_title);
				}
				else
				{
					testTitleTextView.setText(test_title + "-" + questionDbBeansArrayList.get(increment).getS_sectionTitle());
				}

				sectionNameTextView.setText(questionDbBeansArrayList.get(increment).getS_sectionTitle());

				// The counter is 1-based. For example, increment 4 of 10 questions shows "Q:
				// 5/10".
				noOfQuestionTextView.setText("  Q: " + (increment + 1) + "/" + questionDbBeansArrayList.size());
				que_marks.setText("Marks: "+questionDbBeansArrayList.get(increment).getQ_marks());

				questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();
				soluTionName = questionDbBeansArrayList.get(increment).getQ_solutionFileName();

				// Custom tests keep each question under a folder named by its test title. pdfList
				// gains an entry on every visit.
				if(Constants.CustomTestFlag)
				{	String list_dir = questionDbBeansArrayList.get(increment).getTestTile();
						pdffilename = internelmemorypath + "/" + list_dir +"/"+ questionName;
						pdfList.add(pdffilename);
				}
				else
				{
					pdffilename = localPdfName + "/"+questionName;
				}

				pdfLayout.removeAllViews();

				//Showing section mapping for question
				if(sectionHashMapping != null && sectionHashMapping.containsKey(increment + 1))
				{
					Toast.makeText(ReviseWiseNewPDFActivity.this,
							"Section "+sectionHashMapping.get(increment + 1)+" starts.", Toast.LENGTH_LONG).show();
				}

				// The page is cleared first. Only non-PDF names are rendered here: ".html"/".htm"
				// names load as files, and anything else is treated as inline HTML data.
				if(!pdffilename.endsWith(".pdf"))
				{
					if(pdffilename.endsWith(".html") || pdffilename.endsWith(".htm"))
					{
						setQuestionHtmlFile();	
					}
					else
					{
						setQuestionHtmlData();
					}
				}

				q_groupTitle = questionDbBeansArrayList.get(increment).getQuestion_title();
				q_groupDesc = questionDbBeansArrayList.get(increment).getDirectionFileName();

				// The group direction panel is hidden when the title or description is blank or is
				// the literal text "null".
				if(q_groupTitle.trim().length() == 0 || q_groupDesc.trim().length() == 0 ||
						q_groupTitle.equalsIgnoreCase("null") || q_groupDesc.equalsIgnoreCase("null"))
				{
					questionDetailLinearLayout.setVisibility(View.GONE);
					scrollQuestionDetail.setVisibility(View.GONE);
				}
				else
				{
					// A visible hide button means the panel is open, so the new content is
					// rendered in place. Content that is neither an HTML file nor inline HTML
					// collapses the panel back to the show button. The "htm" check also matches
					// ".html".
					if(hideContentButton.isShown())
					{
						if(q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm"))
						{	
							setHtmlFile();
						}
						else
						{
							if(q_groupDesc.endsWith("</html>"))
							{
								setHtmlData();
							}
							else
							{
								hideContentButton.setVisibility(View.GONE);
								scrollQuestionDetail.setVisibility(View.GONE);
								showContentButton.setVisibility(View.VISIBLE);	
							}
						}
					}
					else if(!hideContentButton.isShown())
					{
						// With the panel closed, a PDF direction only shows its title and the show
						// button. HTML content opens the panel directly.
						if(q_groupDesc.endsWith(".pdf"))
						{	
							questionDetailLinearLayout.setVisibility(View.VISIBLE);
							groupDetailTextView.setText(q_groupTitle);
							showContentButton.setVisibility(View.VISIBLE);
						}
						else
						{	
							if(q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm"))
							{
								hideContentButton.setVisibility(View.VISIBLE);
								setHtmlFile();
							}
							else
							{
								if(q_groupDesc.endsWith("</html>"))
								{
									hideContentButton.setVisibility(View.VISIBLE);
									setHtmlData();
								}
							}
						}
					}	
				}
			}
			else if (increment == (questionDbBeansArrayList.size() - 1))
			{

				// Saving the last question follows the same flag and report path, but it has no
				// custom-test branch. sectionIdOfTest keeps the value set on the previous press.
				calendarTwo = Calendar.getInstance();
				milliSecDiff = calendarTwo.getTimeInMillis() - calendarOne.getTimeInMillis();
				calSec = TimeUnit.MILLISECONDS.toSeconds(milliSecDiff);

				calendarOne = Calendar.getInstance();

				//============ IMP. START WHEN GET FLAGGED QUESTION=============================//

				if(application.getReviseWiseFlagDB().getFlagOfQuestion(testId,sectionIdOfTest,qId)== 0)
				{
					application.getReviseWiseFlagDB().updateFlagedUserAnswer(testId, qId, answerValue, testBookId);
				}
				else
				{	

					if(!questionDbBeansArrayList.get(increment).getQ_answer().equalsIgnoreCase(answerValue))
					{
						int index= pdffilename.lastIndexOf("/");
						String filePath=pdffilename.substring(0, index);

						insertFlagQuestionInDB(t_category, test_title, section_name, "button", filePath);


					}
					else if(answerValue.equalsIgnoreCase(""))
					{
						int index= pdffilename.lastIndexOf("/");
						String filePath=pdffilename.substring(0, index);
						insertFlagQuestionInDB(t_category, test_title, section_name, "button", filePath);


					}

				}

				//============ IMP. END WHEN GET FLAGGED QUESTION==============================//
				if(application.getReviseWiseReportDB().existForUpdation(testId,
						questionDbBeansArrayList.get(increment).getQ_id(),attemptId,testBookId) == true)
				{

					long pastTime = application.getReviseWiseReportDB().returnTimeTaken(testId,
							questionDbBeansArrayList.get(increment).getQ_id(),attemptId);

					application.getReviseWiseReportDB().updateRow(testId,sectionIdOfTest,
							questionDbBeansArrayList.get(increment).getQ_id(),attemptId,
							pastTime + calSec,answerValue,attemptId,status,dateOfAttemptingTest);
					answerValue = "";
				}
				else
				{
					answerValue = "";
				} 

				noOfQuestionTextView.setText("  Q: " + (increment + 1) + "/" + questionDbBeansArrayList.size());                                    
				que_marks.setText("Marks: "+questionDbBeansArrayList.get(increment).getQ_marks());

				questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();
				soluTionName = questionDbBeansArrayList.get(increment).getQ_solutionFileName();

				final AlertDialog alertDialog = new AlertDialog.Builder(ReviseWiseNewPDFActivity.this).create();

				// Setting Dialog Message 
				alertDialog.setMessage("Do you want to end the test?");				

				// On pressing Yes button 
				alertDialog.setButton("Yes", new DialogInterface.OnClickListener() 
				{ 
					public void onClick(DialogInterface dialog, int which)
					{

						// Ending the test runs DeleteFolderTask. Choosing "No" leaves the last
						// question on screen.
						new DeleteFolderTask().execute();}
				});

				// on pressing cancel button 
				alertDialog.setButton2("No", new DialogInterface.OnClickListener() 
				{ 
					public void onClick(DialogInterface dialog, int which) 
					{alertDialog.cancel();}
				});				// Showing Alert Message 
				alertDialog.show();
			}		
			
			// This runs after both branches, so on the last question it refreshes the same
			// question again.
			int currentSectionId = sectionId;
			if(sectionIdsArray != null)
			{
				currentSectionId = questionDbBeansArrayList.get(increment).getS_id();
			}

			index = -1;
			
			// The radio buttons are rebuilt before the saved answer is checked, because
			// radioButton is indexed into just below.
			createRadioButton(questionDbBeansArrayList.get(increment).getNoOfOptions());

			qId = questionDbBeansArrayList.get(increment).getQ_id();
			
			//Setting radio button status
			String status1 = application.getReviseWiseReportDB().returnAlreadyAnswered(testId,
					currentSectionId, qId,attemptId);
			// Stored letters a to d map to 1 to 4 and then to radio index 0 to 3. For example, "c"
			// checks radioButton[2]. Any other non-empty value goes straight to parseInt, and a
			// non-number throws into the outer catch.
			if(status1.equalsIgnoreCase("a"))
			{
				status1 = "1";
			}
			else if(status1.equalsIgnoreCase("b"))
			{
				status1 = "2";
			}
			else if(status1.equalsIgnoreCase("c"))
			{
				status1 = "3";
			}
			else if(status1.equalsIgnoreCase("d"))
			{
				status1 = "4";
			}
			
			if(status1.equalsIgnoreCase("") == false)
				radioButton[Integer.parseInt(status1)-1].setChecked(true);

			if(Constants.CustomTestFlag == true)
			{
				flag = application.getCustomReviseWiseFlagDB().getFlagOfQuestion(testId,
						 sectionIdOfTest, qId);	
			}
			else
			{
				flag = application.getReviseWiseFlagDB().getFlagOfQuestion(testId,
						 sectionIdOfTest, qId);	
			}

			if(flag == 0)
			{
				flagButton.setBackgroundResource(R.drawable.flag_green);
			}
			else 
			{
				flagButton.setBackgroundResource(R.drawable.flag_green);
			}


			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

			// The section navigator appears only for two or more sections. It is rebuilt from
			// scratch on every press by clearing the layout, allocating new markers and querying
			// each section again.
			if(sectionIdsArray != null && sectionIdsArray.length >= 2)
			{	
				if(scrolLinearLayout != null)
				{
					scrolLinearLayout.removeAllViews();
				}

				imageView = new ImageView[questionDbBeansArrayList.size()];

				for(int i=0;i<sectionIdsArray.length;i++)
				{
					String difficultyLevel = sharedPreferences.getString("difficulty_level", "");
					list = application.getReviseWiseQuestionDB().selectQuestionForTestAndSection
							(testId,Integer.parseInt(sectionIdsArray[i]),testBookId,testIdArray,noOfQuestions,difficultyLevel);

					CustomTextView textView = new CustomTextView(getApplicationContext());
					textView.setText(header.get(i).toString());
					textView.setPadding(10, 10, 10, 10);
					textView.setBackgroundColor(getResources().getColor(R.color.theme_color));
					textView.setEllipsize(TextUtils.TruncateAt.END);
					textView.setSingleLine(true);
					textView.setTag(i);

					// Tapping a section header jumps to that section's first question. The current
					// answer and time are not saved first.
					textView.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							try{
								int sIdIndex = (Integer) v.getTag();
								// The returned value is used as a 1-based position. For example,
								// 11 sets increment to 10.
								int value = application.getReviseWiseQuestionDB().selectFirstRowQidOfSection(testId, Integer.parseInt(sectionIdsArray[sIdIndex]));

								increment = value - 1;
								createRadioButton(questionDbBeansArrayList.get(increment).getNoOfOptions());

								if(sectionIdsArray != null)
								{
									sectionIdOfTest = questionDbBeansArrayList.get(increment).getS_id();
								}
								else
								{
									sectionIdOfTest = sectionId;
								}

								// To set the flag value
								flag = application.getReviseWiseFlagDB().getFlagOfQuestion(testId,
										sectionIdOfTest, questionDbBeansArrayList.get(increment).getQ_id());	
								if(flag == 0)
								{
									flagButton.setBackgroundResource(R.drawable.flag_green);
								}
								else 
								{
									flagButton.setBackgroundResource(R.drawable.flag_green);
								}

								q_groupTitle = questionDbBeansArrayList.get(increment).getQuestion_title();
								q_groupDesc = questionDbBeansArrayList.get(increment).getDirectionFileName();

								if(q_groupTitle.trim().length() == 0 || q_groupDesc.trim().length() == 0 ||
										q_groupTitle.equalsIgnoreCase("null") || q_groupDesc.equalsIgnoreCase("null"))
								{
									questionDetailLinearLayout.setVisibility(View.GONE);
									scrollQuestionDetail.setVisibility(View.GONE);
								}
								else
								{
									if(hideContentButton.isShown())
									{
										if(q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm"))
										{	
											setHtmlFile();
										}
										else
										{
											if(q_groupDesc.endsWith("</html>"))
											{
												setHtmlData();
											}
											else
											{
												hideContentButton.setVisibility(View.GONE);
												scrollQuestionDetail.setVisibility(View.GONE);
												showContentButton.setVisibility(View.VISIBLE);	
											}
										}
									}
									else if(!hideContentButton.isShown())
									{
										if(q_groupDesc.endsWith(".pdf"))
										{	
											questionDetailLinearLayout.setVisibility(View.VISIBLE);
											groupDetailTextView.setText(q_groupTitle);

											showContentButton.setVisibility(View.VISIBLE);
										}
										else
										{	
											if(q_groupDesc.endsWith(".html") || q_groupDesc.endsWith("htm"))
											{
												hideContentButton.setVisibility(View.VISIBLE);
												setHtmlFile();
											}
											else
											{
												if(q_groupDesc.endsWith("</html>"))
												{
													hideContentButton.setVisibility(View.VISIBLE);
													setHtmlData();
												}
											}
										}
									}	

								}

								if(test_title.equalsIgnoreCase(questionDbBeansArrayList.get(increment).getS_sectionTitle()))
								{
									testTitleTextView.setText(test_title);
								}
								else if(Constants.CustomTestFlag)
								{
									testTitleTextView.setText(test_title);
								}
								else if(PracticeTest)
								{
									testTitleTextView.setText(test_title);
								}
								else
								{
									testTitleTextView.setText(test_title + "-" + questionDbBeansArrayList.get(increment).getS_sectionTitle());
								}

								sectionNameTextView.setText(questionDbBeansArrayList.get(increment).getS_sectionTitle());


								String status = "";

								//Setting answer status for the question
								if(Constants.CustomTestFlag)
								{
									status = application.getCustomReportDB().returnAlreadyAnswered(testId,
											sectionIdOfTest,
											questionDbBeansArrayList.get(increment).getQ_id(),
											Constants.maxId);
								}
								else
								{
									status = application.getReviseWiseReportDB().returnAlreadyAnswered(testId,
											sectionIdOfTest,
											questionDbBeansArrayList.get(increment).getQ_id(),attemptId);
								}

								if(status.equalsIgnoreCase("a"))
									status = "1";
								else if(status.equalsIgnoreCase("b"))
									status = "2";
								else if(status.equalsIgnoreCase("c"))
									status = "3";
								else if(status.equalsIgnoreCase("d"))
									status = "4";

								if(status.equalsIgnoreCase("") == false)
									radioButton[Integer.parseInt(status)-1].setChecked(true);


								questionName = questionDbBeansArrayList.get(increment).getQ_questionFileName();
								if(Constants.CustomTestFlag)
								{
									String list_dir = questionDbBeansArrayList.get(increment).getTestTile();
										pdffilename = internelmemorypath + "/" + list_dir +"/"+ questionName;
										pdfList.add(pdffilename);
								}
								else
								{
									pdffilename = sectionPath + "/"+questionName;
								}

								noOfQuestionTextView.setText("  Q: " + (increment + 1) + "/" + questionDbBeansArrayList.size());                                    
								que_marks.setText("Marks: "+questionDbBeansArrayList.get(increment).getQ_marks());

								pdfLayout.removeAllViews();

								if(!pdffilename.endsWith(".pdf"))
								{	

									if(pdffilename.endsWith(".html") || pdffilename.endsWith(".htm"))
									{
										setQuestionHtmlFile();	
									}
									else
									{
										setQuestionHtmlData();
									}
								}	

							}
							catch(Exception e){}
						}
					});

					scrolLinearLayout.addView(textView);

					for(int cnt=0 ; cnt < list.size() ; cnt++)
					{
						//Setting text View in linearLayout

						TextView textView1 = new TextView(this);
						textView1.setLayoutParams(params);

						// Custom tests number the questions 1, 2, 3 within each section. Other
						// tests use the stored serial.
						if(Constants.CustomTestFlag)
						{
							textView1.setText((cnt + 1) + ". ");
						}
						else
						{
							textView1.setText(list.get(cnt).getSerial() + ". ");
						}
						textView1.setTextColor(getResources().getColor(R.color.blue_text));


						imageView[cnt] = new ImageView(this);
						imageView[cnt].setLayoutParams(params);


						// The marker is green only when the stored status is "attempt". Deferred
						// or unanswered questions stay grey.
						String getAnswerType = application.getReviseWiseReportDB().returnStatusOfAnswered(testId,
								list.get(cnt).getQ_id(),attemptId);

						if(getAnswerType.equalsIgnoreCase("attempt"))
						{
							imageView[cnt].setBackgroundResource(R.drawable.green_oval);
						}
						else
						{
							imageView[cnt].setBackgroundResource(R.drawable.grey_oval);
						}

						// In portrait the number sits above its marker, and in landscape it sits
						// beside it.
						if ((this.getResources().getConfiguration()).orientation == Configuration.ORIENTATION_PORTRAIT)
						{
							layoutForQuestion = new LinearLayout(this);
							layoutForQuestion.setOrientation(LinearLayout.VERTICAL);
						}
						else
						{
							layoutForQuestion = new LinearLayout(this);
							layoutForQuestion.setOrientation(LinearLayout.HORIZONTAL);
						}

						// The same params object is shared by every row and label, so these
						// margins apply to all of them.
						params.setMargins(2, 2, 2, 2);
						layoutForQuestion.setLayoutParams(params);

						layoutForQuestion.addView(textView1);
						layoutForQuestion.addView(imageView[cnt]);
						scrolLinearLayout.addView(layoutForQuestion);
					}
				}
			}
			else
			{
				// A single-section test only recolours the marker of the question just left. For
				// example, increment 5 updates imageView[4]. When increment is 1, the else branch
				// updates imageView[0], which is that same previous question.
				if(Constants.CustomTestFlag)
				{
					if((increment-1) > 0)
					{
						String getAnswerType = application.getCustomReportDB().returnStatusOfAnswered(testId,
								sectionIdOfTest, questionDbBeansArrayList.get(increment-1).getQ_id(),Constants.maxId);

						if(getAnswerType.equalsIgnoreCase("attempt"))
						{
							imageView[increment-1].setBackgroundResource(R.drawable.green_oval);
						}
						else
						{
							imageView[increment-1].setBackgroundResource(R.drawable.grey_oval);
						}
					}
					else
					{
						String getAnswerType = application.getCustomReportDB().returnStatusOfAnswered(testId,
								sectionIdOfTest, questionDbBeansArrayList.get(0).getQ_id(),attemptId);

						if(getAnswerType.equalsIgnoreCase("attempt"))
						{
							imageView[0].setBackgroundResource(R.drawable.green_oval);
						}
						else
						{
							imageView[0].setBackgroundResource(R.drawable.grey_oval);
						}
					}
				}
				else
				{
					if((increment-1) > 0)
					{
						String getAnswerType = application.getReviseWiseReportDB().returnStatusOfAnswered(testId,
								questionDbBeansArrayList.get(increment-1).getQ_id(),attemptId);
						if(getAnswerType.equalsIgnoreCase("attempt"))
						{
							imageView[increment-1].setBackgroundResource(R.drawable.green_oval);
						}
						else
						{
							imageView[increment-1].setBackgroundResource(R.drawable.grey_oval);
						}
					}
					else
					{
						String getAnswerType = application.getReviseWiseReportDB().returnStatusOfAnswered(testId,
								questionDbBeansArrayList.get(0).getQ_id(),attemptId);
						if(getAnswerType.equalsIgnoreCase("attempt"))
						{
							imageView[0].setBackgroundResource(R.drawable.green_oval);
						}
						else
						{
							imageView[0].setBackgroundResource(R.drawable.grey_oval);
						}
					}
				}
			}

		}catch(Exception e){}
	}
}
