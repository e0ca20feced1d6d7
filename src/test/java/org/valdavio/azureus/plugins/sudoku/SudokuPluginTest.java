/*
 * Walks the plug-in through a host lifecycle on the event thread: create, initialize with a
 * content pane, focus gained, then destroy, followed by a detach. It checks that the view is added
 * under Main/aesudoku with the AWT control type, that a cell takes the focus, that Close asks the
 * view to close, that destroy takes the cell off its value's listeners, and that detach removes
 * the view.
 */
package org.valdavio.azureus.plugins.sudoku;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.gudy.azureus2.plugins.PluginInterface;
import org.gudy.azureus2.plugins.ui.UIManager;
import org.gudy.azureus2.plugins.ui.UIManagerListener;
import org.gudy.azureus2.ui.swt.plugins.UISWTInstance;
import org.gudy.azureus2.ui.swt.plugins.UISWTView;
import org.gudy.azureus2.ui.swt.plugins.UISWTViewEvent;
import org.gudy.azureus2.ui.swt.plugins.UISWTViewEventListener;
import org.junit.Test;
import org.valdavio.azureus.plugins.sudoku.model.impl.SudokuValueImpl;
import org.valdavio.azureus.plugins.sudoku.ui.swing.SudokuUIMainTest;
import org.valdavio.azureus.plugins.sudoku.ui.swing.SudokuUIValue;

import standin.StandInHost;

/**
 * Plays the host: attaches a UI, hands the view a window's content pane and sends the view events.
 */
public class 
SudokuPluginTest 
	implements PluginInterface, UIManager, UISWTInstance, UISWTView
{
	private UIManagerListener		ui_listener;
	private UISWTViewEventListener	view_listener;
	private String					view;
	private int						control_type;
	private boolean					closed;
	
	public UIManager
	getUIManager()
	{
		return( this );
	}
	
	public void
	addUIListener(
		UIManagerListener	listener )
	{
		ui_listener = listener;
	}
	
	public void
	addView(
		String					parent_id,
		String					view_id,
		UISWTViewEventListener	listener )
	{
		// The id is stored as parent and view joined by a slash, the form the first assertion
		// compares.
		view			= parent_id + "/" + view_id;
		view_listener	= listener;
	}
	
	public void
	removeViews(
		String		parent_id,
		String		view_id )
	{
		view = null;
	}
	
	public void
	setControlType(
		int		type )
	{
		control_type = type;
	}
	
	public void
	closeView()
	{
		closed = true;
	}
	
	private void
	send(
		int		type,
		Object	data )
		
		throws Exception
	{
		// invokeAndWait lets each event finish on the event thread before the test looks at its
		// effects.
		SwingUtilities.invokeAndWait(() -> StandInHost.send( view_listener, type, this, data ));
	}
	
	@Test
	public void
	hostShowsTheBoardInItsViewAndRemovesItOnDetach()
		throws Exception
	{
		new SudokuPlugin().initialize( this );
		
		ui_listener.UIAttached( this );
		
		assertEquals( "Main/aesudoku", view );
		
		send( UISWTViewEvent.TYPE_CREATE, null );
		
		assertEquals( UISWTView.CONTROLTYPE_AWT, control_type );
		
		JFrame frame = new JFrame( "aesudoku" );
		
		send( UISWTViewEvent.TYPE_INITIALIZE, frame.getContentPane());
		
		SwingUtilities.invokeAndWait(() -> { frame.pack(); frame.setVisible( true ); });
		
		send( UISWTViewEvent.TYPE_FOCUSGAINED, null );
		
		SudokuUIValue cell = SudokuUIMainTest.waitForFocus( null );
		
		SwingUtilities.invokeAndWait(() -> SudokuUIMainTest.button( frame, "Close" ).doClick());
		
		assertTrue( closed );
		
		// Reflection reads the cell's value field and that value's listener list, so the test can
		// see the registration that destroy undoes.
		Field value = SudokuUIValue.class.getDeclaredField( "value" );
		Field listeners = SudokuValueImpl.class.getDeclaredField( "listeners" );
		
		value.setAccessible( true );
		listeners.setAccessible( true );
		
		List cell_listeners = (List)listeners.get( value.get( cell ));
		
		// Close only sets the closed flag; the cell stays a listener until destroy arrives.
		assertTrue( cell_listeners.contains( cell ));
		
		send( UISWTViewEvent.TYPE_DESTROY, null );
		
		assertFalse( cell_listeners.contains( cell ));
		
		ui_listener.UIDetached( this );
		
		assertNull( view );
		
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}
}
