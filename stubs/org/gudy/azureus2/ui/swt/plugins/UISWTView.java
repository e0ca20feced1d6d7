/*
 * Stand-in for the host client's plug-in API, which is not to be had here: only the members
 * that the plug-in calls.
 */
package org.gudy.azureus2.ui.swt.plugins;

public interface 
UISWTView 
{
	public static final int	CONTROLTYPE_AWT	= 1;
	
	public void
	setControlType(
		int		type );
	
	public void
	closeView();
}
