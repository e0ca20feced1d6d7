/*
 * Stand-in for the host client, which is not to be had here. It does the host's part and no
 * more: loads the plug-in named by plugin.properties, attaches its UI, opens each added view in a
 * window and delivers the view events.
 */
package standin;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.gudy.azureus2.plugins.Plugin;
import org.gudy.azureus2.plugins.PluginInterface;
import org.gudy.azureus2.plugins.ui.UIManager;
import org.gudy.azureus2.plugins.ui.UIManagerListener;
import org.gudy.azureus2.ui.swt.plugins.UISWTInstance;
import org.gudy.azureus2.ui.swt.plugins.UISWTView;
import org.gudy.azureus2.ui.swt.plugins.UISWTViewEvent;
import org.gudy.azureus2.ui.swt.plugins.UISWTViewEventListener;

/**
 * Runs a plug-in without the client: main loads the class named by plugin.class in
 * plugin.properties, passes this host to its initialize, then calls UIAttached on each registered
 * listener on the Swing thread. addView gives each view its own JFrame, sends create, sends
 * initialize with the content pane only if the view chose AWT, and sends focus and destroy events
 * from window events.
 */
public class 
StandInHost
	implements PluginInterface, UIManager, UISWTInstance
{
	private List	ui_listeners	= new ArrayList();
	private Map		views			= new HashMap();
	
	public static void
	main(
		String[]	args )
		
		throws Exception
	{
		Properties	descriptor = new Properties();
		
		descriptor.load( StandInHost.class.getResourceAsStream( "/plugin.properties" ));
		
		Plugin	plugin = (Plugin)Class.forName( descriptor.getProperty( "plugin.class" )).getDeclaredConstructor().newInstance();
		
		final StandInHost	host = new StandInHost();
		
		plugin.initialize( host );
		
		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void
				run()
				{
					for (int i=0;i<host.ui_listeners.size();i++){
						
						((UIManagerListener)host.ui_listeners.get(i)).UIAttached( host );
					}
				}
			});
	}
	
	public UIManager
	getUIManager()
	{
		return( this );
	}
	
	public void
	addUIListener(
		UIManagerListener	listener )
	{
		ui_listeners.add( listener );
	}
	
	public void
	addView(
		String							parent_id,
		final String					view_id,
		final UISWTViewEventListener	listener )
	{
		final JFrame	frame = new JFrame( view_id );
		
		final int[]		control_type = { 0 };
		
		final UISWTView	view = 
			new UISWTView()
			{
				public void
				setControlType(
					int		type )
				{
					control_type[0] = type;
				}
				
				public void
				closeView()
				{
					frame.dispose();
				}
			};
			
		views.put( view_id, frame );
		
		send( listener, UISWTViewEvent.TYPE_CREATE, view, null );
		
		if ( control_type[0] == UISWTView.CONTROLTYPE_AWT ){
			
			send( listener, UISWTViewEvent.TYPE_INITIALIZE, view, frame.getContentPane());
		}
		
		frame.addWindowFocusListener(
			new WindowAdapter()
			{
				public void
				windowGainedFocus(
					WindowEvent e )
				{
					send( listener, UISWTViewEvent.TYPE_FOCUSGAINED, view, null );
				}
			});
		
		frame.addWindowListener(
			new WindowAdapter()
			{
				public void
				windowClosed(
					WindowEvent e )
				{
					views.remove( view_id );
					
					send( listener, UISWTViewEvent.TYPE_DESTROY, view, null );
					
						// the host window is gone, so is its UI
					
					for (int i=0;i<ui_listeners.size();i++){
						
						((UIManagerListener)ui_listeners.get(i)).UIDetached( StandInHost.this );
					}
				}
			});
		
		frame.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
		
		frame.pack();
		
		frame.setVisible( true );
	}
	
	public void
	removeViews(
		String		parent_id,
		String		view_id )
	{
		JFrame	frame = (JFrame)views.remove( view_id );
		
		if ( frame != null ){
			
			frame.dispose();
		}
	}
	
	public static void
	send(
		UISWTViewEventListener	listener,
		final int				type,
		final UISWTView			view,
		final Object			data )
	{
		listener.eventOccurred(
			new UISWTViewEvent()
			{
				public int
				getType()
				{
					return( type );
				}
				
				public UISWTView
				getView()
				{
					return( view );
				}
				
				public Object
				getData()
				{
					return( data );
				}
			});
	}
}
