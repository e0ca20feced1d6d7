/*
 * Records why a possibility was ruled out: a numeric type, a text reason and an optional array of
 * integer parameters, all set at construction with getters only. clone builds a new instance with
 * a copy of the parameters array, or null when there are none.
 */
package org.valdavio.azureus.plugins.sudoku.model.impl;

import org.valdavio.azureus.plugins.sudoku.model.SudokuPossibilityMetric;

public class 
SudokuPossibilityMetricImpl 
	implements SudokuPossibilityMetric
{
	private int 		type;
	private String 		reason;
	private int[]		parameters;
	

	protected
	SudokuPossibilityMetricImpl(
		int			_type,
		String		_reason)
	{
		type		= _type;
		reason		= _reason;
	}
	
	protected
	SudokuPossibilityMetricImpl(
		int			_type,
		String		_reason,
		int[] 		_parameters)
	{
		type		= _type;
		reason		= _reason;
		parameters	= _parameters;
	}
	
	public int
	getType()
	{
		return( type );
	}
	
	public String
	getReason()
	{
		return( reason );
	}
	
	public int[]
	getParameters()
	{
		return( parameters );
	}
	
	public Object
	clone()
	{
		return( new SudokuPossibilityMetricImpl( type, reason, parameters==null?null:parameters.clone()));
	}
}
