/*
 * Start screen for a quiz round. It loads every _id from kotowaza_quiz in shuffled order and every
 * value from ans_one, then works out which ids are absent from ans_one. A toggle chooses between
 * the full list and that remainder; settext and the toggle listener show the question count and
 * hide the start button when the chosen list is empty. The start button sends the chosen ids to
 * random_one, and onActivityResult shows totals and a percentage, after which the again button
 * reloads both lists. db reads the quiz table and db2 the answer table; both are opened in
 * onCreate before any list loads and closed in onDestroy.
 */
package jp.co.garrovia.kotowazaquiz;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

public class start_one extends Activity {
	
	private static final int SUB_ACTIVITY = 1001;
	
	private DataBaseHelper mDbHelper;
	private SQLiteDatabase db;
	private SQLiteDatabase db2;
	
	private TextView resultTextView;
	private TextView resultTextView2;
	/**
	 * True when the currently chosen list is empty; it hides the start button and makes its click
	 * do nothing.
	 */
	private Boolean noans = false;
	
	/**
	 * qlist holds all quiz ids shuffled, qlist2 the values stored in ans_one, and qlistsabun the
	 * ids of qlist that do not appear in qlist2.
	 */
	private ArrayList<Integer> qlist = new ArrayList<Integer>();
	private ArrayList<Integer> qlist2 = new ArrayList<Integer>();
	private ArrayList<Integer> qlistsabun = new ArrayList<Integer>();
	private final String inst = "問題を読んだ後答えを表示させ、自分が「正解」したか「不正解」だったかのボタンを押してください。\n" +
			"※途中終了できます。";

