package com.obnero.deploy.common.dar;

import com.klg.jclass.util.JCLocaleManager;
import com.obnero.deploy.common.app.AppFile;
import com.obnero.deploy.common.app.ClassPath;
import com.obnero.deploy.common.app.JRE;
import com.obnero.deploy.common.app.Platform;
import com.obnero.deploy.common.app.Version;
import com.obnero.deploy.util.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Vector;
import java.util.zip.ZipOutputStream;

import org.xml.sax.SAXException;

/**
 * Builds the DAR archive and its version XML from four lists that run in parallel. Entry i of the
 * change dir, classpath, file name and platform lists together describe one item. A null file name
 * marks a classpath-only item.
 */
public class BuildDarWorker {

    protected String darName = null;
    protected String fileList = null;
    protected boolean crackJars = false;
    protected String bundleName = null;
    protected String versionName = null;
    protected String xmlTemplate = null;
    protected Vector classpath = null;
    protected Vector changeDir = null;
    protected Vector platform = null;
    protected Vector fileNames = null;
    protected  Version versionXML = null;
    protected Platform platformAll = null;
    protected boolean autoAddJars = true;

    protected static com.klg.jclass.util.JCLocaleManager li = com.klg.jclass.util.JCLocaleManager.getDefault();

    /**
     * Sole constructor
     */

    public BuildDarWorker() {
        // All four lists start empty and must grow together; createDar indexes all of them by the
        // file name list.
        classpath = new Vector();
        changeDir = new Vector();
        platform = new Vector();
        fileNames = new Vector();
    }

    /**
     * Starts process.
     * @throws DarFileAccessException are related to the Dar file system access, such as an error writing the into the destination directory
     * @throws DarXMLException for both - file access exceptions containing XML and XML parse and construction errors
     */

    public void start() throws DarFileAccessException, DarXMLException {
        // intializes the XML before doing anything
        initializeVersionXML();
        // initializeVersionXML must run first, because createDar and findPlatform depend on
        // versionXML and platformAll.
        createDar();
    }

    /**
     * Construct the DAR.
     * @throws DarFileAccessException are related to the Dar file system access, such as an error writing the into the destination directory
     */

