/*
 * A runner method rather than a check: it builds the launcher screen as the system would and
 * prints the text of every visible TextView. The walk goes depth-first from the window's decor
 * view.
 */
package jp.co.garrovia.kotowazaquiz;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: starts the app here, as the launcher does on a device, and prints what its first
 * screen shows. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Activity activity = Robolectric.buildActivity(top.class).setup().get();
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Button is a TextView subclass, so button labels print too. Only the view's own
        // visibility is checked, so text inside an invisible group still prints.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
