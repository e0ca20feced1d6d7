/*
 * Why a cell holds its digit: reason text, and clone.
 */
package org.valdavio.azureus.plugins.sudoku.model;

public interface 
SudokuValueMetric 
{
	public String
	getReason();
	
	public Object
	clone();
}
