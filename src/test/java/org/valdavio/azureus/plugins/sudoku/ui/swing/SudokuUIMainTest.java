/*
 * Each test gets a fresh model and window, found among the showing windows by title, with cell00
 * as the cell that first takes the focus; close disposes the window. Keys go straight to the
 * focused component's key listeners on the event thread, buttons are found by text anywhere in the
 * frame, and what a cell shows is judged by colour counts. button and waitForFocus also serve
 * SudokuPluginTest.
 */
package org.valdavio.azureus.plugins.sudoku.ui.swing;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.valdavio.azureus.plugins.sudoku.model.SudokuValue;
import org.valdavio.azureus.plugins.sudoku.model.impl.SudokuModelImpl;
import org.valdavio.azureus.plugins.sudoku.model.impl.SudokuModelImplTest;

/**
 * Drives the board's own window as a user does: keys go to the focused cell. Needs a display.
 */
public class 
SudokuUIMainTest 
{
	private SudokuModelImpl		model	= new SudokuModelImpl( 3 );
	private SudokuValue[][]		values	= model.getValues();
	
	private JFrame				frame;
	private SudokuUIValue		cell00;
	
	@Before
	public void
	open()
		throws Exception
	{
		SwingUtilities.invokeAndWait(() -> new SudokuUIJFrame( model ));
		
		for ( Window w: Window.getWindows()){
			
			// Frames from earlier tests are disposed and no longer showing, so only this test's
			// frame matches.
			if ( w.isShowing() && w instanceof JFrame && ((JFrame)w).getTitle().equals( "Sudoku" )){
				
				frame = (JFrame)w;
			}
		}
		
		cell00 = waitForFocus( null );
	}
	
	@After
	public void
	close()
		throws Exception
	{
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}
	
	public static SudokuUIValue
	waitForFocus(
		Component	not )
		
		throws Exception
	{
		// Up to 200 polls 25 ms apart, about five seconds, because focus moves asynchronously; not
		// lets a caller wait for the focus to leave a known cell.
		for (int i=0;i<200;i++){
			
			Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			
			if ( c instanceof SudokuUIValue && c != not ){
				
				return((SudokuUIValue)c );
			}
			
			Thread.sleep( 25 );
		}
		
		fail( "no cell took the focus" );
		
		return( null );
	}
	
	public static void
	press(
		int		code,
		int		modifiers )
		
		throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			
			// Calling the key listeners directly sends only keyPressed, with no typed character,
			// to whichever component owns the focus.
			Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			
			for ( KeyListener l: c.getKeyListeners()){
				
				l.keyPressed( new KeyEvent( c, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED ));
			}
		});
	}
	
	public static AbstractButton
	button(
		Container	parent,
		String		text )
	{
		for ( Component c: parent.getComponents()){
			
			if ( c instanceof AbstractButton && ((AbstractButton)c).getText().equals( text )){
				
				return((AbstractButton)c );
			}
			
			// Depth first through nested containers: the first match in component order wins, and
			// null means no button has that text.
			AbstractButton b = c instanceof Container?button((Container)c, text ):null;
			
			if ( b != null ){
				
				return( b );
			}
		}
		
		return( null );
	}
	
	private void
	click(
		String	text )
		
		throws Exception
	{
		SwingUtilities.invokeAndWait(() -> button( frame, text ).doClick());
	}
	
	/**
	 * Paints the cell, which also sets its tooltip, and counts its pixels of the colour.
	 */
	private int
	pixels(
		SudokuUIValue	cell,
		int				rgb )
		
		throws Exception
	{
		// The image takes the cell's current size, so the cell must already be laid out.
		BufferedImage image = new BufferedImage( cell.getWidth(), cell.getHeight(), BufferedImage.TYPE_INT_RGB );
		
		SwingUtilities.invokeAndWait(() -> cell.paint( image.getGraphics()));
		
		int count = 0;
		
		for (int x=0;x<image.getWidth();x++){
			
			for (int y=0;y<image.getHeight();y++){
				
				if (( image.getRGB( x, y ) & 0xffffff ) == rgb ){
					
					count++;
				}
			}
		}
		
		return( count );
	}
	
	private void
	enterRow(
		int		from,
		int		to )
		
		throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			
			for (int x=from;x<=to;x++){
				
				// Digit x goes to column x of row 0 as a plain explicit value, so enterRow(1, 8)
				// leaves only 9 for the corner.
				values[x][0].setValue( x, true );
			}
		});
	}
	
	@Test
	public void
	windowOpensCentredWithAFocusedCellAndCloseDisposesIt()
		throws Exception
	{
		int centre = ( Toolkit.getDefaultToolkit().getScreenSize().width - frame.getWidth())/2;
		
		for (int i=0;i<200 && frame.getX() != centre;i++){
			
			Thread.sleep( 25 );
		}
		
		assertEquals( centre, frame.getX());
		assertTrue( SwingUtilities.isDescendingFrom( cell00, frame ));
		
		click( "Close" );
		
		assertFalse( frame.isDisplayable());
	}
	
	@Test
	public void
	shiftDigitEntersABlackCoreValueThatPlainDigitsLeave()
		throws Exception
	{
		press( KeyEvent.VK_5, InputEvent.SHIFT_DOWN_MASK );
		
		assertTrue( values[0][0].isCore());
		assertEquals( 5, values[0][0].getValue());
		
		// A plain digit over a core value is ignored, while Shift with a keypad digit replaces it,
		// still painted black.
		press( KeyEvent.VK_7, 0 );
		
		assertEquals( 5, values[0][0].getValue());
		
		press( KeyEvent.VK_NUMPAD8, InputEvent.SHIFT_DOWN_MASK );
		
		assertEquals( 8, values[0][0].getValue());
		assertTrue( pixels( cell00, BLACK ) > 0 );
		assertEquals( 0, pixels( cell00, GRAY ));
	}
	
	@Test
	public void
	digitsEnterInGrayDeleteClearsAndArrowsOrClicksMove()
		throws Exception
	{
		press( KeyEvent.VK_4, 0 );
		
		assertTrue( values[0][0].isExplicit());
		assertFalse( values[0][0].isCore());
		assertTrue( pixels( cell00, GRAY ) > 0 );
		assertEquals( 0, pixels( cell00, BLACK ));
		
		press( KeyEvent.VK_DELETE, 0 );
		
		assertFalse( values[0][0].hasValue());
		
		press( KeyEvent.VK_5, InputEvent.SHIFT_DOWN_MASK );
		// Backspace leaves a core value; Shift+Delete removes it together with the core flag.
		press( KeyEvent.VK_BACK_SPACE, 0 );
		
		assertEquals( 5, values[0][0].getValue());
		
		press( KeyEvent.VK_DELETE, InputEvent.SHIFT_DOWN_MASK );
		
		assertFalse( values[0][0].hasValue());
		assertFalse( values[0][0].isCore());
		
		// From the corner, Right goes to column 1, then Up wraps from row 0 to row 8, so the 6
		// lands in values[1][8].
		press( KeyEvent.VK_RIGHT, 0 );
		
		SudokuUIValue right = waitForFocus( cell00 );
		
		press( KeyEvent.VK_UP, 0 );
		
		SudokuUIValue up = waitForFocus( right );
		
		press( KeyEvent.VK_6, 0 );
		
		assertEquals( 6, values[1][8].getValue());
		
		SwingUtilities.invokeAndWait(() -> cell00.getMouseListeners()[0].mouseClicked( new MouseEvent( cell00, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false )));
		
		assertSame( cell00, waitForFocus( up ));
	}
	
	@Test
	public void
	autoSolveShowsDerivedValuesInBlueWithTheirReason()
		throws Exception
	{
		enterRow( 1, 8 );
		
		// Without auto solve the derived 9 is neither drawn nor explained in a tooltip.
		assertEquals( 0, pixels( cell00, BLUE ));
		assertNull( cell00.getToolTipText());
		
		click( "Auto solve" );
		
		assertTrue( pixels( cell00, BLUE ) > 0 );
		assertTrue( cell00.getToolTipText().startsWith( "<HTML><BODY>Value: chunk: only choice<BR>1) already in chunk<BR>" ));
	}
	
	@Test
	public void
	showErrorsTurnsBrokenEntriesRed()
		throws Exception
	{
		// A 4 in column 4 and a 4 typed in the corner clash on row 0, but red appears only once
		// Show errors is on.
		enterRow( 4, 4 );
		
		press( KeyEvent.VK_4, 0 );
		
		assertEquals( 0, pixels( cell00, RED ));
		
		click( "Show errors" );
		
		assertTrue( pixels( cell00, RED ) > 0 );
	}
	
	@Test
	public void
	showPossibilitiesListsWhatEnteredValuesRuleOut()
		throws Exception
	{
		enterRow( 4, 4 );
		
		pixels( cell00, BLACK );
		
		assertNull( cell00.getToolTipText());
		
		click( "Show possibilities" );
		
		pixels( cell00, BLACK );
		
		assertEquals( "<HTML><BODY>4) already in row<BR></BODY></HTML>", cell00.getToolTipText());
		
			// the solver finds 9 here, yet 4 is still drawn: its pencil mark must not give that away
		
		SwingUtilities.invokeAndWait(() -> {
			
			model.clear();
			
			SudokuModelImplTest.enter( values, "020003600305900001806001400102008900000700008708006200609002500203800009010005300" );
		});
		
		// Ctrl+4 marks 4 in the corner; the tooltip then shows the mark as an override.
		press( KeyEvent.VK_4, InputEvent.CTRL_DOWN_MASK );
		
		pixels( cell00, BLACK );
		
		assertTrue( cell00.getToolTipText().contains( "4) TRUE Override" ));
	}
	
	@Test
	public void
	ctrlOrAltDigitCyclesThePencilMark()
		throws Exception
	{
		// Ctrl+3 sets the override for 3, kept at index 2, to 1; Alt+3 shows it as FALSE, and
		// Ctrl+3 once more returns it to 0 without entering a digit.
		press( KeyEvent.VK_3, InputEvent.CTRL_DOWN_MASK );
		
		assertEquals( 1, values[0][0].getPossibleOverrides()[2] );
		
		pixels( cell00, BLACK );
		
		assertEquals( "<HTML><BODY>3) TRUE Override<BR></BODY></HTML>", cell00.getToolTipText());
		
		press( KeyEvent.VK_3, InputEvent.ALT_DOWN_MASK );
		
		pixels( cell00, BLACK );
		
		assertEquals( "<HTML><BODY>3) FALSE Override<BR></BODY></HTML>", cell00.getToolTipText());
		
		press( KeyEvent.VK_3, InputEvent.CTRL_DOWN_MASK );
		
		assertEquals( 0, values[0][0].getPossibleOverrides()[2] );
		assertFalse( values[0][0].hasValue());
	}
	
	@Test
	public void
	hintShowsADerivedValueThatTakesTheFocus()
		throws Exception
	{
		click( "Hint" );
		
		// Moving off the corner lets the second Hint be seen taking the focus back.
		press( KeyEvent.VK_RIGHT, 0 );
		
		SudokuUIValue right = waitForFocus( cell00 );
		
		enterRow( 1, 8 );
		
		assertFalse( values[0][0].isHint());
		
		click( "Hint" );
		
		assertSame( cell00, waitForFocus( right ));
		assertTrue( values[0][0].isHint());
		assertEquals( 9, values[0][0].getValue());
		// A hinted square shows its derived 9 in dark green, and Delete then drops the hint.
		assertTrue( pixels( cell00, DARK_GREEN ) > 0 );
		assertTrue( cell00.getToolTipText().startsWith( "<HTML><BODY>Value: chunk: only choice<BR>" ));
		
		press( KeyEvent.VK_DELETE, 0 );
		
		assertFalse( values[0][0].isHint());
	}
	
	@Test
	public void
	resetKeepsThePuzzleAndClearEmptiesTheBoard()
		throws Exception
	{
		// Shift+9 makes the corner a core 9 and Ctrl+2 puts a pencil mark on 2; with columns 1 to
		// 7 filled, column 8 can only be 8 and is the square Hint marks.
		press( KeyEvent.VK_9, InputEvent.SHIFT_DOWN_MASK );
		press( KeyEvent.VK_2, InputEvent.CTRL_DOWN_MASK );
		
		enterRow( 1, 7 );
		
		click( "Hint" );
		
		assertTrue( values[8][0].isHint());
		
		// Reset keeps core values but drops plain entries, hints and pencil marks; Clear then
		// removes the core value and its flag too.
		click( "Reset" );
		
		assertEquals( 9, values[0][0].getValue());
		assertFalse( values[1][0].hasValue());
		assertFalse( values[8][0].isHint());
		assertEquals( 0, values[0][0].getPossibleOverrides()[1] );
		
		click( "Clear" );
		
		assertFalse( values[0][0].hasValue());
		assertFalse( values[0][0].isCore());
	}
	
	private static final int	BLACK		= 0;
	private static final int	GRAY		= Color.GRAY.getRGB() & 0xffffff;
	private static final int	BLUE		= Color.BLUE.getRGB() & 0xffffff;
	private static final int	RED			= Color.RED.getRGB() & 0xffffff;
	private static final int	DARK_GREEN	= Color.GREEN.darker().getRGB() & 0xffffff;
}
