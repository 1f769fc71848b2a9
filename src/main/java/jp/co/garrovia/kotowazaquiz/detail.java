/*
 * Only inflates the detail layout; no listeners are set, so any control in that layout has no
 * handler here.
 */
package jp.co.garrovia.kotowazaquiz;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows how to play, from the string detail_text. Back returns to the genre list.
 */
public class detail extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
	}
}
