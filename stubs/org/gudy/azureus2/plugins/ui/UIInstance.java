/*
 * Stand-in for the host client's plug-in API, which is not to be had here: only the members
 * that the plug-in calls.
 */
package org.gudy.azureus2.plugins.ui;

public interface 
UIInstance 
{
}
