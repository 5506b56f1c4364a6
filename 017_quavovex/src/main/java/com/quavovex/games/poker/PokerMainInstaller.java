/*
 * Starts the poker game by asking DDClassLoader, with the system loader as parent, for PokerMain,
 * then calling its first public constructor reflectively with three arguments. On success the
 * constructor returns quietly; any failure is printed and the JVM exits with status 1.
 */
package com.quavovex.games.poker;

import com.quavovex.classloader.DDClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Bootstrap class to load PokerMain using a different class loader.
 */
 
public class PokerMainInstaller
{
	public PokerMainInstaller(String[] args)
	{
		ClassLoader sys = ClassLoader.getSystemClassLoader();
		DDClassLoader loader = new DDClassLoader(sys);
		
		try {
			Class pokermain = loader.loadClass("com.quavovex.games.poker.PokerMain");
			Constructor[] ctor = pokermain.getConstructors();
			// getConstructors gives public constructors in no set order, so this expects exactly
			// one; with none, the index error falls to the Throwable catch.
			Constructor theone = ctor[0];
			Object[] o = new Object[3];
			o[0]="poker";              // parent resource id, probably won't be needed
			o[1]="poker";              // game id
			o[2]=args;                 // command line args
			// An exception thrown inside PokerMain's constructor arrives wrapped as
			// InvocationTargetException.
			theone.newInstance(o);
			return;
		} catch (ClassNotFoundException ce)
		{
			System.out.println("PokerMainInstaller - Not found: " + ce);
		} catch (InstantiationException ie)
		{
			System.out.println("PokerMainInstaller - Instantiation error: " + ie);
			ie.printStackTrace();
		} catch (IllegalAccessException iae)
		{
			System.out.println("PokerMainInstaller - Access error: " + iae);
			iae.printStackTrace();
		} catch (InvocationTargetException ite)
		{
			System.out.println("PokerMainInstaller - Invocation error: " + ite);
			ite.printStackTrace();
		} catch (Throwable e)
		{
			System.out.println("PokerMainInstaller - Error: " + e);
			e.printStackTrace();
		}

		// Reached only after a catch block, since success returns earlier.
		System.exit(1);
	}

	public static void main(String[] args)
	{
		new PokerMainInstaller(args);
	}
}
