/*
 * Serves an HTML page that lists each row of task_tbl as its task_id and task_name, one value per
 * line, read over a connection from FindDataSource. Database errors are logged through AppLog and
 * are not sent to the client, and the page is still closed with its end tags.
 */
package com.garvivik.find_srv.test;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.util.FindDataSource;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Test servlet that lists the tasks of the task table.
 */
public class TaskListServlet extends HttpServlet {
	
	public void doGet( HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.setContentType( "text/html");
	    // Set before getWriter and before any output, since the servlet API only allows the buffer
	    // size to change while no content has been written.
	    response.setBufferSize( 8192);
						
		PrintWriter out = response.getWriter();
		
		out.println( "<html><head><title>Hello</title></head>");
		
		// When no connection is available, the page holds only the head and the closing tags.
		Connection conn = FindDataSource.getInstance().getConnection();
		if (conn != null) {
			try {
				Statement stmt = conn.createStatement();			
				stmt.execute( "SELECT * FROM task_tbl");
				ResultSet rs = stmt.getResultSet();
				while (rs.next()) {
					out.println( rs.getInt( "task_id"));
					out.println( rs.getString( "task_name"));
				}
				rs.close();
				stmt.close();
			}
			catch (Exception e) {
				AppLog.log( e);
			}
			finally {
				// Closed in finally so the connection is released even when the query or a row
				// read throws.
				try {
					conn.close();
				}
				catch (Exception e) {
					AppLog.log( e);
				}
			}
		}
		
		out.println("</body></html>");
		out.close();					
		
	}	
}
