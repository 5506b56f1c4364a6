/*
 * Holds one process-wide connection pool for the find database, built by init from the find_db_*
 * properties and reached through getInstance, which returns null until init has run. getConnection
 * and getSecondaryConnection both borrow from the same commons-pool GenericObjectPool, and
 * recoverConnection can discard that pool and build a new singleton from the stored properties. At
 * startup checkDatabase probes the database and calls checkVersion, which walks numbered update or
 * drop scripts in a DDL folder; runScript and readScript load each script as UTF-16 text and
 * execute it statement by statement. The static getters open standalone DriverManager connections
 * outside the pool, which the caller must close.
 */
package com.garvivik.find_srv.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDataSource;
import org.apache.commons.pool.impl.GenericObjectPool;

import com.garvivik.find_srv.AppLog;

public class FindDataSource {
    /**
     * Set by init and cleared only inside recoverConnection, which rebuilds it at once.
     */
    private static FindDataSource instance = null;
    /**
     * Kept after init so the constructor and the rebuild in recoverConnection read the same
     * settings; the unpooled getters return null while it is unset.
     */
    private static Properties properties = null;
    
    //primary-pooled datasource
    private DataSource dataSource;
    //second datasource on the same pool
    private DataSource secondaryDataSource;
    /**
     * Creates and destroys pooled connections; recoverConnection uses it to discard a connection
     * and to reach the pool itself.
     */
    private PoolableConnectionFactory pool;
    
    /**
     * Reads the static properties, so init must assign them before calling it. A missing driver
     * class is only logged and construction continues.
     */
    private FindDataSource() {
        String uri = properties.getProperty("find_db_URI");
        Properties prop= new Properties();
        try {
            Class.forName(properties.getProperty("find_db_driver_name"));
        } catch (ClassNotFoundException e1) {
            AppLog.log(e1); 
        }
        prop.setProperty("user", properties.getProperty("find_db_user"));
        prop.setProperty("password", properties.getProperty("find_db_password"));
        
        //initialize a pool of connections
        GenericObjectPool.Config config = new GenericObjectPool.Config();
        // With WHEN_EXHAUSTED_GROW set below, a borrow at 10 active connections creates another
        // one instead of waiting, so maxActive and maxWait neither cap nor delay borrowers. At
        // most 5 idle connections are kept on return; extra ones are closed.
        config.maxActive = 10;
        config.maxIdle = 5;
        config.minIdle = 3;
        config.maxWait = 30000;
        config.minEvictableIdleTimeMillis = 1000L * 60L * 30L;
        config.numTestsPerEvictionRun = 3;
        // No validation on borrow, return or while idle, so the select 1 query given to the
        // factory is not run and a broken connection is handed out as is.
        config.testOnBorrow = false;
        config.testOnReturn = false;
        config.testWhileIdle = false;
        // A negative interval disables the evictor, so idle connections are not evicted by age and
        // minIdle is not topped up in the background.
        config.timeBetweenEvictionRunsMillis = -1L;
        config.whenExhaustedAction = GenericObjectPool.WHEN_EXHAUSTED_GROW;
        // Created without a factory; the PoolableConnectionFactory built below registers itself on
        // this pool, which must happen before any borrow.
        GenericObjectPool connectionPool = new GenericObjectPool(null,
            config);
        DriverManagerConnectionFactory connectionFactory =  new DriverManagerConnectionFactory(uri,prop);
        // After the pool come: no statement pooling, the validation query, read-only off and
        // auto-commit on, so pooled connections start in auto-commit mode.
        pool =  new PoolableConnectionFactory(connectionFactory,connectionPool, null, "select 1", false, true);
        dataSource = new PoolingDataSource(connectionPool);
        // A second PoolingDataSource over the same pool, so connections from either share the same
        // limits and idle set.
        this.secondaryDataSource =  new PoolingDataSource(connectionPool);
    }
    
    /**
     * Only the first call takes effect; later calls keep the existing instance, even with
     * different properties. Being static synchronized, it takes the class lock, the same lock
     * getInstance uses.
     */
    public static synchronized void init(Properties properties) {
        AppLog.log("FindDataSource::init()");
        if (instance == null) {
            FindDataSource.properties = properties;
            instance = new FindDataSource();
        }
    }
    
