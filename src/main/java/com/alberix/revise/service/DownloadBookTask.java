/*
 * Downloads a purchased book on a background thread. It posts a JSON request built from the stored
 * email, the purchase ids and the app version, and when the server answers with a zip it streams
 * the zip into a temp file under the app's external files folder. It then renames that file to the
 * server-supplied name, writes the product's download-database row with flag "1" only if the size
 * matches, and deletes the product's cart row. onPreExecute takes a wake lock and shows the
 * dialog, onProgressUpdate drives the bar, and onPostExecute releases the lock and shows a toast
 * chosen by the returned status string.
 */
package com.alberix.revise.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.widget.Toast;

import com.alberix.revise.util.CommunFunctions;
import com.alberix.revise.util.Constants;
import com.alberix.revise.util.MyResources;
import com.alberix.revise.util.MyTextViewFontAwesome;
import com.lantevex.revise.R;
import com.lantevex.revise.ReviseWiseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;

/**
 * The progress type carries a 0–100 percentage, and the result is a status string that
 * onPostExecute matches: "ok", "not ok", "cancel", or empty for no toast.
 */
public class DownloadBookTask extends AsyncTask<String,Integer,String> {

	private Context context;
	ReviseWiseApplication application;
	ProgressDialog mProgressDialog;
	private PowerManager.WakeLock mWakeLock;

	int productId;
	int transactionId;
	int purchaseType;
	String thumbnail;
	String testCategory;
	String bookName;
	int isEpubExist;
	String description;
	String validityDate;
	int courseId;
	Activity activity;
	MyTextViewFontAwesome lockStatus;
	/**
	 * Set by onCancelled on the UI thread and checked once per 1024-byte chunk in the read loop,
	 * which then returns "cancel".
	 */
	private boolean cancel = false;
	private AsyncTask<String,Integer,String> updateTask = null;

	/**
	 * These are static, so every instance of the task shares them; a null tempFile is how the
	 * finally block learns that the write failed.
	 */
	static int responseCode;
	static int[] responseArray;
	static File tempFile;

