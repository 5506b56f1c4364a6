package com.obnero.deploy.common.dar;

import com.klg.jclass.util.JCLocaleManager;
import com.obnero.deploy.authentication.ClientUsernamePassword;
import com.obnero.deploy.common.PlatformIdentifier;
import com.obnero.deploy.common.connection.HttpConnection;
import com.obnero.deploy.common.connection.HttpConnectionListener;
import com.obnero.deploy.common.option.OptParser;
import com.obnero.deploy.common.option.Option;
import com.obnero.deploy.sam.Configuration;
import com.obnero.deploy.util.FileUtils;
import com.obnero.deploy.util.PropertyUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a DAR from a remote server.
 * This stand-alone application connects to a deploy server using HTTP and
 * downloads a DAR.
 */
public class DownloadDAR implements HttpConnectionListener{
    protected static JCLocaleManager li=JCLocaleManager.getDefault();

    {
    JCLocaleManager.getDefault().add("com.obnero.deploy.common.dar.resources.LocaleInfo");
    }

    protected String[] commandLineArgs;
    protected HttpConnection serverCommand; // the resource for most server communication
	protected File homeDir;
	protected Vector servers;
	protected Properties properties;
    protected String applicationName;
    protected String darName;
    protected String serverUser;
    protected String serverPassword;
    protected String serverName;
    protected String versionName;
	protected static int BUF_SIZE = 8192;

	/**
	* Constructs a new DownloadDAR
	*/
	public DownloadDAR() {
		String debug = System.getProperty("deploy.debug");

		if(debug!=null && debug.equalsIgnoreCase("true")) {
		}

		properties = new Properties();
        applicationName = null;
        darName = null;
        // Default user unless -U is given or the cached authentication file supplies one.
        serverUser = new String("ddadmin");
        serverPassword = null;
        serverName = null;
        versionName = null;
	}
	
	/**
	* Constructs a new DownloadDAR
	*/
	public DownloadDAR(String[] args) {
		String debug = System.getProperty("deploy.debug");

		if(debug!=null && debug.equalsIgnoreCase("true")) {
		}

		properties = new Properties();
        applicationName = null;
        darName = null;
        serverUser = new String("ddadmin");
        serverPassword = null;
        serverName = null;
        versionName = null;
		setArgs(args);
	}

	public void setArgs(String []args){
		commandLineArgs = new String[args.length];
		System.arraycopy(args,0,commandLineArgs,0,args.length);
	}

	/**
	* Processes the command line, and kick everything off.
	*/
	public void start() throws DarCommandOptionException, DarFileAccessException, DarServerConnectException
	{
			
		// If admin.home is unset or not a directory, the working directory is used. It is made
		// absolute because later paths are built from it.
		String adminHome = System.getProperty("admin.home");

		if (adminHome==null) {
			adminHome = "";
		}

		homeDir = new File(adminHome);

		if( !homeDir.isDirectory() ) {
			homeDir = new File("");
		}

		homeDir = homeDir.getAbsoluteFile();

		processCommandLine();

	}

	/**
	* Sets up the ServerCommand object which talks to the server.
	* @param server A server that will respond to communication (perhaps the master host, or the last connected server)
	*/
	protected void setupServerCommand(String server) throws DarFileAccessException, DarServerConnectException 
	{
		// On reuse only the target server is updated, to getCurrentServer() rather than the
		// parameter.
		if(serverCommand!=null) {
			// Reuse the already-set-up serverCommand object
			serverCommand.setServer(getCurrentServer());
			return;
		}

		Vector serverList = new Vector();
		serverList.add(server);
		serverCommand = new HttpConnection();

		if (serverCommand == null) {
			throw new DarServerConnectException(li.getString("dar message cannot get http connection"));
		}

		serverCommand.resetTags();

		ClientUsernamePassword auth = new ClientUsernamePassword();
		auth.setData(serverUser,serverPassword);
		auth.setAllowEditor(false);
		serverCommand.setClientAuthentication(auth);
		serverCommand.setUserIDObject(auth.getAuthenticationInfo());
		serverCommand.setApplication( getClass().getName() );
		serverCommand.setVersion( "2.6.0" );

		String machine=null;
		try {
			machine=InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException uhe) {
			machine="localhost";
		}
		serverCommand.setClientID(machine);
		serverCommand.setPlatform(PlatformIdentifier.getPlatformString());
		serverCommand.addConnectionListener(this);
		serverCommand.setIsAdmin(true);
		
		serverCommand.setUseGUI(false); // no GUI

		serverCommand.setServerList(serverList);
		// Both files are fetched through the single given server before the cluster host list is
		// known. Their combined deploy.cluster.processedhosts value becomes the server list.
		Properties serverProperties = downloadPropertyFile("server.properties");
		Properties clusterProperties = downloadPropertyFile("cluster.properties");
		try {
			setServersFromProperties(clusterProperties, serverProperties);
		}
		catch (DarServerConnectException dsce) {
			// ignore the current server and use the last connected server
		    server = serverCommand.getLastServer();
		    Vector tempServerList = new Vector();
		    tempServerList.add(server);
		    setServers(tempServerList);
		}
		// After the properties are read, the list is cleared and the connection is pinned to
		// getCurrentServer().
		serverCommand.setServerList((Vector) null);
		serverCommand.setServer(getCurrentServer());
		
	}

