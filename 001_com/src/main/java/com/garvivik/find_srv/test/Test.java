/*
 * Runs a standalone loop of 50000 passes that keeps appending random numeric text to one growing
 * string and stores pieces of it in a HashMap.
 */
package com.garvivik.find_srv.test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

public class Test {


	
	public Test()
	{
		super();
	}
	
	public static void main( String[] args )
	{
		PrintStream out = null;
		
		try{
			out = new PrintStream( new FileOutputStream( new File( "\\out.log")));
		}
		catch ( Exception e)
		{
			e.printStackTrace();
		}		
	
		String txt = "";
		HashMap map = new HashMap();
		int cnt = 2;
		try{
			
			for ( int i=0;i<50000;i++)
			{
				// Starting at 2, cnt goes 4, 16, 256 and 65536, then the int product wraps to 0
				// and stays 0, so from the fifth pass on the puts reuse keys 0 and 1 and replace
				// their values.
				cnt *= cnt;
				String part = new String( java.lang.Double.toString( Math.random()*Math.random()*1000));
				Double number = new Double( Math.pow( Math.random(), Math.random()));
				part += number;
				txt += part;
				map.put( new Integer( cnt), part);
				map.put( new Integer( cnt+1), txt);
			}
		}
		catch( Exception e)
		{
			e.printStackTrace();
		}
	}
}
