/*
 * Gathers static helpers used across screens, plus comparator inner classes for sorting lists. The
 * static methods keep no state of their own; the exception is dialogAlert, which writes the chosen
 * class into shared preferences before opening TestZone. The comparators are non-static inner
 * classes, so each needs an enclosing instance, which the empty public constructor provides.
 * Failures in the file, network and decryption helpers are printed and swallowed: decrypt returns
 * null, and the others simply return.
 */
package com.alberix.revise.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.alberix.revise.bean.BookRackPriorityBean;
import com.alberix.revise.bean.OnlineClassDataModel;
import com.alberix.revise.db.bean.ActivityBean;
import com.alberix.revise.db.bean.DownloadBookDbBean;
import com.alberix.revise.db.bean.TestBookDbBean;
import com.lantevex.revise.ReviseWiseApplication;
import com.lantevex.revise.TestZone;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared helpers: network check, sizes, validation, files, book decryption, class selection, and
 * the list comparators (inner classes, created with new CommunFunctions().new X()).
 */
public class CommunFunctions {

	/**
	 * Length of the list built by classNames, so the labels run from Class 1 to Class 12.
	 */
	private static final int CLASS_COUNT = 12;

	// getRandomString(a, b, base) picks messages[base - 1 + r] with r in a..b, so the bands
	// are 1-4 (100%), 5-9 (90s), 10-14 (80s), 15-19 (70s) and 20-26 (below 70).
	private static final String[] APPRECIATION_MESSAGES = {
			"Perfect score! Outstanding!",
			"Excellent! You got every answer right.",
			"Brilliant! Full marks!",
			"Superb! A flawless performance.",
			"Excellent work!",
			"Great job! Almost perfect.",
			"Fantastic effort!",
			"Very impressive score!",
			"Well done! You are nearly there.",
			"Very good!",
			"Great going!",
			"Nice work! Keep it up.",
			"Good job! A little more practice for full marks.",
			"Well played!",
			"Good effort!",
			"Nice try! Keep practising.",
			"Good work, you can do even better.",
			"Keep going, you are improving!",
			"Not bad at all!",
			"Keep practising, you will get there!",
			"Don't give up, try again!",
			"Practice makes perfect.",
			"Review the chapter and try once more.",
			"Every attempt makes you better.",
			"You can do better next time!",
			"Keep learning and try again." };

	public CommunFunctions() {
	}

