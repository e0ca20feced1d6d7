/*
 * One cell: its digit, whether it was entered, made core or marked as a hint, its position, and
 * per-digit candidates with their reasons, override marks and the candidates kept for hints.
 * Listeners added here hear each change.
 */
package org.valdavio.azureus.plugins.sudoku.model;

public interface 
SudokuValue 
{
	public boolean
	hasValue();
	
	public int
	getValue();
	
	public SudokuValueMetric
	getValueMetric();
	
	/**
	 * The tests empty a cell with a value of -1.
	 */
	public void
	setValue(
		int		value,
		boolean	explicit );
	
	public boolean
	isExplicit();
	
	public boolean
	isCore();
	
	public void
	setCore(
		boolean c );
	
	public boolean
	isHint();
	
	public void
	clearHint();
	
	public int
	getX();
	
	public int
	getY();
	
	public boolean[]
	getPossibles(
		boolean strict );
	
	public void
	setPossibleOverride(
		int		value,
		int		ot );
	
	public int[]
	getPossibleOverrides();
	
	public SudokuPossibilityMetric[]
	getPossibleReasons();
	
	public boolean[]
	getHintPossibles();
	
	public SudokuPossibilityMetric[]
	getHintPossibleReasons();
	
	public boolean
	isValid();
	
	public void
	addListener(
		SudokuValueListener	listener );
	
	public void
	removeListener(
		SudokuValueListener	listener );
	
	public String
	getString(
		int		level );
}