	/**
	* Loads or creates the properties file for this application
	*/
	public void loadProperties() throws DarFileAccessException
	{
    	try {
    		FileInputStream in = new FileInputStream(homeDir.getAbsolutePath()+File.separator+"admin.config");
    		try {
    			properties.load(in);
    		} finally {
    			in.close();
    		}
    	} catch(IOException ioe) {
    		// This may be the first time that admin has run, try to write the file.
    		try {
    			// If the config cannot be read, an empty one is written. Only a failed write is an
    			// error.
    			FileOutputStream out = new FileOutputStream(homeDir.getAbsolutePath()+File.separator+"admin.config");
    			try {
    				properties.store(out, "Administration Properties");
    			} finally {
    				out.close();
    			}
    		}
    		catch (IOException ioe2) {
    			// Cannot write the config file
    			String msg = MessageFormat.format(li.getString("dar message cant write to home dir"),homeDir.getAbsolutePath());
    			throw new DarFileAccessException(msg, ioe2);
    		}
    	}
        // The saved admin.lastServer is used only when no server name is already set.
        if (getCurrentServer() == null || getCurrentServer().equals("")) {
            serverName = properties.getProperty("admin.lastServer","");
        }
    }

	/**
	* Returns the servers that were read from the server properties
	*/
    public Vector getServers() {
    	return servers;
    }

	/**
	* Sets the servers that will be polled.
	* @param newServers a vector of Strings of hostnames or IP addresses.
	*/
    public void setServers(Vector newServers) {
		servers = newServers;
    }

	/**
    * Reads the list of hosts (deploy.cluster.processedhosts) from the combined cluster
    * and server properties and stores it in the server vector.
    */
	public void setServersFromProperties(Properties clusterProperties,
		Properties serverProperties) throws DarServerConnectException {
		Properties groupedProperties = null;
	try {
		// An IllegalArgumentException and a null result are reported the same way.
		groupedProperties = Configuration.loadConfiguration(clusterProperties, serverProperties);
	}
	catch (IllegalArgumentException e) {
		throw new DarServerConnectException(li.getString("dar message unable to rtrv prop no prop"));
	}

	if (groupedProperties == null) {
		throw new DarServerConnectException(li.getString("dar message unable to rtrv prop no prop"));
	}
	String serversString;
	serversString = groupedProperties.getProperty("deploy.cluster.processedhosts");
	if (serversString == null) {
		throw new DarServerConnectException(li.getString("dar message unable to retrieve properties"));
	}
	// Splits the comma-separated host list, for example "a,b" into {"a","b"}.
	Vector serverList = PropertyUtils.readVector(serversString,',');
	if (serverList == null) {
		throw new DarServerConnectException(li.getString("dar message unable to retrieve properties"));
	}
	setServers(serverList);
	}

	/**
	* Returns the server's current name
	*/
	public String getCurrentServer() {
		return serverName;
	}

    /**
    * Downloads an application from the server.
	* @param applicationName  name of the application to download
	* @param versionName  version number to download
	* @exception DarCommandOptionException if an option to the dar command line application was given
	* 	incorrectly or inappropriately
	* @exception DarFileAccessException if the dar file could not be written for some reason
	* @exception DarServerConnectException if the server could not be contacted, or refused the download
    */
	protected void downloadDAR(String applicationName, String versionName) throws DarCommandOptionException,
					DarFileAccessException, DarServerConnectException
	{
		downloadDAR( applicationName, versionName, null );
	}

