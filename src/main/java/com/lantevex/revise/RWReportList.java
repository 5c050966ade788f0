/*
 * Lists past test attempts for one test book and opens the report for a tapped attempt. Rows come
 * from the sample-test report DB and the custom report DB, grouped under the book's title in a
 * SeparatedListAdapter. A tap stores the chosen attempt in sectionItemBean, decides from the
 * test's question type whether the report is section-wise, and starts ExtractFileTest. That task
 * decrypts the stored book archive into the private "mydir" directory, unzips it and then the
 * test's inner zip or zips, renames the extracted folders to test titles, parses any JSON into the
 * question DB, and on success starts RWReportTab. The task reads the fields the click handler
 * sets, so it must only run after a tap.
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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.adapter.SeparatedListAdapter;
import com.alberix.revise.bean.SectionItemBean;
import com.alberix.revise.parser.MainJsonParser;
import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class RWReportList extends Activity{
	private ReviseWiseApplication application=null;
	/**
	 * Test ids, as strings, that have sample-test report rows for this book; each is later parsed
	 * with Integer.parseInt, so a non-numeric id aborts onCreate through the outer catch.
	 */
	private ArrayList<String> reportDbBeansForTestIdForSampleTest=null;
	private ArrayList<String> reportDbBeansForTestIdForCustomTest=null;

	/**
	 * Section headers in first-seen order; contains() keeps a category from being added twice, so
	 * each header gets exactly one adapter.
	 */
	private ArrayList<String> categoryList=new ArrayList<String>();
	/**
	 * Row labels for each header; the per-section ArrayAdapter is built directly on these lists.
	 */
	private HashMap<String, ArrayList<String>> adapterKeyValue=new HashMap<String, ArrayList<String>>();
	private HashMap<String, SectionItemBean> sectionHashMap=new HashMap<String, SectionItemBean>();
	SeparatedListAdapter adapter = null ;
	String category;
	int testBookId=0;
	SectionItemBean sectionItemBean=null;
	ProgressDialog dialog=null;
	int testId=0;
	String testTitle="";
	/**
	 * Full path of the book archive under the external files dir; doInBackground appends ".zip" if
	 * it is missing.
	 */
	String bookZipName;
	File mydir  = null;
	SharedPreferences preferences = null ;
	SharedPreferences.Editor editor = null;
	String mainTestTitle="";
	String zipName;
	String pathName;
	String purchaseType;
	String testZipFileName;
	/**
	 * Filled only for custom tests, with one folder path per inner zip; for sample tests it stays
	 * null and is passed to RWReportTab that way.
	 */
	String[] sectionPathArray=null;
	/**
	 * One bean per list row, in the same order rows are appended; the click handler indexes it by
	 * list position minus one.
	 */
	ArrayList<SectionItemBean> sectionItemBeanList=new ArrayList<SectionItemBean>();
	/**
	 * Set by the click handler and read by unZipIt to pick the section-only or the full JSON
	 * parser.
	 */
	boolean sectionWiseReport=false;
	String sectionNameSelected="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.subject_list);

			// The extras are read without a null check; if they are missing, the outer catch
			// leaves the screen without a list.
			testBookId=getIntent().getExtras().getInt("testBookId");
			purchaseType=getIntent().getExtras().getString("purchaseType");

			TextView testTitleTv=(TextView)findViewById(R.id.testTitle);
			Typeface face=Typeface.createFromAsset(getAssets(), "DroidSans.ttf");
			testTitleTv.setTypeface(face);

			testTitleTv.setText("Report & Analysis");

			final ListView subjectListView =(ListView)findViewById(R.id.subjectListView);

			subjectListView.setVisibility(View.VISIBLE);

			application=(ReviseWiseApplication)getApplication();

			preferences = getSharedPreferences("revisewise", 0);
			editor = preferences.edit();

			Button ownTest=(Button)findViewById(R.id.owntest);
			ownTest.setVisibility(View.GONE);

			reportDbBeansForTestIdForSampleTest=application.getReviseWiseReportDB().selectDistinctTestIdsForTestBook(testBookId);
			reportDbBeansForTestIdForCustomTest=application.getCustomReportDB().selectDistinctTestIdsForTestBook(testBookId);

			bookZipName = application.getTestBookDBNEW().selectZipDownloadUrl(testBookId);

			// For example, if selectZipDownloadUrl returns "book12", the path becomes <external
			// files dir>/ReviseWise/book12.
			bookZipName = application.getApplicationContext().getExternalFilesDir(null).getAbsolutePath()+ File.separator + "ReviseWise"+ File.separator+bookZipName;


			if(!reportDbBeansForTestIdForSampleTest.isEmpty())
			{
				String [] testIdArray=reportDbBeansForTestIdForSampleTest.toArray(new String[reportDbBeansForTestIdForSampleTest.size()]);

				if(testIdArray.length!=0)
				{
					for(int i=0;i<testIdArray.length;i++)
					{
						category=application.getTestBookDBNEW().selectTitle(testBookId);

						if(!categoryList.contains(category))
						{
							categoryList.add(category);
						}

						ArrayList<String> listItems= new ArrayList<String>();
						// For each sample test id, one row is built per distinct title and per
						// distinct attempt of that title.
						ArrayList<String> testTitle=application.getReviseWiseReportDB().getDistinctTestTitles(Integer.parseInt(testIdArray[i]));
						for(int j=0;j<testTitle.size();j++)
						{
							ArrayList<String> attemptIds=application.getReviseWiseReportDB().selectDistinctAttemptId(Integer.parseInt(testIdArray[i]), testTitle.get(j));

							int [] attemptIdsInt=new int[attemptIds.size()];
							String[]attemptDates=new String[attemptIds.size()];

							// Dates are collected first so that attemptDates[k] lines up with
							// attemptIds[k] when the rows are built below.
							for(int k=0;k<attemptIds.size();k++)
							{
								attemptIdsInt[k]=Integer.parseInt(attemptIds.get(k));
								attemptDates[k]=application.getReviseWiseReportDB().selectDateForADistinctId(Integer.parseInt(testIdArray[i]), attemptIdsInt[k]);
							}

							for(int k=0;k<attemptIds.size();k++)
							{
								// For title "Mock 1", attempt "2" and date d, the row text is
								// "Mock 1( Attempt 2 )\n d"; the bean is added to
								// sectionItemBeanList in the same step so the indexes stay
								// aligned.
								listItems.add(testTitle.get(j)+"( Attempt " +attemptIds.get(k)+" )\n "+""+attemptDates[k]);

								SectionItemBean sectionItemBean =new SectionItemBean();
								sectionItemBean.setAttemptId(attemptIds.get(k));
								sectionItemBean.setCategory(category);
								sectionItemBean.setTestId(testIdArray[i]);
								sectionItemBean.setTestTitle(testTitle.get(j));
								sectionHashMap.put(testTitle.get(j)+"( Attempt " +attemptIds.get(k)+" )\n"+attemptDates[k], sectionItemBean);
								sectionItemBeanList.add(sectionItemBean);
							}
						}
						// When the category already has rows, the new rows are appended rather
						// than replacing them, so attempts from every test id end up under one
						// header.
						if(!adapterKeyValue.containsKey(category))
						{
							adapterKeyValue.put(category, listItems);
						}
						else
						{
							ArrayList<String> newlistItem=adapterKeyValue.get(category);
							for(int k=0;k<listItems.size();k++)
							{
								newlistItem.add(listItems.get(k));
							}
							adapterKeyValue.put(category, newlistItem);
						}
					}
				}
			}
			// Custom tests are handled like sample tests, but each test id has a single title
			// taken from the custom test DB.
			if(reportDbBeansForTestIdForCustomTest!=null&&!reportDbBeansForTestIdForCustomTest.isEmpty())
			{
				String [] testIdArray=reportDbBeansForTestIdForCustomTest.toArray(new String[reportDbBeansForTestIdForCustomTest.size()]);

				if(testIdArray.length!=0)
				{
					for(int i=0;i<testIdArray.length;i++)
					{
						category=application.getTestBookDBNEW().selectTitle(testBookId);

						if(!categoryList.contains(category))
						{
							categoryList.add(category);
						}

						String customQuizTitle=application.getCustomTestDB().selectTestTitle(testIdArray[i]);

						ArrayList<String> listItems= new ArrayList<String>();
						ArrayList<String> attemptIds=application.getCustomReportDB().selectDistinctAttemptId(Integer.parseInt(testIdArray[i]));

						int [] attemptIdsInt=new int[attemptIds.size()];
						String[]attemptDates=new String[attemptIds.size()];

						for(int k=0;k<attemptIds.size();k++)
						{
							attemptIdsInt[k]=Integer.parseInt(attemptIds.get(k));
							// Attempt dates are looked up in the ReviseWise report DB, keyed by
							// the custom test id and attempt id.
							attemptDates[k]=application.getReviseWiseReportDB().selectDateForADistinctId(Integer.parseInt(testIdArray[i]), attemptIdsInt[k]);
						}

						for(int k=0;k<attemptIds.size();k++)
						{
							listItems.add(customQuizTitle+"( Attempt " +attemptIds.get(k)+" )\n "+""+attemptDates[k]);

							SectionItemBean sectionItemBean =new SectionItemBean();
							sectionItemBean.setAttemptId(attemptIds.get(k));
							sectionItemBean.setCategory(category);
							sectionItemBean.setTestId(testIdArray[i]);
							sectionItemBean.setTestTitle(customQuizTitle);
							sectionHashMap.put(customQuizTitle+"( Attempt " +attemptIds.get(k)+" )\n"+attemptDates[k], sectionItemBean);
							sectionItemBeanList.add(sectionItemBean);
						}

						if(!adapterKeyValue.containsKey(category))
						{
							adapterKeyValue.put(category, listItems);
						}
						else
						{
							ArrayList<String> newlistItem=adapterKeyValue.get(category);
							for(int k=0;k<listItems.size();k++)
							{
								newlistItem.add(listItems.get(k));
							}
							adapterKeyValue.put(category, newlistItem);
						}
					}
				}
			}

			adapter = new SeparatedListAdapter(this);

			for(int i=0;i<categoryList.size();i++)
			{
				// Each header is added with its own ArrayAdapter, in categoryList order.
				adapter.addSection(categoryList.get(i),
						new ArrayAdapter<String>(this, R.layout.list_item, adapterKeyValue.get(categoryList.get(i))));
			}
			subjectListView.setAdapter(adapter);

			subjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
					// position 0 is the section header
					sectionItemBean=sectionItemBeanList.get(position-1);

					// The row text becomes mainTestTitle; the task checks it for "Custom" to
					// decide which test DB gives the inner zip name.
					mainTestTitle=(String)subjectListView.getItemAtPosition(position);
					try{

						if(preferences.getString("userEmail", "").equals(""))
						{

						}

					}catch(Exception e){
						e.printStackTrace();
					}
					int questionType=0;
					questionType=application.getReviseWiseTestDB().selectQuestionTypeInTestBook(testBookId, sectionItemBean.getTestId());

					// Question type 1 makes the report section-wise: the section id is found from
					// the test title and book, and its title is kept for
					// parseTestQuestionForOneSection.
					if(questionType==1){
							sectionWiseReport=true;
							int sectionId=0;
							sectionId=application.getReviseWiseReportDB().getSectionIdForATest(sectionItemBean.getTestTitle(),testBookId);
							sectionNameSelected=application.getReviseWiseSectionDB().getSectionTitleFromid(sectionId);
					}
					else{
							sectionWiseReport=false;
					}
					// A new task is created on every tap because an AsyncTask instance can execute
					// only once.
					new ExtractFileTest().execute();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private class ExtractFileTest extends AsyncTask<String, Integer, String>
	{
		@Override
		protected void onPreExecute() {
			// The dialog is kept in the activity field so that onPostExecute can dismiss it.
			dialog = new ProgressDialog(RWReportList.this);
			dialog.setMessage("Extracting Test...");
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			String key="";

			if(!bookZipName.contains(".zip"))
			{
				bookZipName=bookZipName+".zip";
			}
			// Purchase type "1" takes the "freeKey" preference; any other value takes "key", which
			// defaults to an empty string.
			if(purchaseType.equalsIgnoreCase("1")){
				key=preferences.getString("freeKey", "FREE_KEY_PLACEHOLDER");
			}
			else{
				key=preferences.getString("key", "");
			}


			// Custom rows resolve the inner zip name or names through the custom test DB; all
			// other rows use the ReviseWise test DB.
			if(mainTestTitle.contains("Custom"))
			{
				testZipFileName=application.getCustomTestDB().selectTestZipNameInTestBookofTest(testBookId,Integer.parseInt(sectionItemBean.getTestId()));
			}
			else
			{
				testZipFileName=application.getReviseWiseTestDB().selectTestZipNameInTestBookofTest(testBookId,Integer.parseInt(sectionItemBean.getTestId()));
			}

			testTitle=sectionItemBean.getTestTitle();
			testId=Integer.parseInt(sectionItemBean.getTestId());

			if(!bookZipName.contains(".zip"))
			{
				bookZipName=bookZipName+".zip";
			}
			// The book archive is stored encrypted; write the decrypted copy into the private dir
			try {
				// The whole archive is read into memory in 1 KB chunks before it is passed with
				// the key to CommunFunctions.decrypt.
				FileInputStream fis = new FileInputStream(bookZipName);
				ByteArrayOutputStream bos=new ByteArrayOutputStream();
				byte []buf=new byte[1024];
				int readnum=0;
				try {
					while((readnum=fis.read(buf))!=-1){
						bos.write(buf, 0, readnum);
					}
				} finally {
					fis.close();
				}
				byte[] decrypted = CommunFunctions.decrypt(bos.toByteArray(), key);

				// For example, ".../ReviseWise/book12.zip" gives zipName "book12.zip" and pathName
				// "<mydir>/book12.zip".
				zipName=bookZipName.substring(bookZipName.lastIndexOf(File.separator)+1,bookZipName.length());
				mydir = RWReportList.this.getDir("mydir", Context.MODE_PRIVATE);
				pathName=mydir.getAbsolutePath()+File.separator+zipName;

				FileOutputStream fos=new FileOutputStream(pathName);
				try {
					fos.write(decrypted);

					fos.flush();
				} finally {
					fos.close();
				}
				}catch (FileNotFoundException e) {
				e.printStackTrace();
				return "Splash not ok";
			} catch (IOException e) {
				e.printStackTrace();
				return "Splash not ok";
			}
			catch (Exception e) {
				e.printStackTrace();
				return "Splash not ok";
			}

			System.out.println("path name "+pathName);
			System.out.println("mydir.getAbsolutePath() "+mydir.getAbsolutePath());
			// The decrypted book zip is extracted into mydir; pathName is then cut at ".zip", so
			// "<mydir>/book12.zip" becomes the folder "<mydir>/book12" where the inner zips are
			// expected.
			if(unZipIt(pathName,mydir.getAbsolutePath()).equalsIgnoreCase("Splash not ok"))
			{
				return "Splash not ok";
			}

			if(pathName.contains(".zip"))
			{
				pathName=pathName.substring(0, pathName.indexOf(".zip"));
			}

			ArrayList<String> sectionPath=new ArrayList<String>();

			if(mainTestTitle.contains("Custom"))
			{
				// For custom tests the zip-name value holds space-separated inner zip names; each
				// is extracted, its folder (the name without ".zip") is renamed to the test title
				// stored for that zip, and that path is saved in sectionPathArray.
				String [] zipFileNames=testZipFileName.split(" ");
				sectionPathArray=new String[zipFileNames.length];

				for(int i=0;i<zipFileNames.length;i++)
				{
					if(unZipIt(pathName+File.separator+zipFileNames[i],mydir.getAbsolutePath()).equalsIgnoreCase("Splash not ok"))
					{
						return "Splash not ok";
					}
					String fileRename=zipFileNames[i].substring(0,zipFileNames[i].indexOf(".zip"));
					String path = mydir.getAbsolutePath()+File.separator+fileRename;
					System.out.println("rename file="+path);
					File file1 = new File(path);
					String testTitle=application.getReviseWiseTestDB().selectTestTitleFromTestZip(zipFileNames[i]);
					file1.renameTo(new File(mydir.getAbsolutePath() +File.separator+testTitle));

					sectionPathArray[i]=mydir.getAbsolutePath()+"/"+testTitle;
				}
			}
			else
			{
				// A sample test has one inner zip; its folder is renamed to testTitle, which
				// matches the "sectionPath" extra that onPostExecute builds from the bean's title.
				if(unZipIt(pathName+File.separator+testZipFileName,mydir.getAbsolutePath()).equalsIgnoreCase("Splash not ok"))
				{
					return "Splash not ok";
				}
				String fileRename=testZipFileName.substring(0,testZipFileName.indexOf(".zip"));
				String path = mydir.getAbsolutePath()+File.separator+fileRename;
				System.out.println("rename file="+path);
				File file1 = new File(path);
				file1.renameTo(new File(mydir.getAbsolutePath() +File.separator+testTitle));
			}

			// The extracted book folder and the decrypted book zip are removed, so only the
			// renamed test folders stay in mydir.
			CommunFunctions.deleteDir(new File(pathName));
			CommunFunctions.deleteDir(new File(pathName+".zip"));
			return "Splash ok";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			dialog.dismiss();
			// Sets the static Constants.CustomTestFlag before starting RWReportTab, together with
			// the attempt, test and path extras.
			if(result.equalsIgnoreCase("Splash ok"))
			{
				if(mainTestTitle.contains("Custom"))
				{
					Constants.CustomTestFlag=true;
				}
				else
				{
					Constants.CustomTestFlag=false;
				}

				Intent intent=new Intent(RWReportList.this,RWReportTab.class);
				intent.putExtra("testId",Integer.parseInt(sectionItemBean.getTestId()));
				intent.putExtra("test_title",sectionItemBean.getTestTitle());
				intent.putExtra("secpathArray",sectionPathArray);
				intent.putExtra("attemptID", Integer.parseInt(sectionItemBean.getAttemptId()));
				intent.putExtra("testBookId", testBookId);

				intent.putExtra("sectionPath",mydir.getAbsolutePath()+"/"+sectionItemBean.getTestTitle());
				startActivity(intent);
			}
			else if(result.equalsIgnoreCase("Splash not ok"))
			{
				// On failure the encrypted archive at bookZipName is deleted.
				File file = new File(bookZipName);
				CommunFunctions.deleteDir(file);
				Toast.makeText(RWReportList.this, RWReportList.this.getString(R.string.file_not_found),Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Extracts every entry of the zip at path into extractpath and returns "Splash ok" or
		 * "Splash not ok"; any IOException, including an entry that escapes the target folder,
		 * ends the extraction with the failure result.
		 */
		public String unZipIt(String path, String extractpath)
		{
			byte[] buffer = new byte[1024];
			ZipInputStream zis = null;
			try{
				File folder = new File(extractpath);
				if(!folder.exists()){
					folder.mkdir();
				}
				zis = new ZipInputStream(new FileInputStream(path));
				ZipEntry ze = zis.getNextEntry();
				String folderPath = folder.getCanonicalPath() + File.separator;
				while(ze!=null){
					String fileName = ze.getName();
					File newFile = new File(extractpath + File.separator + fileName);
					// The entry path is compared after canonicalisation, so an entry such as
					// "../x" resolves outside folderPath and aborts the whole extraction.
					if(!newFile.getCanonicalPath().startsWith(folderPath)){
						throw new IOException("Zip entry outside extract path: "+fileName);
					}
					// Parent directories are created for each entry, so nested entries can be
					// written even when the zip has no directory entries.
					File createDirectory = new File(newFile.getParent());
					createDirectory.mkdirs();

					FileOutputStream fos2 = new FileOutputStream(newFile);
					try {
						int len;
						while ((len = zis.read(buffer)) > 0) {
							fos2.write(buffer, 0, len);
						}
					} finally {
						fos2.close();
					}

					// For any entry whose name contains ".json", the old question rows for testId
					// are deleted first so that parsing does not add them a second time; the JSON
					// path is built from mydir, which every caller here passes as extractpath.
					if(fileName.contains(".json")){
						if(application.getReviseWiseQuestionDB().exists(testId))
						{
							application.getReviseWiseQuestionDB().deleteRow(testId);
						}
						String jsonpath=mydir.getAbsolutePath()+File.separator+fileName;

						if(sectionWiseReport==true)
							MainJsonParser.parseTestQuestionForOneSection(application, testTitle, jsonpath,testBookId,sectionNameSelected);
						else
							MainJsonParser.parseTestQuestion(application, testTitle, jsonpath,testBookId);
					}
					ze = zis.getNextEntry();
				}
				zis.closeEntry();
				zis.close();
				return "Splash ok";
			}catch(IOException ex){
				ex.printStackTrace();
				return "Splash not ok";
			}
			finally {
				// closeQuietly also covers the exception path, where zis is still open after a
				// failed entry.
				CommunFunctions.closeQuietly(zis);
			}
		}
	}

}
