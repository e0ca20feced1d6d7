/*
 * Applies row and column rules to the grid. Both apply and update make two passes, one over
 * model.getValues() labelled column and one over model.getReflectedValues() labelled row, so one
 * loop where y varies for a fixed x covers a column in the first pass and a row in the second.
 * apply clears each set number from the other cells of its line. update fixes a cell with a single
 * remaining possibility, or gives a number to the only cell of a line that can still hold it.
 */
package org.valdavio.azureus.plugins.sudoku.model.impl;

import org.valdavio.azureus.plugins.sudoku.model.SudokuModel;
import org.valdavio.azureus.plugins.sudoku.model.SudokuSolveInstance;
import org.valdavio.azureus.plugins.sudoku.model.SudokuValue;

/**
 * Simple row/column strategy
 */

public class SudokuStrategySlice extends SudokuStrategy {
	private SudokuModel model;

	protected SudokuStrategySlice(SudokuModelImpl _model) {
		super(_model);

		model = _model;
	}

	@Override
	public boolean apply(SudokuSolveInstance solve_instance) {
		boolean did_something = apply(solve_instance, model.getValues(), false);

		// Both passes always run because the first result is stored before this call; the return
		// value is true if either pass reports a change.
		if (apply(solve_instance, model.getReflectedValues(), true)) {
			did_something = true;
		}

		return (did_something);
	}

	protected boolean apply(SudokuSolveInstance solve_instance, SudokuValue[][] values, boolean row) {
		boolean did_something = false;

		// remove all possibilities already used in col

		for (int x = 0; x < model.getWidth(); x++) {
			for (int y = 0; y < model.getHeight(); y++) {
				SudokuValue value = values[x][y];

				if (value.hasValue()) {

					// remove possibility in this col/row for this value

					for (int y2 = 0; y2 < model.getHeight(); y2++) {
						SudokuValueImpl o_value = (SudokuValueImpl) values[x][y2];

						// did_something is set for every other cell whether or not that
						// possibility was already off, so any line with a set value makes this
						// return true.
						if (o_value != value) {
							did_something = true;

							o_value.setPossible(solve_instance, value.getValue(), false, new SudokuPossibilityMetricImpl(
									1, "already in " + (row ? "row" : "column")));
						}
					}
				}
			}
		}

		return (did_something);
	}

	@Override
	public boolean update(SudokuSolveInstance solve_instance) {
		boolean did_something = update(solve_instance, model.getValues(), false);

		if (update(solve_instance, model.getReflectedValues(), true)) {
			did_something = true;
		}

		return (did_something);
	}

	protected boolean update(SudokuSolveInstance solve_instance, SudokuValue[][] values, boolean row) {
		boolean did_something = false;

		for (int x = 0; x < model.getWidth(); x++) {
			// Counts are rebuilt for each line: entry z counts cells where number z+1 is still
			// possible, and the matching vals entry keeps the last such cell.
			int[] possibility_totals = new int[model.getWidth()];
			SudokuValue[] possibility_totals_vals = new SudokuValue[possibility_totals.length];
			for (int y = 0; y < model.getHeight(); y++) {
				SudokuValue o_value = values[x][y];

				int total = 0;

				int last_possibility = 0;

				boolean[] possibilities = o_value.getPossibles(true);

				for (int z = 0; z < possibilities.length; z++) {

					if (possibilities[z]) {

						possibility_totals[z]++;

						possibility_totals_vals[z] = o_value;

						total++;

						last_possibility = z;
					}
				}

				// Example: if only possibility index 4 is true, total is 1, last_possibility is 4
				// and the cell is set to 5.
				if (total == 1) {
					did_something = true;

					updateValue(solve_instance, o_value, last_possibility + 1, new SudokuValueMetricImpl(
							4, (row ? "row" : "column") + ": only choice"));
				}
			}

			// if we have found any possibilities that are NOT the only choice for a value then use them

			for (int i = 0; i < possibility_totals.length; i++) {

				// Example: if number 7 is possible in only one cell of the line,
				// possibility_totals[6] is 1 and that cell is set to 7.
				if (possibility_totals[i] == 1) {

					did_something = true;

					updateValue(solve_instance, possibility_totals_vals[i], i + 1, new SudokuValueMetricImpl(
							6, (row ? "row" : "column") + ": no others can be"));
				}
			}
		}

		return (did_something);
	}

	@Override
	public int getComplexity() {
		return (COMP_SIMPLE);
	}
}
