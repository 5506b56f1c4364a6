package com.borland.integration.tools.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Convenience class used for launching an external application and retrieving any output from
 * stdout, stderr, as well as getting the return code after completion.
 *
 * Some notes on quotes with regards to run(String):
 *
 * Using run(String) with or without shell-based implementation can give truly strange results that a
 * callee should be aware of. So there is a parsing method parseCommand(String) that can be used so
 * that one can construct the array of commands themselves. But, even then one needs to be careful:
 *
 * 1) One should not pass the executable itself into this run(String) without proper (see below) quotation.
 * 	  This is doubly true if you use the shell based version (ShellRunner).
 *
 *	  For example, if you want to execute: "C:\Program Files\somedir\anotherdir\executable.exe" -f file.txt
 *	  Then you *MUST* do this: run("\"C:\Program Files\somedir\anotherdir\executable.exe\" -f file.txt").
 *
 *	  Which means you must escape the quotes of the first and last object exactly!
 *
 * 2) if you use parseCommand() on a string that also includes arguments which are quoted themselves,
 *	  you **MUST** have them be escaped double-quotes.
 *
 *	  Otherwise, what gets parsed very probably isn't what you expect.
 *
 *	  For example, if you want to execute: "C:\Program Files\somedir\executable.exe" -f "/opt/my app file"
 *	  Then you *MUST* do this: run("\"C:\Program Files\somedir\executable.exe\" -f \"/opt/my app file\"")
 */
public class Runner
{
	private BufferedInputStream out;
	private BufferedInputStream err;

	/**
	 * A handle used to consume input of running process
	 */
	BufferedWriter in = null;

	private Process process;

	private StringBuffer fullBuffer = new StringBuffer();

	protected int exitCode = -1;

	public static final int BUFFER_SIZE = 32 * 1024;

	public static final int CHECK_INTERVAL = 100;

	/**
	 * Flag for showing output in the MessageView.
	 */
	private static boolean messageViewEnabled = false;

	/**
	 * The command the user passed to 'run', useful for messages
	 */
	String shellBasedCommand = null;

	/**
	 * A replacement message for the MessageView (if it's enabled). Things
	 * such as paragraph text.
	 */
	String messageReplacement = null;

	RunnerListener listener;

	private String stdinInput = null;

	private byte[] stdoutBuffer = new byte[BUFFER_SIZE];

	private ByteArrayOutputStream stdoutContent = new ByteArrayOutputStream();

	private byte[] stderrBuffer = new byte[BUFFER_SIZE];

	private ByteArrayOutputStream stderrContent = new ByteArrayOutputStream();

	protected File runDir = null;

	protected HashMap runEnvironment = new HashMap();

	protected boolean storageEnabled = true;

	public Runner()
	{
		initEnvironmentVariableStorage();
	}

	public Runner( RunnerListener listener )
	{
		initEnvironmentVariableStorage();
		setListener( listener );
	}

	private void initEnvironmentVariableStorage()
	{
		OSEnvironment osenv = new OSEnvironment();

		Enumeration varNames = osenv.getVariableNames();
		while( varNames.hasMoreElements() )
		{
			String varName = ( String ) varNames.nextElement();
			runEnvironment.put( varName, osenv.getVariable( varName ) );
		}
	}

	/**
	 * Setting this flag to false disables stderr and stdout storage in
	 * memory. If disabled, a listener MUST be set or all output is lost to oblivion.
	 *
	 * On by default
	 */
	public void setStorageEnabled( boolean flag )
	{
		storageEnabled = flag;
	}

	/**
	 * Assigns a listener for receiving stderr and stdout data as well as
	 * notification when the process has completed.
	 *
	 * storage is automatically disabled now
	 */
	public void setListener( RunnerListener listener )
	{
		this.listener = listener;
		setStorageEnabled( false );
	}

	/**
	 * Sets the String that will be used as input to the process
	 */
	public void setInput( String stdinInput )
	{
		this.stdinInput = stdinInput;
	}

