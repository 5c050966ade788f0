/*
 * Stores question rows in a local SQLite table and reads them back as QuestionDbBean objects for
 * tests, sections and revision lists. The constructor opens the database through the nested
 * helper, which creates the table keyed on (testId, testBookId, q_id) and rebuilds it when the
 * schema version changes. It then compiles one reusable insert statement, which insertQuestions
 * rebinds on each call. Readers build their SQL per call and map cursor rows into beans, closing
 * the cursor once the rows are read. The selection methods branch on the global
 * Constants.CustomTestFlag: either random rows across the testIds listed in qIds, with a
 * difficulty fallback chain, or one section read in serial order.
 */
package com.alberix.revise.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.alberix.revise.db.bean.QuestionDbBean;
import com.alberix.revise.db.bean.ReportDbBean;
import com.alberix.revise.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * One instance holds a single writable connection for its whole life, and insertStmt is compiled
 * against that connection. Nothing in this class closes either, so both stay usable for as long as
 * the instance is used.
 */
public class ReviseWiseQuestionDB {
 
	/**
	 * Writable connection opened once in the constructor and used by every query and delete here;
	 * getDb hands the same object to callers.
	 */
	private SQLiteDatabase db;
    /**
     * Compiled INSERT reused across calls. Its 31 parameters keep their last bindings until
     * rebound, so insertQuestions rebinds every index before each executeInsert.
     */
    private SQLiteStatement insertStmt;
    /**
     * The column list fixes the parameter indexes: testId is 1, q_difficultyLevel is 10, serial is
     * 26 and option4 is 31. A column added here needs a matching placeholder and a bind call at
     * the same position.
     */
    private static final String INSERT_QUESTION="insert into reviseWiseQuestionTable" +
    		"(testId,testBookId," +
    		"s_id,q_id,q_questionFileName," +
    		"q_answer,q_marks,su_id,ch_id,q_difficultyLevel," +
    		"q_hintFileName,q_category,q_solutionFileName,keywords,question_title,c_id,tp_id,isImageExist,proficiency," +
    		"directionFileName,skill,noOfOptions," +
    		"isQuestionOfPreviousPaper,isMultipleAnswer,s_sectionTitle,serial,test_title, option1, option2, option3, option4) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    
    /**
     * Returns the live connection, so anything done through it acts on the same table this class
     * reads and writes.
     */
    public SQLiteDatabase getDb() {
		return db;
	}

    /**
     * Kept only to build the open helper in the constructor.
     */
    private Context context;
    
    public ReviseWiseQuestionDB(Context context) 
    {

    	this.context = context; 
        // Opening through the helper creates the table on first use and drops and rebuilds it when
        // the stored version is below 29, so this step can discard stored questions.
        OpenHelper openHelper = new OpenHelper(this.context);
          // The database must be open before compileStatement runs, because compiling the insert
          // needs reviseWiseQuestionTable to exist already.
          db = openHelper.getWritableDatabase();
          insertStmt = db.compileStatement(INSERT_QUESTION);
    }
    
