/*
 * Builds the Swing view of a model and wires its controls. The buttons call the model's hint,
 * reset and clear or the adapter's closed, while the check boxes only repaint; the cells read
 * those settings back through isAutoSolve, showErrors and showPossibilities. cells is indexed
 * [x][y] like the model's values, so focus moves can find a cell by its coordinates, and destroy
 * passes on to every cell.
 */
package org.valdavio.azureus.plugins.sudoku.ui.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.valdavio.azureus.plugins.sudoku.model.SudokuModel;
import org.valdavio.azureus.plugins.sudoku.model.SudokuValue;

/**
 * The board: one cell per value, grouped in boxes, with the check boxes and buttons below.
 */
public class 
SudokuUIMain 
{
	private SudokuModel			model;
	
	private JPanel				panel;
	private SudokuUIValue[][]	cells;
	
	private JCheckBox			auto_solve			= new JCheckBox( "Auto solve" );
	private JCheckBox			show_errors			= new JCheckBox( "Show errors" );
	private JCheckBox			show_possibilities	= new JCheckBox( "Show possibilities" );
	
	public
	SudokuUIMain(
		SudokuModel				_model,
		final SudokuUIAdapter	adapter )
	{
		model	= _model;
		
		int	model_size	= model.getSize();
		int	width		= model.getWidth();
		int	height		= model.getHeight();
		
		SudokuValue[][]	values = model.getValues();
		
		cells = new SudokuUIValue[width][height];
		
		// One slot per box: for size 3 the board is 3 x 3 boxes, and the 3-pixel gaps over the
		// black background draw box borders thicker than the 1-pixel gray gaps between cells.
		JPanel	board = new JPanel( new GridLayout( height/model_size, width/model_size, 3, 3 ));
		
		board.setBackground( Color.BLACK );
		board.setBorder( BorderFactory.createLineBorder( Color.BLACK, 3 ));
		
			// boxes row by row, and the cells of each box row by row
		
		for (int by=0;by<height;by+=model_size){
			
			for (int bx=0;bx<width;bx+=model_size){
				
				JPanel	box = new JPanel( new GridLayout( model_size, model_size, 1, 1 ));
				
				box.setBackground( Color.GRAY );
				
				for (int y=by;y<by+model_size;y++){
					
					for (int x=bx;x<bx+model_size;x++){
						
						// Cells are added in box order but stored by model coordinates, so in the
						// box at bx=3, by=0 the first cell added is cells[3][0].
						cells[x][y] = new SudokuUIValue( this, values[x][y] );
						
						box.add( cells[x][y] );
					}
				}
				
				board.add( box );
			}
		}
		
		JPanel	checks	= new JPanel();
		JPanel	actions	= new JPanel();
		
		JButton	hint	= new JButton( "Hint" );
		JButton	reset	= new JButton( "Reset" );
		JButton	clear	= new JButton( "Clear" );
		JButton	close	= new JButton( "Close" );
		
		AbstractButton[] buttons = { auto_solve, show_errors, show_possibilities, hint, reset, clear, close };
		
		// The first three buttons are the check boxes and go in the top row, the rest in the
		// bottom row, so the array's order sets the layout.
		for (int i=0;i<buttons.length;i++){
			
				// the focus stays on the board
			
			buttons[i].setFocusable( false );
			
			(i<3?checks:actions).add( buttons[i] );
		}
		
		// The settings live in the check boxes, not in the model, so a repaint is all a change
		// needs.
		ActionListener repaint = 
			new ActionListener()
			{
				public void
				actionPerformed(
					ActionEvent e )
				{
					panel.repaint();
				}
			};
			
		auto_solve.addActionListener( repaint );
		show_errors.addActionListener( repaint );
		show_possibilities.addActionListener( repaint );
		
		hint.addActionListener(
			new ActionListener()
			{
				public void
				actionPerformed(
					ActionEvent e )
				{
					model.hint();
				}
			});
		
		reset.addActionListener(
			new ActionListener()
			{
				public void
				actionPerformed(
					ActionEvent e )
				{
					model.reset();
				}
			});
		
		clear.addActionListener(
			new ActionListener()
			{
				public void
				actionPerformed(
					ActionEvent e )
				{
					model.clear();
				}
			});
		
		close.addActionListener(
			new ActionListener()
			{
				public void
				actionPerformed(
					ActionEvent e )
				{
					adapter.closed();
				}
			});
		
		panel = new JPanel( new BorderLayout());
		
		panel.add( board, BorderLayout.CENTER );
		JPanel	controls = new JPanel( new GridLayout( 2, 1 ));
		
		controls.add( checks );
		controls.add( actions );
		
		panel.add( controls, BorderLayout.SOUTH );
	}
	
	public JComponent
	getComponent()
	{
		return( panel );
	}
	
	public void
	requestFocus()
	{
		cells[0][0].requestFocus();
	}
	
	public void
	destroy()
	{
		for (int x=0;x<cells.length;x++){
			
			for (int y=0;y<cells[x].length;y++){
				
				cells[x][y].destroy();
			}
		}
	}
	
	/**
	 * Moves the focus dx columns and dy rows from value, wrapping round at the edges.
	 */
	public void
	moveRequested(
		SudokuValue		value,
		int				dx,
		int				dy )
	{
		int	width	= cells.length;
		int	height	= cells[0].length;
		
		// Adding width and height before the modulo keeps a step of -1 in range: from x=0 on a
		// 9-wide board, (0-1+9)%9 is 8, the last column.
		cells[(value.getX()+dx+width)%width][(value.getY()+dy+height)%height].requestFocus();
	}
	
	public boolean
	isAutoSolve()
	{
		return( auto_solve.isSelected());
	}
	
	public boolean
	showErrors()
	{
		return( show_errors.isSelected());
	}
	
	public boolean
	showPossibilities()
	{
		return( show_possibilities.isSelected());
	}
}
