/*
 * Lists the video sections of one test, chosen by the testId and testBookId extras, in a grid. The
 * test's title comes from the test database and is used as the heading and as a folder under
 * internalMemoryPath, which VideoAdapter receives with section names and thumbnails. Tapping cell
 * i opens VideoActivity with a play URL built from the i-th video id. Any failure is logged and a
 * toast is shown.
 */
package com.lantevex.revise;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.alberix.revise.adapter.VideoAdapter;
import com.alberix.revise.db.bean.TestDbBean;

import java.util.ArrayList;

public class GridViewVideoActivtiy extends AppCompatActivity {
    ReviseWiseApplication application;
    GridView gridView;
    int testId,testBookId;
    String internalMemoryPath;
       @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.gridviewactivity);
            application = (ReviseWiseApplication) this.getApplication();
            WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
            getSupportActionBar().hide();
            gridView = findViewById( R.id.videoGridView );
            TextView testTitle = (TextView)findViewById( R.id.testTitle );
            Typeface tf = Typeface.createFromAsset(this.getAssets(),"DroidSans.ttf");
            testTitle.setTypeface(tf);
            testTitle.setText("Available Tests");
            Bundle b=getIntent().getExtras();
            // getInt gives 0 for a missing key. A missing bundle throws, and the catch below
            // reports it while the grid stays without an adapter.
            testId=b.getInt("testId");
            testBookId=b.getInt("testBookId");
            internalMemoryPath=b.getString("internalMemoryPath");
            // The first row supplies the title. An empty result makes get(0) throw, which the
            // catch below reports.
            ArrayList<TestDbBean> testDbBeanArrayList=new ArrayList<TestDbBean>(application.getReviseWiseTestDB().selectAll(testId, testBookId));
            String testTitleName=testDbBeanArrayList.get(0).getT_testTitle();
            testTitle.setText(testTitleName);
            // For a path of "/data/x" and title "Algebra", this gives "/data/x/Algebra/images".
            internalMemoryPath=internalMemoryPath+"/"+testTitleName+"/images";
            // Kept final so the click listener can read the names and video ids; the listener
            // casts the raw list entries to String.
            final ArrayList sectionNames = application.getReviseWiseSectionDB().selectSectionNames(testId, testBookId);
            ArrayList<String> thumbNailImages = application.getReviseWiseSectionDB().selectThumbnailImages(testId, testBookId);
            final ArrayList videoIds= application.getReviseWiseSectionDB().selectVideoIds(testId, testBookId);
            VideoAdapter videoAdapter = new VideoAdapter( GridViewVideoActivtiy.this, sectionNames, thumbNailImages,internalMemoryPath );
            gridView.setAdapter( videoAdapter );
            gridView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick( AdapterView<?> adapterView, View view, int i, long l ) {
                    // Position i indexes sectionNames and videoIds, so both lists must share the
                    // adapter's order.
                    String url="https://www.videoportal.example/rw/play/video/"+(String)videoIds.get( i );
                    Intent intent = new Intent( GridViewVideoActivtiy.this, VideoActivity.class);
                    intent.putExtra("url",url);
                    intent.putExtra("title", (String) sectionNames.get( i ) );
                    // The ids are sent on as ints, the same values this screen received.
                    intent.putExtra( "testBookId",testBookId );
                    intent.putExtra( "testId",testId );
                    startActivity(intent);
                }
            } );
       }
       catch (Exception ex)
       {
           // The grid may be left without an adapter when setup fails partway.
           Log.e("GridViewVideoActivtiy", "Could not load section videos", ex);
           Toast.makeText(this, "Unable to load videos", Toast.LENGTH_LONG).show();
       }
    }
}