	/**
	 * With this constructor lockStatus stays null, so a successful download does not touch any
	 * icon. The dialog is built on the activity because it needs a window, while the application
	 * context is kept for preferences and toasts.
	 */
	public DownloadBookTask(int productId, int transactionId, int purchaseType,
                            String thumbnail, String testCategory, String bookName, int isEpubExist, String description, String validityDate, int courseId, final Activity activity, ReviseWiseApplication application) {
		this.productId = productId;
		this.transactionId =transactionId;
		this.purchaseType = purchaseType;
		this.thumbnail=thumbnail;
		this.testCategory=testCategory;
		this.bookName=bookName;
		this.isEpubExist=isEpubExist;
		this.description=description;
		this.validityDate=validityDate;

		this.courseId = courseId;
		this.application = application;
		context = application.getApplicationContext();
		this.activity = activity;
		mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.setMessage(bookName+" Download In Progress. Please be patient");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Back presses and outside touches cannot dismiss the dialog, so the negative button is
		// the only way out; it just raises the cancel flag through onCancelled.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel Download", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onCancelled();
			}
		});
	}

	/**
	 * Same setup as the other constructor, but it keeps the icon view that onPostExecute switches
	 * to the open-book glyph and colour after an "ok" result.
	 */
	public DownloadBookTask(int productId, int transactionId, int purchaseType,
                            String thumbnail, String testCategory, String bookName, int isEpubExist, String description, String validityDate, int courseId, final Activity activity, ReviseWiseApplication application, MyTextViewFontAwesome lockStatus) {
		this.productId = productId;
		this.transactionId =transactionId;
		this.purchaseType = purchaseType;
		this.thumbnail=thumbnail;
		this.testCategory=testCategory;
		this.bookName=bookName;
		this.isEpubExist=isEpubExist;
		this.description=description;
		this.validityDate=validityDate;

		this.courseId = courseId;
		this.application = application;
		context = application.getApplicationContext();
		this.activity = activity;
		this.lockStatus = lockStatus;
		mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.setMessage(bookName+" Download In Progress. Please be patient");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel Download", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onCancelled();
			}
		});
	}

	@Override
	protected String doInBackground(String... params) {
		// The uuid is copied into the shared Constants field; if it is empty or blank, no request
		// is sent and "not ok" is returned.
		SharedPreferences prefs = context.getSharedPreferences("revisewise", context.MODE_PRIVATE);
		Constants.UUID = prefs.getString("uuid", "");
		String userEmail = prefs.getString("userEmail","");
		String response = "";

		String version = "";

		// The version name goes into the request body; if the lookup fails, an empty string is
		// sent instead.
		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(
					context.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String json  = MyResources.requestBookDownload(userEmail, productId, transactionId, purchaseType, version);

		// Reset before connecting, so a failure before getResponseCode leaves the value at -1.
		responseCode = -1;

		if (Constants.UUID.trim().length() != 0) {

			HttpURLConnection urlConnection = null;

			try {

				URL url = new URL(
						"https://api.bookstore.example/rw/ws/book/download");

				urlConnection = (HttpURLConnection) url
						.openConnection();

				// When json is null, no body, method or headers are set, and the connection runs
				// with HttpURLConnection's defaults.
				if(json !=null){
					urlConnection.setDoInput(true);
					urlConnection.setDoOutput(true);
					urlConnection.setUseCaches(true);
					urlConnection.setRequestMethod("POST");
					urlConnection.setConnectTimeout(100000);
					urlConnection.setReadTimeout(100000);
					urlConnection.setRequestProperty("Content-Type",
							"application/json; charset=utf-8");
					urlConnection.setRequestProperty("uuid", Constants.UUID);
					urlConnection.setRequestProperty("Connection", "close");
					// The length is counted from json.getBytes(), the same default-charset bytes
					// written below, so the header matches the body.
					urlConnection.setRequestProperty("Content-Length",
							"" + json.getBytes().length);

					OutputStream outputStream = urlConnection.getOutputStream();
					try {
						outputStream.write(json.getBytes());
						outputStream.close();
					} finally {
						try {
							outputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				// Reading the response code sends the request and waits for the reply within the
				// 100-second timeouts.
				responseCode = urlConnection.getResponseCode();
				if (responseCode == urlConnection.HTTP_OK) {
					InputStream inputStream;
					// Content types are compared as whole strings, ignoring case only. A type that
					// differs in any other way, such as a space after the semicolon, matches
					// neither branch and leaves response empty.
					if (urlConnection.getContentType().equalsIgnoreCase(
							"application/json;charset=UTF-8")) {
						inputStream = urlConnection.getInputStream();
						try {
							StringBuffer res = new StringBuffer();
							byte[] buf = new byte[1024];
							int len = 0;
							while ((len = inputStream.read(buf)) > 0) {
								res.append(new String(buf, 0, len));
							}
							inputStream.close();

						} finally {
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} else if (urlConnection.getContentType().equalsIgnoreCase(
							"application/zip;charset=UTF-8")) {

						// The header value supplies the file name. Both "temp_"+name and name must
						// resolve inside the folder; for example, "../x" resolves outside it and
						// returns "not ok" before any folder or file is created.
						String type_of_file = urlConnection.getHeaderField("fileName");
						File bookFolder = new File(application.getApplicationContext().
								getExternalFilesDir(null).getAbsolutePath()
								+ File.separator + "ReviseWise");
						if (!isInsideFolder(bookFolder, "temp_" + type_of_file)
								|| !isInsideFolder(bookFolder, String.valueOf(type_of_file))) {
							return "not ok";
						}
						// The folder is created only after both names pass the check.
						bookFolder.mkdirs();
						InputStream input = urlConnection.getInputStream();
						long totalFileSize = 0;
						FileOutputStream fos = null;

						try{

							tempFile=new File(application.getApplicationContext().
									getExternalFilesDir(null).getAbsolutePath()
									+ File.separator + "ReviseWise" + File.separator
									+ "temp_"+type_of_file);

							fos=new FileOutputStream(tempFile);
							byte[] buf = new byte[1024];
							long total = 0;
							int length = 0;
							// Each chunk adds to total, and the percentage is
							// total*100/contentLength. For example, 512000 of 2048000 bytes gives
							// 25. The product is taken in long before the cast to int.
							while ((length = input.read(buf)) != (-1)) {
								if (cancel) {
									// Returning here still runs the finally below, which moves the
									// partial file into place and records flag "0", because
									// totalFileSize is still 0. The caller still receives
									// "cancel".
									return "cancel";
								}
								total += length;
								fos.write(buf, 0, length);
								publishProgress((int) (total * 100 / urlConnection.getContentLength()));
							}
							// This is set only after the loop finishes. On an exception or a
							// cancel it stays 0, so the size test below cannot pass.
							totalFileSize = urlConnection.getContentLength();
							fos.close();

						}
						catch (SocketException e) {
							e.printStackTrace();
							// The temp file is deleted and the field nulled so the finally block
							// treats the download as failed. The toast is posted to the UI thread
							// because this code runs on the background thread.
							if(tempFile !=null){
								tempFile.delete();
								tempFile = null;
							}
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(context, R.string.Error_in_downloading_the_book, Toast.LENGTH_LONG).show();
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
							if(tempFile !=null){
								tempFile.delete();
								tempFile = null;
							}
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(context, R.string.Error_in_downloading_the_book, Toast.LENGTH_LONG).show();
								}
							});
						}
						finally {

							// fos may still be null if opening the file failed; the stream is
							// closed before the rename either way.
							CommunFunctions.closeQuietly(fos);
							try {
								if(tempFile ==null){
									response = "not ok";
								}

                                File encryptedZipFile = new File(application.getApplicationContext().
                                        getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator
                                        + type_of_file);

                                // Any older copy is removed first, so after a failed write nothing
                                // is at the final path and length() reads 0.
                                if(encryptedZipFile.exists()){
                                    encryptedZipFile.delete();
                                }

                                if(tempFile != null){
                                    tempFile.renameTo(encryptedZipFile);
                                }
                                // File.length() returns 0 for a missing file, which the size test
                                // below treats as incomplete.
                                long encryptedZipFileSize = encryptedZipFile.length();

                                // The book is marked complete ("1") only when the saved file matches the server's content length
                                if(application.getReviseWiseDownloadDB().isDwnldExists(productId)){

                                    // Thumbnail values that do not start with "http" are prefixed
                                    // with the image base address; full URLs are kept as they are.
                                    if(!thumbnail.startsWith("http")){
                                        thumbnail = "https://api.bookstore.example/revisewise/images/"+thumbnail;
                                    }


                                    // For example, a content length of 2048000 and a saved file of
                                    // 2048000 bytes writes flag "1" and returns "ok". If the saved
                                    // file is 0 bytes or any other size, flag "0" is written.
                                    if(encryptedZipFileSize!=0 && encryptedZipFileSize==totalFileSize)
                                    {
                                        application.getReviseWiseDownloadDB().updateDownloadBook("1",bookName, application.getApplicationContext().
                                                getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator
                                                + type_of_file, "book_url",productId,String.valueOf(purchaseType),thumbnail,testCategory,application.getApplicationContext().
                                                getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator
                                                + type_of_file,isEpubExist,validityDate);
                                        response = "ok";
                                    }else
                                    {
                                        // The existing row is rewritten with flag "0" and the same
                                        // paths, so the book stays recorded but not complete.
                                        application.getReviseWiseDownloadDB().updateDownloadBook("0",bookName, application.getApplicationContext().
                                                getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator
                                                + type_of_file, "book_url",productId,String.valueOf(purchaseType),thumbnail,testCategory,application.getApplicationContext().
                                                getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator
                                                + type_of_file,isEpubExist,validityDate);
                                        response ="not ok";
                                    }
                                }
								else{
                                    if(!thumbnail.startsWith("http")){
                                        thumbnail = "https://api.bookstore.example/revisewise/images/"+thumbnail;
                                    }

                                    if(encryptedZipFileSize!=0 && encryptedZipFileSize==totalFileSize)
                                    {
                                        // A new row is inserted with "" and the description in the
                                        // places where the update passes validityDate.
                                        application.getReviseWiseDownloadDB().insertDownloadBook("1",bookName, application.getApplicationContext().
                                                getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator
                                                + type_of_file, "book_url",productId,String.valueOf(purchaseType),thumbnail,testCategory,application.getApplicationContext().
                                                getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator
                                                + type_of_file,isEpubExist,"",description);
                                        response = "ok";
                                    }else
                                    {
                                        application.getReviseWiseDownloadDB().insertDownloadBook("0",bookName, application.getApplicationContext().
                                                getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator
                                                + type_of_file, "book_url",productId,String.valueOf(purchaseType),thumbnail,testCategory,application.getApplicationContext().
                                                getExternalFilesDir(null).getAbsolutePath() + File.separator + "ReviseWise" + File.separator
                                                + type_of_file,isEpubExist,"",description);
                                        response ="not ok";
                                    }
								}

								// The cart row is removed whichever flag was written.
								application.getReviseWiseCartDB().deleteRow(productId);
								input.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
				else {
					response = "not ok";
				}

			} catch (Exception e) {
				e.printStackTrace();
				response = "not ok";
			} finally {
				// This runs on every exit from the try, including the early returns of "not ok"
				// and "cancel".
				urlConnection.disconnect();

			}
			return response;
		} else {
			return "not ok";
		}
	}


	/**
	 * Canonical paths resolve ".." and links before the prefix test. Adding the separator to the
	 * folder path stops a sibling such as "ReviseWise2/x" from passing as being inside
	 * "ReviseWise".
	 */
	private static boolean isInsideFolder(File folder, String name) throws IOException {
		String folderPath = folder.getCanonicalPath() + File.separator;
		return new File(folder, name).getCanonicalPath().startsWith(folderPath);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running while the screen is off, for the whole
		// download; it is released first thing in onPostExecute.
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		mWakeLock.acquire();
		mProgressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		// The first update switches the dialog from the indeterminate spinner to a 0–100 bar.
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		// Cancelling only sets the flag and never cancels the AsyncTask, so this method still runs
		// after a "cancel" return.
		mWakeLock.release();
		mProgressDialog.dismiss();
		// An empty result, such as from the JSON branch, matches none of the cases below and shows
		// no toast.
		if(result!=null){
			if (result.equalsIgnoreCase("not ok")) {
				Toast.makeText(
						context,
						"Some Error Occurred. Try again after sometime or contact customer support.",
						Toast.LENGTH_LONG).show();
			}  else if(result.equalsIgnoreCase("ok")){
				Toast.makeText(context,
						"Download Completed", Toast.LENGTH_SHORT).show();

				if(lockStatus != null){

					lockStatus.setText(activity.getResources().getString(R.string.icon_arroww));
					lockStatus.setTextColor(activity.getResources().getColor(R.color.openbook));
				}

			}else if (result.equalsIgnoreCase("cancel")) {
				Toast.makeText(context,"Download Was Cancelled.", Toast.LENGTH_SHORT).show();
			}
		}



	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		cancel = true;
	}
}
