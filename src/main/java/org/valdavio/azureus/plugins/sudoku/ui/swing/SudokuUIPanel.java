package org.valdavio.azureus.plugins.sudoku.ui.swing;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Base of a cell: room for its 24-point digit and a row of nine small candidate digits above it.
 */
public class 
SudokuUIPanel 
	extends JPanel
{
	public
	SudokuUIPanel()
	{
		// Only a preference: GridLayout gives every cell of a box the same size.
		setPreferredSize( new Dimension( 60, 40 ));
	}
}
