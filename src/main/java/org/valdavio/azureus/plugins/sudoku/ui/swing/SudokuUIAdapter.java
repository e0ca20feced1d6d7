/*
 * Callback interface with one closed() notification, implemented by the frame to dispose its
 * window.
 */
package org.valdavio.azureus.plugins.sudoku.ui.swing;

public interface 
SudokuUIAdapter 
{
	public void
	closed();
}
