package org.valdavio.azureus.plugins.sudoku.model.impl;

import org.valdavio.azureus.plugins.sudoku.model.SudokuModel;
import org.valdavio.azureus.plugins.sudoku.model.SudokuSolveInstance;
import org.valdavio.azureus.plugins.sudoku.model.SudokuValue;

/**
 * Simple dice strategy - removes possibles based on other values in the same dice
 */

public class 
SudokuStrategyDice
	extends SudokuStrategy
{
	private SudokuModel	model;
	
	protected
	SudokuStrategyDice(
		SudokuModelImpl		_model )
	{
		super(_model);
		
		model = _model;
	}

	public boolean
	apply(
		SudokuSolveInstance		solve_instance )
	{
		boolean did_something = false;

			// remove all possibilities already used in chunks
		
		int	model_size = model.getSize();
		
		SudokuValue[][]	values = model.getValues();

		for (int x=0;x<model.getWidth();x++){
			
			// Rounds down to the chunk's first column, e.g. size 3, x=7 gives 6, so the chunk
			// spans 6..8.
			int	x_chunk = (x/model_size)*model_size;
			
			for (int y=0;y<model.getHeight();y++){
				
				int y_chunk = (y/model_size)*model_size;
				
				SudokuValue value = values[x][y];
				
				if ( value.hasValue()){
					
						// remove possibility in this chunk for this value
					
					for (int xc=x_chunk;xc<x_chunk+model_size;xc++){
						
						for (int yc=y_chunk;yc<y_chunk+model_size;yc++){
							
							SudokuValueImpl c_value = (SudokuValueImpl)values[xc][yc];
							
							// Identity check, so the filled cell keeps its own possibility.
							if ( c_value != value ){
								
								// Set whenever a filled cell has neighbours, even if the
								// possibility was already gone.
								did_something = true;
								
								c_value.setPossible( solve_instance, value.getValue(), false, new SudokuPossibilityMetricImpl( 0, "already in chunk" ));
							}
						}
					}
				}
			}
		}
		
		return( did_something );
	}
	
	public boolean
	update(
		SudokuSolveInstance		solve_instance )
	{
		boolean did_something = false;

			// chunks - is this value the only possibility in the chunk for this number?
		
		int	model_size = model.getSize();
		
		SudokuValue[][]	values = model.getValues();

		// Steps a whole chunk at a time so each chunk is visited once, from its top-left cell.
		for (int x=0;x<model.getWidth();x+=model_size){
			
			for (int y=0;y<model.getHeight();y+=model_size){
				
				// One slot per number: index z holds number z+1, e.g. slot 4 counts cells that may
				// still be 5.
				int[]		possibility_totals 		 		= new int[ model_size*model_size];
				SudokuValue[]	possibility_totals_vals			= new SudokuValue[ possibility_totals.length ];
				
				int[]		weak_possibility_totals 		= new int[ model_size*model_size];
				SudokuValue[]	weak_possibility_totals_vals	= new SudokuValue[ possibility_totals.length ];
				
				for ( int xc=x;xc<x+model_size;xc++){
					
					for ( int yc=y;yc<y+model_size;yc++){
						
						SudokuValue		c_value = values[xc][yc];
						
						int		total = 0;
						
						// Only meaningful when total ends at 1, where it is the sole candidate's
						// index.
						int		last_possibility = 0;
						
						// The true and false lists are counted apart, and only the false list
						// drives the recovery step below.
						boolean[] possibilities = c_value.getPossibles( true );
						
						boolean[] weak_possibilities = c_value.getPossibles( false );
						
						for (int z=0;z<possibilities.length;z++){
														
							if ( possibilities[z] ){
								
								possibility_totals[z]++;
								
								possibility_totals_vals[z] = c_value;
								
								total++;
								
								last_possibility = z;
							}
							
							if ( weak_possibilities[z] ){
								
								weak_possibility_totals[z]++;
								
								weak_possibility_totals_vals[z] = c_value;	
							}				
						}
						
						if ( total == 1 ){
							
							did_something = true;
							
							// The cell's only remaining candidate; the +1 turns the zero-based
							// index into the number.
							updateValue(solve_instance, c_value,last_possibility+1, new SudokuValueMetricImpl( 3, "chunk: only choice" ));
						}
					}
				}
				
					// if we have found any possibilities that are NOT the only choice for a value then use them
				
				for (int i=0;i<possibility_totals.length;i++){
					
					// Exactly one cell in the chunk may hold number i+1. With a count of 1 the
					// recorded cell is that cell, since the array keeps the last one seen.
					if ( possibility_totals[i] == 1 ){

						did_something = true;
						
						updateValue(solve_instance, possibility_totals_vals[i],i+1, new SudokuValueMetricImpl( 5, "chunk: no others can be" ));
					}
				}
				
					// if we have found a weak possibility that entirely disappears for a value then we know that the actual value
					// must be this
				
				for (int i=0;i<weak_possibility_totals.length;i++){
					
					if ( weak_possibility_totals[i] == 1 ){
						
						SudokuValue v = weak_possibility_totals_vals[i];
						
						// Only an explicit value that disagrees with the sole remaining weak
						// candidate is overwritten.
						if ( v.hasValue() && v.isExplicit() ){
							
							if ( v.getValue() != i+1 ){
								
								did_something = true;
								
								updateValue(solve_instance, v,i+1, new SudokuValueMetricImpl( 3, "chunk: recovery" ));
							}
						}
					}
				}			
			}
		}		
		
		return( did_something );	}
	
	public int
	getComplexity()
	{
		return( COMP_SIMPLE );
	}
}
