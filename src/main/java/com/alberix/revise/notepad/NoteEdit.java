package com.alberix.revise.notepad;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.alberix.revise.db.ReviseWiseFlagDB;
import com.alberix.revise.db.bean.QuestionDbBean;
import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseApplication;

/**
 * Note of one question. The text is kept per question id; from a test screen the question is also
 * stored as a flag row with marker "notepad", which the flag screens read to offer the note.
 */
public class NoteEdit extends Activity {

	ReviseWiseApplication application = null;
	SharedPreferences notes = null;
	EditText body;
	int qId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.note_edit);
		application = (ReviseWiseApplication) getApplication();
		final Bundle extras = getIntent().getExtras();
		// the flag screens send "q_id", the test screens "qId"
		qId = extras.containsKey("q_id") ? extras.getInt("q_id") : extras.getInt("qId");

		notes = getSharedPreferences("notes", MODE_PRIVATE);
		body = (EditText) findViewById(R.id.body);
		body.setText(notes.getString(String.valueOf(qId), ""));

		Button confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				notes.edit().putString(String.valueOf(qId), body.getText().toString()).commit();
				if (extras.containsKey("testId")) {
					insertNoteFlag(extras);
				}
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/** Writes the question's flag row with marker "notepad", replacing a "button" flag. */
	private void insertNoteFlag(Bundle extras) {
		int testId = extras.getInt("testId");
		int testBookId = extras.getInt("testBookId");
		QuestionDbBean question = application.getReviseWiseQuestionDB().selectAllForAQuestion(qId);
		ReviseWiseFlagDB flagDB = application.getReviseWiseFlagDB();
		flagDB.deleteRow(qId, testId, question.getS_id(), testBookId);
		flagDB.insertFlagQuestion(extras.getString("t_category"), extras.getString("test_title"),
				extras.getString("section_name"), testId, question.getS_id(), question.getQ_answer(),
				question.getQ_category(), question.getQ_difficultyLevel(), question.getQ_hintFileName(),
				qId, question.getQ_marks(), question.getQ_questionFileName(), question.getQ_solutionFileName(),
				0, extras.getString("answerValue"), question.getQuestion_title(),
				question.getDirectionFileName(), "notepad", testBookId);
	}
}
