package com.garvivik.find_srv;

import com.garvivik.find_srv.util.FindDataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Properties;

/** One H2 database and one data folder for the find_srv tests of this JVM (find_srv keeps both in singletons). */
public class FindTestDatabase {
    public static final File DATA;

    static {
        try {
            DATA = Files.createTempDirectory("find-data").toFile();
            System.setProperty("find.data", DATA.getPath());
            Properties p = new Properties();
            p.setProperty("find_db_URI", "jdbc:h2:mem:find;DB_CLOSE_DELAY=-1");
            p.setProperty("find_db_driver_name", "org.h2.Driver");
            p.setProperty("find_db_user", "sa");
            p.setProperty("find_db_password", "");
            FindDataSource.init2(p);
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
