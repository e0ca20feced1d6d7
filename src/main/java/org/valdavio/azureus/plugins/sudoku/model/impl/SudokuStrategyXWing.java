/*
 * Removes a digit's candidates with the X-Wing pattern and its larger forms, first over values[x]
 * as lines and then over reflected_values[x]. For each line and digit, the three-argument apply
 * records the positions where that digit is still possible. It then looks for n lines that share
 * the same n positions. The digit must sit in those positions within those lines, so it is cleared
 * from the same positions in every other line, with metric weight 7.
 */
package org.valdavio.azureus.plugins.sudoku.model.impl;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import org.valdavio.azureus.plugins.sudoku.model.SudokuModel;
import org.valdavio.azureus.plugins.sudoku.model.SudokuSolveInstance;
import org.valdavio.azureus.plugins.sudoku.model.SudokuValue;

public class 
SudokuStrategyXWing 
	extends SudokuStrategy
{
	private SudokuModel		model;
	
	private int DEBUG_X	= -1;
	private int DEBUG_Y	= -1;
	
	protected
	SudokuStrategyXWing(
		SudokuModelImpl		_model )
	{
		super( _model );
		
		model	= _model;
	}
	
	public boolean
	apply(
		SudokuSolveInstance		solve_instance )
	{
		boolean did_something = false;
		
		SudokuValue[][] values 			= model.getValues();
		SudokuValue[][] reflected_values= model.getReflectedValues();
		
		if ( apply( solve_instance, values, false )){
			
			did_something = true;
		}
	
		if ( apply( solve_instance, reflected_values, true )){
			
			did_something = true;
		}
		
		return( did_something );
	}
	
	protected boolean
	apply(
		SudokuSolveInstance		solve_instance,
		SudokuValue[][]			values,
		boolean					is_row )
	{				
		boolean did_something = false;
		
		int width = model.getWidth();
		
		// bit_sets[line][digit] holds position bits, or null when the digit is open nowhere in
		// that line. The digit index shares the width dimension, so candidate arrays must not be
		// longer than the width.
		BitSet[][] bit_sets = new BitSet[width][width];
	
		for (int x=0;x<width;x++){
			
			SudokuValue[] row = values[x];
			
			for (int y=0;y<row.length;y++){
								
				SudokuValue value = row[y];
				
				if ( !value.hasValue()){
					
					boolean[] poss = value.getPossibles( false );
																
					for (int z=0;z<poss.length;z++){
						
						if ( poss[z] ){
						
							BitSet set = bit_sets[x][z];
							
							if ( set == null ){
								
								set = bit_sets[x][z] = new BitSet();
							}
							
							set.set(y,true);
						}
					}
				}
			}
		}
		
			// look for lines whose candidate positions for a value are identical
		
		for (int x=0;x<width;x++){
			
			for (int s=0;s<width;s++){
			
				BitSet	set1 = bit_sets[x][s];
				
				if ( set1 == null ){
					
					continue;
				}
				
				int num = set1.cardinality();
				
				// A single position, or all width positions, is skipped.
				if ( num == 1 || num == width ){
					
					continue;
				}
				
				List	matches = null;
				
				// Only later lines are compared, so a set is acted on from its first line. A scan
				// starting from a later line finds too few matches.
				for (int x2=x+1;x2<width;x2++){
					
					BitSet set2 = bit_sets[x2][s];
					
					if ( set2 != null ){
						
						if ( set2.equals( set1)){
							
							if ( matches == null ){
								
								matches = new ArrayList();
								
								matches.add( new Integer( x  ));
							}
							
							matches.add( new Integer( x2 ));
						}
					}
				}
				
				if ( matches != null && matches.size() == num ){

					for (int x2=0;x2<width;x2++){
						
						if ( !matches.contains( new Integer( x2 ))){
							
							for (int c=0;c<width;c++){
								
								if ( set1.get(c)){
									
									SudokuValueImpl v = (SudokuValueImpl)values[x2][c];
									
									if ( !v.hasValue()){
										
										boolean[] possibles = v.getPossibles(false);

										if ( possibles[s] ){
											
											String rows_str = "";
											
											for (int z=0;z<matches.size();z++){
												
												rows_str += (z==0?"":",") + (((Integer)matches.get(z))+1);
											}
											
											v.setPossible(
												solve_instance,
												s+1,
												false,
												new SudokuPossibilityMetricImpl(
														7,
														"x-wing: value " + (s+1) + " " + (is_row?"rows":"cols") + " " + rows_str + ", size " + num ));
											
											did_something = true;

										}
									}
								}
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
		return( false );
	}
	
	public int
	getComplexity()
	{
		return( COMP_XWING );
	}
}
