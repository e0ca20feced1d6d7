/*
 * Base for solving strategies tied to one SudokuModelImpl, which subclasses drive through apply
 * and update with a boolean result and place in a class through getComplexity. updateValue is
 * their shared way to fix a cell: the model first drops possibilities at the cell's coordinates
 * for the number, then the cell takes the value with the given metric as its reason.
 */
package org.valdavio.azureus.plugins.sudoku.model.impl;

import org.valdavio.azureus.plugins.sudoku.model.SudokuSolveInstance;
import org.valdavio.azureus.plugins.sudoku.model.SudokuValue;
import org.valdavio.azureus.plugins.sudoku.model.SudokuValueMetric;

public abstract class 
SudokuStrategy
{
	public static final int	COMP_SIMPLE	= 0;
	public static final int COMP_COMPLEX	= 1;
	public static final int COMP_XWING		= 2;

	public static final int[] COMPLEXITIES = new int[]{ COMP_SIMPLE, COMP_COMPLEX, COMP_XWING };
	
	private SudokuModelImpl	model;

	protected
	SudokuStrategy(
		SudokuModelImpl		_model )
	{
		model	= _model;
	}

	public abstract boolean
	apply(
			SudokuSolveInstance		solve_instance );

	public abstract boolean
	update(
			SudokuSolveInstance		solve_instance );

	public abstract int
	getComplexity();
	
	public void
	updateValue(
		SudokuSolveInstance		solve_instance,
		SudokuValue 			_value,
		int						number,
		SudokuValueMetric		reason )
	{
		// Only cells made by the model implementation can be passed; any other SudokuValue makes
		// this cast throw ClassCastException.
		SudokuValueImpl	value = (SudokuValueImpl)_value;
		
		int	x		= value.getX();
		int	y 		= value.getY();
		
			// remove all possibles that don't match this new value
		
		model.removePossibilities( solve_instance, x, y, number );
			
		value.setValue( solve_instance, number, false, reason );
	}
}
