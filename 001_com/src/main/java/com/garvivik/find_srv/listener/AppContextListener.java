/*
 * Drives the web application's life cycle. Startup runs in stages (log, properties and label
 * bundles, database, singleton managers, task manager), and each stage runs only if the earlier
 * ones succeeded. The outcome is published in the context attribute "started", next to
 * "properties", "fr", "en" and "TaskManager". Shutdown reads those attributes, stops the task
 * manager and waits until it has finished, then closes the log.
 */
package com.garvivik.find_srv.listener;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.fs.ArchiveManager;
import com.garvivik.find_srv.fs.ArchiveTable;
import com.garvivik.find_srv.fs.DocumentStore;
import com.garvivik.find_srv.index.IndexManager;
import com.garvivik.find_srv.task.TaskManager;
import com.garvivik.find_srv.user.UserManager;
import com.garvivik.find_srv.util.FindDataSource;
import com.garvivik.find_srv.util.FindProperties;

import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class AppContextListener implements ServletContextListener
{
	public synchronized void contextDestroyed(ServletContextEvent event)
	{
		Boolean started=(Boolean)event.getServletContext().getAttribute("started");
		if(started)
		{
			// The task manager is only present when startup got past the database stage. Shutdown
			// polls every 100 ms until it reports terminated, and it ignores interrupts so the
			// wait goes on.
			TaskManager taskManager=(TaskManager)event.getServletContext().getAttribute("TaskManager");
			if(taskManager != null)
			{
				AppLog.log("FIND CONTEXT: SHUTTING TASK MANAGER");
				taskManager.shutdown();
				while(!taskManager.isTerminated())
				{
					try 
					{
						Thread.sleep(100);
					} 
					catch (InterruptedException e) 
					{
						
					}
				}
			}
		}
		// Closed only after the tasks have stopped, so they can still log while they finish.
		AppLog.close();
		AppLog.log("FIND CONTEXT: SHUT DOWN COMPLETE");
		try 
		{
			Thread.sleep(2500);
		} 
		catch (InterruptedException e) 
		{
			
		}
	}

	public synchronized void contextInitialized(ServletContextEvent event)
	{
		Properties properties = null;
		boolean started = true;
		AppLog.init();
		// /////////////////////////////////////////////////////////////////
		// Load application properties.
		// /////////////////////////////////////////////////////////////////

		ServletContext ctx = event.getServletContext();
		// Published as true at once; later lines overwrite it with the real outcome.
		ctx.setAttribute("started", new Boolean(started));
		
		if (started)
		{
			AppLog.log("FIND CONTEXT: LOADING SYSTEM PROPERTIES");
			properties = FindProperties.load();
			ctx.setAttribute("properties", properties);
			// An empty property set marks startup as failed, but the label bundles below are still
			// loaded; only the database and later stages are skipped.
			if (properties.size() == 0)
			{
				AppLog.log("FIND CONTEXT: SYSTEM PROPERTIES FAIL!!!, system halted.");
				started = false;
			}
			
			AppLog.log("FIND CONTEXT: LOADING RESSOURCES BUNDLES");
			// /////////////////////////////////////////////////////////////////
			// Load resource bundles
			// /////////////////////////////////////////////////////////////////
	        ResourceBundle fr_file = ResourceBundle.getBundle("label",new Locale("fr"));
	        ResourceBundle en_file = ResourceBundle.getBundle("label",new Locale("en"));

	        ctx.setAttribute("fr", fr_file);
	        ctx.setAttribute("en", en_file);
		}
		
		// //////////////////////////////////////////////////////////////////////////////////////////////////////
		// Init database //////////////////////////////////////////////////////////////////////////////////////
		// //////////////////////////////////////////////////////////////////////////////////////////////////////
		if (started)
		{
			// The data source must be set up from the properties before checkDatabase; that check
			// alone decides whether startup continues.
			FindDataSource.init(properties);
			AppLog.log("FIND CONTEXT: TESTING MAIN DATASOURCE..");
			started = FindDataSource.checkDatabase();

			if (started)
				AppLog.log("FIND CONTEXT: Successfull, system started.");
			else
				AppLog.log("FIND CONTEXT: DB FAIL!!!, system halted.");
		}

		// The getInstance calls run only for their side effect of creating each singleton, in this
		// order; their return values are discarded.
		if (started)
		{
			/*
			 * Initialisation de Find1
			 */
			IndexManager.getInstance();
			AppLog.log("FIND CONTEXT: IndexManager Initialized.");
			DocumentStore.getInstance();
			AppLog.log("FIND CONTEXT: FileSystemDB Initialized.");
			ArchiveTable.getInstance();
			AppLog.log("FIND CONTEXT: ArchiveDB Initialized.");
			ArchiveManager.getInstance();
			AppLog.log("FIND CONTEXT: ArchiveManager Initialized.");
			UserManager.getInstance();
			AppLog.log("FIND CONTEXT: UserManager Initialized.");

			ctx.setAttribute("started", new Boolean(started));

			// Stored in the context so that contextDestroyed can find the task manager and shut it
			// down.
			TaskManager taskManager = new TaskManager();
			ctx.setAttribute("TaskManager",taskManager);
			if (started)
			{
				AppLog.log("FIND CONTEXT: STARTING TASK MANAGER.");
				taskManager.start();
			}
			else
			{
				AppLog.log("FIND CONTEXT: ERROR WHILE INIT, DO NOT RUN TaskManager.");
			}
		}
		AppLog.log("FIND CONTEXT: INIT FINISHED.");
		// Holds the final outcome, which contextDestroyed reads to decide whether there is a task
		// manager to stop.
		ctx.setAttribute("started", new Boolean(started));

	}

}
