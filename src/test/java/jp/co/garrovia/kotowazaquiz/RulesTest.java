/*
 * Checks the branches the screens take on edge input, through the same helpers as JobsTest. It
 * covers the version check that keeps or replaces the device copy of kotowaza_quiz, answers that
 * are already stored, and leaving a run early by quit or back. It also covers the toggle when
 * nothing is left, the percentage thresholds that pick the result image, and cancelling reset.
 */
package jp.co.garrovia.kotowazaquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules and branches that the jobs rest on. */
public class RulesTest extends Screens {

    /** A device copy of kotowaza_quiz with one row, stamped with version. */
    private static void deviceCopy(int version) {
        // This writes at the path where the app keeps its device copy, before any screen opens, so
        // the app finds this one-row table already there.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("kotowaza_quiz"), null);
        db.execSQL("create table kotowaza_quiz(_id INTEGER PRIMARY KEY, kotowaza, yomi, imi, hint)");
        db.execSQL("insert into kotowaza_quiz(_id, kotowaza, yomi, imi, hint) values (1, 'a', 'b', 'c', 'd')");
        // The version is the SQLite user_version, which the app compares to decide whether to keep
        // the file.
        db.setVersion(version);
        db.close();
    }

    @Test
    public void deviceCopyOfAnotherVersionIsReplacedByAsset() {
        // Version 5 does not match, so the one-row copy is overwritten from the asset. Six
        // questions then appear and the file is stamped 6.
        deviceCopy(5);
        start_one start = startOne();
        assertEquals("全6問出題されます。", text(start, R.id.textView1));
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(
                start.getDatabasePath("kotowaza_quiz").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(6, copy.getVersion());
    }

    @Test
    public void deviceCopyOfVersionSixIsKept() {
        // Version 6 matches, so the single row survives and only one question is offered.
        deviceCopy(6);
        assertEquals("全1問出題されます。", text(startOne(), R.id.textView1));
    }

    @Test
    public void correctAnswerIsStoredOnceAndQuitReturnsCountsSoFar() {
        // All six ids are already stored, so a further correct answer adds no duplicate row and
        // the count stays 6.
        store(1, 2, 3, 4, 5, 6);
        random_one random = follow(startOne(), R.id.button1, random_one.class);
        answer(random, R.id.maru);
        assertEquals(6, count("select count(*) from ans_one"));
        // Quitting mid-run still returns RESULT_OK with the counts so far: 1 asked, 1 right.
        random.findViewById(R.id.quit).performClick();
        assertTrue(random.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(random).getResultCode());
        assertEquals(1, shadowOf(random).getResultIntent().getIntExtra("icount", 0));
        assertEquals(1, shadowOf(random).getResultIntent().getIntExtra("rcount", 0));
    }

    @Test
    public void backReturnsCountsSoFar() {
        random_one random = follow(startOne(), R.id.button1, random_one.class);
        answer(random, R.id.batsu);
        random.onBackPressed();
        assertTrue(random.isFinishing());
        assertEquals(1, shadowOf(random).getResultIntent().getIntExtra("icount", 0));
        // The default of 9 ensures a 0 was really sent rather than missing.
        assertEquals(0, shadowOf(random).getResultIntent().getIntExtra("rcount", 9));
    }

    @Test
    public void toggleHidesStartWhenAllAreAnswered() {
        store(1, 2, 3, 4, 5, 6);
        start_one start = startOne();
        View toggle = start.findViewById(R.id.toggleButton1);
        // With all six answered, unanswered-only leaves nothing. A message replaces the count and
        // start is hidden until the toggle is pressed again.
        toggle.performClick();
        assertEquals("すべて正解しました。", text(start, R.id.textView1));
        assertEquals(View.INVISIBLE, start.findViewById(R.id.button1).getVisibility());
        toggle.performClick();
        assertEquals("全6問出題されます。", text(start, R.id.textView1));
        assertEquals(View.VISIBLE, start.findViewById(R.id.button1).getVisibility());
    }

    @Test
    public void resultPicksImageByPercent() {
        start_one start = startOne();
        // Worked thresholds: 0 asked shows a dash and no image, 9/10 is 90 % with img1, 3/5 is 60
        // % with img2, and 1/2 is 50 % with neither. Whole percentages print without a decimal.
        assertResult(start, 0, 0, "ー", false, false);
        assertResult(start, 10, 9, "90 %", true, false);
        assertResult(start, 5, 3, "60 %", false, true);
        assertResult(start, 2, 1, "50 %", false, false);
    }

    private static void assertResult(start_one start, int icount, int rcount, String percent,
            boolean img1, boolean img2) {
        // Each call clicks start and then feeds back a made-up result. getNextStartedActivity
        // removes the intent, so each call sees its own.
        start.findViewById(R.id.button1).performClick();
        shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("icount", icount).putExtra("rcount", rcount));
        assertEquals(percent, text(start, R.id.percent));
        assertEquals(img1, start.findViewById(R.id.img1).getVisibility() == View.VISIBLE);
        assertEquals(img2, start.findViewById(R.id.img2).getVisibility() == View.VISIBLE);
    }

    @Test
    public void cancelLeavesAnswers() {
        store(1, 2);
        setting setting = follow(open(top.class, null), R.id.setting, setting.class);
        setting.findViewById(R.id.button1).performClick();
        // The negative button leaves both stored rows in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count("select count(*) from ans_one"));
    }
}
