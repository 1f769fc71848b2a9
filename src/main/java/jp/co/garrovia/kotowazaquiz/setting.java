/*
 * Settings screen whose single button clears the record of correctly answered questions. The
 * button opens a confirmation dialog, and confirming deletes every row of ans_one in answer.db. A
 * second dialog then reports the reset, and its OK button sets RESULT_OK.
 */
package jp.co.garrovia.kotowazaquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class setting extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

        // Look up the AdView as a resource and load a request.
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("9C608D52A54E5C4D39678E792AEFBEE8").addTestDevice("40ACA220570A7AC8603BCE4324796AB7").addTestDevice("B0A9B926DF1CB8BBFCA38ADAC82391B8").build();
        adView.loadAd(adRequest);

        //正解リセット
        Button button1=(Button)findViewById(R.id.button1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The table name given here is carried through the dialog to doreset.
                MessageBox("正解リセット","正解済みの問題を未回答の状態にリセットします。よろしいですか？","ans_one");
            }
        });
	}

    /**
     * table is final so that the positive-button listener can capture it; the negative button only
     * closes the dialog.
     */
    void MessageBox(String title, String message, final String table) {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);

        ad.setTitle(title);
        ad.setMessage(message);

        ad.setPositiveButton("リセットする", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                doreset(table);
            }
        });

        ad.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        ad.create();
        ad.show();
    }

    void MessageBox2(String title, String message) {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);

        ad.setTitle(title);
        ad.setMessage(message);

        ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The result is set only when the player taps OK.
                setResult(RESULT_OK);
            }
        });

        ad.create();
        ad.show();
    }

    /**
     * Opens answer.db for writing, creating it if it does not exist yet, deletes the rows and
     * closes the connection in finally, even if delete throws.
     */
    void doreset(final String table){
        MyDBHelper dbHelper = new MyDBHelper(setting.this);
        SQLiteDatabase mydb = dbHelper.getWritableDatabase();
        int result;
        try{
            // With a null where clause, delete removes every row of the table and returns how many
            // rows it removed.
            result = mydb.delete(table,null,null);
        }
        finally{
            mydb.close();
        }
        if( result != -1 ){
            String type = null;
            // The title prefix comes from the table name, and for ans_one it is empty, so the
            // title is the plain reset label.
            if(table=="ans_one"){
                type ="";
            }else if(table=="ans_4taku"){
                type = "【四択問題】";
            }else if(table=="ans_year"){
                type ="【年代暗記】";
            }
            MessageBox2(type+"正解リセット","リセットしました。");
        }
    }

}
