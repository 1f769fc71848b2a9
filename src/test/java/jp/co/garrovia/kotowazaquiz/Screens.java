/*
 * Helpers shared by the test classes, which inherit the Robolectric runner declared here. open
 * builds a screen, follow clicks a view and opens whatever it started, and startOne walks top to
 * genre to start_one. answer steps through one question. store, count and quiz read or write the
 * two databases directly, each opening and closing its own connection.
 */
package jp.co.garrovia.kotowazaquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Walks the app's screens through their own buttons, as a user does. */
@RunWith(RobolectricTestRunner.class)
abstract class Screens {

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so its views and listeners
        // exist on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks a view of from and opens the screen that it starts, on a copy of its id list. */
    static <T extends Activity> T follow(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        Intent next = new Intent(shadowOf(from).getNextStartedActivity());
        ArrayList<Integer> qlist = next.getIntegerArrayListExtra("qlist");
        // The Intent copy still shares the list object, so the list is copied as well. The opened
        // screen can then change its list without changing the one the starting screen recorded.
        if (qlist != null) next.putIntegerArrayListExtra("qlist", new ArrayList<>(qlist));
        return open(type, next);
    }

    static start_one startOne() {
        genre_one genre = follow(open(top.class, null), R.id.genre, genre_one.class);
        genre.<android.widget.ListView>findViewById(R.id.listview).performItemClick(null, 0, 0);
        // start_one is opened directly because the step is a list item click, which follow does
        // not perform.
        return open(start_one.class, shadowOf(genre).getNextStartedActivity());
    }

    /** Reveals the answer, clicks maru or batsu and waits for the next question. */
    static void answer(random_one random, int mark) {
        random.findViewById(R.id.button1).performClick();
        random.findViewById(mark).performClick();
        // Lets main-looper tasks due within one second run, so the next question, or the finish
        // after the last one, is in place before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static SQLiteDatabase answers() {
        return new MyDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    static void store(int... ids) {
        SQLiteDatabase db = answers();
        for (int id : ids) {
            ContentValues values = new ContentValues();
            values.put("value", id);
            db.insert("ans_one", null, values);
        }
        db.close();
    }

    static int count(String sql) {
        SQLiteDatabase db = answers();
        Cursor c = db.rawQuery(sql, null);
        // Expects a query returning at least one row whose first column is an integer, such as
        // count(*).
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        db.close();
        return n;
    }

    /** Column c of question id in the device copy of kotowaza_quiz. */
    static String quiz(int id, String c) {
        // Reads through the app's own helper, so it matches what the screens show once the device
        // copy is in place, as it is after startOne.
        DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
        Cursor cursor = helper.openDataBase().rawQuery(
                "select " + c + " from kotowaza_quiz where _id=?", new String[] {String.valueOf(id)});
        cursor.moveToFirst();
        String value = cursor.getString(0);
        cursor.close();
        helper.close();
        return value;
    }
}
