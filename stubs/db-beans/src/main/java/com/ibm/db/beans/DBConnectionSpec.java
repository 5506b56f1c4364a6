// Stand-in for the DB beans' connection specification (not served by any registry):
// a JavaBean holding a JDBC URL, opened through DriverManager.
package com.ibm.db.beans;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DBConnectionSpec implements java.io.Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    Connection connect() throws SQLException {
        if (url == null) {
            throw new SQLException("No URL in the connection specification");
        }
        return DriverManager.getConnection(url);
    }
}
