/*
 * Shows and edits the user's profile. onCreate fills the form from the private "revisewise"
 * preferences, shows an avatar drawable chosen by a stored id, and uses the UserProfileFull flag
 * to pick between an editable form with a Save button and a read-only form with an Edit button.
 * Save copies every field into activity fields, runs a chain of checks, and starts userProfileTask
 * only when all of them pass. That task sends the fields through RWRequest on a worker thread; a
 * 200 reply writes them back to preferences, sets UserProfileFull and locks the form, so the next
 * launch opens read-only. saveImage and dataSavingTask write a bitmap to a timestamped JPEG and
 * show it.
 */
package com.lantevex.revise;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alberix.revise.http.RWRequest;
import com.alberix.revise.util.CommunFunctions;
import com.hbb20.CountryCodePicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The drawer is built through set, which is inherited from HomeActivity and gets the title and
 * icon arrays loaded in onCreate.
 */
public class UserProfileActivity extends HomeActivity {
	private static final int IMAGE_CAPTURE = 2;
	private static final int IMAGE_PICK=1;
	ImageView imageView = null;
	EditText userNameEditText = null;
	TextView userNameTextView = null;
	EditText userEmailEditText = null;
	TextView userEmailTextView = null;
	EditText userCityEditText = null;
	TextView userCityTextView = null;
	EditText userNumberEditText = null;
	EditText userSchollEditText = null;
	TextView userSchoolTextView = null;
	EditText dobEditText= null;
	private Bitmap image;
	ReviseWiseApplication application = null;
	Spinner classSpinner = null;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	String userName = "";
	int classPosition = 0;
	/**
	 * The save handler fills these fields from the form and userProfileTask reads them. They must
	 * stay activity fields so the background upload and its UI runnable see the values that were
	 * checked.
	 */
	String city = "",school ="",email = "",userEmail = "",user_reportingEmail = "",className ="";
	Button saveButton = null, editButton = null,closeButton= null;
	String imagePath = "";
	/**
	 * Both the reads in onCreate and the writes after a successful upload go through this one
	 * preferences file and the editor made from it.
	 */
	private SharedPreferences sharedPreferences = null;
	private Editor editor = null;
	String prefEmail = "",prefCity="",prefschool="",prefclass="",prefname="",prefimagePath="";
	String phoneNumber = "", dateOfBirth="";
	/**
	 * Ranges from 1 to 9 and picks the avatar drawable in onCreate and updateImageView; any other
	 * value leaves the background unset. It starts from the stored "avtarId" (default 1) and is
	 * written back only after a successful upload.
	 */
	int avatarid=1;
	String countryCode = "", counntryName="";
	CheckBox smsemail, tancaccepted;
	/**
	 * These mirror the two checkboxes through their listeners. Save refuses to upload while the
	 * terms value is false.
	 */
	boolean smscheckboxvalue, tandccheckboxvalue;
	CountryCodePicker countryCodePicker;
	DatePickerDialog dobDatePickerDialog;
	SimpleDateFormat dateFormatter;
	/**
	 * Matches a string of one or more ASCII letters or digits with nothing else, so an empty
	 * string or one with spaces fails.
	 */
	String regexAlphaNumeric = "^[a-zA-Z0-9]+$";
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userprofile);

		// load slide menu items
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		// nav drawer icons from resources
		navMenuIcons = getResources()
				.obtainTypedArray(R.array.nav_drawer_icons);
		set(navMenuTitles, navMenuIcons,"");
	
		// MODE_PRIVATE keeps the file readable only by this app. Later lines keep a single editor,
		// and every write ends in commit.
		sharedPreferences = getSharedPreferences("revisewise",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();

		application = (ReviseWiseApplication) getApplication();

		// The avatar view is built in code rather than taken from the layout, so its size and
		// click handler are set here before it is added to lin_upload.
		imageView = new ImageView(this.getApplicationContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);//FIT_XY stretches
        imageView.setPadding(2, 2, 2, 2);
        // A missing key gives 1, the default avatar. A stored value outside 1 to 9 matches no
        // case, and the view then has no background.
        avatarid = sharedPreferences.getInt("avtarId", 1);
        switch(avatarid)
        {
        case 1:  imageView.setBackgroundResource(R.drawable.avatar);  break;
        case 2:  imageView.setBackgroundResource(R.drawable.avtarb1);  break;
        case 3:  imageView.setBackgroundResource(R.drawable.avtarb2);  break;
        case 4:  imageView.setBackgroundResource(R.drawable.avtarb3);  break;
        case 5:  imageView.setBackgroundResource(R.drawable.avtarb4);  break;
        case 6:  imageView.setBackgroundResource(R.drawable.avtarg1);  break;
        case 7:  imageView.setBackgroundResource(R.drawable.avtarg2);  break;
        case 8:  imageView.setBackgroundResource(R.drawable.avtarg3);  break;
        case 9:  imageView.setBackgroundResource(R.drawable.avtarg4);  break;
        }
        
        LinearLayout uploadLinLayout = (LinearLayout)findViewById(R.id.lin_upload);
        
        // The avatar is sized in pixels from the display width. Exact widths 240, 320, 480 and 600
        // map to 51, 68, 80 and 110; 720 or 800 map to 130; 1080 and wider map to 200. Any other
        // width, for example 540 or 1000, falls through to 150.
        if (CommunFunctions.getDisplayWidth(UserProfileActivity.this) == 240) {
			imageView.setLayoutParams(new LayoutParams(51, 51));
		} else if (CommunFunctions.getDisplayWidth(UserProfileActivity.this) == 320) {
			imageView.setLayoutParams(new LayoutParams(68, 68));
		} else if (CommunFunctions.getDisplayWidth(UserProfileActivity.this) == 480) {
			imageView.setLayoutParams(new LayoutParams(80, 80));
		} else if (CommunFunctions.getDisplayWidth(UserProfileActivity.this) == 600) {
			imageView.setLayoutParams(new LayoutParams(110, 110));
		} else if (CommunFunctions.getDisplayWidth(UserProfileActivity.this) == 720 || CommunFunctions.getDisplayWidth(UserProfileActivity.this) == 800) {
			imageView.setLayoutParams(new LayoutParams(130, 130));
		}else if(CommunFunctions.getDisplayWidth(UserProfileActivity.this) >= 1080) {
			imageView.setLayoutParams(new LayoutParams(200,200));
		}
		else {
			imageView.setLayoutParams(new LayoutParams(150, 150));
		}
        
        uploadLinLayout.addView(imageView);

		userCityEditText = (EditText) findViewById(R.id.usercity_edit);
		userCityTextView = (TextView) findViewById(R.id.usercity_text);
		userEmailEditText = (EditText) findViewById(R.id.useremail_edit);
		userEmailTextView = (TextView) findViewById(R.id.useremail_text);
		userNameEditText = (EditText) findViewById(R.id.username_edit);
		userNameTextView = (TextView) findViewById(R.id.username_text);
		userSchollEditText = (EditText) findViewById(R.id.userschool_edit);
		userSchoolTextView = (TextView) findViewById(R.id.userschool_text);
		userNumberEditText = (EditText) findViewById(R.id.userNumber_edit);
		countryCodePicker = (CountryCodePicker) findViewById(R.id.et1);
		dobEditText  = (EditText) findViewById(R.id.dob_edit);
		// TYPE_NULL stops the soft keyboard from opening for this field. The date can then come
		// only from the picker that the click listener shows.
		dobEditText.setInputType(InputType.TYPE_NULL);
		// An empty or literal "null" reporting email is not put in the field. Other saved fields
		// are applied only when they are non-empty, so the layout's empty state stays otherwise.
		user_reportingEmail = sharedPreferences.getString(
				"user_reportingEmail", "");
		String user_name = sharedPreferences.getString("user_name", "");
		String user_schoolname = sharedPreferences.getString("user_school", "");
		String user_city = sharedPreferences.getString("user_city", "");
		sharedPreferences.getString("user_class", "");
		String user_phone = sharedPreferences.getString("user_phone", "");
		userEmail = sharedPreferences.getString("userEmail", "");
		dateOfBirth = sharedPreferences.getString("dateOfBirth", "");
		// A missing key defaults to 91. If the value doesn't parse as an integer, the empty catch
		// below swallows the exception and the picker keeps its own default country.
		String countryCodeFromSharedPrefernce = sharedPreferences.getString("countryCode", "91");

		// If the stored account email is valid, it is shown and locked. Otherwise the field shows
		// any saved reporting email, or the hint, so the user can type one.
		if (CommunFunctions.isEmailValid(userEmail)) {

			userEmailEditText.setText(userEmail);
			userEmailEditText.setFocusable(false);
		} else {
			if (!user_reportingEmail.equalsIgnoreCase("")
					&& !user_reportingEmail.equalsIgnoreCase("null")) {
				userEmailEditText.setText(user_reportingEmail);

			}
			userEmailEditText.setHint("Reporting email");
		}
		
		if (!user_phone.equalsIgnoreCase("")) {
			userNumberEditText.setText(user_phone);
		}
		if (!user_name.equalsIgnoreCase("")) {
			userNameEditText.setText(user_name);
		}
		if (!user_schoolname.equalsIgnoreCase("")) {
			userSchollEditText.setText(user_schoolname);
		}
		if (!user_city.equalsIgnoreCase("")) {
			userCityEditText.setText(user_city);
		}
		
		if(!dateOfBirth.equalsIgnoreCase("") && !dateOfBirth.equalsIgnoreCase("null")){
			dobEditText.setText(dateOfBirth);

		}
		
		try{
			if(!countryCodeFromSharedPrefernce.equalsIgnoreCase("")){
			countryCodePicker.setCountryForPhoneCode(Integer.valueOf(countryCodeFromSharedPrefernce));
			}
		}catch(Exception e){

		}

		// Class spinner		
		classSpinner = (Spinner) findViewById(R.id.userclass_spinner);
		CommunFunctions.selectClass(UserProfileActivity.this, classSpinner);
		// class_position is stored 1-based, while setSelection is 0-based. For example, a stored 7
		// selects index 6, and a missing key gives 1, which selects the first item.
		int spinnerpos = sharedPreferences.getInt("class_position", 1);
		classSpinner.setSelection(spinnerpos - 1);

		classSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Every selection, including the first one that setSelection causes, overwrites
				// className. The upload sends this text, and the code later parses it for
				// class_position.
				className = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		// The flag is false until an upload returns 200. While it is false the form opens editable
		// with Save showing; once it is true every input is locked and Edit replaces Save.
		boolean profilefullfilled = sharedPreferences.getBoolean("UserProfileFull", false);
		saveButton = (Button) findViewById(R.id.save);
		editButton = (Button) findViewById(R.id.edit);
		if (!profilefullfilled) {
			saveButton.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.GONE);
			// A valid account email stays locked even in editable mode, because the branch above
			// already made it non-focusable.
			if (!CommunFunctions.isEmailValid(userEmail)) {
				userEmailEditText.setFocusable(true);
				userEmailEditText.setFocusableInTouchMode(true);
			}
			userCityEditText.setFocusable(true);
			userCityEditText.setFocusableInTouchMode(true);
			userNameEditText.setFocusable(true);
			userNameEditText.setFocusableInTouchMode(true);
			userSchollEditText.setFocusable(true);
			userSchollEditText.setFocusableInTouchMode(true);
			userNumberEditText.setFocusable(true);
			userNumberEditText.setFocusableInTouchMode(true);
			dobEditText.setFocusable(true);
			dobEditText.setFocusableInTouchMode(true);
			classSpinner.setFocusable(true);
			classSpinner.setEnabled(true);
			countryCodePicker.setFocusable(true);
			countryCodePicker.setEnabled(true);

		} else {
			userEmailEditText.setFocusable(false);
			userCityEditText.setFocusable(false);
			userNameEditText.setFocusable(false);
			userSchollEditText.setFocusable(false);
			userNumberEditText.setFocusable(false);
			countryCodePicker.setFocusable(false);
			countryCodePicker.setEnabled(false);
			classSpinner.setFocusable(false);
			classSpinner.setEnabled(false);
			dobEditText.setFocusable(false);
			dobEditText.setFocusableInTouchMode(false);

			saveButton.setVisibility(View.GONE);
			editButton.setVisibility(View.VISIBLE);
		}

		smsemail = (CheckBox) findViewById(R.id.smsemailcheckbox);
		tancaccepted = (CheckBox) findViewById(R.id.tAndCcheckbox);

		// Both boxes start checked on every launch and their values are not read from preferences.
		// The booleans are set here to match, because the listeners fire only on later changes.
		smsemail.setChecked(true);
		smscheckboxvalue = true;
		tancaccepted.setChecked(true);
		tandccheckboxvalue = true;
		smsemail.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					smscheckboxvalue = true;
				}
				else{
					smscheckboxvalue = false;
				}
			}
		});
		
		tancaccepted.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					tandccheckboxvalue = true;
				}
				else{
					tandccheckboxvalue = false;
				}
			}
		});
		
		
		// The dialog is created further down in onCreate. A click can only arrive after onCreate
		// returns, so the dialog exists by then.
		dobEditText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dobDatePickerDialog.show();
			}
		});
		
		Calendar newCalendar = Calendar.getInstance();	
		dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

		// monthOfYear is zero-based, as Calendar expects. Picking 2010, month 2, day 5 gives March
		// 5 and the text "2010-03-05" in yyyy-MM-dd. The picker opens on today's date.
		dobDatePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {

		    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		        Calendar newDate = Calendar.getInstance();
		        newDate.set(year, monthOfYear, dayOfMonth);
		        dobEditText.setText(dateFormatter.format(newDate.getTime()));
		    }

		},newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
		
		
		closeButton = (Button) findViewById(R.id.close);
		closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns to the main screen with the dashboard tab requested, then finishes so
				// this profile screen leaves the back stack.
				Intent i = new Intent(v.getContext(), MyMainActivity.class);
				i.putExtra("tabSelected", "dashboard");
				startActivity(i);
				finish();
			}
		});
		
		Button tAndcButton = (Button) findViewById(R.id.tAndC);
		tAndcButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent startIntent = new Intent(v.getContext(), ReviseWiseWebView.class);
				startIntent.putExtra("title", "Terms and conditions");
				startIntent.putExtra("url", "http://www.quizportal.example/termsAndConditions");
				startActivity(startIntent);
			}
		});


		// Tapping the avatar opens a title-less picker dialog. The eight choices set avatarid to 2
		// through 9 in order and refresh the view. The choice stays in memory only until a
		// successful upload saves it as avtarId.
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(UserProfileActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.avatar_selection);
				ImageView b1 = (ImageView) dialog.findViewById(R.id.b1);
				ImageView b2 = (ImageView) dialog.findViewById(R.id.b2);
				ImageView b3 = (ImageView) dialog.findViewById(R.id.b3);
				ImageView b4 = (ImageView) dialog.findViewById(R.id.b4);
				
				ImageView g1 = (ImageView) dialog.findViewById(R.id.g1);
				ImageView g2 = (ImageView) dialog.findViewById(R.id.g2);
				ImageView g3 = (ImageView) dialog.findViewById(R.id.g3);
				ImageView g4 = (ImageView) dialog.findViewById(R.id.g4);
				b1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						avatarid = 2;
						dialog.dismiss();
						updateImageView();
					}
				});
				b2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						avatarid = 3;
						dialog.dismiss();
						updateImageView();
					}
				});
				b3.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						avatarid = 4;
						dialog.dismiss();
						updateImageView();
					}
				});
				b4.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						avatarid = 5;
						dialog.dismiss();
						updateImageView();
					}
				});
				
				g1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						avatarid = 6;
						dialog.dismiss();
						updateImageView();
					}
				});
				g2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						avatarid = 7;
						dialog.dismiss();
						updateImageView();
					}
				});
				g3.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						avatarid = 8;
						dialog.dismiss();
						updateImageView();
					}
				});
				g4.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						avatarid = 9;
						dialog.dismiss();
						updateImageView();
					}
				});
				dialog.show();
			}
		});

		
		// Each check runs in order and stops at the first failure, showing a toast and focusing
		// the field at fault; only when all pass does the upload start. For example, "98765 4321"
		// passes the 10-character check and then fails the space check. A 9-digit number stops at
		// the length check.
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				userName = userNameEditText.getText().toString();
				school = userSchollEditText.getText().toString();
				city = userCityEditText.getText().toString();
				email = userEmailEditText.getText().toString();
				phoneNumber = userNumberEditText.getText().toString();
				dateOfBirth = dobEditText.getText().toString();
				// The code and country name both come from the picker's current selection and are
				// sent with the profile. countryCode is not saved to preferences in the code
				// shown.
				countryCode = countryCodePicker.getSelectedCountryCode();
				counntryName = countryCodePicker.getSelectedCountryName();

				if (userName.equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(), "Please enter name",
							Toast.LENGTH_SHORT).show();
					userNameEditText.requestFocus();
				}
				else if (!CommunFunctions.isEmailValid(email)) {
					Toast.makeText(getApplicationContext(),
							"Please enter a valid reporting email",
							Toast.LENGTH_SHORT).show();
					userEmailEditText.requestFocus();
				}

				else if (email.equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter reporting email",
							Toast.LENGTH_SHORT).show();
					userEmailEditText.requestFocus();
				}
				
				else if (school.equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter school name", Toast.LENGTH_SHORT)
							.show();
					userSchollEditText.requestFocus();
				} else if (city.equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter city", Toast.LENGTH_SHORT).show();
					userCityEditText.requestFocus();
				} else if (phoneNumber.equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter phone number", Toast.LENGTH_SHORT).show();
					userNumberEditText.requestFocus();
				} else if(phoneNumber.length() != 10){
					Toast.makeText(getApplicationContext(),
							"Please enter a 10 digit phone number", Toast.LENGTH_SHORT).show();
					userNumberEditText.requestFocus();
				}
				else if (phoneNumber.contains(" ")) {
					Toast.makeText(getApplicationContext(),
							"Space is not allowed in number", Toast.LENGTH_SHORT).show();
					userNumberEditText.requestFocus();
				}
				else if (!CommunFunctions.isValidMobile(phoneNumber)) {
					Toast.makeText(getApplicationContext(),
							"Please enter a valid phone number", Toast.LENGTH_SHORT)
							.show();
					userNumberEditText.requestFocus();
				}
				else if (dateOfBirth.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(),
						"Please enter  your date of birth", Toast.LENGTH_SHORT).show();
				dobEditText.requestFocus();
			}
				else if (!tandccheckboxvalue) {
					Toast.makeText(getApplicationContext(),
							"Please accept the terms and conditions", Toast.LENGTH_SHORT).show();
				}
				else {
					// A new task is made on every tap because an AsyncTask instance can run only
					// once.
					new userProfileTask().execute();	
				}
			}

		});
		
		
		// Edit unlocks the text fields, the class spinner and the country picker, then puts the
		// email field back the way onCreate sets it. The email stays locked when the account email
		// is valid. Save then becomes the way to submit again.
		editButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				userEmailEditText.setFocusable(true);
				userEmailEditText.setFocusableInTouchMode(true);
				userCityEditText.setFocusable(true);
				userCityEditText.setFocusableInTouchMode(true);
				userNameEditText.setFocusable(true);
				userNameEditText.setFocusableInTouchMode(true);
				userSchollEditText.setFocusable(true);
				userSchollEditText.setFocusableInTouchMode(true);
				userNumberEditText.setFocusable(true);
				userNumberEditText.setFocusableInTouchMode(true);
				classSpinner.setFocusable(true);
				classSpinner.setEnabled(true);
				countryCodePicker.setFocusable(true);
				countryCodePicker.setEnabled(true);
				
				
				if (CommunFunctions.isEmailValid(userEmail)) {

				userEmailEditText.setText(userEmail);
				userEmailEditText.setFocusable(false);
			} else {
				if (!user_reportingEmail.equalsIgnoreCase("")
						&& !user_reportingEmail.equalsIgnoreCase("null")) {
					userEmailEditText.setText(user_reportingEmail);

				}
				userEmailEditText.setHint("Reporting email");
			}
				saveButton.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.GONE);
			}

		});

		prefEmail = sharedPreferences.getString("userEmail", "");
		prefCity=sharedPreferences.getString("user_city", "");
		prefschool=sharedPreferences.getString("user_school", "");
		prefclass=sharedPreferences.getString("user_class", "");
		prefname=sharedPreferences.getString("user_name", "");
		prefimagePath=sharedPreferences.getString("user_imagepath", "");

	}

	/**
	 * Uses the same 1 to 9 mapping as onCreate. The avatar picker calls this after setting
	 * avatarid, so the view changes at once while the id is saved only after upload.
	 */
	public void updateImageView(){
		 switch(avatarid)
	        {
	        case 1:  imageView.setBackgroundResource(R.drawable.avatar);  break;
	        case 2:  imageView.setBackgroundResource(R.drawable.avtarb1);  break;
	        case 3:  imageView.setBackgroundResource(R.drawable.avtarb2);  break;
	        case 4:  imageView.setBackgroundResource(R.drawable.avtarb3);  break;
	        case 5:  imageView.setBackgroundResource(R.drawable.avtarb4);  break;
	        case 6:  imageView.setBackgroundResource(R.drawable.avtarg1);  break;
	        case 7:  imageView.setBackgroundResource(R.drawable.avtarg2);  break;
	        case 8:  imageView.setBackgroundResource(R.drawable.avtarg3);  break;
	        case 9:  imageView.setBackgroundResource(R.drawable.avtarg4);  break;
	        }
	}
	


	/**
	 * Asks the content resolver for the DATA column of the given image URI and returns its value
	 * from the first row. managedQuery ties the cursor to this activity's lifecycle. An empty
	 * result leaves moveToFirst false before getString is called.
	 */
	public String getRealPathFromURI(Uri contentUri) {
	    String[] proj = { MediaStore.Images.Media.DATA };
	    Cursor cursor = managedQuery(contentUri, proj, null, null, null);
	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    cursor.moveToFirst();
	    return cursor.getString(column_index);
	}

	
	/**
	 * Copies the stream one byte at a time until read returns -1. An empty stream gives a
	 * zero-length array. Any exception is printed and the method returns null, so callers must
	 * check for null.
	 */
	public byte[] getBytesFromStream(InputStream inputStream) throws Exception{
		byte[] result = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int i = inputStream.read();
			while (i > -1) {
				baos.write(i);
				i = inputStream.read();
			}
			baos.flush();
			result=baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Returns the full path of the written JPEG, or "" when createSOFFolder returns null. A failed
	 * write is only printed, so a non-empty path does not prove the file exists.
	 */
	public String saveImage(Bitmap finalBitmap) {
		String sofFolderPath = CommunFunctions
				.createSOFFolder(UserProfileActivity.this);

		String imageFilePath = "";

		if (sofFolderPath != null) {
			String imageFolderPath = sofFolderPath + File.separator
					+ "images";
			File sofFolder = new File(imageFolderPath);

			// mkdir creates only the last folder, so the SOF folder must already exist, which
			// createSOFFolder is relied on to ensure.
			if (!sofFolder.exists()) {
				sofFolder.mkdir();
			}

			// Names have one-second resolution, in the form Picture_yyyy-MM-dd-HH-mm-ss.jpg. Two
			// saves in the same second get the same name, and the later one replaces the earlier
			// file.
			String date = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
					.format(new Date());
			String fname = "Picture_" + date + ".jpg";
			imageFilePath = imageFolderPath + File.separator + fname;
			File file = new File(imageFilePath);

			try {
				FileOutputStream fos = new FileOutputStream(file);
				// Quality 90 on the 0 to 100 JPEG scale.
				finalBitmap
						.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			imageFilePath = "";
		}

		return imageFilePath;
	}
	
	/**
	 * Saves a bitmap on a worker thread, records the file path under user_imagepath, reads the
	 * file back and shows the decoded image. originalImage carries the bitmap from doInBackground
	 * to onPostExecute, which AsyncTask runs on the UI thread afterwards.
	 */
	private class dataSavingTask extends AsyncTask<Bitmap, Void, String> {
		private final ProgressDialog dialog = new ProgressDialog(
				UserProfileActivity.this);
		Bitmap originalImage = null;
		protected void onPreExecute() {
			// setCancelable(false) keeps Back from dismissing the dialog while the file is
			// written.
			dialog.show();
			dialog.setMessage("Loading");
			dialog.setCancelable(false);
		}
		// automatically done on worker thread (separate from UI thread)
		protected String doInBackground(final Bitmap... bitmap) {
			// Only the first bitmap passed to execute is used. An empty path from saveImage is
			// still committed to preferences.
			String path = saveImage(bitmap[0]);
			editor.putString("user_imagepath", path);
			editor.commit();
			FileInputStream streamIn = null;
			File sofimageFile = null;
			sofimageFile = new File(path);
			try {
				streamIn = new FileInputStream(sofimageFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			originalImage = BitmapFactory.decodeStream(streamIn);
			return path;
		}

		// can use UI thread here
		protected void onPostExecute(String path) {
			try {
				// The dialog is dismissed only if it is still showing. Any exception while setting
				// the image is ignored.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				imageView.setImageBitmap(originalImage);
				System.out.println("path in post execute");
				
			} catch (Exception e) {
			}
		}	
	}
	
	/**
	 * Sends the checked profile fields on a worker thread and handles the reply on the UI thread.
	 * onPreExecute shows a progress dialog, doInBackground makes the request, and onPostExecute
	 * dismisses the dialog.
	 */
	public class userProfileTask extends AsyncTask<Void, Void, Void> {	
		private ProgressDialog dialog;
		@Override
		protected Void doInBackground(Void... params) {
			// Without a connection no request is made and only the internet_error toast is shown,
			// so the form stays as it was.
			if (CommunFunctions
					.hasNetworkConnection(getApplicationContext())) {
				// The request runs on the worker thread so the network call does not block the UI.
				// Its int result is used as an HTTP-style status, and only 200 counts as success.
				final int res = RWRequest
						.userProfileResponse(userName, email,
								0, className, phoneNumber,
								school, city, countryCode, counntryName, "",
								"JPEG", UserProfileActivity.this, avatarid, dateOfBirth);
				// Views and toasts must be touched on the UI thread, so the reply is handled in a
				// posted runnable. Any result other than 200 does nothing, leaving the form
				// editable for another try.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (res == 200) {
							try {
								sharedPreferences.getString("userEmail", "");
							} catch (Exception e) {
								e.printStackTrace();
							}
							editor.putBoolean("UserProfileFull", true);
							editor.putString(
									"user_reportingEmail",
									email);
							editor.putString("user_city", city);
							editor.putString("user_school", school);
							editor.putString("user_name", userName);
							editor.putString("user_class", className);
							editor.putString("user_phone", phoneNumber);
							
							// Takes the text after the first space as the 1-based class position.
							// For "Class 7", indexOf gives 5, the substring is "7", and 7 is
							// stored, which onCreate turns back into selection 6. If that text is
							// not an integer, Integer.valueOf throws before commit, and none of
							// these values are saved.
							int indexPosition = className.indexOf(" ");
							String classpos = className.substring(indexPosition+1);
							int position = Integer.valueOf(classpos);
							editor.putInt("class_position",position);
							
							// imagePath is only ever "" in this class, and avtarId saves the
							// avatar chosen in this session.
							editor.putString("user_imagepath",imagePath);
							editor.putInt("avtarId", avatarid);
							editor.putBoolean("FirstTimeForLevelOne", false);
							editor.putInt("quizId", 1234566);
							editor.putInt("levelOfQuiz", 1);
							editor.putString("dateOfBirth",dateOfBirth);
							// Everything above is written in one commit, so the next onCreate sees
							// UserProfileFull together with the new field values.
							editor.commit();
							classSpinner.setFocusable(false);
							classSpinner.setEnabled(false);
							countryCodePicker.setFocusable(false);
							countryCodePicker.setEnabled(false);
							userEmailEditText.setFocusable(false);
							userCityEditText.setFocusable(false);
							userNameEditText.setFocusable(false);
							userSchollEditText.setFocusable(false);
							userNumberEditText.setFocusable(false);
							Toast.makeText(getApplicationContext(),
									"Profile uploaded successfully",
									Toast.LENGTH_SHORT).show();
							saveButton.setVisibility(View.GONE);
							editButton.setVisibility(View.VISIBLE);

						} 
						}
					
				});
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.internet_error),
								Toast.LENGTH_SHORT).show();
					}
				});
			}
			return null;
		}
		@Override
		protected void onPreExecute() {
			// The dialog is created here and not at construction, so each run gets its own dialog
			// tied to this activity.
			dialog = new ProgressDialog(UserProfileActivity.this);
			dialog.show();
			dialog.setMessage("Uploading Profile...");
			super.onPreExecute();
		}	
		@Override
		protected void onPostExecute(Void result) {
			try {
				// dialog is set to null after dismissing, so a second call does nothing.
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
						dialog = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		


			// These run only when the 200 path has already swapped Save for Edit.
			if (editButton.getVisibility() == View.VISIBLE) {
			userEmailEditText.setFocusable(false);
			userCityEditText.setFocusable(false);
			userNameEditText.setFocusable(false);
			userSchollEditText.setFocusable(false);
			userNumberEditText.setFocusable(false);
			classSpinner.setFocusable(false);
			countryCodePicker.setFocusable(false);
			}
			super.onPostExecute(result);
		}	
	}

	
}