    /**
    * Downloads an application from the server.
	* @param applicationName  name of the application to download
	* @param versionName  version number to download
	* @param darName name of a file to create to hold the DAR (null to auto-name, "-" to use standard output)
	* @exception DarCommandOptionException if an option to the dar command line application was given
	* 	incorrectly or inappropriately
	* @exception DarFileAccessException if the dar file could not be written for some reason
	* @exception DarServerConnectException if the server could not be contacted, or refused the download
	*/
	protected void downloadDAR(String applicationName, String versionName, String darName) throws DarCommandOptionException,
					DarFileAccessException, DarServerConnectException
	{
	    // first be sure the bundle exists, to avoid creating an empty file if not
		if (! serverHasVersion(applicationName,versionName)) {
			throw new DarCommandOptionException(li.getString("dar message bundle doesnt exist"));
		}
	    // second, be sure that a dar file can be created
		if (darName==null) {
	    	// An automatic name keeps only letters, digits and "-_.~,+=". For example "My App
	    	// (v2)" becomes "MyAppv2.dar".
	    	darName = stripName(applicationName)+".dar";
		}
	    // no need to be able to check here if using stdout
	    if (! darName.equals("-")) {
	    	if (! canCreateFile(darName)) {
				throw new DarFileAccessException(li.getString("dar message cant create dar file"));
		}
	    }

		serverCommand.resetTags();
		serverCommand.setApplication(applicationName);
		serverCommand.setVersion(versionName);
       	serverCommand.setServer(getCurrentServer());
                
		// A null stream means the request failed, and the message includes the server's
		// explanation.
		InputStream is = serverCommand.executeCommand("DAR");

		if (is==null) {
			String msg = MessageFormat.format(li.getString("dar message unable to access server"),
				serverCommand.getResponseExplanation());
			throw new DarServerConnectException(msg);
		}
		
		// The download is saved to a temporary file first, so a failed transfer never leaves a
		// partial DAR at the destination.
		File tempFile = FileUtils.createTempFile();
		if(!FileUtils.saveStreamToFile(is,tempFile)) {
			tempFile.delete();
			throw new DarFileAccessException(li.getString("dar message error saving bundle"));
		}
		
		if(darName.equals("-")) {
		    // copy to stdout
		    FileInputStream fis = null;
		    try {
		    	fis = new FileInputStream(tempFile);
		    	int n=0;
		    	byte buf[]=new byte[BUF_SIZE];
		    	while( (n=fis.read(buf,0,BUF_SIZE))!=-1 ) {
					System.out.write(buf,0,n);
		    	}
		    	System.out.flush();
		    	fis.close();
		    } catch (IOException ioe) {
		        // fail
		        throw new DarFileAccessException(li.getString("dar message error writing output"),ioe);
		    } finally {
		    	// The temporary file is deleted whether or not the copy to standard output
		    	// succeeded.
		    	if (fis != null) {
		    		try { fis.close(); } catch (IOException e) {}
		    	}
		    	tempFile.delete();
		    }
		} else {
		    File dest_file = new File(darName);
			if(!FileUtils.copyFiles(tempFile,
					dest_file.getAbsoluteFile(), true)) {
				throw new DarFileAccessException(li.getString("dar message error saving bundle"));
			}
		}
	}

	/**
	* Checks to see if a file specified can be created or overwritten.
	* It checks the following things:
	* <ul>
	* <li> Returns <b>true</b> if the file already exists and can be written
	* <li> else returns <b>false</b> if the file already exists but cannot be written
	* <li> Determine if the directory where the file lives is accessible
	* <li> Return <b>true</b> if the directory is writable,  false if not
	* </ul>
	*/
	protected boolean canCreateFile(String filename) {

	    // An existing target that is read-only or not a regular file is rejected. For a new file
	    // the loop climbs to the nearest existing ancestor. For example "out/a/b.dar" with only
	    // "out" present checks "out". If no ancestor exists, or the name has no parent at all, the
	    // result is true.
	    File target = new File(filename);
	    if(target.exists() && (!target.canWrite() || !target.isFile())) {
		    return false;
	    } else if (!target.exists()) {
	        String parentName;
	        File parent = null;
	        if((parentName=target.getParent())!=null) {
		    parent = new File(parentName);
		}
		while(parent != null && !parent.exists()) {
		    if ((parentName=parent.getParent())!=null) {
				parent = new File(parentName);
		    } else {
		        parent = null;
		    }

		}
        	if(parent == null || (parent.isDirectory() && parent.canWrite())) {
		    return true;
        	} else {
		    return false;
        	}
	    }
	    return true;
	}

