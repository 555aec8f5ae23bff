package ect.emessager.main.ui;

/**
 * How LockPatternView draws the current pattern: as accepted, as being drawn, or as wrong.
 */
public enum DisplayMode {
	Correct, Animate, Wrong;
}
