package com.garvivik.find_srv;

import com.garvivik.find_srv.util.FindDataSource;
import com.garvivik.find_srv.util.FindProperties;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

/**
 * One database and one data folder for the find_srv tests of this JVM (find_srv keeps both in singletons):
 * the MariaDB database find_test (-Dfind.test.name; its server -Dfind.test.db, user find/find), emptied and given its schema by
 * FindDataSource from DDL/ in the working folder (target/run), then the rows of find_srv/tables.sql.
 */
public class FindTestDatabase {
    public static final File DATA;

    static {
        try {
            DATA = Files.createTempDirectory("find-data").toFile();
            System.setProperty("find.data", DATA.getPath());
            String server = System.getProperty("find.test.db", "jdbc:mariadb://127.0.0.1:3306/");
            String name = System.getProperty("find.test.name", "find_test");
            try (Connection c = DriverManager.getConnection(server, "find", "find"); Statement s = c.createStatement()) {
                s.executeUpdate("DROP DATABASE IF EXISTS " + name);
                s.executeUpdate("CREATE DATABASE " + name);
            }
            Properties p = FindProperties.load();
            p.setProperty("find_db_URI", server + name);
            p.setProperty("find_db_driver_name", "org.mariadb.jdbc.Driver");
            p.setProperty("find_db_user", "find");
            p.setProperty("find_db_password", "find");
            p.setProperty("find_db_type", "msAccess");
            FindDataSource.init(p);
            FindDataSource.checkDatabase();
            try (InputStream in = FindTestDatabase.class.getResourceAsStream("/find_srv/tables.sql")) {
                for (String ddl : new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("--[^\n]*", "").split(";"))
                    if (!ddl.isBlank()) update(ddl);
            }
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static void update(String sql) throws Exception {
        try (Connection c = FindDataSource.getInstance().getConnection(); Statement s = c.createStatement()) {
            s.executeUpdate(sql);
        }
    }

    public static String query(String sql) throws Exception {
        try (Connection c = FindDataSource.getInstance().getConnection(); Statement s = c.createStatement()) {
            java.sql.ResultSet rs = s.executeQuery(sql);
            StringBuilder out = new StringBuilder();
            while (rs.next())
                out.append(out.length() > 0 ? "|" : "").append(rs.getString(1));
            return out.toString();
        }
    }
}
