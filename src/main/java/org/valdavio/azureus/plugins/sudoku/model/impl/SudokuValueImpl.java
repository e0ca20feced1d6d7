/*
 * Holds the state of one grid cell: its value (-1 when unsolved), whether the value was entered
 * explicitly or is core, a hint flag, and a per-number array of still-possible candidates, each
 * with an optional reason metric. Numbers are 1-based, so number n lives at index n-1 of the
 * candidate, reason and override arrays. Changes go out to registered SudokuValueListener objects
 * through informValueChanged, informPossibilityChanged and informOtherChanged, and each of these
 * returns at once while the model reports notifications disabled. The model snapshots a cell with
 * exportAll and restores it with importAll, while exportHints and importHints carry a separate
 * copy of the candidates.
 */
package org.valdavio.azureus.plugins.sudoku.model.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.valdavio.azureus.plugins.sudoku.model.SudokuModel;
import org.valdavio.azureus.plugins.sudoku.model.SudokuPossibilityMetric;
import org.valdavio.azureus.plugins.sudoku.model.SudokuSolveInstance;
import org.valdavio.azureus.plugins.sudoku.model.SudokuValue;
import org.valdavio.azureus.plugins.sudoku.model.SudokuValueListener;
import org.valdavio.azureus.plugins.sudoku.model.SudokuValueMetric;