    /**
     * Binds one question into the shared insert statement and returns the new row id from
     * executeInsert, or -1 when binding fails. Integer arguments go through bindDouble; the
     * INTEGER affinity of those columns stores whole-valued reals as integers, so 5 is kept as 5,
     * not 5.0.
     */
    public long insertQuestions(int testId, int testBookId,
			int s_id, int q_id, String q_questionFileName,
			String q_answer, int q_marks, int su_id, int ch_id,
			String q_difficultyLevel, String q_hintFileName,
			String q_category, String q_solutionFileName, String keywords,
			String question_title, int c_id, int tp_id, int isImageExist,
			String proficiency,String directionFileName,String skill, int noOfOptions,
			int isQuestionOfPreviousPaper, int isMultipleAnswer, String s_sectionTitle, int serial,  String test_title, String option1, String option2,String option3,String option4) 
    {
    	// Every String argument must be non-null, because bindString rejects null. An exception
    	// raised while binding is only printed, and -1 is returned without inserting.
    	try {
    		
    		// Bind positions follow INSERT_QUESTION exactly: 1 to 4 are the id columns, 5 is the
    		// question file name, 6 is the answer.
    		insertStmt.bindDouble(1, testId);
        	insertStmt.bindDouble(2, testBookId);
            insertStmt.bindDouble(3, s_id);
            insertStmt.bindDouble(4, q_id);
            insertStmt.bindString(5, q_questionFileName);
            insertStmt.bindString(6, q_answer);
            insertStmt.bindDouble(7, q_marks);
            insertStmt.bindDouble(8, su_id);
            insertStmt.bindDouble(9, ch_id);
            // A difficulty of "null" or an empty string, compared ignoring case, is stored as
            // Medium, so the difficulty queries later find such rows under Medium. Example: "NULL"
            // becomes Medium, while "Easy" is kept as given.
            if(q_difficultyLevel.equalsIgnoreCase("null")||q_difficultyLevel.equalsIgnoreCase(""))
            	insertStmt.bindString(10, "Medium");
            else
            	insertStmt.bindString(10, q_difficultyLevel);
           
            insertStmt.bindString(11, q_hintFileName);
            insertStmt.bindString(12, q_category);
            insertStmt.bindString(13, q_solutionFileName);
            insertStmt.bindString(14, keywords);
            insertStmt.bindString(15, question_title);
            insertStmt.bindDouble(16, c_id);
            insertStmt.bindDouble(17, tp_id);
            insertStmt.bindDouble(18, isImageExist);
            insertStmt.bindString(19, proficiency);
            insertStmt.bindString(20, directionFileName);
            insertStmt.bindString(21, skill);
            insertStmt.bindDouble(22, noOfOptions);
            insertStmt.bindDouble(23, isQuestionOfPreviousPaper);
            insertStmt.bindDouble(24, isMultipleAnswer);
            insertStmt.bindString(25, s_sectionTitle);
            insertStmt.bindDouble(26, serial);
            insertStmt.bindString(27, test_title);
            insertStmt.bindString(28, option1);
            insertStmt.bindString(29, option2);
            insertStmt.bindString(30, option3);
            // option4 fills the 31st and last placeholder; every index from 1 to 31 is bound on
            // this path, so no value from an earlier call is left on the statement.
            insertStmt.bindString(31, option4);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
        
        // Runs outside the try, so an insert failure, such as a row repeating an existing (testId,
        // testBookId, q_id) key, is not turned into -1 by the catch above.
        return insertStmt.executeInsert();
    }
    
    /**
     * Removes every row in the table; a failure is printed and swallowed, so the caller gets no
     * signal either way.
     */
    public void deleteAll(){
   	  try{
   		 db.delete("reviseWiseQuestionTable", null, null);
	 }catch(Exception e){
		 e.printStackTrace();
	 }
   }
    
    /**
     * Deletes all rows of one testId across every testBookId and section.
     */
    public void deleteRow(int testId){
      	  try{
      		// testId is an int, so the concatenated condition is a plain number such as testId=12.
      		db.delete("reviseWiseQuestionTable", "testId="+testId, null);
      	 }catch(Exception e){
      		 e.printStackTrace();
      	 }
   }
    
    /*select question details*/
    public Vector<QuestionDbBean> selectAll(){
    	 // Reads every row, in the order SQLite returns them, into a Vector. serial and the four
    	 // option columns are not copied, so those bean fields are left unset. An empty table
    	 // gives an empty Vector.
    	 Vector<QuestionDbBean> questionItems=new Vector<QuestionDbBean>();
		  Cursor c =db.query("reviseWiseQuestionTable", null, null, null, null, null, null);
		  // moveToFirst is false on an empty cursor, so the do-while body never runs when there
		  // are no rows.
		  if (c.moveToFirst()) {
	            do {
	            	QuestionDbBean questionDBBeanObj = new QuestionDbBean();
	            		questionDBBeanObj.setTestId(c.getInt(c.getColumnIndex("testId")));
		            	questionDBBeanObj.setTestBookId(c.getInt(c.getColumnIndex("testBookId")));
		            	questionDBBeanObj.setS_id(c.getInt(c.getColumnIndex("s_id")));
		            	questionDBBeanObj.setQ_id(c.getInt(c.getColumnIndex("q_id")));
		            	questionDBBeanObj.setQ_questionFileName(c.getString(c.getColumnIndex("q_questionFileName")));
		            	questionDBBeanObj.setQ_answer(c.getString(c.getColumnIndex("q_answer")));
		            	questionDBBeanObj.setQ_marks(c.getInt(c.getColumnIndex("q_marks")));
		            	questionDBBeanObj.setSu_id(c.getInt(c.getColumnIndex("su_id")));
		            	questionDBBeanObj.setCh_id(c.getInt(c.getColumnIndex("ch_id")));
		            	questionDBBeanObj.setQ_difficultyLevel(c.getString(c.getColumnIndex("q_difficultyLevel")));
		            	questionDBBeanObj.setQ_hintFileName(c.getString(c.getColumnIndex("q_hintFileName")));
		            	questionDBBeanObj.setQ_category(c.getString(c.getColumnIndex("q_category")));
		            	questionDBBeanObj.setQ_solutionFileName(c.getString(c.getColumnIndex("q_solutionFileName")));
		            	questionDBBeanObj.setKeywords(c.getString(c.getColumnIndex("keywords")));
		            	questionDBBeanObj.setQuestion_title(c.getString(c.getColumnIndex("question_title")));
		            	questionDBBeanObj.setC_id(c.getInt(c.getColumnIndex("c_id")));
		            	questionDBBeanObj.setTp_id(c.getInt(c.getColumnIndex("tp_id")));
		            	questionDBBeanObj.setIsImageExist(c.getInt(c.getColumnIndex("isImageExist")));
		            	questionDBBeanObj.setProficiency(c.getString(c.getColumnIndex("proficiency")));
		            	questionDBBeanObj.setDirectionFileName(c.getString(c.getColumnIndex("directionFileName")));
		            	questionDBBeanObj.setSkill(c.getString(c.getColumnIndex("skill")));
		            	questionDBBeanObj.setNoOfOptions(c.getInt(c.getColumnIndex("noOfOptions")));
		            	questionDBBeanObj.setIsQuestionOfPreviousPaper(c.getInt(c.getColumnIndex("isQuestionOfPreviousPaper")));
		            	questionDBBeanObj.setIsMultipleAnswer(c.getInt(c.getColumnIndex("isMultipleAnswer")));
		            	questionDBBeanObj.setS_sectionTitle(c.getString(c.getColumnIndex("s_sectionTitle")));
		            	questionDBBeanObj.setTestTile(c.getString(c.getColumnIndex("test_title")));
		            	
		            	questionItems.add(questionDBBeanObj);

	            } while (c.moveToNext());
		  }
		  
		  if (c != null && !c.isClosed()) {
			  c.close();
		  }
	        
		  return questionItems;
    }
    
    /**
     * Returns one bean for q_id. When several rows share that q_id, the loop overwrites the same
     * bean, so the last row read wins; with no match, the bean comes back with no fields set. The
     * quoted value, such as '7', still matches the INTEGER column, because SQLite applies the
     * column's numeric affinity to the text operand.
     */
    public QuestionDbBean selectAllForAQuestion(int q_id){
    	QuestionDbBean questionDBBeanObj = new QuestionDbBean();
    	Cursor c;
    	String selectQuery =  "SELECT * FROM reviseWiseQuestionTable where q_id= '"+q_id+"'";
    	
    	// An empty argument array is passed because the value is already in the SQL text.
    	c=db.rawQuery(selectQuery, new String[]{});
		 if (c.moveToFirst()) {
	            do {
	            	questionDBBeanObj.setTestId(c.getInt(c.getColumnIndex("testId")));
	            	questionDBBeanObj.setTestBookId(c.getInt(c.getColumnIndex("testBookId")));
	            	questionDBBeanObj.setS_id(c.getInt(c.getColumnIndex("s_id")));
	            	questionDBBeanObj.setQ_id(c.getInt(c.getColumnIndex("q_id")));
	            	questionDBBeanObj.setQ_questionFileName(c.getString(c.getColumnIndex("q_questionFileName")));
	            	questionDBBeanObj.setQ_answer(c.getString(c.getColumnIndex("q_answer")));
	            	questionDBBeanObj.setQ_marks(c.getInt(c.getColumnIndex("q_marks")));
	            	questionDBBeanObj.setSu_id(c.getInt(c.getColumnIndex("su_id")));
	            	questionDBBeanObj.setCh_id(c.getInt(c.getColumnIndex("ch_id")));
	            	questionDBBeanObj.setQ_difficultyLevel(c.getString(c.getColumnIndex("q_difficultyLevel")));
	            	questionDBBeanObj.setQ_hintFileName(c.getString(c.getColumnIndex("q_hintFileName")));
	            	questionDBBeanObj.setQ_category(c.getString(c.getColumnIndex("q_category")));
	            	questionDBBeanObj.setQ_solutionFileName(c.getString(c.getColumnIndex("q_solutionFileName")));
	            	questionDBBeanObj.setKeywords(c.getString(c.getColumnIndex("keywords")));
	            	questionDBBeanObj.setQuestion_title(c.getString(c.getColumnIndex("question_title")));
	            	questionDBBeanObj.setC_id(c.getInt(c.getColumnIndex("c_id")));
	            	questionDBBeanObj.setTp_id(c.getInt(c.getColumnIndex("tp_id")));
	            	questionDBBeanObj.setIsImageExist(c.getInt(c.getColumnIndex("isImageExist")));
	            	questionDBBeanObj.setProficiency(c.getString(c.getColumnIndex("proficiency")));
	            	questionDBBeanObj.setDirectionFileName(c.getString(c.getColumnIndex("directionFileName")));
	            	questionDBBeanObj.setSkill(c.getString(c.getColumnIndex("skill")));
	            	questionDBBeanObj.setNoOfOptions(c.getInt(c.getColumnIndex("noOfOptions")));
	            	questionDBBeanObj.setIsQuestionOfPreviousPaper(c.getInt(c.getColumnIndex("isQuestionOfPreviousPaper")));
	            	questionDBBeanObj.setIsMultipleAnswer(c.getInt(c.getColumnIndex("isMultipleAnswer")));
	            	questionDBBeanObj.setS_sectionTitle(c.getString(c.getColumnIndex("s_sectionTitle")));
	            	questionDBBeanObj.setTestTile(c.getString(c.getColumnIndex("test_title")));
	            	questionDBBeanObj.setOption1(c.getString(c.getColumnIndex("option1")));
	            	questionDBBeanObj.setOption2(c.getString(c.getColumnIndex("option2")));
	            	questionDBBeanObj.setOption3(c.getString(c.getColumnIndex("option3")));
	            	questionDBBeanObj.setOption4(c.getString(c.getColumnIndex("option4")));

	            } while (c.moveToNext());
	        }

	        if (c != null && !c.isClosed()) {
	            c.close();
	        }
	       
		return questionDBBeanObj;
    }

    /**
     * In custom mode this ignores testId, s_id, testBookID and pageNo. It picks up to limit random
     * rows whose testId is one of qIds, first at difficultyLevel, then topping up from the other
     * levels. Otherwise it returns one five-row window of the given test, section and book in
     * serial order, with pageNo used as a row offset, not a page index.
     */
    public ArrayList<QuestionDbBean> selectQuestionForTestAndSection(int testId,int s_id, int testBookID, String[] qIds, int limit, String difficultyLevel, int pageNo){
		ArrayList<QuestionDbBean> qstnItems = new ArrayList<QuestionDbBean>();
		Cursor cursor;
		
		// Constants.CustomTestFlag is static state read at call time, so the same arguments
		// produce different queries depending on what other code last set it to.
		if(Constants.CustomTestFlag){
			// qIds supply the values for the IN placeholders, so their count matches qIds.length.
			// The difficulty and the limit are spliced into the text instead.
			cursor = db.rawQuery("SELECT * FROM reviseWiseQuestionTable where q_difficultyLevel='"+difficultyLevel+"' and testId IN ("+makePlaceholders(qIds.length)+") ORDER BY RANDOM() LIMIT "+limit, qIds );
			qstnItems = addDataToList(cursor, qstnItems);
			// Declared outside the first top-up so the second top-up can derive its level from it.
			// It stays empty only when the list is already full, and then the later top-ups are
			// skipped as well.
			String nextDifficultyLevel = "";

			// fall back to the next difficulty level
			if(qstnItems.size() < limit){
				String queryString = "";
				// Asks only for the shortfall: with limit 10 and 6 rows found, this query requests
				// 4. Rows of a different difficulty cannot repeat rows already taken, so no
				// duplicates arise.
				int limitToOfferFromSameDifficulty = limit - qstnItems.size();

				// Cycles Easy to Medium, Medium to Difficult and Difficult to Easy, comparing
				// case-insensitively.
				if (difficultyLevel.equalsIgnoreCase("Easy")) {
					nextDifficultyLevel = "Medium";
				} else if (difficultyLevel.equalsIgnoreCase("Medium")) {
					nextDifficultyLevel = "Difficult";
				} else if (difficultyLevel.equalsIgnoreCase("Difficult")) {
					nextDifficultyLevel = "Easy";
				}

				queryString = "SELECT * FROM reviseWiseQuestionTable where q_difficultyLevel='"+nextDifficultyLevel+"' and testId IN ("+makePlaceholders(qIds.length)+") ORDER BY RANDOM() LIMIT "+limitToOfferFromSameDifficulty;
				cursor = db.rawQuery(queryString, qIds );
				qstnItems = addDataToList(cursor, qstnItems);
			}

			// The second top-up uses the level after nextDifficultyLevel, which completes the
			// cycle. Starting at Medium, the order is Medium, Difficult, Easy. Example: limit 10
			// with 6 Medium and 3 Difficult found, so this asks for 1 Easy.
			if(qstnItems.size() < limit){
				String queryString = "";
				int limitToOfferFromSameDifficulty = limit - qstnItems.size();
				String lastDifficultyLevel = null;

				if (nextDifficultyLevel.equalsIgnoreCase("Easy")) {
					lastDifficultyLevel = "Medium";
				} else if (nextDifficultyLevel.equalsIgnoreCase("Medium")) {
					lastDifficultyLevel = "Difficult";
				} else if (nextDifficultyLevel.equalsIgnoreCase("Difficult")) {
					lastDifficultyLevel = "Easy";
				}

				queryString = "SELECT * FROM reviseWiseQuestionTable where q_difficultyLevel='"+lastDifficultyLevel+"' and testId IN ("+makePlaceholders(qIds.length)+") ORDER BY RANDOM() LIMIT "+limitToOfferFromSameDifficulty;
				cursor = db.rawQuery(queryString, qIds );
				qstnItems = addDataToList(cursor, qstnItems);
			}


			
			// if still no question available: the three levels above are used up, so only rows
			// of other levels are left
			if(qstnItems.size() < limit){
				String queryString = "";
				
				// The final top-up takes rows whose difficulty is outside the three named levels.
				// A NULL difficulty makes NOT IN yield NULL rather than true, so such rows are
				// never chosen here.
				queryString = "SELECT * FROM reviseWiseQuestionTable where testId IN ("+makePlaceholders(qIds.length)+") and q_difficultyLevel NOT IN ('Easy','Medium','Difficult') ORDER BY RANDOM() LIMIT "+(limit - qstnItems.size());
				
				cursor = db.rawQuery(queryString, qIds);
				qstnItems = addDataToList(cursor, qstnItems);
				
		}
		
		}else{
			// LIMIT pageNo,5 skips pageNo rows and then takes five. pageNo 10 returns the 11th to
			// 15th rows by serial; a short last window returns fewer, and an offset past the end
			// returns an empty list.
			cursor = db.rawQuery("SELECT * FROM reviseWiseQuestionTable where testId ='"+testId+"' and s_id ='"+s_id+"' and testBookId='"+testBookID+"' ORDER BY serial LIMIT "+pageNo+",5", new String[]{});
			qstnItems = addDataToList(cursor, qstnItems);
		}
		
		return qstnItems;
	}
    
    
    /**
     * Same selection as the paged overload, except that custom mode also restricts every query to
     * testBookID. The non-custom path returns the whole section in serial order instead of a
     * five-row window.
     */
    public ArrayList<QuestionDbBean> selectQuestionForTestAndSection(int testId,int s_id, int testBookID, String[] qIds, int limit, String difficultyLevel){
		ArrayList<QuestionDbBean> qstnItems = new ArrayList<QuestionDbBean>();
		Cursor cursor;
		
		if(Constants.CustomTestFlag){
			// The fallback chain matches the paged overload, with testBookId added to each query,
			// so rows of another book are excluded even when their testId is in qIds.
			cursor = db.rawQuery("SELECT * FROM reviseWiseQuestionTable where testBookId='"+testBookID+"' and q_difficultyLevel='"+difficultyLevel+"' and testId IN ("+makePlaceholders(qIds.length)+") ORDER BY RANDOM() LIMIT "+limit, qIds );
			qstnItems = addDataToList(cursor, qstnItems);
			String nextDifficultyLevel = "";

			// fall back to the next difficulty level
			if(qstnItems.size() < limit){
				String queryString = "";
				// Shortfall example: limit 5 with 2 rows at the requested level leaves 3 for the
				// next level.
				int limitToOfferFromSameDifficulty = limit - qstnItems.size();

				if (difficultyLevel.equalsIgnoreCase("Easy")) {
					nextDifficultyLevel = "Medium";
				} else if (difficultyLevel.equalsIgnoreCase("Medium")) {
					nextDifficultyLevel = "Difficult";
				} else if (difficultyLevel.equalsIgnoreCase("Difficult")) {
					nextDifficultyLevel = "Easy";
				}

				queryString = "SELECT * FROM reviseWiseQuestionTable where  testBookId='"+testBookID+"' and q_difficultyLevel='"+nextDifficultyLevel+"' and testId IN ("+makePlaceholders(qIds.length)+") ORDER BY RANDOM() LIMIT "+limitToOfferFromSameDifficulty;
				cursor = db.rawQuery(queryString, qIds );
				qstnItems = addDataToList(cursor, qstnItems);
			}

			if(qstnItems.size() < limit){
				String queryString = "";
				int limitToOfferFromSameDifficulty = limit - qstnItems.size();
				String lastDifficultyLevel = null;

				if (nextDifficultyLevel.equalsIgnoreCase("Easy")) {
					lastDifficultyLevel = "Medium";
				} else if (nextDifficultyLevel.equalsIgnoreCase("Medium")) {
					lastDifficultyLevel = "Difficult";
				} else if (nextDifficultyLevel.equalsIgnoreCase("Difficult")) {
					lastDifficultyLevel = "Easy";
				}

				queryString = "SELECT * FROM reviseWiseQuestionTable where  testBookId='"+testBookID+"' and q_difficultyLevel='"+lastDifficultyLevel+"' and testId IN ("+makePlaceholders(qIds.length)+") ORDER BY RANDOM() LIMIT "+limitToOfferFromSameDifficulty;
				cursor = db.rawQuery(queryString, qIds );
				qstnItems = addDataToList(cursor, qstnItems);
			}



			// if still no question available: the three levels above are used up, so only rows
			// of other levels are left
			if(qstnItems.size() < limit){
				String queryString = "";

				queryString = "SELECT * FROM reviseWiseQuestionTable where  testBookId='"+testBookID+"' and testId IN ("+makePlaceholders(qIds.length)+") and q_difficultyLevel NOT IN ('Easy','Medium','Difficult') ORDER BY RANDOM() LIMIT "+(limit - qstnItems.size());

				cursor = db.rawQuery(queryString, qIds);
				qstnItems = addDataToList(cursor, qstnItems);

			}

		}else{
			// Returns every row of the section ordered by serial; rows with equal serial come in
			// whatever order SQLite yields.
			cursor = db.rawQuery("SELECT * FROM reviseWiseQuestionTable where testId ='"+testId+"' and s_id ='"+s_id+"' and testBookId='"+testBookID+"' ORDER BY serial", new String[]{});
			qstnItems = addDataToList(cursor, qstnItems);
		}
		
		return qstnItems;
	}
    
    /**
     * In custom mode this matches the overload above, query for query. The non-custom path instead
     * returns up to seven rows of the section picked at random.
     */
    public ArrayList<QuestionDbBean> selectQuestionForTestAndSectionSuper7(int testId,int s_id, int testBookID, String[] qIds, int limit, String difficultyLevel){
		ArrayList<QuestionDbBean> qstnItems = new ArrayList<QuestionDbBean>();
		Cursor cursor;
		
		if(Constants.CustomTestFlag){
			cursor = db.rawQuery("SELECT * FROM reviseWiseQuestionTable where testBookId='"+testBookID+"' and q_difficultyLevel='"+difficultyLevel+"' and testId IN ("+makePlaceholders(qIds.length)+") ORDER BY RANDOM() LIMIT "+limit, qIds );
			qstnItems = addDataToList(cursor, qstnItems);
			String nextDifficultyLevel = "";

			// fall back to the next difficulty level
			if(qstnItems.size() < limit){
				String queryString = "";
				int limitToOfferFromSameDifficulty = limit - qstnItems.size();

				if (difficultyLevel.equalsIgnoreCase("Easy")) {
					nextDifficultyLevel = "Medium";
				} else if (difficultyLevel.equalsIgnoreCase("Medium")) {
					nextDifficultyLevel = "Difficult";
				} else if (difficultyLevel.equalsIgnoreCase("Difficult")) {
					nextDifficultyLevel = "Easy";
				}

				queryString = "SELECT * FROM reviseWiseQuestionTable where  testBookId='"+testBookID+"' and q_difficultyLevel='"+nextDifficultyLevel+"' and testId IN ("+makePlaceholders(qIds.length)+") ORDER BY RANDOM() LIMIT "+limitToOfferFromSameDifficulty;
				cursor = db.rawQuery(queryString, qIds );
				qstnItems = addDataToList(cursor, qstnItems);
			}

			if(qstnItems.size() < limit){
				String queryString = "";
				int limitToOfferFromSameDifficulty = limit - qstnItems.size();
				String lastDifficultyLevel = null;

				if (nextDifficultyLevel.equalsIgnoreCase("Easy")) {
					lastDifficultyLevel = "Medium";
				} else if (nextDifficultyLevel.equalsIgnoreCase("Medium")) {
					lastDifficultyLevel = "Difficult";
				} else if (nextDifficultyLevel.equalsIgnoreCase("Difficult")) {
					lastDifficultyLevel = "Easy";
				}

				queryString = "SELECT * FROM reviseWiseQuestionTable where  testBookId='"+testBookID+"' and q_difficultyLevel='"+lastDifficultyLevel+"' and testId IN ("+makePlaceholders(qIds.length)+") ORDER BY RANDOM() LIMIT "+limitToOfferFromSameDifficulty;
				cursor = db.rawQuery(queryString, qIds );
				qstnItems = addDataToList(cursor, qstnItems);
			}



			// if still no question available: the three levels above are used up, so only rows
			// of other levels are left
			if(qstnItems.size() < limit){
				String queryString = "";

				queryString = "SELECT * FROM reviseWiseQuestionTable where  testBookId='"+testBookID+"' and testId IN ("+makePlaceholders(qIds.length)+") and q_difficultyLevel NOT IN ('Easy','Medium','Difficult') ORDER BY RANDOM() LIMIT "+(limit - qstnItems.size());

				cursor = db.rawQuery(queryString, qIds);
				qstnItems = addDataToList(cursor, qstnItems);

			}

		}else{
			// RANDOM ordering means two calls usually return different sets. A section with fewer
			// than seven rows returns all of them.
			cursor = db.rawQuery("SELECT * FROM reviseWiseQuestionTable where testId ='"+testId+"' and s_id ='"+s_id+"' and testBookId='"+testBookID+"' ORDER BY RANDOM() LIMIT 7", new String[]{});
			qstnItems = addDataToList(cursor, qstnItems);
		}
		
		return qstnItems;
	}


	/**
	 * Appends one bean per cursor row to the given list and returns that same list, so the
	 * callers' reassignments keep one list growing across the fallback queries. Unlike most
	 * readers here, it also copies serial and the four options. It closes the cursor, so a caller
	 * must not touch that cursor afterwards.
	 */
	public ArrayList<QuestionDbBean> addDataToList(Cursor cursor, ArrayList<QuestionDbBean> qstnItems){
		 if (cursor.moveToFirst()) {
	            do {
	            	QuestionDbBean questionDBBeanObj = new QuestionDbBean();
	            	questionDBBeanObj.setTestId(cursor.getInt(cursor.getColumnIndex("testId")));
	            	questionDBBeanObj.setTestBookId(cursor.getInt(cursor.getColumnIndex("testBookId")));
	            	questionDBBeanObj.setS_id(cursor.getInt(cursor.getColumnIndex("s_id")));
	            	questionDBBeanObj.setQ_id(cursor.getInt(cursor.getColumnIndex("q_id")));
	            	questionDBBeanObj.setQ_questionFileName(cursor.getString(cursor.getColumnIndex("q_questionFileName")));
	            	questionDBBeanObj.setQ_answer(cursor.getString(cursor.getColumnIndex("q_answer")));
	            	questionDBBeanObj.setQ_marks(cursor.getInt(cursor.getColumnIndex("q_marks")));
	            	questionDBBeanObj.setSu_id(cursor.getInt(cursor.getColumnIndex("su_id")));
	            	questionDBBeanObj.setCh_id(cursor.getInt(cursor.getColumnIndex("ch_id")));
	            	questionDBBeanObj.setQ_difficultyLevel(cursor.getString(cursor.getColumnIndex("q_difficultyLevel")));
	            	questionDBBeanObj.setQ_hintFileName(cursor.getString(cursor.getColumnIndex("q_hintFileName")));
	            	questionDBBeanObj.setQ_category(cursor.getString(cursor.getColumnIndex("q_category")));
	            	questionDBBeanObj.setQ_solutionFileName(cursor.getString(cursor.getColumnIndex("q_solutionFileName")));
	            	questionDBBeanObj.setKeywords(cursor.getString(cursor.getColumnIndex("keywords")));
	            	questionDBBeanObj.setQuestion_title(cursor.getString(cursor.getColumnIndex("question_title")));
	            	questionDBBeanObj.setC_id(cursor.getInt(cursor.getColumnIndex("c_id")));
	            	questionDBBeanObj.setTp_id(cursor.getInt(cursor.getColumnIndex("tp_id")));
	            	questionDBBeanObj.setIsImageExist(cursor.getInt(cursor.getColumnIndex("isImageExist")));
	            	questionDBBeanObj.setProficiency(cursor.getString(cursor.getColumnIndex("proficiency")));
	            	questionDBBeanObj.setDirectionFileName(cursor.getString(cursor.getColumnIndex("directionFileName")));
	            	questionDBBeanObj.setSkill(cursor.getString(cursor.getColumnIndex("skill")));
	            	questionDBBeanObj.setNoOfOptions(cursor.getInt(cursor.getColumnIndex("noOfOptions")));
	            	questionDBBeanObj.setIsQuestionOfPreviousPaper(cursor.getInt(cursor.getColumnIndex("isQuestionOfPreviousPaper")));
	            	questionDBBeanObj.setIsMultipleAnswer(cursor.getInt(cursor.getColumnIndex("isMultipleAnswer")));
	            	questionDBBeanObj.setS_sectionTitle(cursor.getString(cursor.getColumnIndex("s_sectionTitle")));
	            	questionDBBeanObj.setSerial(cursor.getInt(cursor.getColumnIndex("serial")));
					questionDBBeanObj.setTestTile(cursor.getString(cursor.getColumnIndex("test_title")));
					questionDBBeanObj.setOption1(cursor.getString(cursor.getColumnIndex("option1")));
					questionDBBeanObj.setOption2(cursor.getString(cursor.getColumnIndex("option2")));
					questionDBBeanObj.setOption3(cursor.getString(cursor.getColumnIndex("option3")));
					questionDBBeanObj.setOption4(cursor.getString(cursor.getColumnIndex("option4")));

	            	
	            	qstnItems.add(questionDBBeanObj);
	            } while (cursor.moveToNext());
		  }
		  
		  if (cursor != null && !cursor.isClosed()) {
			  cursor.close();
		  }
		  return qstnItems;
	}
    
    /**
     * True when at least one row has this testId; the cursor's row count is checked instead of
     * stepping through the rows.
     */
    public boolean exists(int testId){
		
    	Cursor c;
    	String selectQuery =  "SELECT * FROM reviseWiseQuestionTable where testId= '"+testId+"'";
		 c=db.rawQuery(selectQuery, new String[]{});
		 boolean exists = (c.getCount() > 0);

		 c.close();
		 return exists;
	}
    
    /**
     * Returns the q_ids of one test section as strings ordered by serial, keeping only the first
     * occurrence of a repeated q_id. Example: rows with q_id 4, 9, 4 in serial order give
     * {"4","9"}. No rows give an empty array.
     */
    public String[] selectDistinctQId(int testId, int s_id){
		
    	String c1;
    	Cursor c;
    	ArrayList<String> q_idArray = new ArrayList<String>();
    	String selectQuery =  "SELECT   q_id,serial  FROM reviseWiseQuestionTable where testId= '"+testId+"'  and s_id = '"+s_id+"' ORDER BY serial";
		 // Only q_id and serial are selected; serial is fetched only to order the rows.
		 c=db.rawQuery(selectQuery, null);
		 if (c.moveToFirst()) {
	            do {
	            	c1=String.valueOf(c.getInt(c.getColumnIndex("q_id")));
	            	// contains scans the whole list, so deduplication costs a linear pass per row.
	            	if(!q_idArray.contains(c1))
	            		q_idArray.add(c1);
	            	
	            } while (c.moveToNext());
		 }
		 c.close();
		return (String[])q_idArray.toArray(new String[q_idArray.size()]);
   }
    
    /**
     * Same as the section variant, but across every section of the test.
     */
    public String[] selectDistinctQId(int testId){
		
    	String c1;
    	Cursor c;
    	ArrayList<String> q_idArray = new ArrayList<String>();
    	String selectQuery =  "SELECT   q_id,serial  FROM reviseWiseQuestionTable where testId= '"+testId+"' ORDER BY serial";
		 c=db.rawQuery(selectQuery, null);
		 if (c.moveToFirst()) {
	            do {
	            	c1=String.valueOf(c.getInt(c.getColumnIndex("q_id")));
	            	if(!q_idArray.contains(c1))
	            		q_idArray.add(c1);
	            	
	            } while (c.moveToNext());
		 }
		 c.close();
		return (String[])q_idArray.toArray(new String[q_idArray.size()]);
   }
    
    /**
     * Returns the question file name for the testId and q_id pair. With several matching rows the
     * last one read wins, and no match gives an empty string.
     */
    public String selectquestionFileName(int testId, int q_id){
		
    	String c1;
    	Cursor c;

    	String selectQuery =  "SELECT  q_questionFileName   FROM reviseWiseQuestionTable where testId= '"+testId+"'  AND q_id = '"+q_id+"'";
		 c=db.rawQuery(selectQuery, null);
		 if (c.moveToFirst()) {
	            do {
	            	c1=c.getString(c.getColumnIndex("q_questionFileName"));
	            	
	            	
	            } while (c.moveToNext());
		}else{
			c1 = "";		
		}
		 c.close();
		 
		 return c1;
	  }
    
    /**
     * Returns the smallest serial in the section, since only serial is selected and sorted
     * ascending. The result is 0 when the section has no rows, which a caller cannot tell apart
     * from a stored serial of 0.
     */
    public int selectFirstRowQidOfSection(int testId, int s_id){
		int serial=0;

		Cursor c;
		String selectQuery = "SELECT serial FROM reviseWiseQuestionTable where testId ='"+testId+"' and s_id ='"+s_id+"' ORDER BY serial LIMIT 0,1";
		c = db.rawQuery(selectQuery, new String[]{});
		if (c.moveToFirst()) {
            do {
            	serial=c.getInt(c.getColumnIndex("serial"));
                
            } while (c.moveToNext());
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
	return serial;		
    }
    
    /**
     * Serial of the row with this q_id across all tests; with several matches the last one read
     * wins, and 0 comes back when none match.
     */
    public int selectSerialNumber(int q_id){
		int serial=0;
		Cursor c;
		String selectQuery = "SELECT serial FROM reviseWiseQuestionTable where q_id ='"+q_id+"'";
		c = db.rawQuery(selectQuery, new String[]{});
		if (c.moveToFirst()) {
            do {
            	serial=c.getInt(c.getColumnIndex("serial"));
                
            } while (c.moveToNext());
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
	return serial;		
    }
    
    /**
     * Test title of the row with this q_id, picked the same way as in selectSerialNumber; an empty
     * string comes back when none match.
     */
    public String selecttestTitle(int q_id){
		String test_title="";
		Cursor c;
		String selectQuery = "SELECT test_title FROM reviseWiseQuestionTable where q_id ='"+q_id+"'";
		c = db.rawQuery(selectQuery, new String[]{});
		if (c.moveToFirst()) {
            do {
            	test_title=c.getString(c.getColumnIndex("test_title"));
                
            } while (c.moveToNext());
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		return test_title;
    }
    
    
    /**
     * Pairs rows and report items by position, so the i-th row of the section goes with
     * reportItems.get(i). The query has no ORDER BY, so rows come in SQLite's order, and
     * reportItems must be built in that same order. A row is kept when its item's status is
     * "attempt" and your_ans differs from q_answer, both compared ignoring case. Rows past the end
     * of reportItems are skipped.
     */
    public ArrayList<QuestionDbBean> selectWrongQuestionForTestAndSection(int testId,int s_id, Vector<ReportDbBean> reportItems){
		ArrayList<QuestionDbBean> wrongQstnItems = new ArrayList<QuestionDbBean>();
		
		Cursor c;
		String selectQuery = "SELECT * FROM reviseWiseQuestionTable where testId ='"+testId+"' and s_id ='"+s_id+"'";
		c = db.rawQuery(selectQuery, new String[]{});
		// Advanced for every row, kept or not, so the index stays aligned with reportItems.
		int i = 0;
		if (c.moveToFirst()) {
            do {
            	if(!reportItems.isEmpty() && i<reportItems.size()){
                	if(!reportItems.get(i).getYour_ans().equalsIgnoreCase(reportItems.get(i).getQ_answer())){
                		if(reportItems.get(i).getStatus().equalsIgnoreCase("attempt")){
                			QuestionDbBean questionDBBeanObj = new QuestionDbBean();
	                		questionDBBeanObj.setTestId(c.getInt(c.getColumnIndex("testId")));
			            	questionDBBeanObj.setTestBookId(c.getInt(c.getColumnIndex("testBookId")));
			            	questionDBBeanObj.setS_id(c.getInt(c.getColumnIndex("s_id")));
			            	questionDBBeanObj.setQ_id(c.getInt(c.getColumnIndex("q_id")));
			            	questionDBBeanObj.setQ_questionFileName(c.getString(c.getColumnIndex("q_questionFileName")));
			            	questionDBBeanObj.setQ_answer(c.getString(c.getColumnIndex("q_answer")));
			            	questionDBBeanObj.setQ_marks(c.getInt(c.getColumnIndex("q_marks")));
			            	questionDBBeanObj.setSu_id(c.getInt(c.getColumnIndex("su_id")));
			            	questionDBBeanObj.setCh_id(c.getInt(c.getColumnIndex("ch_id")));
			            	questionDBBeanObj.setQ_difficultyLevel(c.getString(c.getColumnIndex("q_difficultyLevel")));
			            	questionDBBeanObj.setQ_hintFileName(c.getString(c.getColumnIndex("q_hintFileName")));
			            	questionDBBeanObj.setQ_category(c.getString(c.getColumnIndex("q_category")));
			            	questionDBBeanObj.setQ_solutionFileName(c.getString(c.getColumnIndex("q_solutionFileName")));
			            	questionDBBeanObj.setKeywords(c.getString(c.getColumnIndex("keywords")));
			            	questionDBBeanObj.setQuestion_title(c.getString(c.getColumnIndex("question_title")));
			            	questionDBBeanObj.setC_id(c.getInt(c.getColumnIndex("c_id")));
			            	questionDBBeanObj.setTp_id(c.getInt(c.getColumnIndex("tp_id")));
			            	questionDBBeanObj.setIsImageExist(c.getInt(c.getColumnIndex("isImageExist")));
			            	questionDBBeanObj.setProficiency(c.getString(c.getColumnIndex("proficiency")));
			            	questionDBBeanObj.setDirectionFileName(c.getString(c.getColumnIndex("directionFileName")));
			            	questionDBBeanObj.setSkill(c.getString(c.getColumnIndex("skill")));
			            	questionDBBeanObj.setNoOfOptions(c.getInt(c.getColumnIndex("noOfOptions")));
			            	questionDBBeanObj.setIsQuestionOfPreviousPaper(c.getInt(c.getColumnIndex("isQuestionOfPreviousPaper")));
			            	questionDBBeanObj.setIsMultipleAnswer(c.getInt(c.getColumnIndex("isMultipleAnswer")));
			            	questionDBBeanObj.setS_sectionTitle(c.getString(c.getColumnIndex("s_sectionTitle")));
			            	questionDBBeanObj.setTestTile(c.getString(c.getColumnIndex("test_title")));
			            	
				            wrongQstnItems.add(questionDBBeanObj);
                		}
                	}
				}
            	
            	i++;
            } while (c.moveToNext());
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		return wrongQstnItems;
	}
    
    /**
     * Mirror of the wrong-answer query that keeps attempted items whose your_ans equals q_answer
     * ignoring case. Example: items (A vs a, attempt), (B vs C, attempt) and (A vs A, another
     * status) keep only the first row.
     */
    public ArrayList<QuestionDbBean> selectCorrectQuestionForTestAndSection(int testId,int s_id, Vector<ReportDbBean> reportItems){
		ArrayList<QuestionDbBean> correctQstnItems = new ArrayList<QuestionDbBean>();
		
		Cursor c;
		String selectQuery = "SELECT * FROM reviseWiseQuestionTable where testId ='"+testId+"' and s_id ='"+s_id+"'";
		c = db.rawQuery(selectQuery, new String[]{});
		int i = 0;
		if (c.moveToFirst()) {
            do {
            	if(!reportItems.isEmpty() && i<reportItems.size()){
                	if(reportItems.get(i).getYour_ans().equalsIgnoreCase(reportItems.get(i).getQ_answer())){
                		if(reportItems.get(i).getStatus().equalsIgnoreCase("attempt")){
                			QuestionDbBean questionDBBeanObj = new QuestionDbBean();
	                		questionDBBeanObj.setTestId(c.getInt(c.getColumnIndex("testId")));
			            	questionDBBeanObj.setTestBookId(c.getInt(c.getColumnIndex("testBookId")));
			            	questionDBBeanObj.setS_id(c.getInt(c.getColumnIndex("s_id")));
			            	questionDBBeanObj.setQ_id(c.getInt(c.getColumnIndex("q_id")));
			            	questionDBBeanObj.setQ_questionFileName(c.getString(c.getColumnIndex("q_questionFileName")));
			            	questionDBBeanObj.setQ_answer(c.getString(c.getColumnIndex("q_answer")));
			            	questionDBBeanObj.setQ_marks(c.getInt(c.getColumnIndex("q_marks")));
			            	questionDBBeanObj.setSu_id(c.getInt(c.getColumnIndex("su_id")));
			            	questionDBBeanObj.setCh_id(c.getInt(c.getColumnIndex("ch_id")));
			            	questionDBBeanObj.setQ_difficultyLevel(c.getString(c.getColumnIndex("q_difficultyLevel")));
			            	questionDBBeanObj.setQ_hintFileName(c.getString(c.getColumnIndex("q_hintFileName")));
			            	questionDBBeanObj.setQ_category(c.getString(c.getColumnIndex("q_category")));
			            	questionDBBeanObj.setQ_solutionFileName(c.getString(c.getColumnIndex("q_solutionFileName")));
			            	questionDBBeanObj.setKeywords(c.getString(c.getColumnIndex("keywords")));
			            	questionDBBeanObj.setQuestion_title(c.getString(c.getColumnIndex("question_title")));
			            	questionDBBeanObj.setC_id(c.getInt(c.getColumnIndex("c_id")));
			            	questionDBBeanObj.setTp_id(c.getInt(c.getColumnIndex("tp_id")));
			            	questionDBBeanObj.setIsImageExist(c.getInt(c.getColumnIndex("isImageExist")));
			            	questionDBBeanObj.setProficiency(c.getString(c.getColumnIndex("proficiency")));
			            	questionDBBeanObj.setDirectionFileName(c.getString(c.getColumnIndex("directionFileName")));
			            	questionDBBeanObj.setSkill(c.getString(c.getColumnIndex("skill")));
			            	questionDBBeanObj.setNoOfOptions(c.getInt(c.getColumnIndex("noOfOptions")));
			            	questionDBBeanObj.setIsQuestionOfPreviousPaper(c.getInt(c.getColumnIndex("isQuestionOfPreviousPaper")));
			            	questionDBBeanObj.setIsMultipleAnswer(c.getInt(c.getColumnIndex("isMultipleAnswer")));
			            	questionDBBeanObj.setS_sectionTitle(c.getString(c.getColumnIndex("s_sectionTitle")));
			            	questionDBBeanObj.setTestTile(c.getString(c.getColumnIndex("test_title")));
			            	
				            correctQstnItems.add(questionDBBeanObj);
                		}
                	}
				} 
            	
            	i++;
            } while (c.moveToNext());
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		return correctQstnItems;
	}

	/**
	 * Custom mode returns up to 10 random rows of testBookID whose testId is one of qIds, ignoring
	 * testId and sIds. Otherwise it returns every row of testId and testBookID in the listed
	 * sections, ordered by serial.
	 */
	public ArrayList<QuestionDbBean> selectQuestionForTestMultipleSection(int testId,String[] sIds,int testBookID, String[] qIds) {
		ArrayList<QuestionDbBean> qstnItems = new ArrayList<QuestionDbBean>();

		Cursor c;
		String selectQuery = "";
			if(Constants.CustomTestFlag){
				selectQuery = "SELECT * FROM reviseWiseQuestionTable where  testBookId='"+testBookID+"' and testId IN ("+makePlaceholders(qIds.length)+") ORDER BY RANDOM() LIMIT 10";
			}else{
				selectQuery = "SELECT * FROM reviseWiseQuestionTable where testId ='"+testId+"' and testBookId='"+testBookID+"' and s_id IN ("+makePlaceholders(sIds.length)+") ORDER BY serial";
			}

		// The binding array is chosen by the same flag as the query text, so the number of values
		// always matches the placeholders that makePlaceholders wrote.
		c = db.rawQuery(selectQuery, Constants.CustomTestFlag ? qIds : sIds);
		if (c.moveToFirst()) {
			do {
				QuestionDbBean questionDBBeanObj = new QuestionDbBean();
				questionDBBeanObj.setTestId(c.getInt(c.getColumnIndex("testId")));
				questionDBBeanObj.setTestBookId(c.getInt(c.getColumnIndex("testBookId")));
				questionDBBeanObj.setS_id(c.getInt(c.getColumnIndex("s_id")));
				questionDBBeanObj.setQ_id(c.getInt(c.getColumnIndex("q_id")));
				questionDBBeanObj.setQ_questionFileName(c.getString(c.getColumnIndex("q_questionFileName")));
				questionDBBeanObj.setQ_answer(c.getString(c.getColumnIndex("q_answer")));
				questionDBBeanObj.setQ_marks(c.getInt(c.getColumnIndex("q_marks")));
				questionDBBeanObj.setSu_id(c.getInt(c.getColumnIndex("su_id")));
				questionDBBeanObj.setCh_id(c.getInt(c.getColumnIndex("ch_id")));
				questionDBBeanObj.setQ_difficultyLevel(c.getString(c.getColumnIndex("q_difficultyLevel")));
				questionDBBeanObj.setQ_hintFileName(c.getString(c.getColumnIndex("q_hintFileName")));
				questionDBBeanObj.setQ_category(c.getString(c.getColumnIndex("q_category")));
				questionDBBeanObj.setQ_solutionFileName(c.getString(c.getColumnIndex("q_solutionFileName")));
				questionDBBeanObj.setKeywords(c.getString(c.getColumnIndex("keywords")));
				questionDBBeanObj.setQuestion_title(c.getString(c.getColumnIndex("question_title")));
				questionDBBeanObj.setC_id(c.getInt(c.getColumnIndex("c_id")));
				questionDBBeanObj.setTp_id(c.getInt(c.getColumnIndex("tp_id")));
				questionDBBeanObj.setIsImageExist(c.getInt(c.getColumnIndex("isImageExist")));
				questionDBBeanObj.setProficiency(c.getString(c.getColumnIndex("proficiency")));
				questionDBBeanObj.setDirectionFileName(c.getString(c.getColumnIndex("directionFileName")));
				questionDBBeanObj.setSkill(c.getString(c.getColumnIndex("skill")));
				questionDBBeanObj.setNoOfOptions(c.getInt(c.getColumnIndex("noOfOptions")));
				questionDBBeanObj.setIsQuestionOfPreviousPaper(c.getInt(c.getColumnIndex("isQuestionOfPreviousPaper")));
				questionDBBeanObj.setIsMultipleAnswer(c.getInt(c.getColumnIndex("isMultipleAnswer")));
				questionDBBeanObj.setS_sectionTitle(c.getString(c.getColumnIndex("s_sectionTitle")));
				questionDBBeanObj.setTestTile(c.getString(c.getColumnIndex("test_title")));
				questionDBBeanObj.setOption1(c.getString(c.getColumnIndex("option1")));
				questionDBBeanObj.setOption2(c.getString(c.getColumnIndex("option2")));
				questionDBBeanObj.setOption3(c.getString(c.getColumnIndex("option3")));
				questionDBBeanObj.setOption4(c.getString(c.getColumnIndex("option4")));

				qstnItems.add(questionDBBeanObj);
			} while (c.moveToNext());
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		return qstnItems;
	}

	/**
	 * Draws up to 20 random rows of testBookID across the testIds listed in qIds. Option columns
	 * and serial are not copied into the beans.
	 */
	public ArrayList<QuestionDbBean> selectQuestionForMultipleTest(String[] qIds, int testBookID) {
		ArrayList<QuestionDbBean> qstnItems = new ArrayList<QuestionDbBean>();

		Cursor c;
		String selectQuery =  "SELECT * FROM reviseWiseQuestionTable where  testBookId='"+testBookID+"' and testId IN ("+makePlaceholders(qIds.length)+") ORDER BY RANDOM() LIMIT 20";

		c = db.rawQuery(selectQuery, qIds);
		if (c.moveToFirst()) {
			do {
				QuestionDbBean questionDBBeanObj = new QuestionDbBean();
				questionDBBeanObj.setTestId(c.getInt(c.getColumnIndex("testId")));
				questionDBBeanObj.setTestBookId(c.getInt(c.getColumnIndex("testBookId")));
				questionDBBeanObj.setS_id(c.getInt(c.getColumnIndex("s_id")));
				questionDBBeanObj.setQ_id(c.getInt(c.getColumnIndex("q_id")));
				questionDBBeanObj.setQ_questionFileName(c.getString(c.getColumnIndex("q_questionFileName")));
				questionDBBeanObj.setQ_answer(c.getString(c.getColumnIndex("q_answer")));
				questionDBBeanObj.setQ_marks(c.getInt(c.getColumnIndex("q_marks")));
				questionDBBeanObj.setSu_id(c.getInt(c.getColumnIndex("su_id")));
				questionDBBeanObj.setCh_id(c.getInt(c.getColumnIndex("ch_id")));
				questionDBBeanObj.setQ_difficultyLevel(c.getString(c.getColumnIndex("q_difficultyLevel")));
				questionDBBeanObj.setQ_hintFileName(c.getString(c.getColumnIndex("q_hintFileName")));
				questionDBBeanObj.setQ_category(c.getString(c.getColumnIndex("q_category")));
				questionDBBeanObj.setQ_solutionFileName(c.getString(c.getColumnIndex("q_solutionFileName")));
				questionDBBeanObj.setKeywords(c.getString(c.getColumnIndex("keywords")));
				questionDBBeanObj.setQuestion_title(c.getString(c.getColumnIndex("question_title")));
				questionDBBeanObj.setC_id(c.getInt(c.getColumnIndex("c_id")));
				questionDBBeanObj.setTp_id(c.getInt(c.getColumnIndex("tp_id")));
				questionDBBeanObj.setIsImageExist(c.getInt(c.getColumnIndex("isImageExist")));
				questionDBBeanObj.setProficiency(c.getString(c.getColumnIndex("proficiency")));
				questionDBBeanObj.setDirectionFileName(c.getString(c.getColumnIndex("directionFileName")));
				questionDBBeanObj.setSkill(c.getString(c.getColumnIndex("skill")));
				questionDBBeanObj.setNoOfOptions(c.getInt(c.getColumnIndex("noOfOptions")));
				questionDBBeanObj.setIsQuestionOfPreviousPaper(c.getInt(c.getColumnIndex("isQuestionOfPreviousPaper")));
				questionDBBeanObj.setIsMultipleAnswer(c.getInt(c.getColumnIndex("isMultipleAnswer")));
				questionDBBeanObj.setS_sectionTitle(c.getString(c.getColumnIndex("s_sectionTitle")));
				questionDBBeanObj.setTestTile(c.getString(c.getColumnIndex("test_title")));

				qstnItems.add(questionDBBeanObj);
			} while (c.moveToNext());
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		return qstnItems;
	}

	/**
	 * Runs one query per entry of sIds and maps the q_id of the first row found to its section
	 * title. LIMIT 0,1 has no ORDER BY, so the row taken is whichever SQLite returns first, not
	 * necessarily the lowest serial. A section with no rows adds nothing.
	 */
	public HashMap<Integer, String> selectFirstStartingQidOfSection(int testId, String[] sIds, int testBookID) {
		HashMap<Integer, String> qids = new HashMap<Integer, String>();
		Cursor c;

		for(int i = 0; i < sIds.length; i++){
			// Each section value is quoted into the SQL; the INTEGER column's affinity makes '3'
			// match 3.
			String selectQuery = "SELECT q_id, s_sectionTitle FROM reviseWiseQuestionTable where testId ='"+testId+"' and testBookId='"+testBookID+"' and s_id ='"+sIds[i]+"' LIMIT 0,1";
			c = db.rawQuery(selectQuery, new String[]{});
			if (c.moveToFirst()) {
				do {
					int qid=c.getInt(c.getColumnIndex("q_id"));
					String sTitle = c.getString(c.getColumnIndex("s_sectionTitle"));
					// The map is keyed by q_id, so equal q_ids from two sections keep only the
					// later title. HashMap iteration order does not follow the order of sIds.
					qids.put(qid, sTitle);


				} while (c.moveToNext());
			}
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return qids ;
	}


	/**
	 * Uses the same positional pairing as the single-section wrong-answer query, but over all
	 * sections in sIds. Rows of different sections come in SQLite's stored order, so reportItems
	 * must follow that order.
	 */
	public ArrayList<QuestionDbBean> selectWrongQuestionForTestMultipleSection(int testId,String[] sIds, Vector<ReportDbBean> reportItems){
		ArrayList<QuestionDbBean> wrongQstnItems = new ArrayList<QuestionDbBean>();

		Cursor c;
		String selectQuery = "SELECT * FROM reviseWiseQuestionTable where s_id IN ("+makePlaceholders(sIds.length)+") and testId ='"+testId+"'";
		c = db.rawQuery(selectQuery, sIds);
		int i = 0;
		if (c.moveToFirst()) {
			do {
				if(!reportItems.isEmpty() && i<reportItems.size()){
					if(!reportItems.get(i).getYour_ans().equalsIgnoreCase(reportItems.get(i).getQ_answer())){
						if(reportItems.get(i).getStatus().equalsIgnoreCase("attempt")){
							QuestionDbBean questionDBBeanObj = new QuestionDbBean();
							questionDBBeanObj.setTestId(c.getInt(c.getColumnIndex("testId")));
							questionDBBeanObj.setTestBookId(c.getInt(c.getColumnIndex("testBookId")));
							questionDBBeanObj.setS_id(c.getInt(c.getColumnIndex("s_id")));
							questionDBBeanObj.setQ_id(c.getInt(c.getColumnIndex("q_id")));
							questionDBBeanObj.setQ_questionFileName(c.getString(c.getColumnIndex("q_questionFileName")));
							questionDBBeanObj.setQ_answer(c.getString(c.getColumnIndex("q_answer")));
							questionDBBeanObj.setQ_marks(c.getInt(c.getColumnIndex("q_marks")));
							questionDBBeanObj.setSu_id(c.getInt(c.getColumnIndex("su_id")));
							questionDBBeanObj.setCh_id(c.getInt(c.getColumnIndex("ch_id")));
							questionDBBeanObj.setQ_difficultyLevel(c.getString(c.getColumnIndex("q_difficultyLevel")));
							questionDBBeanObj.setQ_hintFileName(c.getString(c.getColumnIndex("q_hintFileName")));
							questionDBBeanObj.setQ_category(c.getString(c.getColumnIndex("q_category")));
							questionDBBeanObj.setQ_solutionFileName(c.getString(c.getColumnIndex("q_solutionFileName")));
							questionDBBeanObj.setKeywords(c.getString(c.getColumnIndex("keywords")));
							questionDBBeanObj.setQuestion_title(c.getString(c.getColumnIndex("question_title")));
							questionDBBeanObj.setC_id(c.getInt(c.getColumnIndex("c_id")));
							questionDBBeanObj.setTp_id(c.getInt(c.getColumnIndex("tp_id")));
							questionDBBeanObj.setIsImageExist(c.getInt(c.getColumnIndex("isImageExist")));
							questionDBBeanObj.setProficiency(c.getString(c.getColumnIndex("proficiency")));
							questionDBBeanObj.setDirectionFileName(c.getString(c.getColumnIndex("directionFileName")));
							questionDBBeanObj.setSkill(c.getString(c.getColumnIndex("skill")));
							questionDBBeanObj.setNoOfOptions(c.getInt(c.getColumnIndex("noOfOptions")));
							questionDBBeanObj.setIsQuestionOfPreviousPaper(c.getInt(c.getColumnIndex("isQuestionOfPreviousPaper")));
							questionDBBeanObj.setIsMultipleAnswer(c.getInt(c.getColumnIndex("isMultipleAnswer")));
							questionDBBeanObj.setS_sectionTitle(c.getString(c.getColumnIndex("s_sectionTitle")));
							questionDBBeanObj.setTestTile(c.getString(c.getColumnIndex("test_title")));

							wrongQstnItems.add(questionDBBeanObj);
						}
					}
				}

				i++;
			} while (c.moveToNext());
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		return wrongQstnItems;
	}

	/**
	 * Correct-answer counterpart of the method above, keeping attempted items whose answers match
	 * ignoring case, under the same positional pairing.
	 */
	public ArrayList<QuestionDbBean> selectCorrectQuestionForTestMultipleSection(int testId,String[] sIds, Vector<ReportDbBean> reportItems){
		ArrayList<QuestionDbBean> correctQstnItems = new ArrayList<QuestionDbBean>();

		Cursor c;
		String selectQuery = "SELECT * FROM reviseWiseQuestionTable where s_id IN ("+makePlaceholders(sIds.length)+") and testId ='"+testId+"'";
		c = db.rawQuery(selectQuery, sIds);
		int i = 0;
		if (c.moveToFirst()) {
			do {
				if(!reportItems.isEmpty() && i<reportItems.size()){
					if(reportItems.get(i).getYour_ans().equalsIgnoreCase(reportItems.get(i).getQ_answer())){
						if(reportItems.get(i).getStatus().equalsIgnoreCase("attempt")){
							QuestionDbBean questionDBBeanObj = new QuestionDbBean();
							questionDBBeanObj.setTestId(c.getInt(c.getColumnIndex("testId")));
							questionDBBeanObj.setTestBookId(c.getInt(c.getColumnIndex("testBookId")));
							questionDBBeanObj.setS_id(c.getInt(c.getColumnIndex("s_id")));
							questionDBBeanObj.setQ_id(c.getInt(c.getColumnIndex("q_id")));
							questionDBBeanObj.setQ_questionFileName(c.getString(c.getColumnIndex("q_questionFileName")));
							questionDBBeanObj.setQ_answer(c.getString(c.getColumnIndex("q_answer")));
							questionDBBeanObj.setQ_marks(c.getInt(c.getColumnIndex("q_marks")));
							questionDBBeanObj.setSu_id(c.getInt(c.getColumnIndex("su_id")));
							questionDBBeanObj.setCh_id(c.getInt(c.getColumnIndex("ch_id")));
							questionDBBeanObj.setQ_difficultyLevel(c.getString(c.getColumnIndex("q_difficultyLevel")));
							questionDBBeanObj.setQ_hintFileName(c.getString(c.getColumnIndex("q_hintFileName")));
							questionDBBeanObj.setQ_category(c.getString(c.getColumnIndex("q_category")));
							questionDBBeanObj.setQ_solutionFileName(c.getString(c.getColumnIndex("q_solutionFileName")));
							questionDBBeanObj.setKeywords(c.getString(c.getColumnIndex("keywords")));
							questionDBBeanObj.setQuestion_title(c.getString(c.getColumnIndex("question_title")));
							questionDBBeanObj.setC_id(c.getInt(c.getColumnIndex("c_id")));
							questionDBBeanObj.setTp_id(c.getInt(c.getColumnIndex("tp_id")));
							questionDBBeanObj.setIsImageExist(c.getInt(c.getColumnIndex("isImageExist")));
							questionDBBeanObj.setProficiency(c.getString(c.getColumnIndex("proficiency")));
							questionDBBeanObj.setDirectionFileName(c.getString(c.getColumnIndex("directionFileName")));
							questionDBBeanObj.setSkill(c.getString(c.getColumnIndex("skill")));
							questionDBBeanObj.setNoOfOptions(c.getInt(c.getColumnIndex("noOfOptions")));
							questionDBBeanObj.setIsQuestionOfPreviousPaper(c.getInt(c.getColumnIndex("isQuestionOfPreviousPaper")));
							questionDBBeanObj.setIsMultipleAnswer(c.getInt(c.getColumnIndex("isMultipleAnswer")));
							questionDBBeanObj.setS_sectionTitle(c.getString(c.getColumnIndex("s_sectionTitle")));
							questionDBBeanObj.setTestTile(c.getString(c.getColumnIndex("test_title")));

							correctQstnItems.add(questionDBBeanObj);
						}
					}
				}

				i++;
			} while (c.moveToNext());
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		return correctQstnItems;
	}

	/**
	 * Owns the schema: the database file name and version, table creation, and the rebuild on
	 * version change.
	 */
	private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            // Passing null for the factory selects the default cursor factory. Raising the version
            // from 29 triggers onUpgrade on every existing database.
            super(context, "reviseWiseQuestion", null, 29);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Because of the composite primary key, a repeated (testId, testBookId, q_id) is
            // rejected. The same q_id may still appear under several tests or books, which is why
            // lookups by q_id alone can match more than one row.
            db.execSQL("CREATE TABLE reviseWiseQuestionTable (testId INTEGER,testBookId INTEGER," +
                    "s_id INTEGER,q_id INTEGER,q_questionFileName TEXT," +
                    "q_answer TEXT,q_marks INTEGER,su_id INTEGER,ch_id INTEGER," +
                    "q_difficultyLevel TEXT,q_hintFileName TEXT,q_category TEXT,q_solutionFileName TEXT,keywords TEXT," +
                    "question_title TEXT,c_id INTEGER,tp_id INTEGER,isImageExist INTEGER,proficiency TEXT," +
                    "directionFileName TEXT,skill TEXT,noOfOptions INTEGER," +
                    "isQuestionOfPreviousPaper INTEGER,isMultipleAnswer INTEGER,s_sectionTitle TEXT,serial INTEGER,test_title TEXT, option1 TEXT, option2 TEXT, option3 TEXT, option4 TEXT,PRIMARY KEY(testId,testBookId,q_id))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
        int newVersion) {
            // Runs when the stored version is below 29. It discards all stored questions instead
            // of migrating them, so they must be inserted again afterwards.
            Log.w("Example",
            "Upgrading database, this will drop tables and recreate.Old Version is == " + oldVersion +"New Version== "+ newVersion);
            // The drop must come before onCreate, because CREATE TABLE fails when the table
            // already exists.
            db.execSQL("DROP TABLE IF EXISTS reviseWiseQuestionTable");
            onCreate(db);
        }
    }

    /**
     * Builds a comma-separated list of len question marks for an IN clause, with no trailing comma
     * after the last mark. Example: len 3 gives "?,?,?" and len 1 gives "?"; len 0 gives an empty
     * string.
     */
    private String makePlaceholders(int len) {
        StringBuffer sb = new StringBuffer();
        for(int i =0; i< len; i++){
        	if(i == len-1){
        		sb.append("?");
        	}else
            sb.append("?,");
        }
         return sb.toString();
    }
}
