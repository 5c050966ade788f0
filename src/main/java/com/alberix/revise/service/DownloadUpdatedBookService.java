/*
 * Downloads one book in the background from the values in the start intent and reports the outcome
 * to the caller's ResultReceiver. onHandleIntent reads the extras, opens a progress notification
 * and calls bookDownload. bookDownload asks RWRequest for the book and, on a 200 status, checks
 * the shared ResponseBean ack to choose the message it sends back. Any other status retries
 * through a recursive call while the attempts field allows, then sends a failure message. The
 * attempts and receiver fields are reset at the start of every intent.
 */
package com.alberix.revise.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.alberix.revise.bean.ResponseBean;
import com.alberix.revise.component.NewNotificationBuilder;
import com.alberix.revise.http.RWRequest;
import com.alberix.revise.util.CommunFunctions;
import com.lantevex.revise.RWSplash;
import com.lantevex.revise.ReviseWiseApplication;

public class DownloadUpdatedBookService extends IntentService {

	/**
	 * Result code for each receiver.send here; the bundle always carries "progress" set to 100 and
	 * a "msg" text.
	 */
	public static final int UPDATE_PROGRESS = 8344;

	public DownloadUpdatedBookService() {
		super("DownloadUpdatedBookService");
	}

	public DownloadUpdatedBookService(String name) {
		super(name);
	}

	ResultReceiver receiver = null;
	// Download attempts left for the intent being handled.
	private int attempts;

	@Override
	protected void onHandleIntent(Intent intent) {

		int testBookId = intent.getIntExtra("testBookId", 0);
		// Cleared while the download runs, set back when it has ended.
		RWSplash.flag = false;
		// Gives at most three server calls per intent: the pre-decrement in the retry check leaves
		// 2 and then 1 for the retries, and 0 after the third failure, which ends in the failure
		// message.
		attempts = 3;
		receiver = intent.getParcelableExtra("receiver");

		int transactionId = intent.getIntExtra("transactionId", 0);
		int purchaseType = intent.getIntExtra("purchaseType", 0);

		String thumbnail = intent.getStringExtra("thumbnail");
		String testCategory = intent.getStringExtra("testCategory");
		String bookName = intent.getStringExtra("bookName");
		String description = intent.getStringExtra("description");
		String validityDate = intent.getStringExtra("validityDate");

		try {
			ReviseWiseApplication application = (ReviseWiseApplication) getApplication();
			NewNotificationBuilder mNotificationBuilder = new NewNotificationBuilder(
					getApplicationContext());
			mNotificationBuilder.createNotification(bookName, "Book Downloading");
			bookDownload(testBookId, transactionId, purchaseType, thumbnail,
					testCategory, bookName, mNotificationBuilder, application,
					0, validityDate, description);
		} catch (Exception e) {
			// An exception from the download or from a receiver send ends up here, so the flag
			// below is still set back.
			e.printStackTrace();
		}
		RWSplash.flag = true;
	}

	void bookDownload(final int testBookId, int transactionId,
			int purchaseType, String thumbnail, String testCategory,
			String bookName, NewNotificationBuilder mNotificationBuilder,
			ReviseWiseApplication mReviseWiseApplication, int remainingCount, String validityDate, String description) {
		// Without a network connection the receiver gets no message and the notification is left
		// as created.
		if (CommunFunctions.hasNetworkConnection(getApplicationContext())) {

			System.out.println("in ");

			int ack = RWRequest.bookDownloadResponse(testBookId,
					transactionId, purchaseType, getApplicationContext(),
					thumbnail, testCategory, bookName, mNotificationBuilder,
					mReviseWiseApplication, remainingCount, validityDate, description);
			if (ack == 200) {
				ResponseBean defaults = ResponseBean
						.instanceOfResponseBean();

				if (defaults != null) {
					// An ack of "1" completes the notification and passes on the server's message;
					// any other ack sends a fixed text without calling completed().
					boolean stats = defaults.getAck().equalsIgnoreCase("1") ? true
							: false;

					try {
						if (stats) {
							mNotificationBuilder.completed();
							Bundle resultData = new Bundle();
							resultData.putInt("progress" , 100);
							resultData.putString("msg", defaults.getMsg());
							receiver.send(UPDATE_PROGRESS, resultData);

						} else {
							Bundle resultData = new Bundle();
							resultData.putInt("progress" , 100);
							resultData.putString("msg","Book Download Complete.");
							receiver.send(UPDATE_PROGRESS, resultData);
						}
					} catch (Exception e) {
					}
				} else {
					Bundle resultData = new Bundle();
					resultData.putInt("progress" ,100);
					resultData.putString("msg", "Book Download Completed.");
					receiver.send(UPDATE_PROGRESS, resultData);
				}

			}

			// Retry until the server answers with 200, a few times at most
			if (ack != 200 && --attempts > 0) {
				bookDownload(testBookId, transactionId, purchaseType,
						thumbnail, testCategory, bookName,
						mNotificationBuilder, mReviseWiseApplication,
						remainingCount, validityDate, description);
			} else if (ack != 200) {
				mNotificationBuilder.completed();
				Bundle resultData = new Bundle();
				resultData.putInt("progress" , 100);
				resultData.putString("msg", "Book Download Failed.");
				if (receiver != null)
					receiver.send(UPDATE_PROGRESS, resultData);
			}

		}
	}
}
