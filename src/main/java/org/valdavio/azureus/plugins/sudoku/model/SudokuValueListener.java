/*
 * Change callbacks from a value; the model compares solve_instance with its own to tell solver
 * steps from user edits.
 */
package org.valdavio.azureus.plugins.sudoku.model;

public interface 
SudokuValueListener 
{
	public void
	valueChanged(
		SudokuSolveInstance 	solve_instance,
		SudokuValue				value );
	
	public void
	possibilityChanged(
		SudokuSolveInstance 	solve_instance,
		SudokuValue				value,
		int						p_val,
		boolean					possible );
	
	public void
	otherChanged(
		SudokuValue				value );
}
