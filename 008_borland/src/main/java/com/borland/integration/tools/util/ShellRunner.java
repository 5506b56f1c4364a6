/*
 * Runs commands through a platform shell rather than launching them directly. The commands are
 * written into a script in the user's home directory, together with environment assignments and a
 * change into the run directory. The string "shell script" is then handed to the inherited
 * executeCommand, which splits it with parseCommand. Under command.com, failure is signalled by an
 * error file that the script writes and getExitCode reads. Each run rewrites the same script file.
 */
package com.borland.integration.tools.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Locale;

public class ShellRunner extends Runner
{
	/**
	 * May carry arguments, for example "cmd /c"; parseCommand later splits it on spaces.
	 */
	private String shell;
	private String osName;

	public ShellRunner()
	{
		init();
		// The shell stays null on hosts that are neither UNIX nor WIN32.
		setDefaultShell();
	}

	public ShellRunner( String shell )
	{
		init();
		this.shell = shell;
	}

	private void init()
	{
		osName = System.getProperties().getProperty( "os.name" ).toLowerCase();
	}

	public void setShell( String shell )
	{
		this.shell = shell;
	}

	public String getShell()
	{
		return shell;
	}

	/**
	 * Sets the default shell that will be used when running commands.
	 */
	private void setDefaultShell()
	{
		// UNIX is tested first, so a host that matches both gets /bin/sh.
		if( Platform.UNIX )
		{
			shell = "/bin/sh";
		} else if( Platform.WIN32 )
		{
			if( Platform.OS_NAME.indexOf( "nt" ) != -1 )
			{
				shell = "cmd /c";
			} else if( Platform.OS_NAME.indexOf( "2000" ) != -1 )
			{
				shell = "cmd /c";
			} else if( osName.indexOf( "95" ) != -1 || osName.indexOf( "98" ) != -1 ||
					osName.indexOf( "windows me" ) != -1 )
			{
				// Chosen when the lowercased name contains 95, 98 or "windows me".
				shell = "command.com /E:4096 /C";
			} else
			{
				shell = "cmd /c";
			}
		}
	}

	public void run( String[] cmds )
	{
		if( cmds == null )
		{
			return;
		}

		String cmd = createShellScript( cmds );

		if( cmd == null )
		{
			return;
		}

		if( Platform.WIN32 )
		{
			cmd = "\"" + cmd + "\"";
		}

		executeCommand( shell + " " + cmd );
	}

	public void run( String cmd )
	{
		// runEnvironment is filled from the OS environment by Runner's constructor. Whenever it
		// has any entry, the script path is taken even off UNIX.
		if( ( runDir != null ) || ( !( runEnvironment.isEmpty() ) ) || Platform.UNIX )
		{
			shellBasedCommand = cmd; // cache this to use for any shelled message

			// Stash cmd as a string array, and coerce into a script and exec via sh
			cmd = createShellScript( new String[]{cmd} );

			if( cmd == null )
			{
				return;
			}
		}
		// On UNIX this becomes ["/bin/sh", scriptPath] after parsing. Otherwise the raw cmd is
		// quoted and passed to the shell as is.
		executeCommand( shell + " \"" + cmd + "\"" );
	}

