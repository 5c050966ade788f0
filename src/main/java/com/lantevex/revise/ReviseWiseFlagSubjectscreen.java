/*
 * Shows the flagged revision tests for one book and, when one is tapped, prepares that test's
 * files before opening ReviseWiseFlagQuestionsScreen. onCreate merges category rows from the
 * standard and custom flag databases, builds list sections of deduplicated test titles, and starts
 * a SendingSN task on each tap. The task picks the custom or standard branch from the tapped
 * title. It reads the downloaded book archive, decrypts it with a key from preferences, and writes
 * it into the private "mydir" folder. It then unzips the outer archive and the test's inner
 * archives, feeds any JSON entries to MainJsonParser, and renames the extracted folders to test
 * titles. The activity fields pathName, mydir, zipName, bookZipName and sectionArray are set by
 * the task while it runs.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.adapter.SeparatedListAdapter;
import com.alberix.revise.db.bean.FlagQuestionDbBean;
import com.alberix.revise.parser.MainJsonParser;
import com.alberix.revise.util.CommunFunctions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ReviseWiseFlagSubjectscreen extends Activity {

	ReviseWiseApplication application = null;
	/**
	 * Distinct category names in first-seen order; its size sets how many sections the list
	 * adapter gets.
	 */
	ArrayList<String> header = new ArrayList<String>();
	ArrayList<String> row = new ArrayList<String>();
	ArrayList<FlagQuestionDbBean> categoryList = null;
	SeparatedListAdapter adapter = null;
	String pathName;
	String zipName;
	String[] sectionArray = null;
	String bookName = "";
	int testBookId = 0;
	SharedPreferences preferences = null;
	SharedPreferences.Editor editor = null;
	String bookZipName=null;
	File mydir = null;
	String purchaseType;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// Must run before setContentView, or Android rejects the window feature request.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.subject_list);
			TextView testTitle = (TextView)findViewById(R.id.testTitle);
			Typeface typeFace = Typeface.createFromAsset(getAssets(),"DroidSans.ttf");
			testTitle.setTypeface(typeFace);
			testTitle.setText("My Revision");
			final ListView subjectListView = (ListView)findViewById(R.id.subjectListView);
			application = (ReviseWiseApplication)getApplication();
			// addAll changes the list returned by the first database, so categoryList holds
			// standard rows followed by custom rows.
			categoryList = application.getReviseWiseFlagDB().distinctRowForCategory();
			categoryList.addAll(application.getCustomReviseWiseFlagDB().distinctRowForCategory());
			
			// getExtras() is not null-checked, so a launch without extras throws here and lands in
			// the catch below, leaving the screen unbuilt.
			this.bookName = this.getIntent().getExtras().getString("bookName");
			testBookId = this.getIntent().getExtras().getInt("testBookId");
			purchaseType = this.getIntent().getExtras().getString("purchaseType");
			preferences = this.getSharedPreferences("revisewise", 0);
			editor = preferences.edit();
			Button myRevision = (Button)findViewById(R.id.owntest);
			myRevision.setVisibility(View.GONE);

			// Keeps the first occurrence of each category, e.g. categories [Maths, Physics, Maths]
			// give header [Maths, Physics].
			if(!categoryList.isEmpty()){
				for(int i=0;i<categoryList.size();i++){
					FlagQuestionDbBean flagQuestionDbBean = categoryList.get(i);
					if(!header.isEmpty()){
						if(!header.contains(flagQuestionDbBean.getTestBookCategory()))
							header.add(flagQuestionDbBean.getTestBookCategory());
					}
					else
						header.add(flagQuestionDbBean.getTestBookCategory());

				}


			}

			adapter = new SeparatedListAdapter(ReviseWiseFlagSubjectscreen.this);
			for(int i=0;i<header.size();i++){

				// Every section is titled with bookName, and its rows come from
				// getTestTitleOfCategory.
				adapter.addSection(bookName, new ArrayAdapter<String>(ReviseWiseFlagSubjectscreen.this,
						R.layout.list_item, getTestTitleOfCategory(header.get(i))));

			}
			subjectListView.setVisibility(View.VISIBLE);
			subjectListView.setAdapter(adapter);
			
			subjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					
					// The adapter item at the tapped position is cast to String and used as the
					// test title that chooses the task branch.
					String title = (String)subjectListView.getItemAtPosition(position);

					String userName = preferences.getString("userEmail", "");
					userName.equals("");
					new SendingSN(ReviseWiseFlagSubjectscreen.this,title).execute();


				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}

	}



	/**
	 * Collects flag rows for testBookId from both flag databases, standard rows first, and returns
	 * each distinct test title once, in first-seen order.
	 */
	public String[] getTestTitleOfCategory(String title){

		ArrayList<String> listArrayList = new ArrayList<String>();

		FlagQuestionDbBean flagQuestionDbBean = null;
		ArrayList<FlagQuestionDbBean> flagQuestionDbBeans = (application.getReviseWiseFlagDB()).getCompleRowFromCategoryForBook(this.testBookId);
		flagQuestionDbBeans.addAll((application.getCustomReviseWiseFlagDB()).getCompleRowFromCategoryForBook(this.testBookId)); 
		if(!flagQuestionDbBeans.isEmpty()){
			for(int i=0;i<flagQuestionDbBeans.size();i++){
				flagQuestionDbBean = flagQuestionDbBeans.get(i);
				application.getReviseWiseTestDB().selectTestTitle(String.valueOf(flagQuestionDbBean.getTestId()));
				// a custom test comes back once for each of its flagged sections
				if(!listArrayList.contains(flagQuestionDbBean.getT_testTitle()))
					listArrayList.add(flagQuestionDbBean.getT_testTitle());
			}
		}


		return listArrayList.toArray(new String[listArrayList.size()]);

	}

	
	/**
	 * Splits s at any character found in splitser, keeping empty tokens between adjacent
	 * separators. For example, Split("a.zip b.zip ", " ") gives [a.zip, b.zip], because the
	 * trailing empty token is dropped. Split(" a.zip", " ") gives ["", a.zip]. The last token is
	 * kept only if it is non-blank after trim, but it is added untrimmed.
	 */
	private ArrayList<String> Split(String s, String splitser) {    
		StringBuffer token = new StringBuffer();    
		ArrayList<String> tokens = new ArrayList<String>();    
		char[] chars = s.toCharArray();     
		for (int i = 0; i < chars.length ; i++) {      
			if(splitser.indexOf(chars[i]) != -1) {        
				tokens.add(token.toString());        
				token.setLength(0);      
			} else {        
				token.append(chars[i]);      
			}    
		}    
		if (token.toString().trim().length()> 0) {      
			tokens.add(token.toString());    
		}     
		ArrayList<String> strArrayList = new  ArrayList<String>();
		for(int m=0;m<tokens.size();m++)
		{
			strArrayList.add(tokens.get(m));
		}

		return strArrayList;
	} 
	/**
	 * Runs the extraction off the UI thread behind a progress dialog. Any failure before the outer
	 * unzip calls cancel(false), so onCancelled shows a toast instead of onPostExecute opening the
	 * questions screen.
	 */
	public class SendingSN extends AsyncTask<Void,Void, Void>{
		private ProgressDialog dialog = null;
		private Activity _context = null;
		private String _title = "";
		/**
		 * Set in doInBackground and read by onPostExecute and by unZipIt when it replaces stored
		 * questions.
		 */
		private int testId;
		SendingSN(Activity context,String title){
			dialog = new ProgressDialog(context);
			_context = context;
			_title = title;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Extracting Test...");
			dialog.show();

		}
		@Override
		protected Void doInBackground(Void... params) {
			// Case-insensitive match, so a title such as "My Custom Test" takes the custom branch,
			// which reads the custom flag and custom test databases.
			if(_title.toLowerCase().contains("custom")){
			
				testId = application.getCustomReviseWiseFlagDB().getTestIdOfTestTitle(_title);
				
			
				// The custom test row stores its inner archive names as one space-separated
				// string, split into tokens that are each unzipped below.
				String bookPath = application.getCustomTestDB().selectTestZipNameInTestId(testBookId,testId).trim();
				ArrayList<String> tokens = Split(bookPath," ");
				bookZipName = application.getReviseWiseDownloadDB().selectBookPath(testBookId);
				ArrayList<FlagQuestionDbBean> sectionBeans = (application.getCustomReviseWiseFlagDB()).getSectionFromTitle(_title);
				sectionArray = new String[sectionBeans.size()];

				for(int i=0;i<sectionBeans.size();i++){
					sectionArray[i] = sectionBeans.get(i).getS_sectionTitle();	
				}
				String _key = "";
				// A purchaseType of "1" selects the "freeKey" preference, and any other value
				// selects "key". A null purchaseType throws here.
				if (purchaseType.equalsIgnoreCase("1")) {
					_key = preferences.getString("freeKey", "FREE_KEY_PLACEHOLDER");
				} else {
					_key = preferences.getString("key", "");
				}

				if(!(bookZipName.contains(".zip")))
					bookZipName = bookZipName+".zip";

				// read and decrypt the downloaded book archive
				try {
					FileInputStream fis = null;
					// Reads the whole encrypted archive into memory in 1024-byte chunks before
					// decrypting it in one call.
					fis = new FileInputStream(bookZipName);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					int num = 0;
					byte[] buf = new byte[1024];
					try {
						while (true) {
							num = fis.read(buf);
							if (num == -1) {
								break;
							} else {
								bos.write(buf, 0, num);
							}
						}
					} finally {
						fis.close();
					}

					byte[] encData = bos.toByteArray();
					byte[] normalData = CommunFunctions.decrypt(encData, _key);

					// Keeps only the file name after the last separator, e.g. "/books/book1.zip"
					// gives "book1.zip", so the decrypted copy lands directly in mydir.
					zipName = bookZipName.
							substring((bookZipName.lastIndexOf(File.separator)+1),bookZipName.length());
					mydir = getDir("mydir", Context.MODE_PRIVATE);

					// Create a file 
					pathName = mydir.getAbsolutePath()+File.separator+zipName;
					Log.d("TAG pathname", pathName.toString());

					FileOutputStream fos = new FileOutputStream(pathName);

					try {
						fos.write(normalData);
						fos.flush();
					} finally {
						fos.close();
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					cancel(false);
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					cancel(false);
					return null;
				} catch (Exception e) {

					e.printStackTrace();
					cancel(false);
					return null;
				}
				
				
				 // Unpacks the decrypted outer archive into mydir. Any JSON entry in it is also
				 // parsed.
				 unZipIt(pathName,mydir.getAbsolutePath());
				 
				 // Cuts at the first ".zip", e.g. ".../mydir/book1.zip" becomes ".../mydir/book1".
				 // The inner archives are then looked up under this folder, so the outer archive
				 // must hold them in a folder named after itself.
				 if(pathName.contains(".zip"))
		        	  pathName = pathName.substring(0,pathName.indexOf(".zip"));
				 
				 for(int i=0;i<tokens.size();i++){
					 unZipIt(pathName + File.separator + tokens.get(i),mydir.getAbsolutePath());
					String partOfTest = application.getReviseWiseTestDB().selectTestTitleFromTestZip(tokens.get(i));
					// "sec1.zip" gives "sec1", the folder its inner archive is expected to extract
					// to. That folder is renamed to the section's test title from the test
					// database.
					String tokenOFSection = tokens.get(i).substring(0,tokens.get(i).indexOf(".zip"));
					final String renamedName = mydir.getAbsolutePath()+File.separator+tokenOFSection;
					
					System.out.println("rename file="+renamedName);

					new File(renamedName).renameTo(new File(mydir.getAbsolutePath()+File.separator+partOfTest));
				 }
				 
				
				 // Removes the extracted outer folder and the decrypted archive copy, leaving only
				 // the renamed test folders in mydir.
				 CommunFunctions.deleteDir(new File(pathName));
				 CommunFunctions.deleteDir(new File(pathName+".zip"));
			}else {
				testId = application.getReviseWiseFlagDB().getTestIdOfTestTitle(_title);
				String nameOfTestZip = application.getReviseWiseTestDB().selectTestZipNameInTestId(testId);
				 bookZipName = application.getReviseWiseDownloadDB().selectBookPath(testBookId);
				ArrayList<FlagQuestionDbBean> sectionBeans = (application.getReviseWiseFlagDB()).getSectionFromTitle(_title);
				sectionArray = new String[sectionBeans.size()];

				for(int i=0;i<sectionBeans.size();i++){
					sectionArray[i] = sectionBeans.get(i).getS_sectionTitle();	
				}
				String _key = "";
				if (purchaseType.equalsIgnoreCase("1")) {
					_key = preferences.getString("freeKey", "FREE_KEY_PLACEHOLDER");
				} else {
					_key = preferences.getString("key", "");
				}
				// A null bookZipName is swallowed here. The FileInputStream constructor below then
				// throws, and the generic catch cancels the task.
				try{
				if(!(bookZipName.contains(".zip")))
					bookZipName = bookZipName+".zip";
				}catch(Exception e){
					
				}
				// read and decrypt the downloaded book archive
				try {
					FileInputStream fis = null;
					fis = new FileInputStream(bookZipName);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					int num = 0;
					byte[] buf = new byte[1024];
					try {
						while (true) {
							num = fis.read(buf);
							if (num == -1) {
								break;
							} else {
								bos.write(buf, 0, num);
							}
						}
					} finally {
						fis.close();
					}

					byte[] encData = bos.toByteArray();
					byte[] normalData = CommunFunctions.decrypt(encData, _key);

					zipName = bookZipName.
							substring((bookZipName.lastIndexOf(File.separator)+1),bookZipName.length());
					mydir = getDir("mydir", Context.MODE_PRIVATE);
					

					// Create a file 
					pathName = mydir.getAbsolutePath()+File.separator+zipName;

					FileOutputStream fos = new FileOutputStream(pathName);

					try {
						fos.write(normalData);
						fos.flush();
					} finally {
						fos.close();
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					cancel(false);
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					cancel(false);
					return null;
				} catch (Exception e) {

					e.printStackTrace();
					cancel(false);
					return null;
				}
				
				
				 unZipIt(pathName,mydir.getAbsolutePath());
				 
				 if(pathName.contains(".zip"))
		        	  pathName = pathName.substring(0,pathName.indexOf(".zip"));
				 
				 
				 // The standard branch unpacks only one inner archive, named by the test row for
				 // testId.
				 unZipIt(pathName + File.separator + nameOfTestZip,mydir.getAbsolutePath());
				
				
				final String renamedName = mydir.getAbsolutePath()+File.separator+nameOfTestZip.substring(0,nameOfTestZip.indexOf(".zip"));
				
				System.out.println("rename file="+renamedName);

				// Renames the extracted folder to the tapped title, so the folder name matches the
				// title passed to the questions screen.
				new File(renamedName).renameTo(new File(mydir.getAbsolutePath()+File.separator+_title));
				 CommunFunctions.deleteDir(new File(pathName));
				 CommunFunctions.deleteDir(new File(pathName+".zip"));
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			if(dialog.isShowing())
				dialog.dismiss();
			// Reports every cancellation as a missing file, whichever exception caused it.
			Toast.makeText(_context, getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onPostExecute(Void result) {
			if(dialog.isShowing())
				dialog.dismiss();
			Intent intent = new Intent(ReviseWiseFlagSubjectscreen.this,
					ReviseWiseFlagQuestionsScreen.class);
			intent.putExtra("testId", testId);
			intent.putExtra("title", _title);

			// Request code 1 marks the result coming back from the questions screen.
			startActivityForResult(intent, 1);
			super.onPostExecute(result);
		}

		/**
		 * Extracts every entry of zipPath under dstFolder, creating dstFolder with mkdir (one
		 * level only) if it is absent. Returns "Splash ok" on success or "Splash not ok" after an
		 * IOException. A stream that fails to open returns at once, with nothing extracted.
		 */
		public String unZipIt(String zipPath,String dstFolder){
			
			byte[] buffer = new byte[1024];

			try{

				//create output directory is not exists
				File folder = new File(dstFolder);
				if(!folder.exists()){
					folder.mkdir();
				}

				String folderPath = folder.getCanonicalPath() + File.separator;

				ZipInputStream zis = 
						new ZipInputStream(new FileInputStream(zipPath));
				//get the zipped file list entry
				try {
					ZipEntry ze = zis.getNextEntry();

					while(ze!=null){

						String fileName = ze.getName();
						File newFile = new File(dstFolder + File.separator + fileName);

						// Compares canonical paths so that an entry whose name resolves outside
						// dstFolder, e.g. "../x", is skipped rather than written.
						if(!newFile.getCanonicalPath().startsWith(folderPath)){
							ze = zis.getNextEntry();
							continue;
						}

						//create all non exists folders
						//else you will hit FileNotFoundException for compressed folder
						new File(newFile.getParent()).mkdirs();

						FileOutputStream fos = new FileOutputStream(newFile);             

						try {
							int len;
							while ((len = zis.read(buffer)) > 0) {
								fos.write(buffer, 0, len);
							}
						} finally {
							fos.close();
						}
						// Checked for each entry whose name contains ".json": the stored questions
						// for testId are deleted before the file is parsed. The parser reads the
						// copy under mydir, which equals dstFolder for every call in this class.
						if(fileName.contains(".json")){

							// replace any previously stored questions of this test
							if(application.getReviseWiseQuestionDB().exists(testId)){
								application.getReviseWiseQuestionDB().deleteRow(testId);
							}

							String nameOfFile = mydir.getAbsolutePath() + File.separator + fileName;
						
							MainJsonParser.parseTestQuestion(application,_title,nameOfFile,testBookId);
						}

						ze = zis.getNextEntry();
					}

					zis.closeEntry();
				} finally {
					zis.close();
				}

				return "Splash ok";
			}catch(IOException ex){
				ex.printStackTrace(); 
			}
			return "Splash not ok";
		}

	}
}