public class 
SudokuValueImpl
	implements SudokuValue
{
	/**
	 * Raw list of SudokuValueListener; listeners are called in registration order, and duplicates
	 * are allowed because add does no check.
	 */
	private List			listeners	= new ArrayList();
	
	private SudokuModelImpl		model;
	private int					x_pos;
	private int					y_pos;
	
	/**
	 * The sentinel -1 means unsolved; hasValue tests nothing else.
	 */
	private int 				value	= -1;
	private SudokuValueMetric	value_reason;
	private boolean				explicit	= false;
	
	private boolean				core		= false;

	private boolean				hint		= false;
	/**
	 * Copy of value taken when setHint runs; later setValue calls do not update it.
	 */
	private int					hint_value	= -1;
	
	private boolean[]						possibles;
	private SudokuPossibilityMetric[]		possibles_reasons;
	/**
	 * Per-number integers set by setPossibleOverride; setPossible never touches them, while
	 * reset(true) and clear zero them.
	 */
	private int[]							possible_overrides;
	
	/**
	 * Null until exportHints or importHints runs, and null again after clear or reset(true).
	 */
	private boolean[]						hint_possibles;
	private SudokuPossibilityMetric[]		hint_possibles_reasons;
	
	protected
	SudokuValueImpl(
		SudokuModelImpl		_model,
		int					_x_pos,
		int					_y_pos,
		int					_size )
	{
		model	= _model;
		x_pos	= _x_pos;
		y_pos	= _y_pos;
		
		possibles	= new boolean[_size];
		possible_overrides	= new int[_size];
		possibles_reasons	= new SudokuPossibilityMetric[_size];
		
		// Every number starts as possible with no reason, and the value stays -1.
		setAllPossible();
	}
	
	public boolean
	hasValue()
	{
		if ( value != -1 ){
			
			return( true );
		}
		
		return( false );
	}
	
	public int
	getValue()
	{
		return( value );
	}
	
	public SudokuValueMetric
	getValueMetric()
	{
		return( value_reason );
	}
	
	public void
	setValue(
		int	_value,
		boolean	_explicit )
	{
		// User-entry overload: no solve instance and a reason metric of type 2 labelled "Entered".
		setValue( null, _value, _explicit, new SudokuValueMetricImpl( 2, "Entered" ));
	}
	
	public void
	setValue(
		SudokuSolveInstance		solve_instance,
		int						_value,
		boolean					_explicit,
		SudokuValueMetric		_reason  )
	{
	    // Clearing a value is never recorded as explicit.
	    if ( _value == -1 ){
	    	
	    	_explicit = false;  	
	    }else{
	    	
	    	if ( !_explicit ){
	    		
	    		// A non-explicit set that conflicts with an existing value does not overwrite it;
	    		// the candidates are narrowed to that number instead. Example: value 3,
	    		// setValue(si, 5, false, r) leaves only index 4 true, sends possibilityChanged(si,
	    		// 5, true) and keeps value 3 and its reason.
	    		if ( hasValue() && value != _value ){
	    			
	  		  		// notify removal of solutions for this square
	    			
	    			for (int i=0;i<possibles.length;i++){
	    			
	    				possibles[i] = i == (_value-1);
	    			}
	    			
	    			informPossibilityChanged( solve_instance, _value, true );
					
	    			return;
	    		}
	    	}
	    }
		
		// A real change replaces value, reason and explicit together.
		if ( value != _value ){
				
			value		= _value;
			value_reason	= _reason;
			explicit		= _explicit;
			
				// hints not valid anymore
			
			if ( value == -1 ){
				
				hint			= false;
			}
			
			informValueChanged( solve_instance );
			
		}else if( _explicit && !explicit ){
			
			explicit = _explicit;
			
			informValueChanged( solve_instance );
		}
	}
	
	public boolean
	isExplicit()
	{
		return( explicit );
	}
	
	public boolean
	isCore()
	{
		return( core );
	}
	
	public void
	setCore(
		boolean c )
	{
		core = c;
	}
	
	public boolean
	isHint()
	{
		return( hint );
	}
	
	protected int
	getHintValue()
	{
		return( hint_value );
	}
	
	protected void
	setHint(
		boolean c )
	{
		hint		= c;
		// Records the current value whether the hint is being set or cleared.
		hint_value = value;
		
		informOtherChanged();
	}
	
	public void
	clearHint()
	{
		// Delegates to the model rather than changing the flag here.
		model.removeHint( this );
	}
	
	public int
	getX()
	{
		return( x_pos );
	}
	
	public int
	getY()
	{
		return( y_pos );
	}
	
	public boolean[]
	getPossibles(
		boolean strict )
	{
		// When strict and solved, returns a fresh array with only the value's slot true, e.g.
		// value 4 sets temp[3]. Otherwise returns the live array, so writes by a caller change
		// this cell without any notification.
		if ( strict && hasValue()){
			
			boolean[]	temp = new boolean[possibles.length];
			
			temp[value-1] = true;
			
			return( temp );
		}
		
		return( possibles );
	}
	
	public void
	setPossible(
		SudokuSolveInstance			solve_instance,
		int							value,
		boolean						possible,
		SudokuPossibilityMetric		reason )
	{
		// Only a real change stores the reason and notifies; repeating the current state keeps the
		// earlier reason.
		if ( possibles[value-1] != possible ){
			
			possibles[value-1] 			= possible;
			possibles_reasons[value-1] 	= reason;
			
			informPossibilityChanged( solve_instance, value, possible );
		}
	}
	
	public boolean
	isPossible(
		int		value )
	{
		return( possibles[value-1] );
	}
	
	protected void
	setAllPossible()
	{
		for (int i=0;i<possibles.length;i++){
			
			possibles[i] = true;
			// Reasons are dropped along with the state, and no listener is told.
			possibles_reasons[i] = null;
		}
	}
	
	public void
	setPossibleOverride(
		int		value,
		int		ot )
	{
		// No change check, so otherChanged fires on every call.
		possible_overrides[value-1] = ot;
		
		informOtherChanged();
	}
	
	public int[]
	getPossibleOverrides()
	{
		return( possible_overrides );
	}
	
	protected void
	setPossibleOverrides(
		int[]	po )
	{
		// Keeps the caller's array itself and sends no notification.
		possible_overrides	= po;
	}
	
	public SudokuPossibilityMetric[]
	getPossibleReasons()
	{
		return( possibles_reasons );
	}	
		
	public Object
	exportHints()
	{
		// Copies the candidates and each non-null reason, keeps them as this cell's hint state,
		// and returns the same two arrays as a two-element Object array of boolean[] then
		// SudokuPossibilityMetric[].
		hint_possibles = possibles.clone();
		
		hint_possibles_reasons = new SudokuPossibilityMetric[possibles_reasons.length];
		
		for (int i=0;i<hint_possibles_reasons.length;i++){
			
			if ( possibles_reasons[i] != null ){
			
				hint_possibles_reasons[i] = (SudokuPossibilityMetric)possibles_reasons[i].clone();
			}
		}
		
		return( new Object[]{ hint_possibles, hint_possibles_reasons });
	}
	
	public void
	importHints(
		Object		o )
	{
		// Expects the two-element layout exportHints returns; the arrays are stored without
		// copying, and listeners get val -1 as a whole-cell change.
		Object[]	hints = (Object[])o;
		
		hint_possibles 			= (boolean[])hints[0];
		hint_possibles_reasons = (SudokuPossibilityMetric[])hints[1];
		
		informPossibilityChanged( null, -1, false );
	}
	
	public boolean[]
	getHintPossibles()
	{
		return( hint_possibles );
	}
	
	public SudokuPossibilityMetric[]
	getHintPossibleReasons()
	{
		return( hint_possibles_reasons );
	}
	
	public void
	reset()
	{
		// Keeps hints, overrides and explicit values.
		reset( false );
	}
	
	public void
	reset(
		boolean		reset_non_core )
	{
		setAllPossible();
		
		// Non-explicit values are always cleared; explicit ones lose their value only when
		// reset_non_core is set and the cell is not core.
		if ( !explicit ){
			
			value = -1;
			value_reason	= null;
			
		}else if ( reset_non_core && !core ){
			
			value = -1;
		}
		
		if ( reset_non_core ){
					
			hint			= false;
			value_reason	= null;
			hint_possibles 			= null;
			hint_possibles_reasons 	= null;
			
			Arrays.fill( possible_overrides, 0 );
		}
		
		// Value listeners are told only when the cell was not explicit.
		if ( !explicit ){
				
			informValueChanged( null );
		}
	}
	
	public void
	clear()
	{
		// Unlike reset, also drops the explicit and core flags and always notifies; hint_value is
		// left as it was.
		setAllPossible();
		
		value 		= -1;
		value_reason	= null;
		explicit		= false;
		core			= false;
		hint			= false;
		hint_possibles 			= null;
		hint_possibles_reasons 	= null;
		
		Arrays.fill( possible_overrides, 0 );

			
		informValueChanged( null );
	}
	
	public boolean
	isValid()
	{
		// A solved cell is valid only while its own number is still a candidate, e.g. value 7 with
		// possibles[6] false is invalid; an unsolved cell needs at least one candidate.
		if ( hasValue()){
			
			return( isPossible( value ));
		}
		
			// not solved, is at least one possible value?
		
		for (int i=0;i<possibles.length;i++){
			
			if ( possibles[i] ){
				
				return( true );
			}
		}
		
		return( false );
	}
	
	public SudokuModel
	getModel()
	{
		return( model );
	}
	
	protected void
	informValueChanged(
		SudokuSolveInstance		solve_instance )
	{
		if ( model.disableNotifications()){
			
			return;
		}
	
		if ( solve_instance == null ){
	    		
    		// Built from false and the model's height times width, e.g. 3 and 3 give 9.
    		solve_instance = new SudokuSolveInstanceImpl( false, model.getHeight() * model.getWidth());
    	}
		
		for (int i=0;i<listeners.size();i++){
			
			((SudokuValueListener)listeners.get(i)).valueChanged( solve_instance, this );
		}
	}
	
	protected void	
	informPossibilityChanged(
		SudokuSolveInstance	solve_instance,
		int					val,
		boolean				is_value )
	{
		if ( model.disableNotifications()){
			
			return;
		}
	
		if ( solve_instance == null ){
    		
    		solve_instance = new SudokuSolveInstanceImpl( false, model.getHeight() * model.getWidth());
    	}
		
		for (int i=0;i<listeners.size();i++){
			
			((SudokuValueListener)listeners.get(i)).possibilityChanged( solve_instance, this, val, is_value );
		}
	}
	
	protected void
	informOtherChanged()
	{
		if ( model.disableNotifications()){
			
			return;
		}
	
		// otherChanged carries no solve instance, so none is built here.
		for (int i=0;i<listeners.size();i++){
			
			((SudokuValueListener)listeners.get(i)).otherChanged( this );
		}
	}
	
	public void
	addListener(
		SudokuValueListener	listener )
	{
		listeners.add( listener );
	}
	
	public void
	removeListener(
		SudokuValueListener	listener )
	{
		listeners.remove( listener );
	}
	
	public Object
	clone()
	{
		try{
			// The copy is shallow, so possibles, overrides and reasons are copied explicitly below.
			SudokuValueImpl	clone = (SudokuValueImpl)super.clone();
			
			clone.possibles		= possibles.clone();
			clone.possible_overrides	= possible_overrides.clone();
			
			if ( value_reason != null ){
				
				clone.value_reason = (SudokuValueMetric)value_reason.clone();
			}
			
			// Each non-null reason is cloned as well; the model, listener list and hint arrays
			// stay shared with this cell.
			clone.possibles_reasons	= new SudokuPossibilityMetric[possibles_reasons.length];
			
			for (int i=0;i<possibles_reasons.length;i++){
				
				if ( possibles_reasons[i] != null ){
					
					clone.possibles_reasons[i] = (SudokuPossibilityMetric)possibles_reasons[i].clone();
				}
			}
			
			return( clone );
			
		}catch( CloneNotSupportedException e ){
			
			e.printStackTrace();
			
			return( null );
			
		}
	}
	
	protected SudokuValueImpl
	exportAll()
	{
		// A snapshot taken through clone, for importAll to restore later.
		return( (SudokuValueImpl)clone());
	}
	
	protected void
	importAll(
		SudokuValueImpl		data )
	{
	    	// always make a clone in case the caller holds on to them
	    	
	    SudokuValueImpl	v = (SudokuValueImpl)data.clone();
			    	
		// Copies state only; model, position and listeners stay, and no listener is told. The hint
		// arrays are the ones data holds, since clone shares them.
		value 		= v.value;
		value_reason	= v.value_reason;
		explicit		= v.explicit;
		core			= v.core;
		hint			= v.hint;
		hint_value 		= v.hint_value;
		possibles		= v.possibles;
		possibles_reasons = v.possibles_reasons;
		possible_overrides = v.possible_overrides;
		hint_possibles 			= v.hint_possibles;
		hint_possibles_reasons 	= v.hint_possibles_reasons;
		
	}
	
	public String
	getString(
		int		level )
	{
		// Coordinates print 1-based: level 0 gives "(1,3)" for x_pos 0 and y_pos 2, level 1 adds
		// the candidates as "(1,3:2,5)", and other levels give "(1,3: = 4/true".
		if ( level == 0 ){
			
			return( "(" + (x_pos+1) + "," + (y_pos+1) + ")" );
			
		}else if ( level == 1 ){
			
			String	poss = "";
			
			for (int i=0;i<possibles.length;i++){
				
				if ( possibles[i] ){
					
					poss += (poss.length()==0?"":",") + (i+1);
				}
			}
			
			return( "(" + (x_pos+1) + "," + (y_pos+1) + ":" + poss + ")");
			
		}else{
			
			return( "(" + (x_pos+1) + "," + (y_pos+1) + ": = " + value + "/" + explicit);
		}
	}
}