    /**
    *  Asks the server for its current version for an application.
    * @param application name of the application
    * @return the current version name or null if an error occurs
    */
    protected String serverGetCurrentVersion(String application) {
		serverCommand.resetTags();
		serverCommand.setApplication(application);
		// Null when the server gives no version; processCommandLine treats that as a missing
		// bundle.
		return serverCommand.executeTextCommand("VERSION");
    }

    /**
    *  Tests to see if a server has a particular application/version pair
    * @param application the application name to look for
    * @param version the version to look for with that application
    * @return true if the pair exists
    */
    protected boolean serverHasVersion(String application, String version) {
	    serverCommand.resetTags();
	    serverCommand.setApplication(application);
	    serverCommand.setVersion(version);
	    serverCommand.executeTextCommand("VERSIONXML");
	    // Existence is judged by the request's success flag; the returned text is ignored.
	    return serverCommand.isSuccessful();
    }


    /**
    *  Characters besides letters and digits that stripName keeps when building
    *  a file name from an application name
    */
    protected static String okay = "-_.~,+=";

    protected String stripName(String original) {
    	StringBuffer sb = new StringBuffer();
    	for (int i=0;i<original.length();i++) {
    	    char c = original.charAt(i);
    	    if (Character.isLetterOrDigit(c) || okay.indexOf(c)!=-1) {
    	    	sb.append(c);
    	    }
    	}
    	return sb.toString();
    }

