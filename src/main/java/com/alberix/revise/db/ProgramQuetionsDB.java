/*
 * Stores question records for programmes in a dedicated SQLite database: question HTML, four
 * options, answer, solution, marks, course and programme ids, duration, and start and end values.
 * The constructor opens it through the nested helper and compiles the sixteen-column insert reused
 * by insertProgramm. Reads come in three forms: every question of one programme, one question by
 * id, or a random set of up to 20 drawn from several programmes. Each reader maps the same fifteen
 * columns onto a ProgramQuestionBean. Rows are removed either all at once or by course id and
 * category.
 */
package com.alberix.revise.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.alberix.revise.db.bean.ProgramQuestionBean;

import java.util.ArrayList;

public class ProgramQuetionsDB {
	

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, "reviseWiseProgramQuestionDB", null, 29);
			
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			
			StringBuilder builder = new StringBuilder();
			builder.append("CREATE TABLE ")
					.append("reviseWiseProgramQuestionTable")
					.append(" ( id INTEGER,   category TEXT,   questionHtml TEXT,   option1 TEXT,   option2 TEXT,   option3 TEXT,   option4  TEXT,   answer TEXT,   solution TEXT,   numberOfOptions INTEGER,   marks INTEGER,   courseId INTEGER,   programId INTEGER,   duration INTEGER,   startDate INTEGER,   endDate INTEGER)");
			db.execSQL(builder.toString());
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
	}

	private SQLiteDatabase db;
	private Context context;

	private SQLiteStatement insertStmt;

	/**
	 * The column order here and the sixteen placeholders must line up with bind indexes 1 to 16 in
	 * insertProgramm, so adding a column means changing the schema, this list and the binds
	 * together.
	 */
	private static final String INSERT_ABOUT = "insert into "	+ "reviseWiseProgramQuestionTable("
			+ "   id ,  category ,"
			+ "    questionHtml ,"
			+ "        option1 ,"
			+ "        option2 ,"
			+ "        option3 ,"
			+ "  option4 ,"
			+ "   answer , solution ,"
			+ "   numberOfOptions ,"
			+ "   marks ,"
			+ "   courseId ,"
			+ "   programId ,"
			+ "   duration ,"
			+ "   startDate ,"
			+ "   endDate) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	
	
	
	public ProgramQuetionsDB(Context context) {
		this.context = context;
		OpenHelper openHelper = new OpenHelper(this.context);
		this.db = openHelper.getWritableDatabase();
		this.insertStmt = this.db.compileStatement(INSERT_ABOUT);
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	
	/**
	 * All sixteen values are rebound on each call. A null among the seven string arguments makes
	 * bindString throw, so the method returns -1 and nothing is inserted. The long start and end
	 * values go through bindDouble, which holds integers exactly up to 2^53.
	 */
	public long insertProgramm(int id, String category, String questionHtml, String option1, String option2, String option3, 
			String option4, String answer, String solution, int numberOfOptions, double marks, int courseId, int programId, int duration,
			long startDate, long endDate) {
		try {
			
			this.insertStmt.bindDouble(1, id);
			this.insertStmt.bindString(2, category);
			this.insertStmt.bindString(3, questionHtml);
			this.insertStmt.bindString(4, option1);
			this.insertStmt.bindString(5, option2);
			this.insertStmt.bindString(6, option3);
			this.insertStmt.bindString(7, option4);
			this.insertStmt.bindString(8, answer);
			this.insertStmt.bindString(9, solution);
			this.insertStmt.bindDouble(10, numberOfOptions);
			this.insertStmt.bindDouble(11, marks);
			this.insertStmt.bindDouble(12, courseId);
			this.insertStmt.bindDouble(13, programId);
			this.insertStmt.bindDouble(14, duration);
			this.insertStmt.bindDouble(15, startDate);
			this.insertStmt.bindDouble(16, endDate);
					
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return this.insertStmt.executeInsert();
	}

	

	public ArrayList<ProgramQuestionBean> SelectQuestionForActivity(int programId)  {
		
		ArrayList<ProgramQuestionBean> list = new ArrayList<ProgramQuestionBean>();
		
		// Because programId is an int, concatenation gives a plain number in the SQL, for example
		// "programId = 12"; an id with no stored rows gives an empty list.
		String sql ="SELECT * FROM reviseWiseProgramQuestionTable where  programId = "+ programId;
		Cursor cursor = db.rawQuery(sql, null);
			
				if (cursor.moveToFirst()) {
					do {

						ProgramQuestionBean feedBean = new ProgramQuestionBean();
						
						feedBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
						feedBean.setCategory(cursor.getString(cursor.getColumnIndex("category")));
						feedBean.setQuestionHtml(cursor.getString(cursor.getColumnIndex("questionHtml")));
						feedBean.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
						feedBean.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
						feedBean.setMarks(cursor.getDouble(cursor.getColumnIndex("marks")));
						feedBean.setNumberOfOptions(cursor.getInt(cursor.getColumnIndex("numberOfOptions")));
						feedBean.setOption1(cursor.getString(cursor.getColumnIndex("option1")));
						feedBean.setOption2(cursor.getString(cursor.getColumnIndex("option2")));
						feedBean.setOption3(cursor.getString(cursor.getColumnIndex("option3")));
						feedBean.setOption4(cursor.getString(cursor.getColumnIndex("option4")));
						feedBean.setProgramId(cursor.getInt(cursor.getColumnIndex("programId")));
						feedBean.setSolution(cursor.getString(cursor.getColumnIndex("solution")));
						feedBean.setStartDate(cursor.getLong(cursor.getColumnIndex("startDate")));
						feedBean.setEndDate(cursor.getLong(cursor.getColumnIndex("endDate")));
						
						list.add(feedBean);
						
					} while (cursor.moveToNext());
				}
	
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				
		return list;
	}
	
	/**
	 * The id column has no key, so several rows can share an id. The loop overwrites one bean, so
	 * the last matching row wins, and an unknown id returns a bean on which no setter was called.
	 */
	public ProgramQuestionBean SelectAQuestion(int id)  {
		
		ProgramQuestionBean feedBean = new ProgramQuestionBean();
		
		
		String sql ="SELECT * FROM reviseWiseProgramQuestionTable where  id = "+ id;
		Cursor cursor = db.rawQuery(sql, null);
			
				if (cursor.moveToFirst()) {
					do {

						
						
						feedBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
						feedBean.setCategory(cursor.getString(cursor.getColumnIndex("category")));
						feedBean.setQuestionHtml(cursor.getString(cursor.getColumnIndex("questionHtml")));
						feedBean.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
						feedBean.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
						feedBean.setMarks(cursor.getDouble(cursor.getColumnIndex("marks")));
						feedBean.setNumberOfOptions(cursor.getInt(cursor.getColumnIndex("numberOfOptions")));
						feedBean.setOption1(cursor.getString(cursor.getColumnIndex("option1")));
						feedBean.setOption2(cursor.getString(cursor.getColumnIndex("option2")));
						feedBean.setOption3(cursor.getString(cursor.getColumnIndex("option3")));
						feedBean.setOption4(cursor.getString(cursor.getColumnIndex("option4")));
						feedBean.setProgramId(cursor.getInt(cursor.getColumnIndex("programId")));
						feedBean.setSolution(cursor.getString(cursor.getColumnIndex("solution")));
						feedBean.setStartDate(cursor.getLong(cursor.getColumnIndex("startDate")));
						feedBean.setEndDate(cursor.getLong(cursor.getColumnIndex("endDate")));
						
					} while (cursor.moveToNext());
				}
	
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				
		return feedBean;
	}



	/**
	 * One placeholder is made for each array element and the array itself is passed as the bind
	 * arguments, so their counts match. For example, {"3","7"} gives "programId IN (?,?)". ORDER
	 * BY RANDOM() shuffles all matching rows before LIMIT 20, so repeated calls can return
	 * different sets, and fewer than 20 rows when fewer match.
	 */
	public ArrayList<ProgramQuestionBean> SelectQuestionForAssessment(String[] programIdArray) {

		ArrayList<ProgramQuestionBean> list = new ArrayList<>();

		String sql ="SELECT * FROM reviseWiseProgramQuestionTable where programId IN ("+ makePlaceholders(programIdArray.length)+") ORDER BY RANDOM() LIMIT 20";
		Cursor cursor = db.rawQuery(sql, programIdArray);

		if (cursor.moveToFirst()) {
			do {

				ProgramQuestionBean feedBean = new ProgramQuestionBean();

				feedBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				feedBean.setCategory(cursor.getString(cursor.getColumnIndex("category")));
				feedBean.setQuestionHtml(cursor.getString(cursor.getColumnIndex("questionHtml")));
				feedBean.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
				feedBean.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
				feedBean.setMarks(cursor.getDouble(cursor.getColumnIndex("marks")));
				feedBean.setNumberOfOptions(cursor.getInt(cursor.getColumnIndex("numberOfOptions")));
				feedBean.setOption1(cursor.getString(cursor.getColumnIndex("option1")));
				feedBean.setOption2(cursor.getString(cursor.getColumnIndex("option2")));
				feedBean.setOption3(cursor.getString(cursor.getColumnIndex("option3")));
				feedBean.setOption4(cursor.getString(cursor.getColumnIndex("option4")));
				feedBean.setProgramId(cursor.getInt(cursor.getColumnIndex("programId")));
				feedBean.setSolution(cursor.getString(cursor.getColumnIndex("solution")));
				feedBean.setStartDate(cursor.getLong(cursor.getColumnIndex("startDate")));
				feedBean.setEndDate(cursor.getLong(cursor.getColumnIndex("endDate")));

				list.add(feedBean);

			} while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return list;
	}

	// Builds a comma-separated list of "?" for an IN clause
	private String makePlaceholders(int len) {
		// For len 3 the loop appends "?," twice and then "?", giving "?,?,?". A len of 1 gives "?"
		// and a len of 0 gives an empty string.
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < len; i++) {
			if (i == (len - 1)) {
				sb.append("?");
			} else {
				sb.append("?,");
			}
		}

		return sb.toString();
	}
	
	
	public void deleteAll(){
		try{db.delete("reviseWiseProgramQuestionTable", null, null);}catch(Exception e){e.printStackTrace();}
	}
	
	
	/**
	 * Only rows whose courseId and category both match are removed. courseId is concatenated into
	 * the SQL, the category is bound, and a null category becomes the text "null". Errors are
	 * printed and dropped, so the caller gets no signal of failure or of how many rows were
	 * deleted.
	 */
	public void deleteALLforAProgram(int courseId, String Category){
		
		try{
			String sql = "DELETE FROM reviseWiseProgramQuestionTable WHERE courseId = "+courseId+"  AND category = ?";
			db.execSQL(sql, new Object[] { String.valueOf(Category) });}catch(Exception e){e.printStackTrace();}
	}

	}