    public void createDar() throws DarFileAccessException {

        // a bundle name is required
        if (bundleName == null || bundleName.length() == 0) {
            // This is an unchecked exception, not one of the DAR exceptions.
            String message = "\nYou must specify a bundle name using the -b option\n" +
                    "\"dar create\" will now terminate\n";
            throw new IllegalArgumentException(message);
        }

        File zipFile = null;

        // this figures out the name of the DAR file; "-" means standard output
        if (darName == null || darName.length() == 0) {
            // With no DAR name, the archive is written as <bundle>.dar in the working directory.
            // The name "-" leaves zipFile null, and the archive then goes to standard output.
            zipFile = new File(System.getProperty("user.dir"), bundleName + ".dar");
        } else if (!darName.equals("-")) {
            // need to process the dar name here
            zipFile = new File(darName);
            if (zipFile.getParent() != null) {
                File dirMaker = new File(zipFile.getParent());
                dirMaker.mkdirs();
            }
        }

        OutputStream os = null;
        if (zipFile != null) {
            try {
                os = new FileOutputStream(zipFile);
            } catch (IOException ioe) {
                String msg = MessageFormat.format(li.getString("dar error creating output"), zipFile.getAbsolutePath());
                throw new DarFileAccessException(msg, ioe);
            }
        } else {
            os = System.out;
        }

        ZipOutputStream zipper = new ZipOutputStream(os);
        // Level 0 stores the entries without compression.
        zipper.setLevel(0);

        // add all the class files to the dar file and add the appfile info to the version.xml
        for (int i = 0; i < fileNames.size(); i++) {
            // Null file names come from -c and only add a classpath entry.
            if (fileNames.elementAt(i) != null) {
                // these next few lines do some conversion to get the filename we need to save
                String prefix = (String)changeDir.elementAt(i);
                String suffix = (String)fileNames.elementAt(i);

                // remove the . if is there by itself
                if (suffix.equals(".")) {
                    // A "." file name means the change directory itself, so the path becomes just
                    // the prefix.
                    suffix = "";
                }

                if (!prefix.endsWith(File.separator)) {
                    prefix = prefix + File.separator;
                }

                if (suffix.startsWith(File.separator)) {
                    suffix = suffix.substring(1, suffix.length());
                }

                // For change dir "/app" and name "/lib/a.jar", this gives "/app/lib/a.jar".
                String pathName = prefix + suffix;

                // For platform "unix.sparc.solaris", the archive name becomes
                // "unix/sparc/solaris/lib/a.jar". Platform "all", in any case, adds no prefix.
                String zipPrefix = (String)platform.elementAt(i);
                // need to replace the . with the filesystem separator
                zipPrefix = zipPrefix.replace('.', File.separatorChar);
                if (zipPrefix.equalsIgnoreCase("all")) {
                    zipPrefix = "";
                } else {
                    zipPrefix = zipPrefix + File.separator;
                }

                String zipName = zipPrefix + suffix;

                // A file that cannot be added ends the DAR with its error, as the other write
                // errors below do.
                try {
                   FileUtils.addToZipStream(zipper, new File(pathName), zipName);
                } catch(Exception e){
                   if (zipFile != null) {
                       closeQuietly(os);
                   }
                   throw e;
                }

                AppFile newAppFile;
                if (crackJars) {
                    newAppFile = new AppFile(new File(pathName), null, false);
                } else {
                    newAppFile = new AppFile(new File(pathName), null, false, false);
                }

                // set name that should be written out,
                // we need to make sure that we don't add the tmp dirs to the AppFile name
                newAppFile.setName(suffix);
                updateAppFileInfo((String)platform.elementAt(i), newAppFile);

                // check if we should add it to the classpath
                if (autoAddJars && pathName.endsWith("jar")) {
                    // Any path ending in the letters "jar" counts, not only ".jar". A name already
                    // in the platform's classpath is not added twice.
                    ClassPath newCP = new ClassPath();
                    newCP.setFileName((String)fileNames.elementAt(i));
                    updateJREInfo((String)platform.elementAt(i), newCP);
                }
            } else {
                // file name is null so store the classpath entry in JRE portion of version.xml
                ClassPath newCP = new ClassPath();
                newCP.setFileName((String)classpath.elementAt(i));
                updateJREInfo((String)platform.elementAt(i), newCP);
            }
        }

        // The version XML is written to a temporary file so that it can be added as the META-INF
        // entry, and the file is deleted afterwards.
        File tempFile = FileUtils.createTempFile();

        try {
            versionXML.saveXMLToFile(tempFile);
        } catch (IOException ioe) {
            if (zipFile != null) {
                closeQuietly(os);
            }
            String msg = MessageFormat.format(li.getString("dar error creating xml"), tempFile.getAbsolutePath());
            throw new DarFileAccessException(msg, ioe);
        }

        String version_xml = "META-INF" + File.separator + "version.xml";
        FileUtils.addToZipStream(zipper, tempFile, version_xml);
        FileUtils.deleteDirectory(tempFile);

        // create a temp file for the bundle name
        File tempFile2 = FileUtils.createTempFile();
        // The bundle name gets its own META-INF entry, through a temporary file in the same way.
        Writer writer = null;
        try {
            writer = new java.io.OutputStreamWriter(new FileOutputStream(tempFile2));
            writer.write(bundleName);
            writer.flush();
            writer.close();
        } catch (IOException ioe) {
            closeQuietly(writer);
            if (zipFile != null) {
                closeQuietly(os);
            }
            String msg = MessageFormat.format(li.getString("dar error writing bundlename"), tempFile2.getAbsolutePath());
            throw new DarFileAccessException(msg, ioe);
        }

        String bundle_txt = "META-INF" + File.separator + "bundlename.txt";
        FileUtils.addToZipStream(zipper, tempFile2, bundle_txt);
        FileUtils.deleteDirectory(tempFile2);

        try {
            // Closing writes the end of the zip. When the output is standard output, that stream
            // is closed as well.
            zipper.flush();
            zipper.close();
        } catch (IOException ioe) {
            String filename = null;
            if (zipFile != null) {
                filename = zipFile.getAbsolutePath();
            } else {
                filename = "System.out";
            }
            String msg = MessageFormat.format(li.getString("dar error writing zipfile"), filename);
            throw new DarFileAccessException(msg, ioe);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Update AppFile infomation.
     * @param longPlatformName the platform name
     * @param appfile the AppFile to processed
     */

    public void updateAppFileInfo(String longPlatformName, AppFile appfile) {
        Platform currentPlatform = findPlatform(longPlatformName);
        currentPlatform.addFile(appfile);
    }

    /**
     * Update platform infomation.
     * @param longPlatformName the platform name
     * @param jre the jre to update
     * @param appFiles the list of files to be added to the platform
     */

    public void updatePlatformInfo(String longPlatformName, JRE jre, Vector appFiles) {
        // A null JRE leaves the platform's current JRE as it is.
        Platform currentPlatform = findPlatform(longPlatformName);

        if (jre != null) {
            currentPlatform.setJRE(jre);
        }

        for (int i = 0; i < appFiles.size(); i++) {
            currentPlatform.addFile((AppFile)appFiles.elementAt(i));
        }
    }

    /**
     * Update jre information.
     * @param longPlatformName the String representation of the platform
     * @param path the ClassPath to be updated
     */

    public void updateJREInfo(String longPlatformName, ClassPath path) {
        Platform currentPlatform = findPlatform(longPlatformName);

        JRE jre = currentPlatform.getJRE();
        Vector cp = jre.getClassPaths();
        boolean cpExists = false;

        // A null path is ignored. Names are compared without regard to case, so "A.jar" and
        // "a.jar" count as the same entry.
        if (path != null) {
            for (int i = 0; i < cp.size(); ++i) {
                ClassPath tempCP = (ClassPath)cp.elementAt(i);
                if (tempCP.getFileName().equalsIgnoreCase(path.getFileName())) {
                    cpExists = true;
                }
            }
            if (!cpExists) {
                jre.addClassPath(path);
            }
        }
    }

    /**
     * Find a platform if it's already been created, otherwise create it
     * based off the platform name that's passed in.
     * @param longPlatformName the long dotted platform name
     * @return Platform the desired Platform
     */

    public Platform findPlatform(String longPlatformName) {
        // Walks or extends the tree below platformAll. "Unix.Sparc.Solaris.2.6" becomes
        // "unix.sparc.solaris.2.6." and gives the levels unix, sparc, solaris and version "2.6",
        // since the last level keeps its inner dots. A name that starts with neither "windows" nor
        // "unix" maps to platformAll.
        Platform currentPlatform = null;

        // all is used if the name is null
        if (longPlatformName == null) {
            return platformAll;
        }

        // get rid of mixed case
        String name = longPlatformName.toLowerCase() + ".";

        // stores the names of the four levels of implementation
        String platform_name = null;
        String arch_name = null;
        String flavour_name = null;
        String version_name = null;

        // find the first level of name, either windows or unix
        if (name.startsWith("windows")) {
            // Appending "." above guarantees that each level ends with a dot for indexOf to find.
            platform_name = "windows";
            name = name.substring(name.indexOf(".") + 1);

            // check for legal architecture
            if (name.startsWith("i386")) {
                // Under windows only "i386" is accepted as an architecture. Any other value stops
                // the walk at the windows node.
                arch_name = "i386";
                name = name.substring(name.indexOf(".") + 1);

                if (!name.equals("")) {
                    flavour_name = name.substring(0, name.indexOf("."));
                    name = name.substring(name.indexOf(".") + 1);

                    if (!name.equals("")) {
                        // Drops the trailing dot added above.
                        version_name = name.substring(0, name.length() - 1);
                    }
                }
            }
        } else if (name.startsWith("unix")) {
            platform_name = "unix";
            name = name.substring(name.indexOf(".") + 1);

            if (!name.equals("")) {
                arch_name = name.substring(0, name.indexOf("."));
                name = name.substring(name.indexOf(".") + 1);

                if (!name.equals("")) {
                    flavour_name = name.substring(0, name.indexOf("."));
                    name = name.substring(name.indexOf(".") + 1);

                    if (!name.equals("")) {
                        version_name = name.substring(0, name.length() - 1);
                    }
                }

            }
        } else {
            platform_name = "all";
        }

        // check the special case for all
        if (platform_name.equals("all")) {
            return platformAll;
        }

        // Missing levels are created as they are reached, and existing ones are matched without
        // regard to case. Repeated calls with the same name therefore return the same node.
        currentPlatform = platformAll;

        JRE defaultJRE = new JRE();
        defaultJRE.setVersion("1.2.0*");

        // now start implementing from top to down
        if (platform_name != null) {
            // check if it's already present
            if (!platformChildExists(currentPlatform, platform_name)) {
                currentPlatform.addPlatform(new Platform(currentPlatform, platform_name));
            }
            currentPlatform = getPlatformChild(currentPlatform, platform_name);
        }

        if (arch_name != null) {
            if (!platformChildExists(currentPlatform, arch_name)) {
                currentPlatform.addPlatform(new Platform(currentPlatform, arch_name));
            }
            currentPlatform = getPlatformChild(currentPlatform, arch_name);
        }

        if (flavour_name != null) {
            if (!platformChildExists(currentPlatform, flavour_name)) {
                currentPlatform.addPlatform(new Platform(currentPlatform, flavour_name));
            }
            currentPlatform = getPlatformChild(currentPlatform, flavour_name);
        }

        if (version_name != null) {
            // check if it's already present
            if (!platformChildExists(currentPlatform, version_name)) {
                Platform adderPlatform = new Platform(currentPlatform, version_name);
                currentPlatform.addPlatform(adderPlatform);
            }
            currentPlatform = getPlatformChild(currentPlatform, version_name);
        }

        // return the platform object that we just added or created
        return currentPlatform;
    }

    /**
     * Return the platform that corresponds to the name passed in. We
     * need to enumerate through all the possibilities we've seen so far.
     * @param parentPlatform the parent platform
     * @param childName String with the name of the child platform
     * @return Platform The platform that exists in whatever its location is, otherwise we return null
     */

    public Platform getPlatformChild(Platform parentPlatform, String childName) {
        // Returns null when no child matches. findPlatform calls this only after making sure the
        // child exists.
        Vector children = parentPlatform.getPlatforms();

        for (int i = 0; i < children.size(); i++) {
            Platform testPlatform = (Platform)children.elementAt(i);
            if (testPlatform.getName().equalsIgnoreCase(childName))
                return testPlatform;
        }

        // didn't find it, so return null
        return null;
    }

    /**
     * Returns true is a platform, based on the name passed in, is in a given level.
     * We need to enumerate through all the possibilities we've seen so far.
     * @param parentPlatform the parent platform
     * @param childName String with the child's name
     * @return boolean true, if the platform exists
     */

    public boolean platformChildExists(Platform parentPlatform, String childName) {
        Vector children = parentPlatform.getPlatforms();

        for (int i = 0; i < children.size(); i++) {
            Platform testPlatform = (Platform)children.elementAt(i);
            if (testPlatform.getName().equalsIgnoreCase(childName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recuses through a file tree and adds the files to a vector of AppFiles.
     * @param file file to be processed
     * @param appFileList list of processed AppFiles
     */

    public void createAppFileVector(File file, Vector appFileList) {
        // Each directory is added before its contents.
        File[] file_list = file.listFiles();

        for (int i = 0; i < file_list.length; i++) {
            if (crackJars) {
                appFileList.add(new AppFile(file_list[i], null, false));
            } else {
                appFileList.add(new AppFile(file_list[i], null, false, false));
            }

            // recurse into subdirectories
            if (file_list[i].isDirectory()) {
                createAppFileVector(file_list[i], appFileList);
            }
        }
    }

    /**
     * Creates the version XML, from the template file if one was given,
     * and sets its default JRE version, ID and name.
     * @throws DarFileAccessException are related to the Dar file system access, such as an error writing the into the destination directory
     * @throws DarXMLException for both - file access exceptions containing XML and XML parse and construction errors
     */

    public void initializeVersionXML() throws DarFileAccessException, DarXMLException {

        if (xmlTemplate == null || xmlTemplate.length() == 0) {
            versionXML = new Version();
        } else {
            File file = new File(xmlTemplate);
            // A template must be an existing regular file. Read errors and parse errors are
            // reported as different exceptions.
            if (!file.isFile()) {
                String msg = MessageFormat.format(li.getString("dar message unable to find xml"), file.getAbsolutePath());
                throw new DarFileAccessException(msg);
            }
            try {
                versionXML = new Version(file);
            } catch (IOException ioe) {
                String msg =
                        MessageFormat.format(li.getString("dar message unable to read xml"), file.getAbsolutePath());
                throw new DarFileAccessException(msg, ioe);
            } catch (SAXException se) {
                String msg = MessageFormat.format(li.getString("dar message unable to parse xml"),
                        xmlTemplate, se.getMessage());
                throw new DarXMLException(msg, se);
            }
        }

        // set version of platform "all" so that we don't need to place it in xml file
        platformAll = versionXML.getPlatform();

        // The default JRE version "1.2.0*" is used only when the template gives none or an empty
        // one.
        if (platformAll.getJRE() != null) {
            JRE jre = platformAll.getJRE();
            if (jre.getVersion() == null || jre.getVersion().length() == 0) {
                jre.setVersion("1.2.0*");
                platformAll.setJRE(jre);
            }
        } else {
            JRE jre = new JRE();
            jre.setVersion("1.2.0*");
            platformAll.setJRE(jre);
        }

        // The ID is always "1". The name is the -v value, or "1.0.0" when none was given.
        versionXML.setID("1");

        // set the name if not derived earlier
        if (!(versionName == null || versionName.length() == 0)) {
            versionXML.setName(versionName);
        } else {
            versionXML.setName("1.0.0");
        }
    }

    public void setDar(String dar) {
        darName = dar;
    }

    public void setFileList(String fileName) {
        fileList = fileName;
    }

    public void setBundle(String bundle) {
        bundleName = bundle;
    }

    public void setVersion(String version) {
        versionName = version;
    }

    public void setTemplate(String template) {
        xmlTemplate = template;
    }

    public void setChangeDir(Vector directoryList) {
        changeDir = directoryList;
    }

    public void setClasspath(Vector classpathList) {
        classpath = classpathList;
    }

    public void setFileNames(Vector fileNameList) {
        fileNames = fileNameList;
    }

    public void setPlatform(Vector platformList) {
        platform = platformList;
    }

    public void setCrackJars(boolean crack) {
        crackJars = crack;
    }

    public void setAutoAddJars(boolean autoAdd) {
        autoAddJars = autoAdd;
    }

    public String getVersionXML(String indent) {
        return versionXML.getXML(indent);
    }

    public void addChangeDir(String directory) {
        changeDir.add(directory);
    }

    public void addClasspath(String entry) {
        classpath.add(entry);
    }

    public void addFileNames(String name) {
        fileNames.add(name);
    }

    public void addPlatform(String platformName) {
        platform.add(platformName);
    }

}
