/*
 * Stand-in for the host client's plug-in API, which is not to be had here: only the members
 * that the plug-in calls.
 */
package org.gudy.azureus2.ui.swt.plugins;

public interface 
UISWTViewEvent 
{
	public static final int	TYPE_CREATE			= 0;
	public static final int	TYPE_INITIALIZE		= 2;	// its data is the view's AWT container
	public static final int	TYPE_FOCUSGAINED	= 3;
	public static final int	TYPE_DESTROY		= 4;
	
	public int
	getType();
	
	public UISWTView
	getView();
	
	public Object
	getData();
}