	protected String createShellScript( String[] cmds )
	{
		if( Platform.UNIX || Platform.WIN32 )
		{
			// The name is fixed, so every call overwrites the same file in user.home.
			String cvsScriptName = "cvscmd" + ( Platform.WIN32 ? ".bat" : "" );

			try
			{
				File cvsCmd = new File(
						System.getProperties().getProperty( "user.home" ) +
								File.separator + cvsScriptName );

				// Create a new output stream, making sure the extended character
				// set used to write the file is accurate
				OutputStreamWriter writer;
				if( Platform.WIN32 )
				{
					Locale currentLocale = Locale.getDefault();

					// English locales other than UK use code page 437
					if( currentLocale.getLanguage().equalsIgnoreCase( "en" ) &&
							( !currentLocale.getCountry().equalsIgnoreCase( "gb" ) ) )
					{
						// English locales other than GB use Cp437; every other locale uses Cp850.
						writer = new OutputStreamWriter( new FileOutputStream( cvsCmd ), "Cp437" );
					} else
					{
						writer = new OutputStreamWriter( new FileOutputStream( cvsCmd ), "Cp850" );
					}
				} else
				{
					writer = new OutputStreamWriter( new FileOutputStream( cvsCmd ) );
				}

				PrintWriter cmdFile = new PrintWriter( writer );

				if( Platform.UNIX )
				{
					cmdFile.println( "#!/bin/sh" );
				} else if( Platform.WIN32 )
				{
					cmdFile.println( "@echo off" );
				}

				// Every stored variable is written, inherited ones included. On UNIX, PATH
				// produces "PATH=..." followed by "export PATH".
				Iterator iter = runEnvironment.keySet().iterator();
				while( iter.hasNext() )
				{
					String nextKey = ( String ) iter.next();
					String nextValue = ( String ) runEnvironment.get( nextKey );

					String setter = nextKey + "=" + ( String ) runEnvironment.get( nextKey );

					if( Platform.WIN32 )
					{
						cmdFile.println( "set " + setter );
					} else
					{
						cmdFile.println( setter );
						cmdFile.println( "export " + nextKey );
					}
				}

				if( runDir != null )
				{
					if( Platform.WIN32 )
					{
						// Switch to the drive of the run directory first
						cmdFile.println( runDir.getAbsolutePath().substring( 0, 2 ) );
					}

					// The path is quoted so that directories with spaces still work.
					cmdFile.println( "cd \"" + runDir.getAbsolutePath() + "\"" );
				}

				for( int i = 0; i < cmds.length; ++i )
				{
					// Each element goes on its own line and runs in array order.
					cmdFile.println( cmds[ i ] );
				}

				// With command.com, a failure is recorded in an error file that getExitCode() checks
				if( shell.indexOf( "command" ) != -1 )
				{
					File errorFile = new File(
							System.getProperties().getProperty( "user.home" ) +
									File.separator + "error.txt" );

					// A leftover file from an earlier run is removed, so an old failure is not
					// reported again.
					if( errorFile.exists() )
					{
						errorFile.delete();
					}

					// ERRORLEVEL 1 matches any exit status of 1 or higher.
					cmdFile.println( "if ERRORLEVEL 1 GOTO failure" );
					cmdFile.println( "goto end" );
					cmdFile.println( ":failure" );
					cmdFile.println( "echo \"Error Occurred\" > \"" + errorFile.getCanonicalPath() + "\"" );
					cmdFile.println( ":end" );
				}

				cmdFile.close();

				// The script path becomes the shell argument. Null is returned on other platforms
				// or when writing fails.
				return cvsCmd.toString();
			} catch( IOException ioe )
			{
				ioe.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Returns the exit code from last run
	 */
	public int getExitCode()
	{
		// With command.com, the result is -1 if the script left the error file and 0 if it did
		// not.
		if( shell.indexOf( "command" ) != -1 )
		{
			File errorFile = new File(
					System.getProperties().getProperty( "user.home" ) +
							File.separator + "error.txt" );

			if( errorFile.exists() )
			{
				return -1;
			} else
			{
				return 0;
			}
		} else
		{
			return exitCode;
		}
	}

	public static void main( String arg[] )
	{
		// Each argument runs as a separate command through the default shell.
		ShellRunner r = new ShellRunner();

		for( int i = 0; i < arg.length; i++ )
		{
			System.out.println( "Executing " + arg[ i ] );
			r.run( arg[ i ] );

			// The bytes are decoded with the platform default charset.
			String stdout = new String( r.getRawStdout() );
			System.out.println( "StdOut: " );
			System.out.println( stdout );

			String stderr = new String( r.getRawStderr() );
			System.out.println( "StdErr: " );
			System.out.println( stderr );
			System.out.println( "ExitCode: " + r.getExitCode() );
		}
	}
}
