/*
 * Holds state for one solve run: an abandon flag that starts false and can only be set true,
 * whether the run is for generation, and a chain depth fixed at construction but changeable
 * through setChainDepth.
 */
package org.valdavio.azureus.plugins.sudoku.model.impl;

import org.valdavio.azureus.plugins.sudoku.model.SudokuSolveInstance;

public class 
SudokuSolveInstanceImpl
	implements SudokuSolveInstance
{
	private boolean	abandoned;
	private boolean for_generation;
	private int		chain_depth;
	
	protected
	SudokuSolveInstanceImpl(
		boolean				_for_generation,
		int					_chain_depth )
	{
		for_generation	= _for_generation;
		chain_depth		= _chain_depth;
	}
	
	public boolean
	abandoned()
	{
		return( abandoned );
	}
	
	public void
	abandon()
	{
		abandoned	= true;
	}
	
	public boolean
	forGeneration()
	{
		return( for_generation );
	}
	
	public int
	getChainDepth()
	{
		return( chain_depth );
	}
	
	public void
	setChainDepth(
		int		depth )
	{
		chain_depth	= depth;
	}
}
