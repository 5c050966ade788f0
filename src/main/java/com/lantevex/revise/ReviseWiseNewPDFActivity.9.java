package com.lantevex.revise;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.alberix.revise.db.bean.ReportDbBean;
import com.alberix.revise.service.SubmitResultService;
import com.alberix.revise.util.Constants;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.Vector;

public class ReviseWiseNewPDFActivity extends AppCompatActivity
{
	private ReviseWiseApplication application = null;
	private SharedPreferences sharedPreferences = null;

	private int sectionId;
	private String test_title;
	private int testBookId = 0;
	private int testId;
	int attemptId = 1;

	ProgressDialog progressDialog = null;
	/**
	 * Static, so it is shared by every instance and overwritten on each load.
	 */
	public static Vector<ReportDbBean> reportDbBeansVector;

	private FirebaseAnalytics mFirebaseAnalytics;


	int obtMarks;
	int testMarks = 0;
	boolean PracticeTest = false;
	int attemptedQuestions = 0;
	float percentage = 0;
	boolean saveTest = true;

	private void dialogAlertForResult(final Intent intent, final SharedPreferences.Editor editor,
									  final Activity activity, String message)
	{
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog);
		// Not cancelable, so the OK button is the only way out of the dialog.
		dialog.setCancelable(false);

		TextView buttonOk = (TextView) dialog.findViewById(R.id.okButton);
		TextView textView = (TextView) dialog.findViewById(R.id.details);
		textView.setText(message);

		dialog.show();
		buttonOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				// The result code 1 is set before finish() so the caller receives it. The saved
				// timer and review flag are cleared only on this path.
				activity.startActivityForResult(intent, 1);
				Intent returnIntent = new Intent();
				activity.setResult(1, returnIntent);
				activity.finish();
				editor.remove("msElapsed");
				editor.remove("show_review");
				editor.commit();
			}
		});
	}

	public void insertFlagQuestionInDB(ReportDbBean reportDbBean, String purchaseType, String store_status)
	{
		// Custom tests store no flagged questions.
		if(!Constants.CustomTestFlag)
		{
			application.getReviseWiseFlagDB().insertFlagQuestion(purchaseType, store_status, "",
					testId, reportDbBean.getS_id(), reportDbBean.getQ_answer(), reportDbBean.getQ_category(),
					reportDbBean.getQ_difficultyLevel(), reportDbBean.getQ_hintFileName(), reportDbBean.getQ_id(),
					reportDbBean.getQ_marks(), reportDbBean.getQ_questionFileName(), reportDbBean.getQ_solutionFileName(),
					0, reportDbBean.getYour_ans(), reportDbBean.getQ_hintFileName(),
					reportDbBean.getQ_hintFileName(),"button", testBookId);
		}
		System.out.println("testBook Id flag "+ testBookId);
	}

	private class DeleteFolderTask extends AsyncTask<String, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(ReviseWiseNewPDFActivity.this);
			progressDialog.setMessage("Collecting the test data....");
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... path)
		{
			application.getTestBookDBNEW().selectPurchaseType(testBookId);

			// Custom tests are read by Constants.maxId; practice tests are narrowed to one
			// section.
			if (Constants.CustomTestFlag)
				reportDbBeansVector = application.getCustomReportDB().selectAnswersOfTestAndSection(testId, Constants.maxId);

			else if (PracticeTest)
			{
				reportDbBeansVector = application.getReviseWiseReportDB().selectAnswersOfTestAndSection(testId, attemptId, testBookId, sectionId);

			}
			else
				reportDbBeansVector = application.getReviseWiseReportDB().selectAnswersOfTestAndSection(testId, attemptId, testBookId);

			// These run after reportDbBeansVector is assigned, still off the UI thread.
			correctAnswerAdapter();
			wrongAnswerAdapter();
			unAttemptAdapter();
			fetchsectionPerDetails();
			fetchResultsToBeSubmitted();

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			progressDialog.dismiss();
			try
			{
				sharedPreferences.getString("userEmail", "");


				Bundle bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, test_title);
				mFirebaseAnalytics.logEvent("rw_test_completed", bundle);

				// share of questions attempted, in percent
				int attemptedPercent = attemptedQuestions * 100 / reportDbBeansVector.size();

				// Integer division before the float store, so 7 of 9 marks gives 700 / 9 = 77,
				// stored as 77.0. A testMarks of 0, or an empty reportDbBeansVector one line up,
				// throws ArithmeticException and the catch below skips every navigation step.
				percentage = (obtMarks*100)/testMarks;


				// attemptedPercent is already truncated, so 3 of 13 attempted gives 300 / 13 = 23,
				// below the threshold.
				if (attemptedPercent < 25.0)
				{
					// Only registered users are asked whether to save; everyone else is submitted
					// straight away.
					if (sharedPreferences.getBoolean("userRegister", false))
					{
						showDialogToSaveTest();
					}
					else
					{

						Intent intent = new Intent(ReviseWiseNewPDFActivity.this, SubmitResultService.class);
						startService(intent);
						goToResutScreen();
					}

				}
				else
				{
					// Every attempt at or above the threshold is saved.
					saveTest = true;
					Intent intent = new Intent(ReviseWiseNewPDFActivity.this, SubmitResultService.class);
					startService(intent);
					goToResutScreen();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
}