    /**
     * Hands the connection to the connection factory; if that fails, closes the
     * pool and rebuilds the data source.
     */
    public synchronized void recoverConnection(Connection conn){
        // Any exception from destroyObject, not only a database error, leads to the full rebuild
        // below.
        try {
            AppLog.log("FindDataSource::managing Connection Problems ...");
            pool.destroyObject(conn);
        }
        /* reinitialize the pool */
        catch (Exception e) {
            AppLog.log("FindDataSource::managing Connection Problems ... Reinitializing the pool ...");
            AppLog.log(e);
            // The old pool is closed before the singleton is replaced. Callers still holding the
            // old FindDataSource keep using its closed pool, where getConnection returns null,
            // while getInstance returns the new one.
            synchronized (this){
                try {
                    AppLog.log("FindDataSource::managing Connection Problems ... Closing the pool");
                    pool.getPool().close();
                }
                catch (Exception e2) {
                    AppLog.log(e2);
                }
                // instance must be null before init, since init builds only in that case; the
                // class lock makes the clear and the rebuild one step for getInstance callers.
                synchronized (FindDataSource.class) {
                instance = null;
                AppLog.log("FindDataSource::managing Connection Problems ... Rebuild the pool");
                FindDataSource.init(properties);
                }
            }
        }
    }
    
    
    public static synchronized FindDataSource getInstance() {
        return instance;
    }
    
    public static boolean initialized = false;
    
    /**
     * Returns true only when a pooled connection opens, its metadata can be read and the final
     * checkVersion update pass succeeds. The do-while(false) body runs once. A null connection
     * fails the metadata check, and an exception escaping the inner checks, such as a null
     * instance before init, is logged and gives false.
     */
    public static boolean checkDatabase() {
        boolean goForStartup = false;
        do {
            try {
                Connection conn = FindDataSource.getInstance().getConnection();
                
                //CHECK IF WE CAN READ FROM TABLE
                try {
                    conn.getMetaData();
                    goForStartup = true;
                } catch (Exception ex4) {
                    AppLog.log("CANNOT READ FROM DATABASE");
                    goForStartup = false;
                }
                
                //CHECK FOR EXISTING FIND TABLE user_tbl
                if (goForStartup) {
                    try {
                        Statement stmt = conn.createStatement();
                        AppLog.log("READING user_tbl");                    
                        ResultSet rsUser = stmt.executeQuery("select * from user_tbl");
                        rsUser.close();
                        stmt.close();
                    } catch (Exception ex3) {
                        // An unreadable user_tbl is treated as a broken schema. For sqlServer,
                        // compared without regard to case, the drop scripts from the stored
                        // version down to drop0 run, and their result decides whether the update
                        // pass below runs.
                        AppLog.log("ERROR READING user_tbl");
                        AppLog.log("DROPPING TABLES");
                        String dbType = FindProperties.load().getProperty("find_db_type");
                        if (dbType.equalsIgnoreCase("sqlServer")) {
                            goForStartup = FindDataSource.checkVersion(conn, true,-1);
                        } else {
                            AppLog.log("UNABLE TO READ FROM MS-ACCESS DATABASE - STARTUP FAILED !!!");
                        }                       
                    }
                }
                
                //IF THE ABOVE TEST PASSED
                if (goForStartup) {
                    // Upgrades from the version stored in find_tbl; if find_tbl cannot be queried,
                    // checkVersion starts from update0.sql instead.
                    goForStartup = FindDataSource.checkVersion(conn, false, -1);
                }
                
                
                try {
                    conn.close();
                } catch (Exception er) {                
                }
                         
            } catch (Exception e2) {
                AppLog.log(e2);
            }      
        } while (false);
                        
        return goForStartup;
    }
    
    
    /**
     * Applies numbered scripts from the DDL folder under the working directory until one is
     * missing or fails, and returns false only when a script fails. A startFrom of -1 means the
     * current version is read from find_tbl. Update mode raises the number before each script:
     * stored 3 runs update4.sql, update5.sql and so on. Drop mode runs the script for the current
     * number and then lowers it: stored 3 runs drop3.sql down to drop0.sql and stops when
     * drop-1.sql is not found.
     */
    public static boolean checkVersion(Connection conn, boolean isDrop, int startFrom) {
        AppLog.log("CV::CHECKING VERSION");
        boolean successful = true;        
        
        int dbversion = startFrom;
        try {
            if (startFrom == -1) {
                Statement vStmt = conn.createStatement();
                ResultSet rsV1 = vStmt.executeQuery("SELECT find_value FROM find_tbl WHERE find_key = 'dbversion'");
                // If several dbversion rows exist, the last one read wins; with none, dbversion
                // stays at startFrom, so update mode begins at update0.sql.
                while (rsV1.next()) {
                    dbversion = rsV1.getInt("find_value");
                }
                rsV1.close();
                vStmt.close();
            }
            
            AppLog.log("VERSION is: " + dbversion);            
            while (successful) {
                File script = null;
                if (!isDrop) {
                    dbversion = dbversion + 1;
                    script = new File("DDL", "update" + dbversion +".sql");
                } else {
                    script = new File("DDL", "drop" + dbversion +".sql");
                    dbversion = dbversion - 1;
                }

                if (script.exists()) {
                    successful = FindDataSource.runScript(script, conn);
                } else {
                    AppLog.log("CV::SCRIPT DOES NOT EXISTS:" + script.getAbsolutePath());
                    AppLog.log("CV::NO MORE SCRIPT TO RUN");
                    break;
                }              
            }
        } catch (Exception e) {
            // Reached when the version query throws. Update mode runs update0.sql, ignores its
            // result and recurses with startFrom 0, so update1.sql onward follow; the recursion
            // skips the query and so cannot come back here through it. Drop mode runs only
            // drop0.sql.
            File script = null;
            if (!isDrop) {
                //CASE: FIRST INSTALLATION - INITIAL UPDATE SCRIPT is RUN
                script = new File("DDL", "update0.sql");
                FindDataSource.runScript(script, conn);
                successful = checkVersion(conn, false, 0);
            } else {
                AppLog.log("CV::EXECUTING INITIAL DROP SCRIPT");
                //CASE : fresh installation - FIRST DROPPING SCRIPT => the START UP SCRIPT IS RUN IN THE NEXT STEP
                script = new File("DDL", "drop0.sql");
                successful = FindDataSource.runScript(script, conn);
            }      
        }
        return successful;
    }  
    
