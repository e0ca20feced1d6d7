package org.valdavio.azureus.plugins.sudoku.model.impl;

import java.util.ArrayList;
import java.util.List;

import org.valdavio.azureus.plugins.sudoku.model.SudokuModel;
import org.valdavio.azureus.plugins.sudoku.model.SudokuSolveInstance;
import org.valdavio.azureus.plugins.sudoku.model.SudokuValue;
import org.valdavio.azureus.plugins.sudoku.model.SudokuValueListener;

/**
 * The grid. It listens to every value and solves again after each change that does not come
 * from its own solve.
 */
public class 
SudokuModelImpl
	implements SudokuModel, SudokuValueListener
{
	private int					model_size;
	private int					width;
	private int					height;
	
	private SudokuValueImpl[][]	values;
	private SudokuValueImpl[][]	reflected_values;
	
	private SudokuStrategy[]	strategies;
	
	/**
	 * Read by the values through disableNotifications. Reset, clear and solve set it before their
	 * bulk changes, and solve ends with it false.
	 */
	private boolean				notifications_disabled;
	
	private SudokuSolveInstance	solve_instance;
	/**
	 * Set by any change reported during a solve; the solve loops run again while it is set.
	 */
	private boolean				progress;
	
		// values in the order the last solve derived them
	
	private List				derived		= new ArrayList();
	
	public
	SudokuModelImpl(
		int		_size )
	{
		model_size	= _size;
		width		= model_size*model_size;
		height		= width;
		
		values				= new SudokuValueImpl[width][height];
		reflected_values	= new SudokuValueImpl[height][width];
		
		for (int x=0;x<width;x++){
			
			for (int y=0;y<height;y++){
				
				SudokuValueImpl value = new SudokuValueImpl( this, x, y, width );
				
				value.addListener( this );
				
				values[x][y]			= value;
				// Both arrays hold the same objects, so a change shows through either.
				reflected_values[y][x]	= value;
			}
		}
		
		strategies = new SudokuStrategy[]{
				new SudokuStrategyDice( this ),
				new SudokuStrategySlice( this ),
				new SudokuStrategySliceDiceRestriction( this ),
				new SudokuStrategyTupleCycles( this ),
				new SudokuStrategyXWing( this ) };
		
		solve();
	}
	
	public int
	getSize()
	{
		return( model_size );
	}
	
	public int
	getWidth()
	{
		return( width );
	}
	
	public int
	getHeight()
	{
		return( height );
	}
	
	public SudokuValue[][]
	getValues()
	{
		return( values );
	}
	
	public SudokuValue[][]
	getReflectedValues()
	{
		return( reflected_values );
	}
	
	protected boolean
	disableNotifications()
	{
		return( notifications_disabled );
	}
	
	/**
	 * Rules out every digit but number for the square at x, y.
	 */
	protected void
	removePossibilities(
		SudokuSolveInstance		instance,
		int						x,
		int						y,
		int						number )
	{
		SudokuValueImpl	value = values[x][y];
		
		// Digits run from 1 to width: 1 to 9 for size 3.
		for (int i=1;i<=width;i++){
			
			if ( i != number ){
				
				value.setPossible( instance, i, false, new SudokuPossibilityMetricImpl( 8, "square must be " + number ));
			}
		}
	}
	
	/**
	 * Marks as hint the square that the last solve derived first, entered values aside.
	 */
	public void
	hint()
	{
		// derived is in solve order. Each call marks the next unhinted square, and does nothing
		// once all are hinted or none was derived.
		for (int i=0;i<derived.size();i++){
			
			SudokuValueImpl value = (SudokuValueImpl)derived.get(i);
			
			if ( !value.isHint()){
				
				value.setHint( true );
				
				return;
			}
		}
	}
	
	protected void
	removeHint(
		SudokuValue		value )
	{
		((SudokuValueImpl)value).setHint( false );
	}
	
	public void
	reset()
	{
		notifications_disabled = true;
		
		for (int x=0;x<width;x++){
			
			for (int y=0;y<height;y++){
				
				values[x][y].reset( true );
			}
		}
		
		solve();
	}
	
	public void
	clear()
	{
		notifications_disabled = true;
		
		for (int x=0;x<width;x++){
			
			for (int y=0;y<height;y++){
				
				values[x][y].clear();
			}
		}
		
		solve();
	}
	
	/**
	 * Starts again from the entered values. Candidates are narrowed first and that snapshot is
	 * exported as the hint state, then the strategies derive what they can, simplest first.
	 */
	protected void
	solve()
	{
		notifications_disabled = true;
		
		for (int x=0;x<width;x++){
			
			for (int y=0;y<height;y++){
				
				values[x][y].reset();
			}
		}
		
		// Turned back on before the strategies run, so their changes reach valueChanged and set
		// progress.
		notifications_disabled = false;
		
		solve_instance	= new SudokuSolveInstanceImpl( false, width*height );
		
		derived.clear();
		
		do{
			progress = false;
			
			for (int i=0;i<strategies.length;i++){
				
				strategies[i].apply( solve_instance );
			}
		}while( progress );
		
		for (int x=0;x<width;x++){
			
			for (int y=0;y<height;y++){
				
				values[x][y].exportHints();
			}
		}
		
		int	level = 0;
		
		// Any progress restarts at the first complexity, so simpler strategies always run again
		// before harder ones. The loop ends once a pass at the last level changes nothing.
		while( level < SudokuStrategy.COMPLEXITIES.length ){
			
			progress = false;
			
			for (int i=0;i<strategies.length;i++){
				
				SudokuStrategy strategy = strategies[i];
				
				if ( strategy.getComplexity() == SudokuStrategy.COMPLEXITIES[level] ){
					
					strategy.apply( solve_instance );
					strategy.update( solve_instance );
				}
			}
			
			level = progress?0:level+1;
		}
		
		solve_instance	= null;
		
			// squares whose derived value went during the silent reset repaint too
		
		for (int x=0;x<width;x++){
			
			for (int y=0;y<height;y++){
				
				values[x][y].informOtherChanged();
			}
		}
	}
	
	public void
	valueChanged(
		SudokuSolveInstance 	instance,
		SudokuValue				value )
	{
		// Outside a solve, solve_instance is null, so a change reported with a null instance only
		// sets progress and starts no new solve.
		if ( instance != solve_instance ){
			
			solve();
			
		}else{
			
			progress = true;
			
			if ( value.hasValue()){
				
				derived.add( value );
			}
		}
	}
	
	public void
	possibilityChanged(
		SudokuSolveInstance 	instance,
		SudokuValue				value,
		int						p_val,
		boolean					possible )
	{
			// only the strategies change possibilities
		
		progress = true;
	}
	
	public void
	otherChanged(
		SudokuValue				value )
	{
	}
}