	/**
	 * Sets the working directory of any commands that are run.
	 *
	 * Default is to use the working directory of the parent process.
	 */
	public void setDirectory( File runDir )
	{
		this.runDir = runDir;
	}

	public File getDirectory()
	{
		return runDir;
	}

	/**
	 * Stores an environment variable (consisting of a name and value) for
	 * the commands to execute with. A null value removes the variable.
	 *
	 * Changes made to this list are cumulative and affect all later runs.
	 */
	public void setEnvironmentVariable( String envName, String envValue )
	{
		if( runEnvironment.containsKey( envName ) )
		{
			runEnvironment.remove( envName );
		}

		if( envValue != null )
		{
			runEnvironment.put( envName, envValue );
		}
	}

	public boolean hasEnvironmentVariable( String envName )
	{
		return runEnvironment.containsKey( envName );
	}

	public String getEnvironmentVariable( String envName )
	{
		return ( String ) runEnvironment.get( envName );
	}

	/**
	 * Executes the command (cmd) passed in.
	 */
	public void run( String cmd )
	{
		executeCommand( cmd );
	}

	public List convert( byte[] c )
	{
		ArrayList lines = new ArrayList();

		BufferedReader r = new BufferedReader( new InputStreamReader( new ByteArrayInputStream( c ) ) );

		String line = null;

		try
		{
			while( ( line = r.readLine() ) != null )
			{
				lines.add( line );
			}
		} catch( IOException e )
		{
		}

		return lines;
	}

	/**
	 * Returns the lines of stdout from the last run; empty if storage is disabled.
	 */
	public List getStdout()
	{
		return convert( stdoutContent.toByteArray() );
	}

	/**
	 * Returns the lines of stderr from the last run; empty if storage is disabled.
	 */
	public List getStderr()
	{
		return convert( stderrContent.toByteArray() );
	}

	public byte[] getRawStdout()
	{
		return stdoutContent.toByteArray();
	}

	public byte[] getRawStderr()
	{
		return stderrContent.toByteArray();
	}

	// These are for parsing
	static final int INWORD = 0;
	static final int INSTRING = 1;
	static final int SPACES = 2;

	public static String[] parseCommand( String cmd )
	{
		List words = new ArrayList();
		StringBuffer word = new StringBuffer();
		int l = cmd.length();
		int state = INWORD;

		for( int i = 0; i < l; i++ )
		{
			char ch = cmd.charAt( i );

			switch( state )
			{
				case INWORD:
					if( ( ch != ' ' ) && ( ch != '"' ) )
					{
						word.append( ch );
					} else
					{
						if( ( ch == '"' ) || ( ch == '\'' ) )
						{
							state = INSTRING;
						} else if( ch == ' ' )
						{
							words.add( new String( word ) );
							word.setLength( 0 );
							state = SPACES;
						}
					}
					break;

				case INSTRING:
					if( ch == '"' )
					{
						words.add( new String( word ) );
						word.setLength( 0 );
						state = SPACES;
					} else
					{
						word.append( ch );
					}
					break;

				case SPACES:
					if( ch != ' ' )
					{
						if( ch == '"' )
						{
							state = INSTRING;
						} else
						{
							word.append( ch );
							state = INWORD;
						}
					}
					break;

				default:
					System.out.println( "Parse error in reading command : " +
							( ( state == INWORD ) ? "INWORD" : ( ( state == SPACES ) ? "SPACES" : "INSTRING" ) ) +
							"ch == " + ch + " word == " + word );
					break;
			}
		}

		if( word.length() > 0 )
		{
			words.add( new String( word ) );
		}
		return ( String[] ) words.toArray( new String[ 0 ] );
	}

	public void send( final String stdin )
	{
		if( stdin != null )
		{
			Thread responseRunner = new Thread()
			{
				public void run()
				{
					try
					{
						in.write( stdin );
						in.close();
					} catch( Exception e )
					{
						e.printStackTrace();
					}
				}
			};

			responseRunner.start();
		}
	}

