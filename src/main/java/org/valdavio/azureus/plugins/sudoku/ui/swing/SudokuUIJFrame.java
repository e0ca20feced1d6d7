/*
 * Opens a Swing window titled Sudoku that shows a SudokuUIMain for the given model inside a scroll
 * pane, sized to its content and centred on screen. The window is disposed when the user closes it
 * and also when the main component calls closed() on the adapter.
 */
package org.valdavio.azureus.plugins.sudoku.ui.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import org.valdavio.azureus.plugins.sudoku.model.SudokuModel;

public class 
SudokuUIJFrame 
{
	private SudokuModel		model;
		
	public
	SudokuUIJFrame(
		SudokuModel		_model )
	{
		model	= _model;
		
		final JFrame	frame = new JFrame("Sudoku");
		
		frame.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
		
		Container cont = frame.getContentPane();
		
		cont.setLayout( new BorderLayout());
		
		SudokuUIMain main = 
			new SudokuUIMain(
				model,
				new SudokuUIAdapter()
				
				{
					public void
					closed()
					{
						// The frame is declared final so this anonymous class can capture it.
						frame.dispose();
					}
				});
		
		cont.add( new JScrollPane( main.getComponent()), BorderLayout.CENTER );

		// Packing first gives the frame its preferred size; centring uses that size.
		frame.pack();
		
		centreComponent( frame, frame.getSize());
		
		frame.setVisible( true );
		
		// Focus is requested only once the frame is visible.
		main.requestFocus();
	}
		
	protected void
	centreComponent(
		Component 	comp,
		Dimension	size )
	{
		Toolkit kit 		= Toolkit.getDefaultToolkit();

		Dimension dim = kit.getScreenSize();

		// Example: a 1920x1080 screen and a 400x300 frame give (760,390); a frame larger than the
		// screen gets negative coordinates.
		comp.setLocation((dim.width - size.width)/2, (dim.height - size.height)/2);	
	}
}
