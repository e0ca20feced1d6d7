/*
 * Tests the model without any UI. Puzzles are 81-character strings read row by row; board writes
 * the grid back the same way with '.' for empty squares, and because the model solves again after
 * each entry, it reads the finished derivation. The tests cover full solves, duplicate and
 * dead-end cells, hint-time candidates, X-wing on its own and what listeners hear from a derived
 * value.
 */
package org.valdavio.azureus.plugins.sudoku.model.impl;

import static org.junit.Assert.*;

import org.junit.Test;
import org.valdavio.azureus.plugins.sudoku.model.SudokuSolveInstance;
import org.valdavio.azureus.plugins.sudoku.model.SudokuValue;
import org.valdavio.azureus.plugins.sudoku.model.SudokuValueListener;

public class 
SudokuModelImplTest 
{
	public static final String EASY				= "003020600900305001001806400008102900700000008006708200002609500800203009005010300";
	public static final String EASY_SOLUTION	= "483921657967345821251876493548132976729564138136798245372689514814253769695417382";
	
	private SudokuModelImpl	model = new SudokuModelImpl( 3 );
	
	/**
	 * Enters the puzzle row by row as core values, as Shift+digit does.
	 */
	public static void
	enter(
		SudokuValue[][]	values,
		String			puzzle )
	{
		// Square i sits in column i%9 and row i/9, so i=10 is values[1][1]; any character other
		// than 1 to 9, such as 0 or '.', leaves it empty, and c - '0' turns '7' into 7.
		for (int i=0;i<81;i++){
			
			char c = puzzle.charAt( i );
			
			if ( c >= '1' && c <= '9' ){
				
				values[i%9][i/9].setCore( true );
				values[i%9][i/9].setValue( c - '0', true );
			}
		}
	}
	
	public static String
	board(
		SudokuValue[][]	values )
	{
		String res = "";
		
		for (int i=0;i<81;i++){
			
			SudokuValue value = values[i%9][i/9];
			
			res += value.hasValue()?String.valueOf( value.getValue()):".";
		}
		
		return( res );
	}
	
	@Test
	public void
	solvesEnteredPuzzleWithDerivedValues()
	{
		enter( model.getValues(), EASY );
		
		assertEquals( EASY_SOLUTION, board( model.getValues()));
		
		// EASY leaves the top-left square empty, so its digit came from the solver: not explicit,
		// yet valid and with a reason.
		SudokuValue derived = model.getValues()[0][0];
		
		assertFalse( derived.isExplicit());
		assertTrue( derived.isValid());
		assertNotNull( derived.getValueMetric().getReason());
	}
	
	@Test
	public void
	solvesWhatTheSimpleStrategiesLeave()
	{
		enter( model.getValues(), "4.....8.5.3..........7......2.....6.....8.4......1.......6.3.7.5..2.....1.4......" );
		
		assertEquals( "417369825632158947958724316825437169791586432346912758289643571573291684164875293", board( model.getValues()));
	}
	
	@Test
	public void
	equalDigitsInARowAreInvalidUntilOneGoes()
	{
		SudokuValue[][] values = model.getValues();
		
		// Both 7s lie on row 4, in columns 1 and 6, so each clashes with the other until -1
		// empties one of them.
		values[1][4].setValue( 7, true );
		values[6][4].setValue( 7, true );
		
		assertFalse( values[1][4].isValid());
		assertFalse( values[6][4].isValid());
		
		values[6][4].setValue( -1, true );
		
		assertTrue( values[1][4].isValid());
		assertFalse( values[6][4].hasValue());
	}
	
	@Test
	public void
	emptySquareWithNoCandidateIsInvalid()
	{
		SudokuValue[][] values = model.getValues();
		
		// Row 0 holds 1 to 8 in columns 1 to 8, leaving only 9 for the corner, and a 9 lower in
		// column 0 rules that out as well.
		for (int x=1;x<9;x++){
			
			values[x][0].setValue( x, true );
		}
		
		values[0][5].setValue( 9, true );
		
		assertFalse( values[0][0].hasValue());
		assertFalse( values[0][0].isValid());
	}
	
	@Test
	public void
	possibilitiesShowWhatEnteredValuesRuleOut()
	{
		enter( model.getValues(), EASY );
		
		SudokuValue value = model.getValues()[1][6];
		
		boolean[] hint_possibles = value.getHintPossibles();
		
			// 1, 3, 4 and 7 are left by the entered values, 2 is in its row; the solution is 7
		
		assertTrue( hint_possibles[0] && hint_possibles[2] && hint_possibles[3] && hint_possibles[6] );
		assertFalse( hint_possibles[1] );
		assertNotNull( value.getHintPossibleReasons()[1] );
		
		assertEquals( 7, value.getValue());
		assertFalse( value.getPossibles( false )[0] );
	}
	
	@Test
	public void
	xWingSaysWhenItClearsCandidates()
	{
		SudokuValue[][] values = model.getValues();
		
			// 1 is left in columns 1 and 2 on rows 1 and 5 alone
		
		for (int y=1;y<9;y++){
			
			if ( y != 4 ){
				
				((SudokuValueImpl)values[0][y]).setPossible( null, 1, false, null );
				((SudokuValueImpl)values[1][y]).setPossible( null, 1, false, null );
			}
		}
		
		// In columns 0 and 1, digit 1 is left on rows 0 and 4 only, so X-wing may drop 1 from the
		// other squares of those rows, such as values[5][4], and apply returns true.
		assertTrue( new SudokuStrategyXWing( model ).apply( new SudokuSolveInstanceImpl( false, 9 )));
		assertFalse( values[5][4].getPossibles( false )[0] );
	}
	
	@Test
	public void
	aDifferingDerivedValueTellsListenersItsOwnDigit()
	{
		SudokuValueImpl value = (SudokuValueImpl)model.getValues()[0][0];
		
		value.setValue( 8, true );
		
		final int[] told = { 0 };
		
		value.addListener(
			new SudokuValueListener()
			{
				public void
				valueChanged(
					SudokuSolveInstance 	solve_instance,
					SudokuValue				v )
				{
				}
				
				public void
				possibilityChanged(
					SudokuSolveInstance 	solve_instance,
					SudokuValue				v,
					int						p_val,
					boolean					possible )
				{
					told[0] = p_val;
				}
				
				public void
				otherChanged(
					SudokuValue				v )
				{
				}
			});
		
		// The four-argument setValue, with a null instance and metric, gives 9, not explicit, to a
		// square the user set to 8; the listener's p_val must be 9.
		value.setValue( null, 9, false, null );
		
		assertEquals( 9, told[0] );
	}
}
