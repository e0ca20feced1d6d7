/*
 * Registers a view with the SWT plugin UI that hosts the Swing Sudoku UI in an AWT container, and
 * destroy removes that view again. The view listener reacts to lifecycle events: create asks for
 * an AWT control, and initialize builds a SudokuUIMain inside a scroll pane, with a close callback
 * that closes the view. Focus gained hands focus to the Swing UI on the Swing event thread, and
 * destroy tears the UI down.
 */
package org.valdavio.azureus.plugins.sudoku.ui.swt;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.gudy.azureus2.ui.swt.plugins.UISWTInstance;
import org.gudy.azureus2.ui.swt.plugins.UISWTView;
import org.gudy.azureus2.ui.swt.plugins.UISWTViewEvent;
import org.gudy.azureus2.ui.swt.plugins.UISWTViewEventListener;
import org.valdavio.azureus.plugins.sudoku.model.SudokuModel;
import org.valdavio.azureus.plugins.sudoku.ui.swing.SudokuUIAdapter;
import org.valdavio.azureus.plugins.sudoku.ui.swing.SudokuUIMain;

public class 
SudokuUISWT 
{
	private UISWTInstance	swt;
	
	public
	SudokuUISWT(
		final SudokuModel			model,
		UISWTInstance				_swt )
	{
		swt	= _swt;
		
		swt.addView(
			"Main", "aesudoku",
				new UISWTViewEventListener()
				{
					// Stays null until the initialize event, which is why the focus and destroy
					// cases check it first.
					private SudokuUIMain sudoku_ui;
					
					public boolean
					eventOccurred(
						UISWTViewEvent	event )
					{
						switch(event.getType()) {
						
							case UISWTViewEvent.TYPE_CREATE: 
								
									// the view hosts an AWT container
								
								event.getView().setControlType( UISWTView.CONTROLTYPE_AWT );
								break;
							
							case UISWTViewEvent.TYPE_INITIALIZE:{
									// initialise: build the Swing UI into the supplied container
								
								final UISWTView swtView = event.getView();
								
								sudoku_ui = 
									new SudokuUIMain( model, 
										new SudokuUIAdapter()
										{
											public void
											closed()
											{
												swtView.closeView();
											}
										});
												
								Container container = (Container)event.getData();
								
								container.setLayout( new BorderLayout());
								
								container.add( new JScrollPane( sudoku_ui.getComponent()), BorderLayout.CENTER );
				                
								break;
							}
							case UISWTViewEvent.TYPE_FOCUSGAINED:{
								
								// Runs the focus request on the Swing event dispatch thread, not
								// on the thread that delivers this event.
								SwingUtilities.invokeLater(
									new Runnable()
									{
										public void
										run()
										{
											if ( sudoku_ui != null ){
												
												sudoku_ui.requestFocus();
											}
										}
									});
								
								break;
							}
							case UISWTViewEvent.TYPE_DESTROY:{
							
								if ( sudoku_ui != null ){
									
									sudoku_ui.destroy();
								}
								
								break;
							}
						}
						
						// Every event type, including ones without a case, reports success.
						return true;
					}
				});
	}
	
	public void
	destroy()
	{
		// Uses the same two ids that were passed to addView.
		swt.removeViews( "Main", "aesudoku" );
	}
}