    /**
     * Returns false when the file is missing, cannot be read, or any statement throws. Execution
     * stops at the first failing statement, and the ones before it stay applied because nothing
     * here rolls back. Each statement is sent as a separate executeUpdate on one Statement.
     */
    public static boolean runScript(File scriptFile, Connection conn) {
        boolean successfullScript = true;
        if (scriptFile.exists()) {
            String log = "ES::READING SCRIPT:" + scriptFile.getAbsolutePath();
            AppLog.log(log);
            StringBuffer sb = new StringBuffer();
            successfullScript = FindDataSource.readScript(scriptFile, sb);
            
            if (successfullScript) {
                try {
                    String script = sb.toString();
                    //PARSE FOR GO
                    Statement stmtDrop = conn.createStatement();  
                    try {
                    int start = 0;
                    int end = 0;
                    // a statement ends at a line that holds GO alone; the text after the last one is a statement too
                    java.util.regex.Matcher separator = java.util.regex.Pattern.compile("(?m)^\\s*GO\\s*$").matcher(script);
                    
                    // Trace for the text A, newline, GO, newline, B: the separator starts at 2, so
                    // A plus its newline runs and start moves to 5, past GO. The next find fails,
                    // so end becomes -1, the non-blank rest (newline B) runs, and the loop exits
                    // on end == -1. GO must be upper case because the pattern has no
                    // case-insensitive flag.
                    while ((end != -1) && (start < script.length())) {
                        end = separator.find(start) ? separator.start() : -1;
                        if (end != -1) {
                            String statement = script.substring(start,end);
                            AppLog.log(statement);
                            stmtDrop.executeUpdate(script.substring(start, end));
                            // Resuming at the match end skips the GO line itself.
                            start = separator.end();
                        } else if (script.substring(start).trim().length() > 0) {
                            AppLog.log(script.substring(start));
                            stmtDrop.executeUpdate(script.substring(start));
                        }
                    }
                    } finally {
                    stmtDrop.close();
                    }
                } catch (Exception ex1) {
                    successfullScript = false;
                    AppLog.log(ex1);
                }
            } 
        } else {
            successfullScript = false;
            AppLog.log("ES::SCRIPT FILE DOES NOT EXISTS");
        }
        return successfullScript;
    }
    
