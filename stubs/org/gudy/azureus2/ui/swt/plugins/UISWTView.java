/*
 * Stand-in for the host client's plug-in API, which is not to be had here: only the members
 * that the plug-in calls.
 */
package org.gudy.azureus2.ui.swt.plugins;

public interface 
UISWTView 
{
		// 1 asks for an AWT container
	
	public void
	setControlType(
		int		type );
	
	public void
	closeView();
}
