/*
 * Shows an editor for one slide's duration in whole seconds. The label shows the slide's position
 * and the total, and the field starts from the passed duration. confirmDuration is called from the
 * key and click listeners; it either returns the parsed value and closes, or keeps the screen
 * open.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

/**
 * Asks for a slide's duration in whole seconds (extras slide_index, slide_total, dur); Done or the
 * centre key answers RESULT_OK with the seconds under "dur".
 */
public class EditSlideDurationActivity extends ECTActivity {
	private EditText durationText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_slide_duration);
		// slide_index counts from 0 but is shown from 1, so index 2 of 5 reads as slide 3 of 5;
		// with no extras the label reads 1 of 1 and the field shows 5.
		Intent intent = getIntent();
		((TextView) findViewById(R.id.slide_duration_label)).setText(getString(R.string.slide_duration_label,
				intent.getIntExtra("slide_index", 0) + 1, intent.getIntExtra("slide_total", 1)));
		durationText = (EditText) findViewById(R.id.slide_duration_text);
		durationText.setText(String.valueOf(intent.getIntExtra("dur", 5)));
		durationText.setOnKeyListener(new EditSlideKeyListener(this));
		findViewById(R.id.slide_duration_done).setOnClickListener(new EditSlideClickListener(this));
	}

	/**
	 * Text that is empty, not a number or outside int range parses to 0, so, like a negative
	 * entry, it only shows the invalid-duration toast and leaves the activity open; " 12 " is
	 * trimmed and returned as 12 under "dur".
	 */
	void confirmDuration() {
		int seconds;
		try {
			seconds = Integer.parseInt(durationText.getText().toString().trim());
		} catch (NumberFormatException e) {
			seconds = 0;
		}
		if (seconds <= 0) {
			Toast.makeText(this, R.string.invalid_slide_duration, Toast.LENGTH_SHORT).show();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("dur", seconds));
		finish();
	}
}
