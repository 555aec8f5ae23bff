package ect.emessager.main.ui;

import java.util.List;

/**
 * Told by LockPatternView when the user starts, extends, clears or finishes drawing a pattern.
 */
public interface OnPatternListener {
	void onPatternStart();

	void onPatternCleared();

	void onPatternProgress(List<PatternCell> pattern);

	void onPatternDetected(List<PatternCell> pattern);
}
