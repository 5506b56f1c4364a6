package com.obnero.deploy.common.dar;

import com.obnero.deploy.common.app.Version;
import com.obnero.deploy.common.option.OptParser;
import com.obnero.deploy.common.option.Option;
import com.obnero.deploy.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xml.sax.SAXException;

/**
 * Uploads a DAR to a deploy server ("dar import"). The bundle name and the version are read from
 * the DAR's META-INF/bundlename.txt and META-INF/version.xml; the server, user and password are
 * given and set up as for {@link DownloadDAR}.
 */
public class UploadDAR extends DownloadDAR {

    public UploadDAR(String[] args) {
        super(args);
    }

    protected void processCommandLine() throws DarCommandOptionException,
            DarFileAccessException, DarServerConnectException {
        String commandHelp = li.getString("dar upload command line help");
        if (commandLineArgs.length == 0) {
            System.err.println(commandHelp);
            return;
        }
        Option[] options = { new Option(false, 1, 'd', "dar"),
                             new Option(false, -1, 'h', "help"),
                             new Option(false, 1, 'p', "password"),
                             new Option(false, 1, 'u', "url"),
                             new Option(false, 1, 'U', "user") };
        OptParser parser = new OptParser(options, commandLineArgs);
        boolean help = false;
        String msg;
        try {
            for (int option; (option = parser.getOption()) != -1;) {
                switch (option) {
                    case 'd': darName = parser.getOptionArg(); break;
                    case 'h': help = true; break;
                    case 'p': serverPassword = parser.getOptionArg(); break;
                    case 'u': serverName = parser.getOptionArg(); break;
                    case 'U': serverUser = parser.getOptionArg(); break;
                    default:
                        msg = MessageFormat.format(li.getString("dar message unrecognized option"), parser.getOptionArg());
                        throw new DarCommandOptionException(msg);
                }
            }
        } catch (IllegalArgumentException iae) {
            msg = MessageFormat.format(li.getString("dar message error parsing command options"), iae.getMessage());
            throw new DarCommandOptionException(msg, commandHelp);
        }
        if (help) {
            throw new DarCommandOptionException(commandHelp);
        }
        if (darName == null || darName.length() == 0) {
            throw new DarCommandOptionException(li.getString("dar message missing dar name"), commandHelp);
        }
        if (getCurrentServer() == null) {
            throw new DarCommandOptionException(li.getString("dar message missing server name"), commandHelp);
        }
        readDar(new File(darName));
        if (serverPassword == null || serverPassword.length() == 0) {
            loadCachedPassword();
        }
        setupServerCommand(serverName);

        serverCommand.resetTags();
        serverCommand.setApplication(applicationName);
        serverCommand.setVersion(versionName);
        serverCommand.setServer(getCurrentServer());
        InputStream is = serverCommand.executeCommand("UPLOAD", new File(darName));
        if (is == null) {
            msg = MessageFormat.format(li.getString("dar message unable to access server"),
                    serverCommand.getResponseExplanation());
            throw new DarServerConnectException(msg);
        }
        try {
            is.close();
        } catch (IOException ioe) {
        }
    }

    /**
     * Takes the bundle name and the version name from the DAR.
     */
    protected void readDar(File dar) throws DarFileAccessException {
        String msg = MessageFormat.format(li.getString("dar message unable to read dar"), dar.getAbsolutePath());
        File temp = FileUtils.createTempFile();
        try (ZipFile zip = new ZipFile(dar)) {
            ZipEntry bundle = zip.getEntry("META-INF/bundlename.txt");
            ZipEntry version = zip.getEntry("META-INF/version.xml");
            if (bundle == null || version == null) {
                throw new DarFileAccessException(msg);
            }
            applicationName = new String(zip.getInputStream(bundle).readAllBytes(), "UTF-8").trim();
            if (temp == null || !FileUtils.saveStreamToFile(zip.getInputStream(version), temp)) {
                throw new DarFileAccessException(msg);
            }
            versionName = new Version(temp).getName();
        } catch (IOException ioe) {
            throw new DarFileAccessException(msg, ioe);
        } catch (SAXException se) {
            throw new DarFileAccessException(MessageFormat.format(li.getString("dar message unable to parse xml"),
                    "META-INF/version.xml", se.getMessage()), se);
        } finally {
            if (temp != null) {
                temp.delete();
            }
        }
        if (applicationName.length() == 0 || versionName == null) {
            throw new DarFileAccessException(msg);
        }
    }
}
