/*
 * Stand-in for the host client's plug-in API, which is not to be had here: only the members
 * that the plug-in calls.
 */
package org.gudy.azureus2.ui.swt.plugins;

import org.gudy.azureus2.plugins.ui.UIInstance;

public interface 
UISWTInstance 
	extends UIInstance
{
	public void
	addView(
		String						parent_id,
		String						view_id,
		UISWTViewEventListener		listener );
	
	public void
	removeViews(
		String						parent_id,
		String						view_id );
}
