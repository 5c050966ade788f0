/*
 * Shows the flagged questions of one test one at a time, filtered by a spinner whose position is
 * passed around as the priority extra: all, wrong or unattempted. onCreate reads the extras and
 * loads the matching rows through initializArrayList. It then renders the row at postionForList in
 * three parts: the question in a WebView inside pdfLayout, a row of four lettered options, and an
 * optional collapsible directions panel. Next and previous move postionForList and redraw all
 * three parts, and the chosen option's label is stored in MyBean under the position. Submitting,
 * or pressing next on the last question, sets result 1, closes this screen and opens
 * ReviseWiseFlagAfterEndTest.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.bean.MyBean;
import com.alberix.revise.db.bean.FlagQuestionDbBean;
import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.notepad.NoteEdit;
import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class ReviseWiseFlagPdfViewer extends Activity {

	/**
	 * Filter index: 0 for all, 1 for wrong, 2 for unattempted. It matches both the spinner
	 * positions and the "priority" extra.
	 */
	int priority = 0;
	private int mPage;
	private float mZoom;
	/**
	 * Position of the checked option among radioGroup's children, used to index radioButton.
	 */
	private int index;
	private ProgressDialog progress;
 	private Handler uiHandler;
	private Thread backgroundThread;
	/**
	 * Base folder plus "/" plus the current question name. Its suffix picks how the question is
	 * rendered.
	 */
	private String pdffilename;
	private Button submitButton = null;
	/**
	 * Holds either a file name or inline HTML markup for the current question. The suffix test on
	 * pdffilename decides which of the two it is treated as.
	 */
	private String questionName="";
	private String answerValue = "", radioButtonText ="";
	private RadioGroup radioGroup = null;
	private TextView noOfQuestionTextView = null;
	private LinearLayout pdfLayout;
	/**
	 * The four option buttons of the current question. createRadioButton replaces the array on
	 * every call, so the check listener always indexes the buttons currently shown.
	 */
	private RadioButton[] radioButton = null;
	private SharedPreferences sharedPreferences = null;	
	private SharedPreferences.Editor editor = null;
	private ReviseWiseApplication application = null;
	/**
	 * Flagged questions for the current filter. postionForList indexes into it.
	 */
	ArrayList<FlagQuestionDbBean> arrayList = null;
	private Bundle mySavedState = null;
	private int screenDPI;
	int testId;
	/**
	 * Zero-based index of the shown question. The counter displays it plus one.
	 */
	int postionForList;
	static String timerText="";
	/**
	 * Folder that question and direction files are resolved against. It also serves as the WebView
	 * base URL for inline HTML.
	 */
	String sectionPath;
	/**
	 * A title containing "custom" in any case switches to the custom flag database, to pdf file
	 * names and to absolute question paths.
	 */
	String title;
	WebView questionWebView = null;
	Button showNote;
	private RelativeLayout flagQuestionDetailLinearLayout = null;
	private TextView flagGroupDetailTextView = null;
	private Button flagShowContentButton = null, flagHideContentButton = null;
	private LinearLayout flagScrollQuestionDetail = null;
	private WebView q_groupdescWebView = null;
	/**
	 * Directions of the current question. A blank value or the literal text "null" counts as
	 * having no directions.
	 */
	private String q_groupTitle, q_groupDesc;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Everything in setup runs inside this try. Any exception, such as a missing extra or a
		// priority outside 0 to 2, stops setup at that point and is only printed.
		try {
			
			// The no-title feature has to be requested before setContentView, which is why it
			// comes first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.flag_pdf_viewer);
			
			application = (ReviseWiseApplication) getApplication();
			
			Bundle myBundle = getIntent().getExtras();
			mySavedState = savedInstanceState;
			
			sectionPath = myBundle.getString("path");
			title = myBundle.getString("title");
			// getInt returns 0 when the extra is absent, so a missing priority falls back to the
			// "All" filter.
			priority = myBundle.getInt("priority");
			
			
			Spinner spinnerType1 = (Spinner) findViewById(R.id.selectType);
			testId = myBundle.getInt("testId");
			// Also defaults to 0, the first question.
			this.postionForList = myBundle.getInt("position");
			TextView titleTextView = (TextView)findViewById(R.id.titleTextView);
			
			final TextView showNotes=(TextView)findViewById(R.id.showNotes);
			List<String> list1 = new ArrayList<String>();
			
			// The order of these labels must match the priority values 0, 1 and 2, because the
			// selected position is sent back as the new priority.
			list1.add("All");
			list1.add("Wrong");
			list1.add("Unattempted");
			

			// Needs title and testId, so it must stay after both are read from the bundle.
			initializArrayList(priority);
			
			ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list1);
			dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerType1.setAdapter(dataAdapter1);
			// The spinner reports its initial selection to the listener. Because that selection
			// equals priority, the guard below does not relaunch the screen.
			spinnerType1.setSelection(priority);
			spinnerType1.setOnItemSelectedListener(
					new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int positionSelected1, long id) {
	
							// Reopen this screen with the newly selected filter
							if (priority != positionSelected1) {
								// A fresh instance with the new filter starts at question 0, and
								// finish() drops the current one so viewers do not pile up on the
								// back stack.
								Intent localIntent = new Intent(ReviseWiseFlagPdfViewer.this, ReviseWiseFlagPdfViewer.class);
								localIntent.putExtra("priority", positionSelected1);
								localIntent.putExtra("testId", testId);
								localIntent.putExtra("path",sectionPath);
								localIntent.putExtra("title", title);
								localIntent.putExtra("position", 0);
								startActivity(localIntent);
								finish();
							}

						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}

					});

			titleTextView.setText(title);
			// The same "revisewise" preferences hold the summary keys read in onResume.
			sharedPreferences = getSharedPreferences("revisewise", MODE_PRIVATE);				
			editor = sharedPreferences.edit();
			
			pdfLayout = (LinearLayout) findViewById(R.id.pdfLayout);
			submitButton = (Button) findViewById(R.id.submitButton);
			radioGroup = (RadioGroup) findViewById(R.id.radio_group);
			noOfQuestionTextView = (TextView) findViewById(R.id.noOfQuestionTextView);
			flagQuestionDetailLinearLayout = (RelativeLayout) findViewById(R.id.flagQuestionDetailLinearLayout);
			flagGroupDetailTextView = (TextView) findViewById(R.id.flagGroupDetailTextView);
			flagShowContentButton = (Button) findViewById(R.id.flagShowContentButton);
			flagHideContentButton = (Button) findViewById(R.id.flagHideContentButton);
			flagScrollQuestionDetail = (LinearLayout) findViewById(R.id.flagScrollQuestionDetail);

			final DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenDPI = metrics.densityDpi;


			// A filter that matches no flagged question says so; the spinner still offers the others.
			if (arrayList.isEmpty()) {
				Toast.makeText(this, priority == 1 ? getString(R.string.no_wrong) : priority == 2 ? getString(R.string.no_unattempt)
						: "No data for questions found", Toast.LENGTH_LONG).show();
				// Returning here leaves the navigation and submit buttons without listeners, so
				// the screen shows only the filter spinner.
				return;
			}
			// The notes link appears only for rows whose flag marker is "notepad", ignoring case.
			if(arrayList.get(postionForList).getFlagMarker().equalsIgnoreCase("notepad")){
				showNotes.setVisibility(View.VISIBLE);

			}else{
				showNotes.setVisibility(View.GONE);
		
			}
			showNotes.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					Intent anIntent=new Intent(ReviseWiseFlagPdfViewer.this,NoteEdit.class);
					// NoteEdit receives the list position as a long "_id" together with the
					// question id.
					anIntent.putExtra("_id",(long)postionForList);
					anIntent.putExtra("q_id",arrayList.get(postionForList).getQ_id());
					startActivity(anIntent);
					
				}
			});
			flagShowContentButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							flagShowContentButton.setVisibility(View.GONE);
							flagHideContentButton.setVisibility(View.VISIBLE);
							// The panel opens only when there is real directions text. Otherwise
							// the scroll area stays hidden, although the buttons still swap.
							if ((q_groupDesc.trim().length() != 0)
									&& (!q_groupDesc.equalsIgnoreCase("null"))) {
								flagGroupDetailTextView.setText(q_groupTitle);
								flagScrollQuestionDetail.setVisibility(View.VISIBLE);
								if (q_groupDesc.endsWith(".pdf")) {
									// PDF directions are not rendered here
								} else if ((q_groupDesc.endsWith(".html"))
										|| (q_groupDesc.endsWith(".htm"))) {
									setHtmlFile();
								} else {
									setHtmlData();
								}
							} else {
								flagScrollQuestionDetail.setVisibility(View.GONE);
							}

						}
					});
				}

			});

			flagHideContentButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					flagShowContentButton.setVisibility(View.VISIBLE);
					flagHideContentButton.setVisibility(View.GONE);
					if ((q_groupDesc.trim().length() != 0)
							&& (!q_groupDesc.equalsIgnoreCase("null"))) {
						// Collapsing only hides the scroll area. The WebView stays inside it, so
						// reopening rebuilds it anyway through setHtmlFile or setHtmlData.
						flagGroupDetailTextView.setText(q_groupTitle);
						flagScrollQuestionDetail.setVisibility(View.GONE);
					}

				}
			});

			q_groupTitle = arrayList.get(postionForList).getQuestion_title();
			q_groupDesc = arrayList.get(postionForList).getDirectionFileName();
			// Initial directions state. A pdf description only shows the header with its show
			// button, collapsed. An .html or .htm name is loaded as a file and shown expanded.
			// Anything else is treated as HTML markup and shown expanded.
			if ((q_groupTitle.trim().length() != 0) && (q_groupDesc.trim().length() != 0) && (!q_groupDesc.equalsIgnoreCase("null")) && (!q_groupTitle.equalsIgnoreCase("null"))) {
				flagQuestionDetailLinearLayout.setVisibility(View.VISIBLE);
				flagGroupDetailTextView.setText(q_groupTitle);
				if (q_groupDesc.endsWith(".pdf")) {
					flagShowContentButton.setVisibility(View.VISIBLE);
				} else if ((q_groupDesc.endsWith(".html"))
						|| (q_groupDesc.endsWith(".htm"))) {
					flagHideContentButton.setVisibility(View.VISIBLE);
					setHtmlFile();
				} else {
					flagHideContentButton.setVisibility(View.VISIBLE);
					setHtmlData();
				}
			} else {
				flagQuestionDetailLinearLayout.setVisibility(View.GONE);
				flagScrollQuestionDetail.setVisibility(View.GONE);
			}

			uiHandler = new Handler();
			Intent	i = getIntent();
			if (i != null){
				
				pdffilename = sectionPath;
				// For example, the third of ten questions reads "  Q: 3/10".
				noOfQuestionTextView.setText("  Q: " + (postionForList + 1) + "/"  + arrayList.size());
				// Custom tests take the pdf file name column, and all others take the question
				// file name column.
				if (title.toLowerCase().contains("custom")) {
					questionName = arrayList.get(postionForList).getPdfFileName();
				} else {
					questionName = arrayList.get(postionForList).getQ_questionFileName();
				}
				// Keeps the bare base folder, so next and previous rebuild the path from it
				// instead of appending to the previous path.
				final String localPdfName = pdffilename;
				pdffilename = pdffilename + "/" + questionName;
				radioButton = new RadioButton[4];
				createRadioButton();
				if(arrayList.get(postionForList).getUser_answer().equalsIgnoreCase("")==false){
					String userAnswer= arrayList.get(postionForList).getUser_answer();
					System.out.println("userAnswer "+userAnswer);
					if(userAnswer.equalsIgnoreCase("a")) {
					} else if(userAnswer.equalsIgnoreCase("b")) {
					} else if(userAnswer.equalsIgnoreCase("c")) {
					} else if(userAnswer.equalsIgnoreCase("d")) {
					}
				}

				// indexOfChild maps the checked view back to its slot in radioButton. This relies
				// on createRadioButton adding exactly those four buttons, in order, as the group's
				// only children.
				radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(RadioGroup group,int checkedId) {

								View radioButton = group
										.findViewById(group
												.getCheckedRadioButtonId());
								index = group.indexOfChild(radioButton);
								radioButtonText = ReviseWiseFlagPdfViewer.this.radioButton[index].getText().toString();
								// Stores the answer under the position as a string. For example,
								// picking the second option on question 0 stores that button's
								// label under "0".
								MyBean.getInstance().setMapOfAnswers(postionForList+"", radioButtonText);
							}
						});

				ArrayList<String> answerOfQuestion = new ArrayList<String>();
				for (int iteration = 0; iteration < arrayList.size(); iteration++) {
					answerOfQuestion.add(arrayList.get(iteration).getQ_answer());
				}

				Button nextButton = (Button) findViewById(R.id.nextButton);
				nextButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Advances only while a later question exists. At the last index the else
						// branch ends the session instead.
						if (postionForList < arrayList.size() - 1) {
							postionForList = postionForList + 1;
							
							if(arrayList.get(postionForList).getFlagMarker().equalsIgnoreCase("notepad")){
								showNotes.setVisibility(View.VISIBLE);

							}else{
								showNotes.setVisibility(View.GONE);
						
							}
							
							if (title.toLowerCase().contains("custom")) {
								questionName = arrayList.get(postionForList).getPdfFileName();
							} else {
								questionName = arrayList.get(postionForList).getQ_questionFileName();
							}
							// Built from localPdfName, so the path is always base folder plus the
							// new name.
							pdffilename = localPdfName + "/" + questionName;
							noOfQuestionTextView.setText("  Q: "+ (postionForList + 1) + "/" + arrayList.size());
							
							// Clears the previous question's WebView, because both render methods
							// add to pdfLayout without removing anything.
							pdfLayout.removeAllViews();
							if (pdffilename.endsWith(".pdf")) {
								// PDF questions are not rendered here
							}else if ((pdffilename.endsWith(".html"))|| (pdffilename.endsWith(".htm"))) {
								setQuestionHtmlFile(arrayList);
							} else {
								setQuestionHtmlData(arrayList);
							}

							// New buttons replace the old ones, so no option is shown checked.
							// Answers already stored in MyBean are kept.
							createRadioButton();
							q_groupTitle = arrayList.get(postionForList).getQuestion_title();
							q_groupDesc = arrayList.get(postionForList).getDirectionFileName();
								
							// Unlike the check in onCreate, this one does not test the title for
							// the literal "null".
							if ((q_groupTitle.trim().length() != 0)
									&& (q_groupDesc.trim().length() != 0)
									&& (!q_groupDesc.equalsIgnoreCase("null"))) {
								
								// isShown is true only when the view and all its ancestors are
								// visible. If it is true, the directions are treated as expanded
								// and the new content replaces them in place, while a pdf
								// description collapses to the show button. If it is false, the
								// panel is rebuilt from scratch according to the description type.
								if (flagHideContentButton.isShown()) {
									if (q_groupDesc.endsWith(".html")
											|| q_groupDesc.endsWith("htm")) {
										setHtmlFile();
									} else if (q_groupDesc.endsWith(".pdf")) {
										flagHideContentButton
												.setVisibility(View.GONE);
										flagScrollQuestionDetail
												.setVisibility(View.GONE);
										flagShowContentButton
												.setVisibility(View.VISIBLE);
									} else {
										setHtmlData();
									}
								} else if (!flagHideContentButton.isShown()) {
									if (q_groupDesc.endsWith(".pdf")) {
										flagQuestionDetailLinearLayout
												.setVisibility(View.VISIBLE);
										flagGroupDetailTextView
												.setText(q_groupTitle);
										flagShowContentButton
												.setVisibility(View.VISIBLE);
									} else if ((q_groupDesc
											.endsWith(".html"))
											|| (q_groupDesc
													.endsWith("htm"))) {
										flagHideContentButton
												.setVisibility(View.VISIBLE);
										setHtmlFile();
									} else {
										flagHideContentButton
												.setVisibility(View.VISIBLE);
										setHtmlData();
									}
								}

							} else {
								flagQuestionDetailLinearLayout
										.setVisibility(View.GONE);
								flagScrollQuestionDetail
										.setVisibility(View.GONE);
							}
								
									if (!arrayList
												.get(postionForList)
												.getUser_answer()
												.equalsIgnoreCase("")) {
											String userAnswer = arrayList
													.get(postionForList)
													.getUser_answer();
											System.out
													.println("userAnswer "
															+ userAnswer);
											if (userAnswer
													.equalsIgnoreCase("a")) {
											} else if (userAnswer
													.equalsIgnoreCase("b")) {
											} else if (userAnswer
													.equalsIgnoreCase("c")) {
											} else if (userAnswer
													.equalsIgnoreCase("d")) {
											}
										}
								
								}

								else if (postionForList == arrayList.size() - 1) {

									q_groupTitle = arrayList.get(postionForList)
											.getQuestion_title();
									q_groupDesc = arrayList.get(postionForList)
											.getDirectionFileName();
									if ((q_groupTitle.trim().length() != 0)
											&& (q_groupDesc.trim().length() != 0)
											&& (!q_groupDesc.equalsIgnoreCase("null"))) {
									
										if (flagHideContentButton.isShown()) {
											if (q_groupDesc.endsWith(".html")
													|| q_groupDesc.endsWith("htm")) {
												setHtmlFile();
											} else if (q_groupDesc.endsWith(".pdf")) {
												flagHideContentButton
														.setVisibility(View.GONE);
												flagScrollQuestionDetail
														.setVisibility(View.GONE);
												flagShowContentButton
														.setVisibility(View.VISIBLE);

											} else {
												setHtmlData();
											}
										} else if (!flagHideContentButton
												.isShown()) {
											if (q_groupDesc.endsWith(".pdf")) {
												flagQuestionDetailLinearLayout
														.setVisibility(View.VISIBLE);
												flagGroupDetailTextView
														.setText(q_groupTitle);
												flagShowContentButton
														.setVisibility(View.VISIBLE);
											} else if ((q_groupDesc
													.endsWith(".html"))
													|| (q_groupDesc
															.endsWith("htm"))) {
												flagHideContentButton
														.setVisibility(View.VISIBLE);
												setHtmlFile();
											} else {
												flagHideContentButton
														.setVisibility(View.VISIBLE);
												setHtmlData();
											}
										}

									} else {
										flagQuestionDetailLinearLayout
												.setVisibility(View.GONE);
										flagScrollQuestionDetail
												.setVisibility(View.GONE);
									}
									
									if (title.toLowerCase().contains("custom")) {
										questionName = arrayList.get(
												postionForList).getPdfFileName();
									} else {
										questionName = arrayList.get(
												postionForList)
												.getQ_questionFileName();
									}
									Intent returnIntent = new Intent();
									// Result code 1 is the value this class's own onActivityResult
									// answers by finishing.
									setResult(1,returnIntent);
									finish();
									// finish() only schedules closing, so starting the end-of-test
									// screen afterwards still works from this instance.
									Intent function = new Intent(ReviseWiseFlagPdfViewer.this,ReviseWiseFlagAfterEndTest.class);
									function.putExtra("sectionPath",sectionPath);
									function.putExtra("testId",testId);
									function.putExtra("title",title);
									startActivity(function);

								}

					}
				});

				Button previousButton = (Button) findViewById(R.id.previousButton);
				previousButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Previous does nothing on the first question.
						if (postionForList > 0) {
							if (postionForList <= arrayList.size() - 1) {
								postionForList = postionForList - 1;
								
								if(arrayList.get(postionForList).getFlagMarker().equalsIgnoreCase("notepad")){
									showNotes.setVisibility(View.VISIBLE);

								}else{
									showNotes.setVisibility(View.GONE);
							
								}
								
								if (title.toLowerCase().contains("custom")) {
									questionName = arrayList.get(postionForList).getPdfFileName();
								} else {
									questionName = arrayList.get(postionForList).getQ_questionFileName();
								}
								pdffilename = localPdfName + "/" + questionName;
								noOfQuestionTextView.setText("  Q: " + (postionForList + 1) + "/" + arrayList.size());
								// Same redraw sequence as next: clear, render the question, reset
								// the options, then update the directions panel.
								pdfLayout.removeAllViews();
								if (pdffilename.endsWith(".pdf")){
									// PDF questions are not rendered here
								} else if ((pdffilename.endsWith(".html"))|| (pdffilename.endsWith(".htm"))) {
									setQuestionHtmlFile(arrayList);
								} else {
									setQuestionHtmlData(arrayList);
								}
								createRadioButton();
								q_groupTitle = arrayList.get(postionForList).getQuestion_title();
								q_groupDesc = arrayList.get(postionForList).	getDirectionFileName();
								if ((q_groupTitle.trim().length() != 0)
										&& (q_groupDesc.trim().length() != 0)
										&& (!q_groupDesc.equalsIgnoreCase("null"))) {
								
									if (flagHideContentButton.isShown()) {
										if (q_groupDesc.endsWith(".html")
												|| q_groupDesc.endsWith("htm")) {
											setHtmlFile();
										} else if (q_groupDesc.endsWith(".pdf")) {
											flagHideContentButton
													.setVisibility(View.GONE);
											flagScrollQuestionDetail
													.setVisibility(View.GONE);
											flagShowContentButton
													.setVisibility(View.VISIBLE);

										} else {
											setHtmlData();
										}
									} else if (!flagHideContentButton
											.isShown()) {
										if (q_groupDesc.endsWith(".pdf")) {
											flagQuestionDetailLinearLayout
													.setVisibility(View.VISIBLE);
											flagGroupDetailTextView
													.setText(q_groupTitle);
											flagShowContentButton
													.setVisibility(View.VISIBLE);
										} else if ((q_groupDesc
												.endsWith(".html"))
												|| (q_groupDesc.endsWith("htm"))) {
											flagHideContentButton
													.setVisibility(View.VISIBLE);
											setHtmlFile();
										} else {
											flagHideContentButton
													.setVisibility(View.VISIBLE);
											setHtmlData();
										}
									}

								} else {
									flagQuestionDetailLinearLayout
											.setVisibility(View.GONE);
									flagScrollQuestionDetail
											.setVisibility(View.GONE);
								}
								if (!arrayList.get(postionForList)
												.getUser_answer()
												.equalsIgnoreCase("")) {
											String userAnswer = arrayList
													.get(postionForList)
													.getUser_answer();
										
											if (userAnswer
													.equalsIgnoreCase("a")) {
											} else if (userAnswer
													.equalsIgnoreCase("b")) {
											} else if (userAnswer
													.equalsIgnoreCase("c")) {
											} else if (userAnswer
													.equalsIgnoreCase("d")) {
											}
										}
							}
						}
					}
				});

				// Submit ends the session from any position, not only from the last question.
				submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						q_groupTitle = arrayList.get(postionForList).getQuestion_title();
						q_groupDesc = arrayList.get(postionForList).getDirectionFileName();
					
						if ((q_groupTitle.trim().length() != 0)
								&& (q_groupDesc.trim().length() != 0)
								&& (!q_groupDesc.equalsIgnoreCase("null"))) {
							
							if (flagHideContentButton.isShown()) {
								if (q_groupDesc.endsWith(".html")
										|| q_groupDesc.endsWith("htm")) {
									setHtmlFile();
								} else if (q_groupDesc.endsWith(".pdf")) {
									flagHideContentButton
											.setVisibility(View.GONE);
									flagScrollQuestionDetail
											.setVisibility(View.GONE);
									flagShowContentButton
											.setVisibility(View.VISIBLE);
								} else {
									setHtmlData();
								}
							} else if (!flagHideContentButton.isShown()) {
								if (q_groupDesc.endsWith(".pdf")) {
									flagQuestionDetailLinearLayout
											.setVisibility(View.VISIBLE);
									flagGroupDetailTextView
											.setText(q_groupTitle);
									flagShowContentButton
											.setVisibility(View.VISIBLE);
								} else if ((q_groupDesc
										.endsWith(".html"))
										|| (q_groupDesc
												.endsWith("htm"))) {
									flagHideContentButton
											.setVisibility(View.VISIBLE);
									setHtmlFile();
								} else {
									flagHideContentButton
											.setVisibility(View.VISIBLE);
									setHtmlData();
								}
							}

						} else {
							flagQuestionDetailLinearLayout
									.setVisibility(View.GONE);
							flagScrollQuestionDetail
									.setVisibility(View.GONE);
						}
							if (title.toLowerCase().contains("custom")) {
								questionName = arrayList.get(postionForList).getPdfFileName();
							} else {
								questionName = arrayList.get(postionForList).getQ_questionFileName();
							}
							// Sets result 1 and closes this screen, then opens
							// ReviseWiseFlagAfterEndTest with the same section path, test id and
							// title.
							Intent returnIntent = new Intent();
							setResult(1,returnIntent);
							finish();
							Intent function = new Intent(ReviseWiseFlagPdfViewer.this,ReviseWiseFlagAfterEndTest.class);
							function.putExtra("sectionPath",sectionPath);
							function.putExtra("testId",testId);
							function.putExtra("title",title);
							startActivity(function);
					}
					
				});
			
			} else {
				System.out.println("intent is null");
			}

			// Stays null only when there was no intent, and this placeholder keeps the suffix
			// checks below from throwing.
			if (pdffilename == null)
				pdffilename = "no file selected";

			mPage = 1;
			mZoom = (float) 1.5;
			if (progress != null) {
				progress.dismiss();
			}
			
			// The first question is rendered last, after the buttons, listeners and options have
			// been set up.
			if (pdffilename.endsWith(".pdf")) {
				// PDF questions are not rendered here
			}else if ((pdffilename.endsWith(".html"))|| (pdffilename.endsWith(".htm"))) {
				setQuestionHtmlFile(arrayList);
			} else {
				setQuestionHtmlData(arrayList);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Priority 0 reads the custom or the regular flag database depending on the title. Priorities
	 * 1 and 2 always read the regular one. Any other priority leaves arrayList unassigned, so the
	 * loop below throws.
	 */
	private void initializArrayList(int priority){
		
		if (priority==0)
			arrayList = title.toLowerCase().contains("custom") ? application.getCustomReviseWiseFlagDB().getCompleteRowOfQuestions(testId)
					: application.getReviseWiseFlagDB().getCompleteRowOfQuestions(testId);
		else if (priority==1)
			arrayList = application.getReviseWiseFlagDB().getCompleteRowOfWrongQuestions(testId);
		else if (priority==2)
			arrayList = application.getReviseWiseFlagDB().getCompleteRowOfUnattemptedQuestions(testId);
		
			
			// Fill missing details of each flagged question from the question table
			for(int iteration=0;iteration<arrayList.size();iteration++){
				// Looks up the question table once per flagged row. Only fields that are null in
				// the flag row are filled, so values already stored with the flag take precedence.
				QuestionDbBean questionDbBeanObj = application.getReviseWiseQuestionDB().selectAllForAQuestion(arrayList.get(iteration).getQ_id());
				if(arrayList.get(iteration).getQ_questionFileName() == null){
					arrayList.get(iteration).setQ_questionFileName(questionDbBeanObj.getQ_questionFileName());
				}
				if(arrayList.get(iteration).getQ_category() == null){
					arrayList.get(iteration).setQ_category(questionDbBeanObj.getQ_category());
				}
				if(arrayList.get(iteration).getQuestion_title() == null){
					arrayList.get(iteration).setQuestion_title(questionDbBeanObj.getQuestion_title());
				}
				if(arrayList.get(iteration).getQ_difficultyLevel() == null){
					arrayList.get(iteration).setQ_difficultyLevel(questionDbBeanObj.getQ_difficultyLevel());
				}
				if(arrayList.get(iteration).getDirectionFileName() == null){
					arrayList.get(iteration).setDirectionFileName(questionDbBeanObj.getDirectionFileName());
				}
			}
	}
	
	
	private void setHtmlFile() {
		flagScrollQuestionDetail.setVisibility(View.VISIBLE);
		flagGroupDetailTextView.setVisibility(View.VISIBLE);
		flagHideContentButton.setVisibility(View.VISIBLE);
		flagQuestionDetailLinearLayout.setVisibility(View.VISIBLE);
		// Reads the title from the current row, which is the same row q_groupTitle was taken from
		// at every call site.
		flagGroupDetailTextView.setText(arrayList.get(postionForList).getQuestion_title());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 10, 0);
		q_groupdescWebView = new WebView(this);
		q_groupdescWebView.setLayoutParams(params);
		q_groupdescWebView.getSettings().setSupportZoom(true);
		q_groupdescWebView.getSettings().setBuiltInZoomControls(true);
		q_groupdescWebView.getSettings().setAllowContentAccess(true);
		q_groupdescWebView.getSettings().setAllowFileAccess(true);
		q_groupdescWebView.loadUrl("file:///" + sectionPath + "/" + q_groupDesc);
		// Removing the old WebView first keeps exactly one directions view, however often this is
		// called.
		flagScrollQuestionDetail.removeAllViews();
		flagScrollQuestionDetail.addView(q_groupdescWebView);
	}

	/**
	 * Expands the directions panel and shows the description itself as HTML. The base URL lets
	 * relative references such as images resolve inside sectionPath.
	 */
	private void setHtmlData() {
		flagScrollQuestionDetail.setVisibility(View.VISIBLE);
		flagGroupDetailTextView.setVisibility(View.VISIBLE);
		flagHideContentButton.setVisibility(View.VISIBLE);
		flagQuestionDetailLinearLayout.setVisibility(View.VISIBLE);
		flagGroupDetailTextView.setText(arrayList.get(postionForList).getQuestion_title());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 10, 0);
		q_groupdescWebView = new WebView(this);
		q_groupdescWebView.setVerticalScrollBarEnabled(true);
		q_groupdescWebView.setHorizontalScrollBarEnabled(true);
		q_groupdescWebView.setLayoutParams(params);
		q_groupdescWebView.getSettings().setAllowContentAccess(true);
		q_groupdescWebView.getSettings().setAllowFileAccess(true);
		q_groupdescWebView.getSettings().setSupportZoom(true);
		q_groupdescWebView.getSettings().setBuiltInZoomControls(true);
		q_groupdescWebView.loadDataWithBaseURL("file:///" + sectionPath + "/", q_groupDesc.trim(),"text/html", "utf-8", "");
		flagScrollQuestionDetail.removeAllViews();
		flagScrollQuestionDetail.addView(q_groupdescWebView);
	}

	

	

	/**
	 * Runs on every resume, including right after onCreate. It redraws the current question only
	 * when the summary screen has left its marker in preferences.
	 */
	@Override
	protected void onResume() {
		 MyBean.getInstance().clearMainBean();
		// Preferences and editor can still be null if onCreate threw before assigning them.
		if(sharedPreferences==null)
			sharedPreferences = getSharedPreferences("revisewise", MODE_PRIVATE);
		if (editor==null)
			editor = sharedPreferences.edit();
	
		int questionPosition=sharedPreferences.getInt("position",0);
		int totalItem=sharedPreferences.getInt("totalsize",0);
		String filename=sharedPreferences.getString("filename_summary","");
	
		// Returning from the summary screen
		if(sharedPreferences.getString("summary","").equalsIgnoreCase("summary")){
			if (filename.endsWith(".pdf")) {
				// PDF questions are not rendered here
			}else if ((filename.endsWith(".html")) || (filename.endsWith(".htm"))) {
					setQuestionHtmlFile(arrayList);
				} else {
					setQuestionHtmlData(arrayList);
				}
			
				int a=questionPosition;
				// For example, position 2 with totalsize 8 shows "  Q3/8".
				noOfQuestionTextView.setText("  Q"+(a+1)+"/"+totalItem);
				// Removing the marker and committing makes this block run once per visit to the
				// summary screen. "filename_summary" is left in place.
				editor.remove("summary");
				editor.remove("totalsize");
				editor.remove("position");
				editor.commit();
				createRadioButton();
		}
		
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with result code 1 closes this screen. The super call runs in every
		// case.
		if (requestCode == 1) {
			if (resultCode == 1) {
				finish();

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	/**
	 * Rebuilds the four option buttons in radioGroup, clearing the old ones. If the group has not
	 * been found yet, it is looked up again first.
	 */
	private void createRadioButton() {
		try {

			if(radioGroup==null)
				radioGroup = (RadioGroup) findViewById(R.id.radio_group);
			else
				radioGroup.removeAllViews();
			
			final DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenDPI = metrics.densityDpi;
			CommunFunctions.getDisplayWidth(this);
		 
			LinearLayout.LayoutParams params = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// Share the row width equally between the options
			params.weight=1;
			params.width=0;
			radioButton = new RadioButton[4];
			for (int i = 0; i < radioButton.length; i++) {
				radioButton[i] = new RadioButton(this);
				// Labels come from the first four entries of Constants.alphabetArray, so that
				// array needs at least four.
				radioButton[i].setText(Constants.alphabetArray[i]);
				radioButton[i].setTextColor(getResources().getColor(R.color.blue_text));
				radioGroup.addView(radioButton[i], params);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Builds the four options with a fixed width derived from radioGroup's current width, which
	 * getWidth reports as 0 until the group has been laid out. The first branch only applies to
	 * display widths above 240.
	 */
	private void createRadioButton1() {
          radioGroup.removeAllViews();
		    final DisplayMetrics metrics = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(metrics);
			  screenDPI = metrics.densityDpi;
		      int windwoWidth = CommunFunctions.getDisplayWidth(this);
		      RadioGroup.LayoutParams params;
		      if (windwoWidth != 240 && windwoWidth >= 240){
			    	      // The density ratio here is an integer division. For example, 480 dpi
			    	      // gives 3, so a 1080-wide group gives 360 and 90 per option.
			    	      double a = radioGroup.getWidth() / (screenDPI / 160);
			    	      int b = (int) a;
			    	      int c = b / 4;
						  params = new RadioGroup.LayoutParams(c, RadioGroup.LayoutParams.WRAP_CONTENT);
		      } else{
		    	    // A fractional ratio is used here. For example, 120 dpi gives 0.75, so a
		    	    // 240-wide group gives 320, then 80 per option, minus 15 to get 65.
		    	    double a = metrics.densityDpi / 160.0;
		    	    double b = radioGroup.getWidth() / a;
		    	    int d = (int) b / 4;
						d = d - 15;
						params = new RadioGroup.LayoutParams(d, RadioGroup.LayoutParams.WRAP_CONTENT);
		      }
			radioButton = new RadioButton[4];
				if (windwoWidth != 240 && windwoWidth >= 240) {
				        for (int i = 0; i < radioButton.length; i++) {
				        	radioButton[i] = new RadioButton(this);
					    	radioButton[i].setText(Constants.alphabetArray[i]);
					     	radioButton[i].setTextColor(getResources().getColor(R.color.blue_text));
					    	radioButton[i].setGravity(Gravity.CENTER);
					    	radioGroup.addView(radioButton[i], params);
					    }
						       } else {
						    	   for (int i = 0; i < radioButton.length; i++) {
								        radioButton[i] = new RadioButton(this);
								        radioButton[i].setText(Constants.alphabetArray[i]);
								        radioButton[i].setTextColor(getResources().getColor(R.color.blue_text));
								        radioButton[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
								        radioGroup.addView(radioButton[i], params);
						       }
				     }
        }
	
  /**
   * Loads the current question as a file into a new full-size WebView in pdfLayout. Custom tests
   * treat questionName as a full path, and others resolve it under sectionPath. The list argument
   * is not read.
   */
  private void setQuestionHtmlFile(ArrayList<FlagQuestionDbBean> arrayList) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		params.setMargins(10, 0, 10, 0);
		questionWebView = new WebView(this);
		questionWebView.setLayoutParams(params);
		questionWebView.getSettings().setAllowContentAccess(true);
		questionWebView.getSettings().setAllowFileAccess(true);

		if (title.toLowerCase().contains("custom"))
			questionWebView.loadUrl("file:///"+questionName.trim());
		else
			questionWebView.loadUrl("file:///" + sectionPath + "/" + questionName.trim());

		// Adds without clearing. The navigation handlers empty pdfLayout before calling this.
		pdfLayout.addView(questionWebView);
	}

	/**
	 * Renders questionName itself as HTML markup, with sectionPath as the base for relative
	 * references. A wide viewport lets the page use its own declared width.
	 */
	private void setQuestionHtmlData(ArrayList<FlagQuestionDbBean> arrayList) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		params.setMargins(10, 0, 10, 0);
		questionWebView = new WebView(this);
		questionWebView.setVerticalScrollBarEnabled(true);
		questionWebView.setHorizontalScrollBarEnabled(true);
		questionWebView.setLayoutParams(params);
		questionWebView.getSettings().setUseWideViewPort(true);
		questionWebView.getSettings().setAllowFileAccess(true);
		questionWebView.getSettings().setAllowContentAccess(true);
		questionWebView.loadDataWithBaseURL("file:///" + sectionPath + "/",
				questionName.trim(), "text/html", "utf-8", null);
		pdfLayout.addView(questionWebView);
	}
	
}