	/**
	 * Returns false both when there is no active network (getActiveNetworkInfo gives null) and
	 * when one exists but is not connected.
	 */
	public static boolean hasNetworkConnection(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Multiplies by the device density and rounds: 10 dp at density 2.0 gives 20 px, and 3 dp at
	 * density 1.5 gives 4.5, which rounds to 5 px.
	 */
	public static int convertDpInToPx(Activity activity, int dp) {
		float density = activity.getResources().getDisplayMetrics().density;
		return Math.round(dp * density);
	}

	/**
	 * Uses the fixed xxhdpi factor rather than the device's own: 480 / 160 = 3, so 10 dp gives 30
	 * px on any screen.
	 */
	public static int convertDpInToPxOnlyForXXhdpi(Activity activity, int dp) {
		return Math.round(dp * (float) DisplayMetrics.DENSITY_XXHIGH / DisplayMetrics.DENSITY_DEFAULT);
	}

	public static int getDisplayWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Masks screenLayout down to its size bits; both the large and xlarge sizes count as a tablet.
	 */
	public static boolean isTab(Activity activity) {
		int size = activity.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** Params for a book row inside a shelf strip: as wide as its books, full strip height. */
	public static LinearLayout.LayoutParams getLayoutParams(Activity activity) {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Null returns false rather than throwing; otherwise the whole string must match Android's
	 * email pattern.
	 */
	public static boolean isEmailValid(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Null returns false. Otherwise matches() requires the whole string, not just part of it, to
	 * fit Android's general phone pattern.
	 */
	public static boolean isValidMobile(String phone) {
		return phone != null && Patterns.PHONE.matcher(phone).matches();
	}

	public static String getRandomString(Activity activity, int min, int max, int base) {
		// nextInt(max - min + 1) yields 0..max-min, so r spans min..max inclusive. For example,
		// min 2 and max 4 give r of 2, 3 or 4.
		int r = min + new Random().nextInt(max - min + 1);
		// With base 1, the index equals r. An index outside the 26 entries throws
		// ArrayIndexOutOfBoundsException.
		return APPRECIATION_MESSAGES[base - 1 + r];
	}

	/**
	 * Fills the spinner with Class 1 to Class 12 using the platform's simple spinner layouts. No
	 * selection listener is set, so the caller reads the choice itself.
	 */
	public static void selectClass(Activity activity, Spinner spinner) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_spinner_item, classNames());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	public static void selectClassTestZone(Activity activity, Spinner spinner) {
		selectClass(activity, spinner);
	}

	/**
	 * Asks for the class, stores it as "user_class" ("Class N") and "class_position" (N), then
	 * opens the test zone the caller was about to open.
	 */
	public static void dialogAlert(final ReviseWiseApplication application, final Activity activity,
			final String createtest, final String category) {
		final String[] classes = classNames();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Select your class");
		builder.setItems(classes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferences.Editor editor = application.getSharedPreferences(
						Constants.persistentName, Context.MODE_PRIVATE).edit();
				editor.putString("user_class", classes[which]);
				// which is zero-based, so tapping the third entry stores user_class "Class 3" and
				// class_position 3.
				editor.putInt("class_position", which + 1);
				// commit writes synchronously, so the preferences already hold the new class when
				// TestZone starts.
				editor.commit();

				Intent intent = new Intent(activity, TestZone.class);
				// position is sent as the string "2", not as an int, so the receiver must read it
				// as a string.
				intent.putExtra("position", "2");
				intent.putExtra("createtest", createtest);
				intent.putExtra("testBookCategory", category);
				activity.startActivity(intent);
			}
		});
		builder.show();
	}

	/**
	 * Builds a fresh array on each call, where index i holds "Class " + (i + 1).
	 */
	private static String[] classNames() {
		String[] classes = new String[CLASS_COUNT];
		for (int i = 0; i < CLASS_COUNT; i++) {
			classes[i] = "Class " + (i + 1);
		}
		return classes;
	}

	/** Inverse of the server's book encryption: AES/CBC/PKCS5Padding, key = SHA-256(key), IV first. */
	public static byte[] decrypt(byte[] data, String key) {
		try {
			// The SHA-256 digest of the UTF-8 key is 32 bytes long, so the cipher runs as AES-256.
			byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(
					key.getBytes(StandardCharsets.UTF_8));
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"),
					new IvParameterSpec(data, 0, 16));
			// The first 16 bytes of data are the IV, and the rest is decrypted. Input shorter than
			// 16 bytes, a wrong key or bad padding ends in the catch and returns null, so callers
			// must check for null.
			return cipher.doFinal(data, 16, data.length - 16);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void appendLog(String text, Activity activity, String fileName) {
		try {
			// The true flag opens in append mode, so each call adds one line to the file in the
			// app's private files directory.
			FileWriter writer = new FileWriter(new File(activity.getFilesDir(), fileName), true);
			writer.write(text);
			writer.write("\n");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes depth first, children before their directory, because File.delete fails on a
	 * non-empty directory. If listFiles returns null, the directory's own delete is still
	 * attempted. delete results are not checked.
	 */
	public static void deleteDir(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteDir(child);
				}
			}
		}
		file.delete();
	}

	/**
	 * Null is accepted and ignored; a failure to close is printed, not thrown.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Walks the tree depth first and logs each plain file's absolute path at debug level;
	 * directories are not logged. An unreadable directory is skipped.
	 */
	public static void getListFiles(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				getListFiles(file);
			} else {
				Log.d("CommunFunctions", file.getAbsolutePath());
			}
		}
	}

	/**
	 * Returns null when external storage is unavailable or the folder cannot be made; otherwise
	 * returns the folder's absolute path, creating it first if needed.
	 */
	public static String createSOFFolder(Activity activity) {
		File externalDir = activity.getExternalFilesDir(null);
		if (externalDir == null) {
			return null;
		}
		File folder = new File(externalDir, Constants.reviseWiseFolder);
		// exists() is tested first because mkdirs returns false for a folder that is already
		// there.
		if (!folder.exists() && !folder.mkdirs()) {
			return null;
		}
		return folder.getAbsolutePath();
	}

	/** Saves the page at url as <externalFilesDir>/sofAbout/<title>.html (blocking). */
	public static void downloadAbouthtml(String url, String title, ReviseWiseApplication application) {
		HttpURLConnection connection = null;
		try {
			File aboutDir = new File(application.getApplicationContext().getExternalFilesDir(null),
					Constants.sofAbout);
			// The mkdirs result is ignored; if the folder still does not exist, opening the
			// FileOutputStream fails into the catch.
			aboutDir.mkdirs();
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200 returns without writing a file; the finally block still
			// disconnects.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return;
			}
			// try-with-resources closes both streams whether or not the copy succeeds.
			try (InputStream in = connection.getInputStream();
					FileOutputStream out = new FileOutputStream(new File(aboutDir, title + ".html"))) {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public class ActivityBeanComparator implements Comparator<ActivityBean> {
		@Override
		public int compare(ActivityBean lhs, ActivityBean rhs) {
			// Ascending by id; Integer.compare gives the sign directly, with no subtraction that
			// could overflow.
			return Integer.compare(lhs.getId(), rhs.getId());
		}
	}

	/** Shelf rows by category priority (1 Hot Deals, 2 New Arrivals, ...). */
	public class bookCategoryComparator implements Comparator<BookRackPriorityBean> {
		@Override
		public int compare(BookRackPriorityBean lhs, BookRackPriorityBean rhs) {
			// Ascending, so a lower priority number is placed earlier.
			return Integer.compare(lhs.getPriority(), rhs.getPriority());
		}
	}

	public class CustomComparator implements Comparator<TestBookDbBean> {
		@Override
		public int compare(TestBookDbBean lhs, TestBookDbBean rhs) {
			// Case-sensitive String order: "Zeta" sorts before "alpha" because uppercase letters
			// come first. A null title throws NullPointerException.
			return lhs.getTitle().compareTo(rhs.getTitle());
		}
	}

	public class DownloadBookComparator implements Comparator<DownloadBookDbBean> {
		@Override
		public int compare(DownloadBookDbBean lhs, DownloadBookDbBean rhs) {
			// the empty slots (null) that pad a rack go last
			if (lhs == null || rhs == null) {
				// A null lhs against a real rhs returns 1, placing lhs after it; two nulls compare
				// equal.
				return lhs == rhs ? 0 : lhs == null ? 1 : -1;
			}
			// Ascending by course id.
			return Integer.compare(lhs.getCourseId(), rhs.getCourseId());
		}
	}

	/** Slots by date ("MMM dd,yyyy") then start time ("hh:mm a"). */
	public class OnlineClassSlotComparator implements Comparator<OnlineClassDataModel> {
		@Override
		public int compare(OnlineClassDataModel lhs, OnlineClassDataModel rhs) {
			// Date and time are joined with a space into one string of the form "MMM dd,yyyy hh:mm
			// a" and parsed together. Locale.US makes the month abbreviations parse in English,
			// whatever the device locale is.
			SimpleDateFormat format = new SimpleDateFormat("MMM dd,yyyy hh:mm a", Locale.US);
			try {
				return format.parse(lhs.getSlotDate() + " " + lhs.getStartTime())
						.compareTo(format.parse(rhs.getSlotDate() + " " + rhs.getStartTime()));
			} catch (ParseException e) {
				// A slot that cannot be parsed aborts the whole sort with
				// IllegalArgumentException.
				throw new IllegalArgumentException(e);
			}
		}
	}

	public class TestBookComparator implements Comparator<TestBookDbBean> {
		@Override
		public int compare(TestBookDbBean lhs, TestBookDbBean rhs) {
			// Ascending by test id.
			return Integer.compare(lhs.getTestId(), rhs.getTestId());
		}
	}

	public class TestBookComparatorviaBookOrder implements Comparator<TestBookDbBean> {
		@Override
		public int compare(TestBookDbBean lhs, TestBookDbBean rhs) {
			// Ascending by bookOrder.
			return Integer.compare(lhs.getBookOrder(), rhs.getBookOrder());
		}
	}
}
