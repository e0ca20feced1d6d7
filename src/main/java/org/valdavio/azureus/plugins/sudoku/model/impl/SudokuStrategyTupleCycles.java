/*
 * Removes Sudoku candidates by finding closed sets of cells or digits inside each box, column and
 * row. The public apply gathers each unit's cells into a list and hands it to the list-based
 * apply. That method works in two stages on the shared cell objects. First it finds n cells whose
 * common candidates close a cycle of n digits, and strips those digits from the unit's other
 * cells. Then it finds n digits confined to n cells, and strips every other candidate from those
 * cells. permute and updatePointers supply the fixed-size combinations that both stages try.
 */
package org.valdavio.azureus.plugins.sudoku.model.impl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.valdavio.azureus.plugins.sudoku.model.SudokuModel;
import org.valdavio.azureus.plugins.sudoku.model.SudokuSolveInstance;
import org.valdavio.azureus.plugins.sudoku.model.SudokuValue;

public class 
SudokuStrategyTupleCycles 
	extends SudokuStrategy
{
	private SudokuModel		model;
	
	/**
	 * With either coordinate at -1 all tracing is off; a non-negative pair traces the box holding
	 * that cell, column DEBUG_X and row DEBUG_Y.
	 */
	private int DEBUG_X	= -1;
	private int DEBUG_Y	= -1;
	
	protected
	SudokuStrategyTupleCycles(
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
		
		int model_size = model.getSize();
		
		SudokuValue[][] values 			= model.getValues();
		// The code treats values[x][*] as column x and reflected_values[x][*] as row x.
		SudokuValue[][] reflected_values= model.getReflectedValues();
		
			// chunks
		
		for ( int x=0;x<model.getWidth();x+=model_size){
			
			for (int y=0;y<model.getHeight();y+=model_size){
				
				List dice = new ArrayList();
				
				for (int xc=x;xc<x+model_size;xc++){
					
					for (int yc=y;yc<y+model_size;yc++){
						
						dice.add( values[xc][yc] );
					}
				}
				
				boolean debug = (DEBUG_X >= 0 && DEBUG_Y >= 0 && x/model_size==DEBUG_X/model_size && y/model_size==DEBUG_Y/model_size );
				
				if ( apply( solve_instance, "Dice(" + (x/model_size) + "/" + (y/model_size) + ")", debug, dice, true, false)){
					
					did_something = true;
				}
			}
		}
		
			// rows and columns
		
		for (int x=0;x<model.getWidth();x++){
			
			// One pass of x builds both column x and row x, which relies on the grid being square.
			List col = new ArrayList();
			List row = new ArrayList();

			for (int y=0;y<model.getHeight();y++){
				
				col.add( values[x][y] );
				row.add( reflected_values[x][y] );
			}
			
			boolean debug_col = x==DEBUG_X;
			boolean debug_row = x==DEBUG_Y;
			
			if ( apply(solve_instance, "Col(" + (x) + ")", debug_col, col, false, false )){
					
				did_something = true;
			}
		
			if ( apply(solve_instance, "Row(" + (x) + ")", debug_row, row, false, true)){
				
				did_something = true;
			}
		}
		
		return( did_something );
	}

	/**
	 * Only unset cells take part. The cells are shared objects, so a candidate removed here is
	 * already gone when later units in the same pass are read. chunk and row only choose the
	 * metric weight and label. Any Throwable is printed, and the result so far is returned.
	 */
	protected boolean
	apply(
		SudokuSolveInstance		solve_instance,
		String					info,
		boolean					debug,
		List					values,
		boolean					chunk,
		boolean					row )
	{
		boolean did_something = false;
		
		try{
			if ( debug ){
				
				String entry_str = "";
				
				for (int i=0;i<values.size();i++){
					
					SudokuValue value = (SudokuValue)values.get(i);
				
					if ( !value.hasValue()){
							
						entry_str += value.getString( 1 );
					}
				}
				
				System.out.println( info + ": Tuples: " + entry_str );
				
			}

			// num_possible is the count of digits. groups gets one extra slot because a cell may
			// hold anywhere from 0 to num_possible candidates.
			int num_possible = model.getSize()*model.getSize();
			
				// process possibles into groupings
			
			List[] groups = new List[num_possible+1];
			
			for (int i=0;i<values.size();i++){
				
				SudokuValue value = (SudokuValue)values.get(i);
				
				if ( !value.hasValue()){
					
					boolean[] possibles = value.getPossibles( false );
					
					int num = 0;
					
					for (int j=0;j<possibles.length;j++){
						
						if ( possibles[j] ){
							
							num++;
						}
					}
					
					if ( groups[num] == null ){
						
						groups[num] = new ArrayList( num_possible );
					}
					
					groups[num].add( value );
				}
			}
			
			for (int size=2;size<groups.length;size++){
				
				List entries = groups[size];
				
				if ( entries != null ){
	
					// Only cells with exactly size candidates are combined, and i starts at size
					// because fewer cells than that cannot close a cycle.
					for (int i=size;i<=entries.size();i++){
												
						List perms = permute( entries, i );
						
						for (int j=0;j<perms.size();j++){
							
							List perm = (List)perms.get(j);
							
							int[]	possibles_count = new int[num_possible];
							
							for (int p=0;p<perm.size();p++){
								
								SudokuValue value = (SudokuValue)perm.get(p);
								
								boolean[] possibles = value.getPossibles( false );
								
								for (int z=0;z<possibles.length;z++){
									
									if ( possibles[z]){
										
										possibles_count[z]++;
									}
								}
							}
							
							int hits = 0;
							String tuple_str = "";
							
							for (int p=0;p<possibles_count.length;p++){
								
								// A digit counts only when it appears in exactly size of the
								// chosen cells, not in i of them.
								if ( possibles_count[p] == size ){
									
									tuple_str += (tuple_str.length()==0?"":",") + (p+1);
									
									hits++;
								}
							}
							
								// if size==2 then we could pick up X-Wings if we included those
								// currently handled by SudokuStrategyXWing
							
							boolean match = hits==i;
							
							// With size 2 and i 3, cells {1,4}, {4,8} and {1,8} each give a count
							// of 2 to digits 1, 4 and 8. hits is then 3, which equals i, so those
							// three digits are removed from every other unset cell. With i 2, this
							// is the plain pair {1,4}, {1,4}.
							if ( match ){
								
								for (int v=0;v<values.size();v++){
									
									SudokuValueImpl value = (SudokuValueImpl)values.get(v);
									
									if ( !value.hasValue()){
										
										// Cells inside the combination keep their candidates; only
										// the unit's remaining unset cells lose the hit digits.
										if ( !perm.contains( value )){
																								
											for (int p=0;p<possibles_count.length;p++){
												
												if ( possibles_count[p] == size ){
													
													did_something = true;
													
													// The weight is 2 for a box and 3 for a line, and
													// the metric carries the combination size and hit
													// count.
													value.setPossible( 
															solve_instance,
															p+1, 
															false, 
															new SudokuPossibilityMetricImpl( chunk?2:3, (chunk?"chunk":(row?"row":"column")) + ": tuple cycle exclusion (" + tuple_str + ":" + i + ")", new int[]{ i, hits }));
													
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			
				// second stage process tuple cycles in contained groups:
			
				// for example
			
				// ng=2( (r1c3):1,4 (r7c3):1,8 (r3c3):8,4 (r9c3):1,4 ) 
				
				// here groups 1, 4 and 8 are constrained to 1,4 and 8 and are thus a 2-group cycle (1,4 -> 1,4 -> 8,4)
				
				// Thus at least one each of 1,4,8 need to appear in these dice. If we now look at numbers that appear in
				// these dice and none of them appear more than once then numbers that appear in those dice that aren't
				// part of 1,4,8 can also be removed
			
			if ( debug ){
				
				String entry_str = "";
				
				for (int i=0;i<values.size();i++){
					
					SudokuValue value = (SudokuValue)values.get(i);
				
					if ( !value.hasValue()){
							
						entry_str += value.getString( 1 );
					}
				}
				
				System.out.println( info + "  P1 : Tuples: " + entry_str );
			}

			// numbers[d] lists the unset cells where digit d+1 is still possible, read after stage
			// one's removals.
			List[] numbers = new List[num_possible];

			for (int i=0;i<values.size();i++){
					
				SudokuValue value = (SudokuValue)values.get(i);
						
				if ( !value.hasValue()){
								
					boolean[] possibles = value.getPossibles( false );

					for (int j=0;j<possibles.length;j++){
						
						if ( possibles[j] ){
							
							if ( numbers[j] == null ){
								
								numbers[j] = new ArrayList();
							}
							
							numbers[j].add( value );
						}
					}
				}
			}
			
			// A digit with a single possible cell must go in that cell, so the cell can take no
			// other digit and is dropped from every list. A list that shrinks to one entry during
			// this loop is handled only if its index comes later. A list that shrinks to none
			// stays non-null and ends up in number_groups[0].
			for (int i=0;i<numbers.length;i++){			
				if ( numbers[i] != null ){					
					if ( numbers[i].size()==1 ){
						SudokuValue to_remove = (SudokuValue)numbers[i].get(0);
						for (int j=0;j<numbers.length;j++){		
							if ( numbers[j] != null ){
								numbers[j].remove( to_remove );
							}
						}
						numbers[i] = null;
					}
				}
			}
			
				// we need to organise numbers by the number of dice they map to. 
			
			List[] number_groups = new List[num_possible+1];
			
			// number_groups[k] collects the 0-based digits that are possible in exactly k cells.
			for (int number=0;number<numbers.length;number++){
			
				List nums = numbers[number];
				
				if ( nums != null ){
					
					int count = nums.size();
					
					if ( number_groups[ count] == null ){
						
						number_groups[ count]= new ArrayList();
					}
					
					number_groups[count].add( new Integer( number ));
				}
			}
			
			if ( debug ){
				
				for (int entry=0;entry<number_groups.length;entry++){
					
					List l = number_groups[entry];
					
					if ( l != null ){
						
						String s = "";
						
						for (int j=0;j<l.size();j++){
							
							s += (j==0?"":",") + (((Integer)l.get(j)).intValue()+1);
						}
						
						System.out.println( "ng:" + entry + " -> " + s );
					}
				}
			}
		
			// Groups start at 2, and the top index (digits open in num_possible cells) is never
			// examined.
			for (int group=2;group<number_groups.length-1;group++){
				
				List number_group = number_groups[group];
				
				if ( number_group != null ){

					for (int cycle_length=group;cycle_length<=number_group.size();cycle_length++){
						
						List perms = permute( number_group, cycle_length );
						
						for (int j=0;j<perms.size();j++){
							
							List perm = (List)perms.get(j);
							
							Set unique_values = new HashSet();
														
							for (int k=0;k<perm.size();k++){
								
								Integer poss = (Integer)perm.get(k);
														
								List nums = numbers[poss.intValue()];
								
								for (int n=0;n<nums.size();n++){
									
									unique_values.add( nums.get(n ));
								}
							}
							
							// Suppose digits 2 and 7 are each possible only in cells A and B. The
							// union then has 2 cells for a cycle length of 2, so A and B must hold
							// 2 and 7 and lose every other candidate.
							if ( unique_values.size() == cycle_length ){
								
								String perm_str = "";
								
								for (int k=0;k<perm.size();k++){
									
									Integer poss = (Integer)perm.get(k);

									perm_str += (k==0?"":",") + (poss.intValue()+1);
								}
								
								if ( debug ){
									
									String ng_str = "";
									
									for (int k=0;k<number_group.size();k++){
										
										ng_str += (k==0?"":",") + number_group.get(k);
									}
									
									System.out.println( "hit: ng=" + group + "(" + ng_str + ") cycle = " + cycle_length + ", nums=" + perm_str );
								}
								
								Iterator it = unique_values.iterator();
								
								while( it.hasNext()){
									
									SudokuValueImpl value = (SudokuValueImpl)it.next();
									
									boolean[] possibilities = value.getPossibles( false );
									
									for (int p=0;p<possibilities.length;p++){
										
										// new Integer(p) is matched by value, since List.contains
										// uses equals. These removals use weight 4 for a box and 5
										// for a line.
										if ( possibilities[p] && !perm.contains( new Integer(p))){
											
											did_something = true;
											
											value.setPossible( 
													solve_instance,
													p+1, 
													false, 
													new SudokuPossibilityMetricImpl( chunk?4:5, (chunk?"chunk":(row?"row":"column")) + ": tuple cycle reduction (" + perm_str + ":" + group + ")", new int[]{ group, cycle_length }));												
										}
									}
								}
							}
						}
					}
				}
			}
			
			if ( debug ){
				
				String entry_str = "";
				
				for (int i=0;i<values.size();i++){
					
					SudokuValue value = (SudokuValue)values.get(i);
				
					if ( !value.hasValue()){
							
						entry_str += value.getString( 1 );
					}
				}
				
				System.out.println( info + "  P2 : Tuples: " + entry_str );
			}

		}catch( Throwable e ){
			
			e.printStackTrace();
		}
		
		return( did_something );
	}
	
	/**
	 * Returns every combination of num entries, each in input order, as a new list. When the sizes
	 * are equal, the input list itself is the only entry, and when there are fewer entries the
	 * result is empty. num must be at least 1.
	 */
	protected List
	permute(
		List		_values,
		int			num )
	{
		List res = new ArrayList();
		
		if ( _values.size() < num ){
			
			return( res );
		}
		
		if ( _values.size() == num ){
			
			res.add( _values );
			
			return( res );
		}
		
		int[]		pointers = new int[ num ];
		
		Object[]	values = _values.toArray();
		
		for (int i=0;i<num;i++){
			
			pointers[i] = i;
		}
		
		do{
			List entry = new ArrayList( num );
			
			for (int i=0;i<pointers.length;i++){
				
				entry.add( values[pointers[i]]);
			}
			
			res.add( entry );
			
		}while( updatePointers( pointers, num-1, values.length ));
		
		return( res );
	}
	
	/**
	 * Advances the pointers like an odometer. The limit drops by one per step to the left, so each
	 * pointer leaves room for the ones after it. With 4 values and 2 pointers the sequence runs
	 * 01, 02, 03, 12, 13, 23. After that, pointer 0 reaches 3 against a limit of 3, and the call
	 * returns false to end the loop.
	 */
	protected boolean
	updatePointers(
		int[]		pointers,
		int			pointer,
		int			num )
	{
		pointers[pointer]++;
		
		if ( pointers[pointer] < num ){
			
			return( true );
		}
		
		if ( pointer == 0 ){
			
			return( false );
		}
		
		if ( updatePointers( pointers, pointer-1, num-1 )){
							
			// Setting this pointer just past the one before it keeps the indexes strictly
			// increasing, so no combination repeats.
			pointers[pointer] = pointers[pointer-1]+1;

			return( true );
			
		}else{
			
			return( false );
		}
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
		return( COMP_COMPLEX );
	}
}
