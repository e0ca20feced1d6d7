/*
 * Reason record attached to a cell value, pairing a numeric type and text label with an optional
 * integer parameter.
 */
package org.valdavio.azureus.plugins.sudoku.model.impl;

import org.valdavio.azureus.plugins.sudoku.model.SudokuValueMetric;

public class 
SudokuValueMetricImpl
	implements SudokuValueMetric
{
	private int		type;
	private String	reason;
	
	/**
	 * Stays 0 when the two-argument constructor is used.
	 */
	private int		parameter;
	
	protected
	SudokuValueMetricImpl(
		int						_type,
		String					_reason )
	{
		type 		= _type;
		reason	= _reason;
	}
	
	protected
	SudokuValueMetricImpl(
		int						_type,
		String					_reason,
		int						_parameter )
	{
		type 		= _type;
		reason	= _reason;
		
		parameter	= _parameter;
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
	
	public int
	getParameter()
	{
		return( parameter );
	}
	
	public Object
	clone()
	{
		// The copy gets the same three fields, with the same String object for the reason.
		return( new SudokuValueMetricImpl( type, reason, parameter ));
	}
}
