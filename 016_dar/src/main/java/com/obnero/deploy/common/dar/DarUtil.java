/*
 * Runs the dar command line: the first argument picks a subcommand, and the other arguments go to
 * the tool that handles it. The constructor keeps a copy of the arguments. start() handles missing
 * or help arguments, then matches the selector against create, convert, import and export. A
 * DarException thrown by a tool is printed to standard output rather than passed on.
 */
package com.obnero.deploy.common.dar;

import com.klg.jclass.util.JCLocaleManager;

import java.text.MessageFormat;

/**
 * Command line dispatcher for the dar tools
 */
public class DarUtil {
    protected static JCLocaleManager li=JCLocaleManager.getDefault();

    {
    // Runs on every construction, before the constructor body, and adds this bundle name to the
    // default locale manager that li was taken from.
    JCLocaleManager.getDefault().add("com.obnero.deploy.common.dar.resources.LocaleInfo");
    }

    protected String[] commandArgs;

    public DarUtil(String[] args) {
		String debug = System.getProperty("deploy.debug_on");

		if(debug!=null && debug.equalsIgnoreCase("true")) {
		}

		// Keeps its own copy, so later changes to the caller's array do not reach start().
		commandArgs = new String[args.length];
		System.arraycopy(args,0,commandArgs,0,args.length);
    }

    /**
     *  Determine which dar command is desired and run it
     */
    protected void start() {
	if (commandArgs==null || commandArgs.length<1) {
	    System.out.println(li.getString("dar error too few options"));
	    System.out.println(li.getString("dar command line help"));
	    return;
	}
	String selector = commandArgs[0];
	// Help is recognised only as the first argument; a later "-h" goes on to the chosen tool.
	if (selector.equals("-h") || selector.equals("--help")) {
	    System.out.println(li.getString("dar command line help"));
	    return;
	}
	

	try {
	    if (selector.equals("create")) {
		doCreate(commandArgs);
	    } else
	    if (selector.equals("convert")) {
		doConvert(commandArgs);
	    } else
	    if (selector.equals("import")) {
		doImport(commandArgs);
	    } else
	    if (selector.equals("export")) {
		doExport(commandArgs);
	    } else
	    if (selector.length() >= 2 && "cutx".indexOf(selector.substring(0,1)) !=-1  &&  "fv".indexOf(selector.substring(1,2)) != -1) {
		System.out.println(li.getString("dar message old style not supported"));
	    } else {
		System.out.println(MessageFormat.format(li.getString("dar error option not understood"),selector));
		System.out.println(li.getString("dar command line help"));
	    }
	} catch (DarException de) {
	    // Error details go to standard output, the same stream as the help text.
	    de.printDetails(System.out);
	}
    }

    /**
     *  Do a dar create command
     */
    protected static void doCreate(String[] args)
	throws DarFileAccessException, DarCommandOptionException, DarXMLException
    {
	// Drops the selector so the tool sees only its own options, e.g. {"create","-x"} becomes
	// {"-x"}; start() guarantees at least one argument.
	String[] outArgs = new String[args.length - 1];
	System.arraycopy(args,1,outArgs,0,args.length - 1);

	BuildDar dar_builder = new BuildDar(outArgs);
	dar_builder.start();
    }

    /**
     *  Do a dar convert command
     */
    protected static void doConvert(String[] args)
	throws DarFileAccessException, DarCommandOptionException, DarXMLException
    {
	String[] outArgs = new String[args.length - 1];
	System.arraycopy(args,1,outArgs,0,args.length - 1);

	War2DarConverter converter = new War2DarConverter(outArgs);
	converter.start();
    }

    /**
     *  Do a dar import command
     */
    protected static void doImport(String[] args)
	throws DarFileAccessException, DarCommandOptionException, DarServerConnectException, DarXMLException
    {
	String[] outArgs = new String[args.length - 1];
	System.arraycopy(args,1,outArgs,0,args.length - 1);

	UploadDAR uploader = new UploadDAR(outArgs);
	uploader.start();
    }

    /**
     *  Do a dar export command
     */
    protected static void doExport(String[] args)
	throws DarFileAccessException, DarCommandOptionException, DarServerConnectException
    {
	String[] outArgs = new String[args.length - 1];
	System.arraycopy(args,1,outArgs,0,args.length - 1);

	DownloadDAR downloader = new DownloadDAR(outArgs);
	downloader.start();
    }

    /**
     * The DarUtil is used as a command line tool for both Dar Creation and deployment server
     * download
     */
    public static void main(String[] args) {

	    DarUtil du = new DarUtil(args);
	    du.start();
    }

}
