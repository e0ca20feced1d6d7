package org.valdavio.azureus.plugins.sudoku.model.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.valdavio.azureus.plugins.sudoku.model.SudokuModel;
import org.valdavio.azureus.plugins.sudoku.model.SudokuSolveInstance;
import org.valdavio.azureus.plugins.sudoku.model.SudokuValue;

/**
 * if the dice cells of a slice are the only location in that slice that can contain a value
 * then all dice cells not in the slice can't
 */

public class SudokuStrategySliceDiceRestriction extends SudokuStrategy

{
	private SudokuModel model;

	private int DEBUG_X = -1;
	private int DEBUG_Y = -1;

	protected SudokuStrategySliceDiceRestriction(SudokuModelImpl _model) {
		super(_model);

		model = _model;
	}

	@Override
	public boolean apply(SudokuSolveInstance solve_instance) {
		boolean did_something = false;

		// for X9 1-3 if all 1-3 occur on row 0 then 3,0/3,1/3,2 can't be 1-3
		// for 0,7 1-3
		// if all 1-3 occur on col 6 then 6-8,2 can't be 1-3
		// works for higher sizes as well but probably not as useful

		SudokuValue[][] values = model.getValues();
		SudokuValue[][] reflected_values = model.getReflectedValues();

		for (int x = 0; x < model.getWidth(); x++) {
			List col = new ArrayList();
			List row = new ArrayList();

			for (int y = 0; y < model.getHeight(); y++) {
				col.add(values[x][y]);
				row.add(reflected_values[x][y]);
			}

			boolean debug_col = (x == DEBUG_X);
			boolean debug_row = (x == DEBUG_Y);

			if (apply(solve_instance, "Col(" + x + ")", debug_col, col, false, x)) {
				did_something = true;
			}

			if (apply(solve_instance, "Row(" + x + ")", debug_row, row, true, x)) {
				did_something = true;
			}
		}

		return (did_something);
	}

	protected boolean apply(SudokuSolveInstance solve_instance, String info, boolean debug, List values, boolean row, int index) {
		boolean did_something = false;

		try {

			int size = model.getSize();

			// size^2 options
			int[] hits = new int[size * size];

			// index is the number, value is the dice index it was seen in
			// * -1 = not seen
			// * -2 = multiple dice hits

			Arrays.fill(hits, -1);

			for (int i = 0; i < values.size(); i++) {

				SudokuValue value = (SudokuValue) values.get(i);

				// Filled cells are skipped, so only open cells decide which dice a number is
				// confined to.
				if (!value.hasValue()) {

					// Position along the slice divided by size gives its dice, e.g. size 3, i=7 is
					// dice 2.
					int dice = i / size;

					boolean[] poss = value.getPossibles(false);

					for (int j = 0; j < poss.length; j++) {

						if (poss[j]) {

							// Seen first in this dice, so record it. A later hit in another dice
							// marks it -2 for good.
							if (hits[j] == -1) {

								hits[j] = dice;

							} else if (hits[j] != dice) {

								hits[j] = -2;
							}
						}
					}
				}
			}

			for (int i = 0; i < hits.length; i++) {

				// Example: with size 3, if 5 is open only at slice positions 3 and 5, both are
				// dice 1, so hits[4]=1.
				if (hits[i] >= 0) {

					// value i can only occur in a single dice of this slice
					// so the other cells of that dice can't have it

					List dice_values = (row) ? getDice(hits[i], index / size) : getDice(index / size, hits[i]);

					for (int j = 0; j < dice_values.size(); j++) {

						SudokuValueImpl dice_value = (SudokuValueImpl) dice_values.get(j);

						// Cells of the slice itself keep the value; only the rest of the dice
						// loses it.
						if (!values.contains(dice_value)) {

							boolean[] dice_poss = dice_value.getPossibles(false);

							if (dice_poss[i]) {

								did_something = true;

								dice_value.setPossible(solve_instance, i + 1, false, new SudokuPossibilityMetricImpl(
										6,
										"slice dice restriction: value " + (i + 1) + " must occur in " + (row ? "row" : "col") + " " + (index + 1)));
							}
						}
					}
				}
			}

			return (did_something);

		} catch (Throwable e) {

			e.printStackTrace();

			return (false);
		}
	}

	protected List getDice(int row, int col) {
		int model_size = model.getSize();

		SudokuValue[][] values = model.getValues();

		List dice = new ArrayList();

		for (int xc = model_size * row; xc < (row + 1) * model_size; xc++) {

			for (int yc = model_size * col; yc < (col + 1) * model_size; yc++) {

				SudokuValue value = values[xc][yc];

				// Filled cells are left out, so callers only change open cells.
				if (!value.hasValue()) {

					dice.add(value);
				}
			}
		}

		return (dice);
	}

	@Override
	public boolean update(SudokuSolveInstance solve_instance) {
		// This strategy only removes possibilities, so there is nothing to set here.
		return (false);
	}

	@Override
	public int getComplexity() {
		return (COMP_COMPLEX);
	}
}