	protected void executeCommand( String cmd )
	{
		stderrContent = new ByteArrayOutputStream();
		stdoutContent = new ByteArrayOutputStream();
		exitCode = -1;

		Runtime runtime = Runtime.getRuntime();

		try
		{
			int runEnvSize = runEnvironment.size();

			if( ( runEnvSize > 0 ) || ( runDir != null ) )
			{
				String[] allVars = null;

				if( runEnvSize > 0 )
				{
					allVars = new String[ runEnvSize ];
					System.arraycopy( getEnvStrings(), 0, allVars, 0, runEnvSize );
				}

				if( runDir != null )
				{
					process = runtime.exec( parseCommand( cmd ), allVars, runDir );
				} else
				{
					process = runtime.exec( parseCommand( cmd ), allVars );
				}
			} else
			{
				process = runtime.exec( parseCommand( cmd ) );
			}

			out = new BufferedInputStream( process.getInputStream() );
			err = new BufferedInputStream( process.getErrorStream() );

			in = new BufferedWriter( new OutputStreamWriter( process.getOutputStream() ) );

			if( stdinInput != null )
			{
				send( stdinInput );
			}

			while( true )
			{
				try
				{
					exitCode = process.exitValue();

					int i = out.available();
					if( i > 0 )
					{
						copyOutput( out, stdoutContent, stdoutBuffer );
					}

					i = err.available();
					if( i > 0 )
					{
						copyOutput( err, stderrContent, stderrBuffer );
					}

					break;
				} catch( Exception ex )
				{
					int i = out.available();
					if( i > 0 )
					{
						copyOutput( out, stdoutContent, stdoutBuffer );
					}

					i = err.available();
					if( i > 0 )
					{
						copyOutput( err, stderrContent, stderrBuffer );
					}

					// Give the system time to process
					try
					{
						Thread.sleep( CHECK_INTERVAL );
					} catch( InterruptedException iex )
					{
					}
				}
			}

			closeStreams();

			if( listener != null )
			{
				listener.processEnded();
			}

		} catch( Exception e )
		{
			e.printStackTrace();
			if( listener != null )
			{
				listener.processEnded();
			}
		}
	}

	private void closeStreams()
	{
		try
		{
			out.close();
			err.close();
			in.close();
		} catch( IOException e )
		{
		}
	}

	private String[] getEnvStrings()
	{
		String[] s = new String[ runEnvironment.size() ];

		Iterator i = runEnvironment.keySet().iterator();
		int pos = 0;
		String k = null;
		while( i.hasNext() )
		{
			k = ( String ) i.next();
			s[ pos++ ] = k + "=" + ( String ) runEnvironment.get( k );
		}

		return s;
	}

	/**
	 * Returns the exit code from the last run.
	 */
	public int getExitCode()
	{
		return exitCode;
	}

	private void copyOutput( BufferedInputStream reader, ByteArrayOutputStream writer, byte[] buffer )
	{
		int num;

		try
		{
			while( reader.available() > 0 )
			{
				num = reader.read( buffer, 0, buffer.length );

				if( listener != null )
				{
					if( reader == out )
					{
						listener.stdoutData( buffer, num );
					} else
					{
						listener.stderrData( buffer, num );
					}
				}

				if( storageEnabled )
				{
					writer.write( buffer, 0, num );
				}

				if( num < buffer.length )
				{
					break;
				}
			}
		} catch( IOException ex )
		{
			ex.printStackTrace();
		}
	}

	public void enableMessageViewOutput( boolean enabled )
	{
		messageViewEnabled = enabled;
	}

	public void setReplacementMessage( String msg )
	{
		messageReplacement = msg;
	}

	public static boolean isMessageViewEnabled()
	{
		return messageViewEnabled;
	}

	public static void setMessageViewEnabled( boolean b )
	{
		messageViewEnabled = b;
	}
}
