package ect.emessager.main.ui;

import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

/**
 * Sets a new lock pattern for the normal or secure box ("isSecure"): drawn once (at least 4
 * dots), drawn again to confirm, then stored through LockPatternUtils and enabled.
 */
public class ChooseLockPattern extends ECTActivity implements OnPatternListener {
	private static final int MIN_PATTERN_CELLS = 4;

	private LockPatternUtils lockUtils;
	private LockPatternView lockPatternView;
	private TextView headerText;
	private List<PatternCell> chosenPattern;

	private final Runnable clearPatternRunnable = new Runnable() {
		public void run() {
			lockPatternView.clearPattern();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lockUtils = new LockPatternUtils(this, getIntent().getBooleanExtra("isSecure", false));
		// 1 is Window.FEATURE_NO_TITLE, as on the confirm screen
		requestWindowFeature(1);
		setContentView(R.layout.confirm_lock_pattern);
		headerText = (TextView) findViewById(R.id.headerText);
		lockPatternView = (LockPatternView) findViewById(R.id.lockPattern);
		lockPatternView.setTactileFeedbackEnabled(lockUtils.isTactileFeedbackEnabled());
		lockPatternView.setOnPatternListener(this);
		if (savedInstanceState != null) {
			String saved = savedInstanceState.getString("chosen_pattern");
			if (saved != null)
				chosenPattern = LockPatternUtils.stringToPattern(saved);
		}
		headerText.setText(chosenPattern == null ? R.string.lockpattern_recording_intro_header
				: R.string.lockpattern_need_to_confirm);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (chosenPattern != null)
			outState.putString("chosen_pattern", LockPatternUtils.patternToString(chosenPattern));
	}

	public void onPatternStart() {
		lockPatternView.removeCallbacks(clearPatternRunnable);
	}

	public void onPatternCleared() {
		lockPatternView.removeCallbacks(clearPatternRunnable);
	}

	public void onPatternProgress(List<PatternCell> pattern) {
	}

	public void onPatternDetected(List<PatternCell> pattern) {
		if (chosenPattern == null) {
			if (pattern.size() < MIN_PATTERN_CELLS) {
				showWrong(R.string.lockpattern_recording_incorrect_too_short);
				return;
			}
			chosenPattern = new ArrayList<PatternCell>(pattern);
			headerText.setText(R.string.lockpattern_need_to_confirm);
			lockPatternView.clearPattern();
		} else if (chosenPattern.equals(pattern)) {
			lockUtils.savePattern(chosenPattern);
			lockUtils.setLockPatternEnabled(true);
			setResult(RESULT_FIRST_USER);
			finish();
		} else {
			showWrong(R.string.lockpattern_need_to_unlock_wrong);
		}
	}

	private void showWrong(int header) {
		headerText.setText(header);
		lockPatternView.setDisplayMode(DisplayMode.Wrong);
		lockPatternView.removeCallbacks(clearPatternRunnable);
		lockPatternView.postDelayed(clearPatternRunnable, 2000L);
	}
}