    /**
     * Decodes with the UTF16 charset, which picks the byte order from a byte-order mark and
     * assumes big-endian without one, so scripts must be saved as UTF-16. When a read error
     * returns false, the caller's buffer may already hold part of the text.
     */
    public static boolean readScript(File script, StringBuffer fileBuffer) {
        boolean readSuccessful = true;
        AppLog.log("RS:: reading file :" + script.getAbsolutePath());
        try {
            InputStreamReader reader = new InputStreamReader(new FileInputStream(script), "UTF16");            
            int c;            
            try {
            while ((c = reader.read()) > -1) {
                char chr = (char) c;
                fileBuffer.append(chr);                
            }
            } finally {
            if (reader != null) {
                reader.close();
            }
            }
            
        } catch (Exception ex) {
            readSuccessful = false;
            AppLog.log(ex);
        }
        return readSuccessful;
    }
    
    
    //GET A CONNECTION FROM THE POOL
    public Connection getConnection() {
        // Returns null when the pool cannot supply a connection, logging only the message, so
        // callers must check for null.
        Connection conn = null;
        try {
            conn  = dataSource.getConnection();
        } catch (Exception e) {
            String msg = e.getLocalizedMessage();
            AppLog.log(msg);
        }        
        return conn;
    }
    
    //GET A CONNECTION FROM THE POOL
    public Connection getSecondaryConnection() {
        // Draws from the same pool as getConnection, so it counts toward the same active and idle
        // numbers; unlike getConnection it logs the full exception.
        Connection conn = null;
        try {
            conn  = secondaryDataSource.getConnection();
        } catch (Exception e) {
            AppLog.log(e);
        }        
        return conn;
    }
    
    //GET A BRAND NEW CONNECTION NOT MANAGED BY POOL
    public static Connection getExternalConnection() {
        // Opens a new unpooled connection on each call, using its own driver, URI and credential
        // keys, and the caller must close it. Returns null before init has stored the properties
        // or when the connect fails.
        Connection conn = null;
        if (properties != null) {
            try {
                Class.forName(properties.getProperty("versacom_db_driver_name"));
                conn  = DriverManager.getConnection(properties.getProperty("versacom_db_URI"), properties.getProperty("versacom_db_user"), properties.getProperty("versacom_db_password"));
        
            } catch (Exception e) {
                AppLog.log(e);
            }
        }       
        return conn;
    }
    
    //GET A BRAND NEW CONNECTION NOT MANAGED BY POOL
    public static Connection getFindConnection() {
        // Reaches the same database as the pool but outside it, so pool limits do not apply and
        // closing the connection ends it rather than returning it to a pool.
        Connection conn = null;
        if (properties != null) {
            try {
                Class.forName(properties.getProperty("find_db_driver_name"));
                conn  = DriverManager.getConnection( properties.getProperty("find_db_URI"), properties.getProperty("find_db_user"), properties.getProperty("find_db_password"));
            } catch (Exception e) {
                AppLog.log(e);
            }
        }       
        return conn;
    }
    
    //GET TEST CONNECTION
    public static Connection getTestConnection() {
        // Like getFindConnection but built from the icev_test_db_* keys; returns null before init
        // or on failure.
        Connection conn = null;
        if (properties != null) {
            try {
                Class.forName(properties.getProperty("icev_test_db_driver_name"));
                conn  = DriverManager.getConnection(properties.getProperty("icev_test_db_URI"), properties.getProperty("icev_test_db_user"), properties.getProperty("icev_test_db_password"));
            } catch (Exception e) {
                AppLog.log(e);
            }
        }       
        return conn;
    }   

    
}
