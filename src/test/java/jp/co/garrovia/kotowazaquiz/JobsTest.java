/*
 * Drives the real activities under Robolectric through the helpers inherited from Screens. Each
 * test opens the screen a user starts from and clicks its views. It then checks the text shown,
 * the intent the screen tried to start, the result it set, or the rows left in the ans_one table.
 * Answers a test relies on are stored before the screen opens, because the screens count them when
 * created.
 */
package jp.co.garrovia.kotowazaquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** One test for each job of the app, from the screen a user comes from. */
public class JobsTest extends Screens {

    @Test
    public void topOpensGenreListAndSettings() {
        // getNextStartedActivity removes the intent it returns, so the second assert sees only the
        // settings intent and not the genre one again.
        top top = open(top.class, null);
        top.findViewById(R.id.genre).performClick();
        assertEquals(genre_one.class.getName(),
                shadowOf(top).getNextStartedActivity().getComponent().getClassName());
        top.findViewById(R.id.setting).performClick();
        assertEquals(setting.class.getName(),
                shadowOf(top).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void genreListComesFromAssetAndStartsQuiz() {
        genre_one genre = follow(open(top.class, null), R.id.genre, genre_one.class);
        assertEquals("ジャンル選択", genre.getTitle());
        ListView list = genre.findViewById(R.id.listview);
        // The genre asset yields exactly one genre, so position 0 is the only item a click can
        // hit.
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(genre).getNextStartedActivity();
        assertEquals(start_one.class.getName(), next.getComponent().getClassName());
        // The clicked genre's name reaches start_one as the "genre" extra.
        assertEquals("ことわざ全般", next.getStringExtra("genre"));
        // goback starts nothing and only finishes the genre screen.
        genre.findViewById(R.id.goback).performClick();
        assertTrue(genre.isFinishing());
    }

    @Test
    public void infoOpensDetail() {
        genre_one genre = follow(open(top.class, null), R.id.genre, genre_one.class);
        detail detail = follow(genre, R.id.info, detail.class);
        assertEquals(detail.getString(R.string.detail_text), text(detail, R.id.textView1));
    }

    @Test
    public void startCountsAllRowsOrOnlyUnanswered() {
        // Worked case: the asset has 6 questions. With id 2 stored as answered, the toggle to
        // unanswered-only leaves 5, and the qlist sent on start lacks 2.
        store(2);
        start_one start = startOne();
        assertEquals("全6問出題されます。", text(start, R.id.textView1));
        start.findViewById(R.id.toggleButton1).performClick();
        assertEquals("全5問出題されます。", text(start, R.id.textView1));
        start.findViewById(R.id.button1).performClick();
        ArrayList<Integer> qlist = shadowOf(start).getNextStartedActivity()
                .getIntegerArrayListExtra("qlist");
        assertEquals(5, qlist.size());
        assertTrue(!qlist.contains(2));
    }

    @Test
    public void randomAsksEachIdAndReturnsCounts() {
        // Four of six ids are stored, so after the toggle two questions remain and the loop
        // answers exactly those two.
        store(3, 4, 5, 6);
        start_one start = startOne();
        start.findViewById(R.id.toggleButton1).performClick();
        random_one random = follow(start, R.id.button1, random_one.class);
        // follow gave random_one a copy of the list, so this one still holds the ids in the order
        // start_one sent them. random_one asks them in that order, which is why question i is
        // compared with the i-th id.
        ArrayList<Integer> ids = shadowOf(start).peekNextStartedActivityForResult().intent
                .getIntegerArrayListExtra("qlist");
        for (int i = 0; i < 2; i++) {
            int id = ids.get(i);
            assertEquals(quiz(id, "imi"), text(random, R.id.textView1));
            assertEquals("ヒント：" + quiz(id, "hint"), text(random, R.id.textView1a));
            random.findViewById(R.id.button1).performClick();
            assertEquals(View.VISIBLE, random.findViewById(R.id.ans_waku).getVisibility());
            assertEquals(quiz(id, "kotowaza"), text(random, R.id.textView2));
            assertEquals(quiz(id, "yomi"), text(random, R.id.textView2a));
            // The first answer is right and the second wrong, giving icount 2 and rcount 1.
            answer(random, i == 0 ? R.id.maru : R.id.batsu);
        }
        assertTrue(random.isFinishing());
        Intent data = shadowOf(random).getResultIntent();
        assertEquals(2, data.getIntExtra("icount", 0));
        assertEquals(1, data.getIntExtra("rcount", 0));
        // Only the correctly answered id gains a row in ans_one.
        assertEquals(1, count("select count(*) from ans_one where value=" + ids.get(0)));
    }

    @Test
    public void resultShowsScoreAndAgainRereadsAnswers() {
        // No answers are stored, so all six are asked. Two maru and one batsu, then quit, give 3
        // asked and 2 right.
        start_one start = startOne();
        random_one random = follow(start, R.id.button1, random_one.class);
        answer(random, R.id.maru);
        answer(random, R.id.maru);
        answer(random, R.id.batsu);
        random.findViewById(R.id.quit).performClick();
        // Robolectric does not deliver results by itself, so random's result intent is handed back
        // to start_one here.
        shadowOf(start).receiveResult(shadowOf(start).peekNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(random).getResultIntent());
        assertEquals("3", text(start, R.id.total));
        assertEquals("2", text(start, R.id.right));
        // 2 of 3 is 66.66…, shown rounded to one decimal. That percentage selects img2.
        assertEquals("66.7 %", text(start, R.id.percent));
        assertEquals(View.VISIBLE, start.findViewById(R.id.img2).getVisibility());
        // The toggle now counts 6 − 2 = 4 unanswered, so again rereads ans_one rather than keeping
        // the count from before the run.
        start.findViewById(R.id.again).performClick();
        assertEquals(View.VISIBLE, start.findViewById(R.id.view_main).getVisibility());
        start.findViewById(R.id.toggleButton1).performClick();
        assertEquals("全4問出題されます。", text(start, R.id.textView1));
    }

    @Test
    public void shareSendsQuestionHintAndTitle() {
        random_one random = follow(startOne(), R.id.button1, random_one.class);
        random.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(random).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The share text is the question line, the hint line and a fixed title line joined by
        // newlines, sent as plain text inside a chooser.
        assertEquals(text(random, R.id.textView1) + "\n" + text(random, R.id.textView1a)
                + "\nことわざクイズ http://quiz.example/app/", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingResetEmptiesAnswers() {
        store(1, 2);
        setting setting = follow(open(top.class, null), R.id.setting, setting.class);
        // Reset first asks for confirmation, and only the positive button deletes.
        setting.findViewById(R.id.button1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the work the click posted to the main looper before the table is counted and
        // the follow-up dialog's message is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count("select count(*) from ans_one"));
        assertEquals("リセットしました。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
