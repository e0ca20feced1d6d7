package org.valdavio.azureus.plugins.sudoku.model;

/**
 * Identifies one solve, or one change made by the user, to the value listeners.
 */
public interface 
SudokuSolveInstance 
{
}
