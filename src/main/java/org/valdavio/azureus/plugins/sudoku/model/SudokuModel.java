package org.valdavio.azureus.plugins.sudoku.model;

/**
 * The board: size is the side of a box (3 for the 9 x 9 board), width and height count cells.
 */
public interface 
SudokuModel 
{
	public int
	getSize();
	
	public int
	getWidth();
	
	public int
	getHeight();
	
	/**
	 * values[x][y], x the column.
	 */
	public SudokuValue[][]
	getValues();
	
	/**
	 * The same values as [y][x].
	 */
	public SudokuValue[][]
	getReflectedValues();
	
	public void
	hint();
	
	/**
	 * Keeps the core values and drops the rest; clear drops the core values as well.
	 */
	public void
	reset();
	
	public void
	clear();
}