    /**
     * Sizes cached when the lists are built, so the count message can be rebuilt on each toggle
     * without re-querying.
     */
    int qnum = 0;
    int qnumsabun = 0;
    

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_one);

	    AdView adView = (AdView)this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder()
	    							.addTestDevice("9C608D52A54E5C4D39678E792AEFBEE8")
	    							.addTestDevice("40ACA220570A7AC8603BCE4324796AB7")
	    							.addTestDevice("B0A9B926DF1CB8BBFCA38ADAC82391B8")
	    							.build();
	    adView.loadAd(adRequest);
	   
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		Log.v("koko", "copy1");

		// Must run before getlist_1, which queries db.
		setDatabase();
		
	    MyDBHelper helper = new MyDBHelper(this);
		db2 = helper.getWritableDatabase();
		Log.v("koko", "copy2");
        
        
		resultTextView = (TextView) findViewById(R.id.textView1);
		resultTextView2 = (TextView) findViewById(R.id.textView2);
		
		LinearLayout view_after = (LinearLayout) findViewById(R.id.view_after);
		view_after.setVisibility(View.INVISIBLE);
		
		
		resultTextView2.setText(inst);
		
		qlist = getlist_1();
        qnum = qlist.size();

        qlist2 = getlist_2();
        Log.v("sabun1",""+String.valueOf(qlist.get(0)));

        // questions not yet found in ans_one
        qlistsabun = new ArrayList<Integer>(qlist);
        // The copy is needed because getlist_1 returns the qlist field itself, so removing in
        // place would shrink qlist too. removeAll drops every occurrence of each ans_one value:
        // qlist [3,1,2] with ans_one [1] gives [3,2], so qnumsabun is 2.
        qlistsabun.removeAll(qlist2);
        qnumsabun = qlistsabun.size();

        Log.v("sabun2",""+String.valueOf(qlist.get(0)));
        
		settext();
        
		ToggleButton tbtn = (ToggleButton) findViewById(R.id.toggleButton1);
		// Repeats the logic of settext: checked counts only the remainder, unchecked counts the
		// full list, and an empty choice shows the all-correct message and hides the start button.
		tbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (qnumsabun == 0){
						String msg = "すべて正解しました。";
						resultTextView.setText(msg);
						noans = true;
					}
					else {
						String msg = "全" + qnumsabun + "問出題されます。";
						resultTextView.setText(msg);
						noans = false;
					}
				}
				else {
					if (qnum == 0){
						String msg = "すべて正解しました。";
						resultTextView.setText(msg);
						noans = true;
					}
					else {
						String msg = "全" + qnum + "問出題されます。";
						resultTextView.setText(msg);
						noans = false;
					}
				}
			    
			    Button btn1 = (Button) findViewById(R.id.button1);
				if (noans){
					btn1.setVisibility(View.INVISIBLE);
				}
				else {
					btn1.setVisibility(View.VISIBLE);
				}

			}
		});        
        
        
		Button btn1 = (Button) findViewById(R.id.button1);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!noans){
					Intent intent = new Intent(start_one.this, random_one.class);
					// The toggle state is read at click time, so the list sent under the key qlist
					// always matches the count currently shown.
					if (((ToggleButton) findViewById(R.id.toggleButton1)).isChecked()){
						intent.putIntegerArrayListExtra("qlist",qlistsabun);
					}
					else {
						intent.putIntegerArrayListExtra("qlist",qlist);
					}

					// The outcome comes back in onActivityResult under SUB_ACTIVITY.
					startActivityForResult(intent, SUB_ACTIVITY);
				}
			}
		});
		
		Button btn2 = (Button) findViewById(R.id.again);
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				LinearLayout view_after = (LinearLayout) findViewById(R.id.view_after);
				view_after.setVisibility(View.GONE);
				
				LinearLayout view_main = (LinearLayout) findViewById(R.id.view_main);
				view_main.setVisibility(View.VISIBLE);
		
				// Both tables are re-read so the remainder and the message reflect any change to
				// ans_one since the last load.
				qlist = getlist_1();
		        qnum = qlist.size();
		        qlist2 = getlist_2();
		        qlistsabun = new ArrayList<Integer>(qlist);
			    qlistsabun.removeAll(qlist2);
			    qnumsabun = qlistsabun.size();
			    settext();
				
			   
			}
		});

		Button btn3 = (Button) findViewById(R.id.goback);
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		

		
	}

	private void settext(){
 	   	

		if (((ToggleButton) findViewById(R.id.toggleButton1)).isChecked()){
			if (qnumsabun == 0){
				String msg = "すべて正解しました。";
				resultTextView.setText(msg);
				noans = true;
			}
			else {
				String msg = "全" + qnumsabun + "問出題されます。";
				resultTextView.setText(msg);
				noans = false;
			}
		}
		else {
			if (qnum == 0){
				String msg = "すべて正解しました。";
				resultTextView.setText(msg);
				noans = true;
			}
			else {
				String msg = "全" + qnum + "問出題されます。";
				resultTextView.setText(msg);
				noans = false;
			}
		}
	    
	    Button btn1 = (Button) findViewById(R.id.button1);
		if (noans){
			btn1.setVisibility(View.INVISIBLE);
		}
		else {
			btn1.setVisibility(View.VISIBLE);
		}
 	}	

		
	private ArrayList<Integer> getlist_1(){
		
		String sql_type = "";
		
		PreferenceManager.getDefaultSharedPreferences(this).getBoolean("basic", false);

		// Clears and refills the qlist field itself, so the returned list is the same object that
		// qlist already refers to.
		qlist.clear();
		String sql = "select _id from kotowaza_quiz "+sql_type+";";
	    Cursor cursor = db.rawQuery(sql, null);
    	cursor.moveToFirst();
    	int i;
  		// Looping to getCount means an empty table leaves the list empty without reading the
  		// cursor.
  		for(i = 0; i < cursor.getCount(); i++){
  			qlist.add(cursor.getInt(0));
  			cursor.moveToNext();
  		 }
  		cursor.close();
    				
		// A fresh random order is made on every load, including each press of the again button.
		Collections.shuffle(qlist);
		return qlist;
				
	}
	

	private ArrayList<Integer> getlist_2(){
		
		// Reuses the qlist2 field the same way getlist_1 reuses qlist; no shuffle, since the list
		// is only used for removeAll.
		qlist2.clear();
		String sql2 = "select value from ans_one;";
		Cursor cursor = db2.rawQuery(sql2, null);
		cursor.moveToFirst();
		int j;
		for(j = 0; j < cursor.getCount(); j++){
			Log.v("db2",""+cursor.getInt(0));
			qlist2.add(cursor.getInt(0));
			cursor.moveToNext();
		}
		cursor.close();

		return qlist2;
				
	}	
	

	/**
	 * An IOException from the helper becomes an Error, so creation stops rather than continuing
	 * without db; an SQLException is rethrown unchanged.
	 */
	private void setDatabase(){
		mDbHelper = new DataBaseHelper(this);
		try {
		    mDbHelper.createEmptyDataBase();
		    db = mDbHelper.openDataBase();
		}
		catch (IOException ioe) {
		    throw new Error("Unable to create database");
		}
		catch(SQLException sqle){
		    throw sqle;
		}

	}
    
	@Override
	public void onDestroy() {
		// Both handles stay open for the activity's whole life, because the again button queries
		// them again.
		db.close();
		db2.close();
		super.onDestroy();
	}
	  
	@Override
	protected void onActivityResult(int requestcode, int resultCode, Intent data) {
		
		// Cancelled or unrelated results are ignored; missing extras default to 0.
		if ((requestcode == SUB_ACTIVITY)&&(resultCode == RESULT_OK)) {
			int icount = data.getIntExtra("icount", 0);
			Log.v("icount",""+icount);	
			int rcount = data.getIntExtra("rcount", 0);
			
			LinearLayout view_main = (LinearLayout) findViewById(R.id.view_main);
			view_main.setVisibility(View.GONE);
			
			LinearLayout view_after = (LinearLayout) findViewById(R.id.view_after);
			view_after.setVisibility(View.VISIBLE);
			
			TextView resultText = (TextView) findViewById(R.id.total);
			resultText.setText(""+icount);
			
			TextView rText = (TextView) findViewById(R.id.right);
			rText.setText(""+rcount);	
			
			ImageView img1 = (ImageView) findViewById(R.id.img1);
			ImageView img2 = (ImageView) findViewById(R.id.img2);
			img1.setVisibility(View.INVISIBLE);
			img2.setVisibility(View.INVISIBLE);
			
			// A dash stands in for the percentage when nothing was answered. Otherwise, for
			// example, rcount 2 and icount 3 give 66.666…, rounded half-up to 66.7 and shown as
			// "66.7 %"; 9 of 10 gives 90.0, which the "0.#" pattern prints as "90 %".
			String m1 = "ー";
			if(icount == 0) m1 = "ー";
			else {
				double p = ((double)rcount/(double)icount) * 100;
				BigDecimal b1 = new BigDecimal(p);
				BigDecimal b2 = b1.setScale(1, BigDecimal.ROUND_HALF_UP);
				DecimalFormat df = new DecimalFormat("0.#");
				m1 = df.format(b2) + " %";
				// The thresholds test the unrounded p. At 90 or above only img1 shows, from 60 up
				// to below 90 only img2 shows, and below 60 neither shows.
				if(p>=90.0){
					img1.setVisibility(View.VISIBLE);
				}
				else if(p>=60.0){
					img2.setVisibility(View.VISIBLE);
				}
			}
			TextView m2 = (TextView) findViewById(R.id.percent);
			m2.setText(m1);	
				
		}
	}
	
}
