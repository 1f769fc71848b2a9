/*
 * onCreate inflates the top layout, then gives each button a listener that starts another screen
 * by explicit intent, leaving this one on the back stack.
 */
package jp.co.garrovia.kotowazaquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Launcher screen. One button opens the genre list, the other the settings.
 */
public class top extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top);

		// findViewById works only after setContentView has run; before it, the result is null and
		// setOnClickListener throws.
		Button btn1 = (Button) findViewById(R.id.genre);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// top.this is needed because inside the anonymous listener plain this is the
				// listener, which is not a Context.
				Intent intent = new Intent(top.this, genre_one.class);
				startActivity(intent);
			}
		});

		Button btn2 = (Button) findViewById(R.id.setting);
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(top.this, setting.class);
				startActivity(intent);
			}
		});
	}
}
