package ect.emessager.main.ui;

/**
 * One dot of the 3x3 lock pattern grid. The nine cells are shared, so cells can be compared with
 * ==; LockPatternUtils stores a cell as row * 3 + column.
 */
public class PatternCell {
	private static final PatternCell[][] CELLS = new PatternCell[3][3];
	static {
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				CELLS[i][j] = new PatternCell(i, j);
	}

	private final int row;
	private final int column;

	private PatternCell(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public static PatternCell of(int row, int column) {
		if (row < 0 || row > 2 || column < 0 || column > 2)
			throw new IllegalArgumentException("row and column must be in 0..2");
		return CELLS[row][column];
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	@Override
	public String toString() {
		return "(row=" + row + ",clmn=" + column + ")";
	}
}
