/*
 * Turns touches on this view into an ordered list of grid cells and paints the dots and the lines
 * between them. onTouchEvent passes each touch point, including the batched historical points of a
 * move, to detectAndAddHit. That method maps the point to a cell through hitIndex and appends it
 * through addCell. The list pattern and the table drawn hold the same cells and change together,
 * in addCell and clearPattern. The listener gets start on the first hit, a copied list after each
 * added cell, the finished list on lift and clear on cancel. onDraw reads the same state plus the
 * last touch point.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The 3x3 dot grid on which a lock pattern is drawn (confirm_lock_pattern). A drag through the
 * dots builds the pattern; a dot skipped between two chosen ones is taken on the way. The
 * OnPatternListener hears start, progress, clear and the finished pattern.
 */
public class LockPatternView extends View {
	/**
	 * Share of a cell's width or height that counts as a hit, centred in the cell; a 100px cell
	 * has a 60px hit band and 20px on each side where a touch selects nothing.
	 */
	private static final float HIT_FACTOR = 0.6f;

	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Cells in the order chosen; nine at most, since each cell can join only once.
	 */
	private final ArrayList<PatternCell> pattern = new ArrayList<PatternCell>(9);
	/**
	 * drawn[row][column] is true for every cell in pattern, giving a constant-time check for
	 * repeats.
	 */
	private final boolean[][] drawn = new boolean[3][3];
	private OnPatternListener onPatternListener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inputEnabled = true;
	private boolean inStealthMode = false;
	private boolean tactileFeedbackEnabled = true;
	private boolean patternInProgress = false;
	/**
	 * Last touch point, used for the line from the last dot to the finger; -1 until a touch is
	 * handled.
	 */
	private float touchX = -1f;
	private float touchY = -1f;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		onPatternListener = listener;
	}

	public void setInStealthMode(boolean stealth) {
		inStealthMode = stealth;
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		tactileFeedbackEnabled = enabled;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public void enableInput() {
		inputEnabled = true;
	}

	public void disableInput() {
		inputEnabled = false;
	}

	/**
	 * Also resets the display mode to Correct, but leaves patternInProgress as it is.
	 */
	public void clearPattern() {
		pattern.clear();
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				drawn[i][j] = false;
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	private float cellWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		return getPaddingLeft() + (column + 0.5f) * cellWidth();
	}

	private float centerY(int row) {
		return getPaddingTop() + (row + 0.5f) * cellHeight();
	}

	// index 0..2 of the band whose central hit area holds pos, or -1
	private static int hitIndex(float pos, float start, float size) {
		float hitSize = size * HIT_FACTOR;
		for (int i = 0; i < 3; i++) {
			// Example: start 10 and size 100 give hitSize 60, and for i = 1 the band is 130 to
			// 190; pos 120 falls between bands and yields -1.
			float from = start + size * i + (size - hitSize) / 2f;
			if (pos >= from && pos <= from + hitSize)
				return i;
		}
		return -1;
	}

	private PatternCell detectAndAddHit(float x, float y) {
		int row = hitIndex(y, getPaddingTop(), cellHeight());
		int column = hitIndex(x, getPaddingLeft(), cellWidth());
		// Returns null for a point outside every band or on a cell already chosen, so no cell
		// enters twice; the same cell as the last one is caught here, never reaching the jump
		// check.
		if (row < 0 || column < 0 || drawn[row][column])
			return null;
		PatternCell cell = PatternCell.of(row, column);
		if (!pattern.isEmpty()) {
			PatternCell last = pattern.get(pattern.size() - 1);
			int dRow = row - last.getRow();
			int dColumn = column - last.getColumn();
			// a straight or diagonal jump over one dot takes that dot too
			if (dRow % 2 == 0 && dColumn % 2 == 0) {
				int midRow = last.getRow() + dRow / 2;
				int midColumn = last.getColumn() + dColumn / 2;
				// The middle dot goes in before the new one, keeping the stroke's order, and is
				// skipped if already chosen.
				if (!drawn[midRow][midColumn])
					addCell(PatternCell.of(midRow, midColumn));
			}
		}
		addCell(cell);
		if (tactileFeedbackEnabled) {
			// These flags give feedback even when the view's or the system's haptic setting is
			// off.
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
					HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
							| HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		}
		return cell;
	}

	private void addCell(PatternCell cell) {
		drawn[cell.getRow()][cell.getColumn()] = true;
		pattern.add(cell);
		// Each progress call gets its own copy, so later changes to pattern do not reach a list
		// the listener keeps.
		if (onPatternListener != null)
			onPatternListener.onPatternProgress(new ArrayList<PatternCell>(pattern));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// No state changes here, and returning false leaves the event unconsumed.
		if (!inputEnabled || !isEnabled())
			return false;
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			if (detectAndAddHit(x, y) != null) {
				patternInProgress = true;
				displayMode = DisplayMode.Correct;
				if (onPatternListener != null)
					onPatternListener.onPatternStart();
			} else if (patternInProgress) {
				patternInProgress = false;
				if (onPatternListener != null)
					onPatternListener.onPatternCleared();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Count before this move, so the first hit of a drag that began off the dots still
			// fires onPatternStart.
			int size = pattern.size();
			// The bound includes getHistorySize() so the loop checks each batched point and then
			// the current one; checking only the current point could skip a dot on a fast move.
			for (int i = 0; i <= event.getHistorySize(); i++) {
				float hx = i < event.getHistorySize() ? event.getHistoricalX(i) : x;
				float hy = i < event.getHistorySize() ? event.getHistoricalY(i) : y;
				detectAndAddHit(hx, hy);
			}
			if (size == 0 && !pattern.isEmpty()) {
				patternInProgress = true;
				displayMode = DisplayMode.Correct;
				if (onPatternListener != null)
					onPatternListener.onPatternStart();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!pattern.isEmpty()) {
				patternInProgress = false;
				if (onPatternListener != null)
					onPatternListener.onPatternDetected(new ArrayList<PatternCell>(pattern));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			patternInProgress = false;
			clearPattern();
			if (onPatternListener != null)
				onPatternListener.onPatternCleared();
			break;
		default:
			// Other actions are not consumed, and the touch point and redraw are skipped.
			return false;
		}
		touchX = x;
		touchY = y;
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example: a 120x90 cell gives radius 15.
		float radius = Math.min(cellWidth(), cellHeight()) / 6f;
		// Stealth mode hides the path and the filled dots, except in Wrong mode.
		boolean showPath = !inStealthMode || displayMode == DisplayMode.Wrong;
		int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x33, 0xb5, 0xe5);
		pathPaint.setColor(color);
		// Set after setColor, which replaces the alpha with the colour's own.
		pathPaint.setAlpha(128);
		pathPaint.setStrokeWidth(radius * 0.6f);
		if (showPath && !pattern.isEmpty()) {
			for (int i = 1; i < pattern.size(); i++) {
				PatternCell a = pattern.get(i - 1);
				PatternCell b = pattern.get(i);
				canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()),
						centerX(b.getColumn()), centerY(b.getRow()), pathPaint);
			}
			if (patternInProgress) {
				PatternCell last = pattern.get(pattern.size() - 1);
				canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY,
						pathPaint);
			}
		}
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				// Unchosen or hidden dots are grey outlines at half the radius.
				boolean selected = drawn[row][column] && showPath;
				dotPaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
				dotPaint.setStrokeWidth(radius / 4f);
				dotPaint.setColor(selected ? color : Color.GRAY);
				canvas.drawCircle(centerX(column), centerY(row), selected ? radius : radius / 2f,
						dotPaint);
			}
		}
	}
}