	/**
	* Requests a file over the connection
	* @param filename the file to download
	* @return a Properties object containing the Properties in the file.
	*/
	public Properties downloadPropertyFile(String filename) throws DarFileAccessException, DarServerConnectException
	{
		InputStream is;
		ZipInputStream zis = null;
		
		if (filename == null || filename.equals("")) {
			throw new DarServerConnectException(li.getString("dar error no file to retrieve"));
		}
		
		try {
						
			serverCommand.resetTags();
			serverCommand.setFilename( filename );
			// Property files are requested with platform "DeploySam" instead of the local platform
			// set during setup.
			serverCommand.setPlatform("DeploySam");

			is = serverCommand.executeCommand("FILE");

			if (is==null) {
				String msg=MessageFormat.format(li.getString("dar message retrieve file error"), filename, serverCommand.getResponseExplanation());
				throw new DarServerConnectException(msg);
			}


			zis = new ZipInputStream(is);

			ZipEntry entry;
			
			// The FILE response is a zip stream. A leading deploy.properties entry is skipped, and
			// the next entry must be named exactly as requested. That leaves the stream positioned
			// at that entry for properties.load.
			entry = zis.getNextEntry();
			
			// if the first entry is deploy.properties then get the next entry.
			if (entry!=null && entry.getName().equals("deploy.properties")) {
				entry = zis.getNextEntry();
			}
			
			if(entry==null || !entry.getName().equals(filename)) {
				zis.close();
				zis = null;
				String m=li.getString("dar message unable to read zip stream");
				String msg=MessageFormat.format(li.getString("dar message retrieve file error"), filename, m);
				throw new DarServerConnectException(msg);
			}
			
		} catch( IOException ioe ) {
			if (zis != null) {
				try { zis.close(); } catch (IOException e) {}
			}
			String m=li.getString("dar message unable to read properties");
			String msg=MessageFormat.format(li.getString("dar message retrieve file error"), filename, m);
			throw new DarFileAccessException(msg, ioe);
		}
		
		
		Properties properties = new Properties();
		
		try {
			try {
				// Reads only the current zip entry, which is the requested file.
				properties.load(zis);
				zis.close();
				zis = null;
				return properties;
			} catch( IOException ioe ) {
				properties = null;
				String m=li.getString("dar message unable to read properties");
				String msg=MessageFormat.format(li.getString("dar message retrieve file error"), filename, m);
				throw new DarFileAccessException(msg, ioe);
			}
		} finally {
			if (zis != null) {
				try { zis.close(); } catch (IOException e) {}
			}
			zis = null;
		}
	}

		
   /**
   *  Check the command line to see what we are supposed to do.
   */
    protected void processCommandLine() throws DarCommandOptionException,
									DarFileAccessException, DarServerConnectException {

                String commandHelp = li.getString("dar download command line help");
	    boolean help = false;
	    boolean downloadDAR = false;

	    // With no arguments the help goes to standard error and the method returns without an
	    // exception.
	    if (commandLineArgs.length==0) {
			System.err.println( commandHelp ) ;
			return;
	    }

	    Option[] options = { new Option( false, 1, 'b', "bundle" ),
									 new Option( false, 1, 'd', "dar" ),
									 new Option( false, -1, 'h', "help" ),
									 new Option( false, 1, 'p', "password" ),
									 new Option( false, 1, 'u', "url" ),
									 new Option( false, 1, 'U', "user" ),
									 new Option( false, 1, 'v', "version" )
	    };

		OptParser cl_parse = new OptParser( options, commandLineArgs );
		String msg;

		try
		{
			int option;

	    	while( (option = cl_parse.getOption()) != -1)
		    {

			switch( option ) {

			// The parser's code 1 is reported as an unrecognized option.
			case 1:
				msg = MessageFormat.format(li.getString("dar message unrecognized option"), cl_parse.getOptionArg() );
				throw new DarCommandOptionException( msg );

			case 'b':
				applicationName = cl_parse.getOptionArg();
				downloadDAR = true;
				break;

			case 'd':
				darName = cl_parse.getOptionArg();
				break;

			case 'h':
				help = true;
				break;

			case 'p':
				serverPassword = cl_parse.getOptionArg();
				break;

			case 'u':
				serverName = cl_parse.getOptionArg();
				break;

			case 'U':
				serverUser = cl_parse.getOptionArg();
				break;

			case 'v':
				versionName = cl_parse.getOptionArg();
				break;

			default:;
			}

		 }
	} catch( IllegalArgumentException iae ) {
		msg = MessageFormat.format( li.getString("dar message error parsing command options"), iae.getMessage() );
		throw new DarCommandOptionException( msg, commandHelp );
	}

	// -h together with -b is an error. -h alone falls to the final branch, which throws the help
	// text.
	if (help && downloadDAR) {
		msg=li.getString("dar message only one action allowed");
		throw new DarCommandOptionException(msg, commandHelp );
	}
	else if (downloadDAR) {

	    // -u is required because the connection is built from serverName.
	    if(getCurrentServer() == null) {
			msg=li.getString("dar message missing server name");
			throw new DarCommandOptionException(msg, commandHelp );
	    }

        // if no password was specified
        if(serverPassword == null || serverPassword.length()==0) {
            // just try for a cached value
            loadCachedPassword();
        }

            // set up the connection to the server
            setupServerCommand(serverName);

	    // This check runs after the connection is already set up, so an empty -b value still
	    // contacts the server first.
	    if (applicationName == null || applicationName.length() == 0) {
			msg=li.getString("dar message missing bundle name");
			throw new DarCommandOptionException(msg);
	    }

	    // Without -v the server's current version of the bundle is downloaded.
	    if (versionName == null || versionName.length() == 0) {
			versionName = serverGetCurrentVersion(applicationName);
			if (versionName == null) {
				throw new DarCommandOptionException(li.getString("dar message bundle doesnt exist"));
			}
		}

		downloadDAR(applicationName,versionName,darName);

	} else {
		throw new DarCommandOptionException( commandHelp );
	}
    }

    /**
    * Attempt to load the user & password from the cached authentication file
    * in the admin home directory.
    */
    protected void loadCachedPassword() {
    	try {
		String dir = FileUtils.unifyFileSeparator(homeDir.getAbsolutePath());
	    	File auth_file = new File(dir,"authentication.dat");

	    	BufferedReader br = new BufferedReader( new InputStreamReader(
			new FileInputStream(auth_file)) );
	    
		// The first line is the user and the second the password. A short file sets the missing
		// value to null, and a missing file leaves both unchanged.
		serverUser = br.readLine();
		serverPassword = br.readLine();
		br.close();

    	} catch (IOException ioe) {
			// fail
    	}
    }

	/**
	* HttpConnectionListener message
	*/
	public void connectionStatusUpdated(String statusText, boolean importantMessage) {}

	/**
	* HttpConnectionListener message
	*/
	public void connectionSuccessful(String server) {}

	/**
	* main method for use when started from the command prompt.
	*/
	public static void main(String[] args) {
		// Command errors are printed here instead of propagating out of main.
		DownloadDAR dartool = new DownloadDAR(args);
		try {
			dartool.start();
		} catch(DarException de) {
			de.printDetails();
		}
	}
}
