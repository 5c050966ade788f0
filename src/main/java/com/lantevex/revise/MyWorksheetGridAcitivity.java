/*
 * Shows the worksheets of one category in a grid, filtered by the class picked in a spinner.
 * onCreate reads the category from the intent and fills the spinner. Each selection loads the
 * matching worksheet rows from the worksheet database and starts GETBITMAP. GETBITMAP shows a
 * blocking dialog, downloads every thumbnail on a background thread through getBitmapfromUrl,
 * stores each bitmap in its bean, then sets the grid adapter. The spinner listener and the task
 * share the worksheet list and activity fields, so the listener must assign them before it starts
 * the task.
 */
package com.lantevex.revise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;

import com.alberix.revise.adapter.MyWorksheetAdapter;
import com.alberix.revise.db.bean.WorksheetBean;
import com.alberix.revise.util.CommunFunctions;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class MyWorksheetGridAcitivity extends Activity {

    GridView dashGridView;
    ProgressDialog dialog = null;
    ArrayList<WorksheetBean> worksheetBeanArrayList;
    Activity activity;
    ReviseWiseApplication application;
    Spinner classSpinner;

    /**
     * Holds the spinner index plus one, so the class number passed to the database starts at 1.
     */
    int classPosition=0;

    String category;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.worksheet_grid);
        dashGridView=(GridView)findViewById( R.id.worksheet_grid );
        category=getIntent().getExtras().getString( "category" );
        classSpinner=(Spinner)findViewById( R.id.selectClass );

        application=(ReviseWiseApplication)getApplication();
        final SharedPreferences appPrefs = (SharedPreferences)getSharedPreferences("revisewise", android.content.Context.MODE_PRIVATE);
        CommunFunctions.selectClassTestZone(MyWorksheetGridAcitivity.this, classSpinner);
        // The saved class_position is one-based, so subtracting 1 gives the spinner index; for
        // example, a saved 3 selects the item at index 2.
        classSpinner.setSelection(appPrefs.getInt("class_position",0)-1);
        classSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, picking the first item (index 0) queries class 1 for the current
                // category.
                classPosition=position+1;
                worksheetBeanArrayList=application.getWorksheetDB().selectAll(category,classPosition);
                activity=MyWorksheetGridAcitivity.this;
                // The task reads worksheetBeanArrayList and activity from the fields, so both are
                // set above before execute is called.
                new GETBITMAP().execute();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        } );
    }

    /**
     * Downloads thumbnails off the main thread, then builds the grid adapter on the main thread
     * once every bean has its bitmap.
     */
    private class GETBITMAP extends AsyncTask<Void, Void, String> {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(MyWorksheetGridAcitivity.this);
        dialog.setMessage("Please wait we are loading worksheets..");
        // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
        // dismisses it.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        // Downloads run one after another, in list order; a failed download stores null as that
        // bean's bitmap and the loop goes on.
        for (int i = 0; i < worksheetBeanArrayList.size(); i++) {
            Bitmap bitmap = getBitmapfromUrl(worksheetBeanArrayList.get(i).getThumbnail());
            worksheetBeanArrayList.get(i).setBitmap(bitmap);
        }

        return "Splash ok";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        dialog.dismiss();
        // The adapter is built from the same bean list, whose bitmaps were filled in
        // doInBackground.
        MyWorksheetAdapter tvProg = new MyWorksheetAdapter(activity, worksheetBeanArrayList);

        dashGridView.setAdapter(tvProg);
    }
}

    /**
     * Opens an HTTP connection and decodes the whole response stream into a bitmap. Any exception,
     * such as a malformed URL or an I/O error, is printed and yields null. The finally block
     * disconnects on both the success and the failure paths.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
