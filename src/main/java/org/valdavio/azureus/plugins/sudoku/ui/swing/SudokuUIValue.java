/*
 * Shows one Sudoku cell as a Swing component and lets the keyboard edit the value behind it. The
 * constructor registers the component as a listener on the value, and each callback repaints it
 * while updates are enabled; destroy removes that listener. Key presses set a digit, cycle a
 * possibility override, clear the cell, or pass an arrow direction to the main UI. paintComponent
 * picks a colour from the value's state, draws the large digit, draws small possibility digits
 * along the top edge and rebuilds the HTML tooltip from the stored reasons.
 */
package org.valdavio.azureus.plugins.sudoku.ui.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;

import org.valdavio.azureus.plugins.sudoku.model.SudokuPossibilityMetric;
import org.valdavio.azureus.plugins.sudoku.model.SudokuSolveInstance;
import org.valdavio.azureus.plugins.sudoku.model.SudokuValue;
import org.valdavio.azureus.plugins.sudoku.model.SudokuValueListener;
import org.valdavio.azureus.plugins.sudoku.model.SudokuValueMetric;

/**
 * Cell component
 *
 */
public class 
SudokuUIValue 
	extends SudokuUIPanel
	implements SudokuValueListener
{
	private SudokuUIMain	ui;
	private SudokuValue		value;
	
	/**
	 * When false, the value callbacks skip repainting and paintComponent draws only the
	 * background.
	 */
	private boolean	enabled 		= true;
	/**
	 * Hint state seen by the previous paint, so paintComponent can detect when a hint appears or
	 * goes.
	 */
	private boolean	was_hint;
	private Color	background	= Color.WHITE;

	public
	SudokuUIValue(
		SudokuUIMain 	_ui,
		SudokuValue		_value )
	{
		ui	= _ui;
		value	= _value;
		
		value.addListener( this );
				
		init();
	}
	
	public boolean
	isFocusTraversable()
	{
		return( true );
	}
	
	protected void
	init()
	{
		addKeyListener(
			new KeyAdapter()
			{
				public void
				keyTyped(
					KeyEvent e )
				{
				}
				
				public void
				keyPressed(
					KeyEvent e )
				{
					// A key found at index i in either map stands for digit i+1; the codes VK_1 to
					// VK_9 equal the characters '1' to '9'.
					int[] map1 = { '1', '2', '3', '4', '5', '6', '7', '8', '9' };
					int[] map2 = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i' };
					
					int[][] maps = { map1, map2 };
					
					int	code = e.getKeyCode();
					
					for (int m=0;m<maps.length;m++){

						int[] map = maps[m];

						for (int i=0;i<map.length;i++){

							if ( map[i] == code ){

								// A core cell is locked unless Shift is held, and Shift also turns
								// the cell into a core cell.
								if ( value.isCore() && !e.isShiftDown()){

									return;
								}

								if ( e.isShiftDown()){

									value.setCore( true );
								}

								if ( e.isControlDown() || e.isAltDown()){

									// Overrides are read by 0-based index but set by digit, hence
									// i+1; Ctrl or Alt cycles 0 to 1 to 2 and back to 0, so an
									// override of 1 becomes 2.
									int ot = value.getPossibleOverrides()[i];

									if ( ot == 0 ){

										ot = 1;

									}else if ( ot == 1 ){

										ot = 2;

									}else{

										ot = 0;

									}

									value.setPossibleOverride( i+1, ot );

								}else{

									value.setValue( i+1, true );
								}

								return;
							}
						}
					}
										
					// A hint is cleared on its own first; otherwise the cell loses core status
					// before its value is set to -1.
					if ( code == KeyEvent.VK_DELETE || code == KeyEvent.VK_BACK_SPACE ){
							
						if ( value.isCore() && !e.isShiftDown()){
							
							return;
						}
						
						if ( value.isHint()){
						
							value.clearHint();
							
						}else{
							
							value.setCore( false );
							
							value.setValue( -1, true );
						}
					}else if ( code == KeyEvent.VK_UP ){
						
						// Offsets are (dx, dy) with y growing downward, so Up passes (0, -1).
						ui.moveRequested( value, 0, -1 );
						
					}else if ( code == KeyEvent.VK_DOWN ){
						
						ui.moveRequested( value, 0, 1 );
						
					}else if ( code == KeyEvent.VK_LEFT ){
						
						ui.moveRequested( value, -1, 0 );
						
					}else if ( code == KeyEvent.VK_RIGHT ){
						
						ui.moveRequested( value, 1, 0 );						
					}
				}
			});
		
		addMouseListener(
			new MouseAdapter()
			{
				public void
				mouseClicked(
					MouseEvent e )
				{
					// A click takes focus so that key events reach this cell; the focus listener
					// then paints the background yellow.
					requestFocus();
				}
			});
		
		addFocusListener(
			new FocusListener()
			{
				public void
				focusGained(
					FocusEvent e)
				{
					background = Color.YELLOW;
					
					repaint();
				}
				
				public void
				focusLost(
					FocusEvent e)
				{
					background = Color.WHITE;
					
					repaint();
				}
			});
	}
	
	protected void
	destroy()
	{
		value.removeListener( this );
	}
	
	public void
	valueChanged(
		SudokuSolveInstance 	solve_instance,
		SudokuValue				value )
	{
		if ( enabled ){
			
			repaint();
		}
	}
	
	public void
	possibilityChanged(
		SudokuSolveInstance 	solve_instance,
		SudokuValue				value,
		int						p_val,
		boolean					possible )
	{
		if ( enabled ){
			
			repaint();
		}
	}
	
	public void
	otherChanged(
		SudokuValue				value )
	{
		if ( enabled ){
			
			repaint();
		}
	}
	
	protected void
	enableUpdate(
		boolean		e )
	{
		// Only gates repainting; the value callbacks arriving while this is false are not replayed
		// when it is set back to true.
		enabled = e;
	}
	
	public void
	paintComponent(
		Graphics			graphics )
	{
		Dimension	size = getSize();
		
		Graphics2D g = (Graphics2D)graphics;
				
		// The background fill follows the superclass paint, so a focused cell stays yellow.
		super.paintComponent( graphics );

		g.setColor( background );
		
    	g.fillRect( 0, 0, size.width, size.height );
    	
 	   	if ( !enabled ){
    		
    		return;
    	}
 	   	
 	   	g.setColor( Color.black );
 	   	
		g.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); 
		g.setRenderingHint (RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON); 
		g.setRenderingHint (RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON); 
		
		String str_val = "";
		
    	boolean	auto_solve	= ui.isAutoSolve();

    	// The XOR is true only when the hint state differs from the previous paint; a newly shown
    	// hint pulls focus to this cell.
    	boolean hint_change = value.isHint() ^ was_hint;
    	
    	int	value_shown = -1;
    	
    	if ( hint_change ){
    		
    		was_hint = value.isHint();
    		
    		if ( was_hint ){
    			
    			requestFocus();
    		}
    	}
    	
    	// Colour precedence: red when invalid and errors are shown or auto-solve is on, then dark
    	// green for a hint, blue when not explicit, black for core and gray for anything else.
    	if ( auto_solve || value.isExplicit() || value.isHint()){
    		
    		if ( value.hasValue()){
    			
    			int val = value.getValue();
    			
    			value_shown = val;
    			
    			str_val = String.valueOf( val );
    			
    			if ( !value.isValid() && ( auto_solve || ui.showErrors())){
    				
    				g.setColor( Color.RED );
    				
    			}else if ( value.isHint()){
    				
    				g.setColor( Color.GREEN.darker());

    			}else if ( !value.isExplicit() ){
    				
    				g.setColor( Color.BLUE );
    				
    			}else{
    			
	    			if ( value.isCore()){
	    				
	    				g.setColor( Color.BLACK );
	    				
	    			}else{
	    				
	    	 		   	g.setColor( Color.GRAY );
	    			}
    			}
    		}else{
    			
    			if ( value.isValid()){
    				
    				
    			}else{
    				
    				// A cell with no value that is invalid shows a red "?".
    				str_val = "?";
    				
    				g.setColor( Color.RED );
    			}
    		}
    		
		   	g.setFont( new Font( "Helvetica", Font.BOLD, 24 ));
		   	   	
		    GlyphVector text_gv = g.getFont().createGlyphVector( g.getFontRenderContext(), str_val );
		    
		    Rectangle2D text_rect = text_gv.getVisualBounds();

		    
    		// Centres the glyphs: x = (width - textWidth) / 2 and baseline = height - (height -
    		// textHeight) / 2; in a 40x40 cell with text 12 wide and 16 high, x = 14 and the
    		// baseline sits at 28.
    		g.drawGlyphVector( text_gv, (float)((size.width-text_rect.getWidth())/2), (float)(size.height - (size.height-text_rect.getHeight())/2));
    	}
    	
    	boolean[]	possibles = null;
    	
    	int[] possible_overrides = value.getPossibleOverrides();

    	// A hint uses the hint possibilities and auto-solve uses getPossibles(false); with
    	// possibilities hidden, an all-false array is made only if some override is set, so only
    	// the overrides get drawn; a non-core cell falls back to the hint possibilities, and a
    	// core cell gets none, which clears the tooltip.
    	if ( value.isHint()){
    		
    		possibles			= value.getHintPossibles();
    		
    	}else if ( auto_solve ){
    		
    		possibles 			= value.getPossibles( false );
    		
    		
    	}else if ( !ui.showPossibilities()){
    		
    			// still want to show any overrides visually
    		
    		for (int i=0;i<possible_overrides.length;i++){
    		
    			if ( possible_overrides[i] != 0 ){
    				
    				possibles = new boolean[ possible_overrides.length ];
    				
    				break;
    			}
    		}

    	}else if ( !value.isCore() ){
    		
    		possibles 			= value.getHintPossibles();
    	}
    	
    	if ( possibles != null ){
    		
    		SudokuPossibilityMetric[] reasons;
    		
    		// The reasons come from the same state as the digits drawn.
    		if ( possibles == value.getHintPossibles()){
    			
    			reasons = value.getHintPossibleReasons();
    			
    		}else{
    			
    			reasons = value.getPossibleReasons();
    		}
    		
    		String tip = "<HTML><BODY>";
    		    		
    		SudokuValueMetric value_metric = value.getValueMetric();
    		
    		if ( auto_solve || value.isHint()){
    			
    			tip += "Value: " + (value_metric==null?"Unknown":value_metric.getReason()) + "<BR>";
    		}
    		
    		// Lists digit i+1 only when it is excluded or overridden, preferring the stored reason
    		// to the override label; possibles and possible_overrides are indexed by the length of
    		// reasons.
    		for (int i=0;i<reasons.length;i++){
    			
    			int ot = possible_overrides[i];

    			if ( !possibles[i] || ot != 0 ){
    			
    				if ( reasons[i] != null ){

    					tip += (i+1) + ") " + reasons[i].getReason() + "<BR>";

    				}else{

    					if ( ot == 2 ){

    						tip += (i+1) + ") FALSE Override<BR>";

    					}else if ( ot == 1 ){
    						
    						tip += (i+1) + ") TRUE Override<BR>";	
    					}
    				}
    			}
    		}
    		
    		tip += "</BODY></HTML>";
    		
    		setToolTipText( tip );
    		
    		g.setFont( new Font( "Helvetica", Font.PLAIN, 8 ));
		  
		    GlyphVector test_gv = g.getFont().createGlyphVector( g.getFontRenderContext(), "8" );
		    
		    Rectangle2D possible_rect = test_gv.getVisualBounds();

		    boolean show_p = ui.showPossibilities();
		    
    		for (int i=0;i<possibles.length;i++){
    			
    			// With possibilities shown, overrides are ignored here and every candidate is
    			// drawn black; with them hidden, override 1 draws dark green and override 2 draws
    			// red.
    			int ot = show_p?0:possible_overrides[i];
    			
    			if ( possibles[i] || ot != 0 ){
    				
    				// Skips the digit already drawn large, unless it carries an override.
    				if ( value_shown == i+1 && ot == 0 ){
    					
    					continue;
    				}
    				
    				if ( ot == 1 ){
    					
    					g.setColor( Color.GREEN.darker());
    					
    				}else if ( ot == 2 ){
    					
    					g.setColor( Color.RED );
    					
    				}else{
    					
    					g.setColor( Color.BLACK );
    				}
			   		    
    				GlyphVector possible_gv = g.getFont().createGlyphVector( g.getFontRenderContext(), String.valueOf( i+1 ));
    		    
		   		    // Uses the width of "8" as a slot width; with a width of 5, digit 3 (i = 2) is
		   		    // drawn at x = 4 + 2 * 6 = 16.
		   		    g.drawGlyphVector( possible_gv, (float)(4+i*(possible_rect.getWidth()+1)), (float)(4+possible_rect.getHeight()));
    			}
    		}
    	}else{
    		
    		// Without possibilities there are no reasons to list, so the tooltip is removed.
    		setToolTipText( null );
    	}
	}
}
