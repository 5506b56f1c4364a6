/*
 * Constructing it drives AppContextListener through startup with a MockServletContext and then,
 * one second later, through shutdown; main only checks how a Vector enumeration treats an element
 * added after the enumeration was taken.
 */
package com.garvivik.find_srv.test;

import com.garvivik.find_srv.listener.AppContextListener;
import com.garvivik.find_srv.task.TaskManager;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletContextEvent;

public class test_find {
	TaskManager taskManager;

	public test_find() throws Exception
	{	
		AppContextListener listener = new AppContextListener();
		ServletContextEvent event = new ServletContextEvent( new MockServletContext());
		listener.contextInitialized( event);
	
	Thread.sleep( 1000);
	listener.contextDestroyed( event);
	
	}
	
	public static void main( String[] args) throws Exception
	{
		Vector v = new Vector();
		v.add( new Integer(1));
		v.add( new Integer(2));
		// Vector's enumeration is not fail-fast and reads the current size on each step, so the
		// element added next is still visited and the loop prints 123.
		Enumeration e = v.elements();
		v.add( new Integer(3));
		while( e.hasMoreElements())
			System.out.print( ((Integer)e.nextElement()).intValue());
	}
}
