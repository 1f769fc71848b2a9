/*
 * Runs a self-graded quiz over a list of question ids passed in by the caller. Each id is looked
 * up in the bundled kotowaza_quiz database for its meaning, hint, answer and reading. button1
 * reveals the answer together with the correct and wrong buttons, and the player marks their own
 * answer; a correct mark stores the id in ans_one of answer.db. After each mark afterans waits one
 * second, then either shows the next id from the front of qlist or ends. The counts of marked and
 * correct questions go back to the caller as the result when the list runs out, quit is tapped or
 * back is pressed.
 */
package jp.co.garrovia.kotowazaquiz;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

public class random_one extends Activity {
    /**
     * db reads the question bank through DataBaseHelper, and db2 writes solved ids to answer.db
     * through MyDBHelper; onDestroy closes both.
     */
    private SQLiteDatabase db,db2;
    /**
     * Id of the question on screen now, which insertdb records when it is marked correct.
     */
    private int num;
    /**
     * Ids not yet shown; each id is removed as soon as it is displayed, so an empty list means the
     * current question is the last one.
     */
    private ArrayList<Integer> qlist = new ArrayList<>();
    private Button button1,maru,batsu,quit,share;
    private ImageView gan,taihen;
    private TextView resultTextView,resultTextView1a,resultTextView2,resultTextView2a;
    private LinearLayout ans_waku;
    /**
     * icount counts every marked question and rcount only those marked correct; both are returned
     * in the result.
     */
    public int icount=0;
    public int rcount=0;
    private DataBaseHelper mDbHelper;
    /**
     * Runs the one-second step after each mark, and its pending callbacks are removed in
     * onDestroy.
     */
    private final Handler h = new Handler();

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.random_one);

        // Look up the AdView as a resource and load a request.
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("9C608D52A54E5C4D39678E792AEFBEE8").addTestDevice("40ACA220570A7AC8603BCE4324796AB7").addTestDevice("B0A9B926DF1CB8BBFCA38ADAC82391B8").build();
        adView.loadAd(adRequest);

        // キーボード表示時は画面をパンさせる
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 各種部品の設定
        button1 = (Button) findViewById(R.id.button1);
        maru = (Button) findViewById(R.id.maru);
        batsu = (Button) findViewById(R.id.batsu);
        quit = (Button) findViewById(R.id.quit);
        share = (Button) findViewById(R.id.share);
        taihen = (ImageView) findViewById(R.id.taihen);
        gan = (ImageView) findViewById(R.id.gan);
        resultTextView = (TextView) findViewById(R.id.textView1);
        resultTextView1a = (TextView) findViewById(R.id.textView1a);
        resultTextView2 = (TextView) findViewById(R.id.textView2);
        resultTextView2a = (TextView) findViewById(R.id.textView2a);
        ans_waku = (LinearLayout)findViewById(R.id.ans_waku);

        // The answer texts, both marking buttons and the two result images stay hidden until
        // button1 is tapped.
        taihen.setVisibility(View.INVISIBLE);
        gan.setVisibility(View.INVISIBLE);
        maru.setVisibility(View.INVISIBLE);
        batsu.setVisibility(View.INVISIBLE);
        resultTextView2.setVisibility(View.INVISIBLE);
        resultTextView2a.setVisibility(View.INVISIBLE);
        ans_waku.setVisibility(View.INVISIBLE);
        //intent から問題リストを受け取る
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The caller must supply an integer list extra named qlist holding at least one id,
        // because the first id is taken at once.
        qlist = bundle.getIntegerArrayList("qlist");
        //問題リストの先頭から問題番号を取り出す
        num = qlist.get(0);
        qlist.remove(0);

        // データベースのセット
        setDatabase();
        MyDBHelper dbHelper = new MyDBHelper(random_one.this);
        db2 = dbHelper.getWritableDatabase();

        // entry holds imi, hint, kotowaza and yomi in that order, as makelabel builds it.
        String[] entry = makelabel(num);
        final int length = entry[0].length();
        resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        Log.v("mojisu",""+length);
        // Question text longer than 100 characters is shown at 15sp instead of 18sp.
        if(length > 100) {
            Log.v("mojisu","small");
            resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        resultTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        // The answer text size depends on the length of entry[1], the hint: more than 40
        // characters lowers it from 19sp to 16sp.
        if (entry[1].length() > 40) resultTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        entry[0] = entry[0].replaceAll("<br>", "\n");
        resultTextView.setText(Html.fromHtml(entry[0]));
        resultTextView1a.setText(Html.fromHtml("ヒント：" + entry[1]));
        resultTextView2.setText(Html.fromHtml(entry[2]));
        resultTextView2a.setText(Html.fromHtml(entry[3]));

        // Reveals the answer and enables marking; afterans makes button1 unclickable until the
        // next question is loaded.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maru.setVisibility(View.VISIBLE);
                batsu.setVisibility(View.VISIBLE);
                maru.setClickable(true);
                batsu.setClickable(true);
                resultTextView2.setVisibility(View.VISIBLE);
                resultTextView2a.setVisibility(View.VISIBLE);
                ans_waku.setVisibility(View.VISIBLE);
            }
        });

        // A correct mark raises both counters and stores the id before the shared one-second
        // delay.
        maru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taihen.setVisibility(View.VISIBLE);
                icount++;
                rcount++;
                insertdb(num);
                afterans();
            }
        });

        // A wrong mark counts the question but stores nothing.
        batsu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gan.setVisibility(View.VISIBLE);
                icount++;
                afterans();
            }
        });

        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so that the caller gets the counts reached so
                // far.
                atfinish();
                finish();
            }
        });
        
        // Shares the question and hint text plus the app title and a link through the system
        // chooser; any exception thrown here is swallowed.
        share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
                try {
                	
                	Intent intent = new Intent();
                	
                	intent.setAction(Intent.ACTION_SEND);
                	intent.setType("text/plain");
                	
                	String url = getResources().getString(R.string.app_title);
                	intent.putExtra(Intent.EXTRA_TEXT, resultTextView.getText().toString() + "\n" + resultTextView1a.getText().toString() + "\n" + url + " http://quiz.example/app/");
                	
                	startActivity(Intent.createChooser(intent, "問題をシェア"));
                	
                } catch (Exception e) {
                    // 何もしない
                }	
			}
		});
    }

    /**
     * Concatenates the integer id into the query and reads the imi, hint, kotowaza and yomi
     * columns of the first row; an id with no row returns null.
     */
    private String[] makelabel(int num) {
        String sql = "select * from kotowaza_quiz where _id=" + num + ";";
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        if (c.getCount() > 0) {
            String[] data ={
                    c.getString(c.getColumnIndex("imi")),
                    c.getString(c.getColumnIndex("hint")),
                    c.getString(c.getColumnIndex("kotowaza")),
                    c.getString(c.getColumnIndex("yomi"))
            };
            c.close();
            return data;
        } else {
            c.close();
            return null;
        }
    }

    /**
     * Copies the bundled database on first run or after a version change, then opens it. An
     * IOException becomes an Error and a SQLException passes through unchanged.
     */
    private void setDatabase() {
        mDbHelper = new DataBaseHelper(this);

        try {
            mDbHelper.createEmptyDataBase();
            db = mDbHelper.openDataBase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
        catch(SQLException sqle){
            throw sqle;
        }
    }
    
    /**
     * Both buttons, and button1 that would enable them again, are disabled at once so a second tap
     * during the 1000 ms delay cannot count the same question twice. After the delay, the screen
     * either finishes with the result or loads the next question.
     */
    private void afterans() {
        
        maru.setClickable(false);
        batsu.setClickable(false);
        button1.setClickable(false);
        
        h.postDelayed(new Runnable() {
            @Override
            public void run() {


                // qlist lost the current id when it was shown, so size 0 means the question just
                // marked was the last one.
                if(qlist.size()==0)
                {
                    atfinish();
                    finish();
                }
                else {
                    // Puts the screen back into its unrevealed state for the next question.
                    maru.setVisibility(View.INVISIBLE);
                    batsu.setVisibility(View.INVISIBLE);
                    taihen.setVisibility(View.INVISIBLE);
                    gan.setVisibility(View.INVISIBLE);
                    resultTextView2.setVisibility(View.INVISIBLE);
                    resultTextView2a.setVisibility(View.INVISIBLE);
                    ans_waku.setVisibility(View.INVISIBLE);
                    button1.setClickable(true);
                    // The next id is looked up, kept in num for insertdb and removed from the
                    // front of qlist, the same steps onCreate takes for the first question.
                    String[] entry = makelabel(qlist.get(0));
                    num = qlist.get(0);
                    qlist.remove(0);
                    final int length = entry[0].length();
                    // The size goes back to 18sp each time because the view keeps the 15sp set for
                    // an earlier long question.
                    resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    Log.v("mojisu",""+length);
                    if(length > 100) {
                        Log.v("mojisu","small");
                        resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    }
                    resultTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                    if (entry[1].length() > 40) resultTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    entry[0] = entry[0].replaceAll("<br>", "\n");
                    resultTextView.setText(Html.fromHtml(entry[0]));
                    resultTextView1a.setText(Html.fromHtml("ヒント：" + entry[1]));
                    resultTextView2.setText(Html.fromHtml(entry[2]));
                    resultTextView2a.setText(Html.fromHtml(entry[3]));
                }
                }

        }, 1000);
    }

    private void insertdb(int num){



        // Counts the rows in ans_one that already hold this id, so that a question marked correct
        // again is not stored twice. Example: if id 12 is already stored, the count is 1 and
        // nothing is inserted; a new id gives 0 and one row is added.
        String sql_select = "select count(_id) from ans_one where value="+num+";";

        Cursor c3 = db2.rawQuery(sql_select,null);
        c3.moveToFirst();
        int num_s = 0;
        // count() yields exactly one row, so this loop reads its single value once.
        for(int i=0; i<c3.getCount(); i++){
            num_s = c3.getInt(0);
            c3.moveToNext();
        }
        c3.close();
        if(num_s<1){
            ContentValues values = new ContentValues(); //新規データ挿入用
            values.put("value", num);
            db2.insert("ans_one", null, values); //新規データを追加
        }

    }

    /**
     * Pressing back also reports the counts before the screen closes.
     */
    public void onBackPressed() {

        atfinish();
        Log.v("on","BackPressed");
        finish();
    }
    
    /**
     * Puts icount and rcount into the result with RESULT_OK, whichever way the screen ends.
     */
    private void atfinish() {
    	Intent data = new Intent();
        data.putExtra("icount",icount);
        data.putExtra("rcount",rcount);
        setResult(RESULT_OK, data);
    }

    public void onDestroy() {
        // Pending delayed steps are dropped so that none of them runs makelabel after the
        // databases below are closed.
        h.removeCallbacksAndMessages(null);
        db.close();
        db2.close();
        super.onDestroy();
    }


}
