/*
 * Why a candidate changed: its reason text, and a copy through clone.
 */
package org.valdavio.azureus.plugins.sudoku.model;

public interface 
SudokuPossibilityMetric 
{
	public String
	getReason();
	
	public Object
	clone();
}
