/*
 * Runs the board in one of two ways. Under the host, initialize makes one shared model of 3 x 3
 * boxes and registers a UI listener that builds an SWT-side UI over that model when an SWT
 * instance attaches and destroys it on detach. Standalone, main makes its own model and shows it
 * in a Swing frame.
 */
package org.valdavio.azureus.plugins.sudoku;

import javax.swing.SwingUtilities;

import org.gudy.azureus2.plugins.Plugin;
import org.gudy.azureus2.plugins.PluginInterface;
import org.gudy.azureus2.plugins.ui.UIInstance;
import org.gudy.azureus2.plugins.ui.UIManagerListener;
import org.gudy.azureus2.ui.swt.plugins.UISWTInstance;
import org.valdavio.azureus.plugins.sudoku.model.SudokuModel;
import org.valdavio.azureus.plugins.sudoku.model.impl.SudokuModelImpl;
import org.valdavio.azureus.plugins.sudoku.ui.swing.SudokuUIJFrame;
import org.valdavio.azureus.plugins.sudoku.ui.swt.SudokuUISWT;

/**
 * The class the host loads (plugin.properties names it). main opens the board on its own.
 */
public class 
SudokuPlugin
	implements Plugin
{
	private SudokuModel		model;
	private SudokuUISWT		swt_ui;
	
	public void
	initialize(
		PluginInterface		plugin_interface )
	{
		model	= new SudokuModelImpl( 3 );
		
		plugin_interface.getUIManager().addUIListener(
			new UIManagerListener()
			{
				public void
				UIAttached(
					UIInstance		instance )
				{
					if ( instance instanceof UISWTInstance ){
						
						swt_ui = new SudokuUISWT( model, (UISWTInstance)instance );
					}
				}
				
				public void
				UIDetached(
					UIInstance		instance )
				{
					// The null check skips a detach for which no SWT UI was built, and clearing
					// the field lets a later attach start fresh.
					if ( instance instanceof UISWTInstance && swt_ui != null ){
						
						swt_ui.destroy();
						
						swt_ui = null;
					}
				}
			});
	}
	
	public static void
	main(
		String[]	args )
	{
		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void
				run()
				{
					new SudokuUIJFrame( new SudokuModelImpl( 3 ));
				}
			});
	}
}
