/*
 * Persists scheduled tasks and their run history in SQL tables, using connections taken from
 * FindDataSource. loadTasks turns each task_tbl row into a Task and fills in its physical-index
 * and resource parameters from task_param_tbl through IndexManager, unless the row's all-index
 * flags are set. insertTask, updateTask and deleteTask write the same two tables, keyed by
 * task_id. Every method opens its own connection and closes it in a finally block. Failures are
 * logged to AppLog instead of thrown, so callers see an empty result, null or nothing.
 * monitor_task_tbl records finished work and is read back newest first as parallel string columns.
 */
package com.garvivik.find_srv.task;

import com.garvivik.find_srv.index.IndexEntry;
import com.garvivik.find_srv.index.IndexManager;
import com.garvivik.find_srv.index.SearchHit;
import com.garvivik.find_srv.util.FindDataSource;
import com.garvivik.find_srv.util.SqlEscaper;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Vector;

public class TaskDB {

    
    /**
     * Builds one Task per task_tbl row. When no connection is available it returns the empty
     * vector instead of failing. A failure partway through keeps the tasks already added, so the
     * caller may get a partial list with no signal.
     */
    protected static Vector loadTasks()
    {
        Vector result = new Vector();        
        Connection dbcon = null;
        dbcon = FindDataSource.getInstance().getConnection();
        if (dbcon == null) return result;
        try{
            
            String querystr = "SELECT * FROM task_tbl";
            Statement stmt1 = dbcon.createStatement();
            ResultSet rs1 = stmt1.executeQuery(querystr);
            while(rs1.next()){
                int    taskId = rs1.getInt("task_id");
                String taskName = rs1.getString("task_name");
                int    processId = rs1.getInt("process_id");
                int    scheduleType = rs1.getInt("recurse");
                Timestamp lastRun = rs1.getTimestamp("last_execution_date");
                int weekday  = rs1.getInt("d");
                int hours  = rs1.getInt("h");
                String startTime = rs1.getString("start_time");
                String endTime = rs1.getString("end_time");
                Date startDate = rs1.getDate("start_date");
                Date endDate = rs1.getDate("end_date");
                String runtime = rs1.getString("result");
                // Only the stored result message is restored; the other two ProcessResult parts
                // start as null.
                ProcessResult status = new ProcessResult(runtime,null,null);
                // The max_run_minutes column becomes the Task's priority argument, and insertTask
                // and updateTask write that value back to the same column.
                int    priority = rs1.getInt("max_run_minutes");
                boolean useFullIndex  = rs1.getBoolean("all_pindex");
                boolean useAllResources  = rs1.getBoolean("all_sindex");

                Vector indexes = new Vector();
                // Parameter rows are looked up only when the task does not cover every physical
                // index. With all_pindex set, the vector stays empty.
                if (!useFullIndex) {
                    Statement stmt2 = dbcon.createStatement();
                    // Both kinds of parameter share task_param_tbl. Each row written by this class
                    // fills one id column and leaves the other NULL, so the IS NOT NULL filter
                    // picks out one kind.
                    ResultSet rs2 = stmt2.executeQuery("SELECT physicalindex_id FROM task_param_tbl WHERE physicalindex_id IS NOT NULL AND task_id = "+taskId);
                    IndexEntry entry = null;
                    while(rs2.next()){
                        entry = IndexManager.getIndexById(rs2.getInt("physicalindex_id"));
                        // Ids that IndexManager no longer resolves come back null and are skipped,
                        // so an index that has since disappeared drops out of the loaded task.
                        if (entry != null) indexes.add(entry);
                    }
                    rs2.close();
                    stmt2.close();
                }
                Vector resources = new Vector();
                // Same pattern as the index lookup, but for subindex_id rows resolved to SearchHit
                // resources, and only when all_sindex is false.
                if (!useAllResources) {
                    Statement stmt3 = dbcon.createStatement();
                    ResultSet rs3 = stmt3.executeQuery("SELECT subindex_id FROM task_param_tbl WHERE subindex_id IS NOT NULL  AND task_id = "+taskId);
                    SearchHit searchItem = null;
                    while(rs3.next()){
                        searchItem = IndexManager.getResourceById(rs3.getInt("subindex_id"));
                        if (searchItem != null) resources.add(searchItem);
                    }
                    rs3.close();
                    stmt3.close();
                }
                result.add(new Task(taskId,
                        processId,
                        taskName,
                        scheduleType,
                        lastRun,
                        startTime,
                        endTime,
                        startDate, 
                        endDate,
                        weekday,
                        hours,
                        useFullIndex,
                        indexes,
                        useAllResources,
                        resources,
                        priority,
                        status));
            }
            rs1.close();
            stmt1.close();
            
        }catch(Exception e){
            // The failed connection is handed to recoverConnection before the finally block still
            // closes it.
            FindDataSource.getInstance().recoverConnection(dbcon);
            com.garvivik.find_srv.AppLog.log(e);
        }finally {
            try{dbcon.close();}catch(Exception eee){com.garvivik.find_srv.AppLog.log(eee);}
        }
        return result;
    }
    
    /**
     * Deletes the task row, then its parameter rows, on one statement. If the first delete throws,
     * the second is skipped and the error is only logged.
     */
    public static void deleteTask(Task task)
    {
        Connection dbcon = FindDataSource.getInstance().getConnection();
        try{
            Statement stmt1 = dbcon.createStatement();
            stmt1.executeUpdate("DELETE FROM task_tbl WHERE task_id = "+task.taskId);
            stmt1.executeUpdate("DELETE FROM task_param_tbl WHERE task_id = "+task.taskId);
            stmt1.close();
            
        }catch(Exception e){
            FindDataSource.getInstance().recoverConnection(dbcon);
            com.garvivik.find_srv.AppLog.log(e);
        }
        finally {
           try{dbcon.close();}catch(Exception eee){com.garvivik.find_srv.AppLog.log(eee);}
        }
    }
    
    /**
     * Inserts the task row and takes its generated id. It then writes one task_param_tbl row per
     * index and per resource, and returns a Task built from the arguments. lastExecution is not
     * stored: last_execution_date is written as NULL and the returned Task has no last run.
     * Returns null on any failure, after removing rows already written under the new id.
     */
    public static Task insertTask(int processId, 
                                 String taskName,
                                 int    recurseType,
                                 java.util.Date lastExecution, 
                                 String startTime,
                                 String endTime, 
                                 java.util.Date startDate,
                                 java.util.Date endDate,
                                 int    weekDay,
                                 int    hours, 
                                 boolean useFullIndex, 
                                 Vector indexList,
                                 boolean useAllResources,
                                 Vector resourceList,
                                 int    priority)
    {
        Task task = null;
        Connection dbcon = FindDataSource.getInstance().getConnection();
        int newEntryId = 0;
        try{
            // Text and boolean values go through SqlEscaper. Dates are written as the quoted,
            // escaped form of getTime(), or as SQL NULL when absent.
            String querystr = "INSERT INTO task_tbl (task_name,process_id,recurse,start_time,end_time,d,h,all_pindex,all_sindex,last_execution_date,start_date,end_date,max_run_minutes)"+
                    "VALUES ("+com.garvivik.find_srv.util.SqlEscaper.escape(taskName)+
                      ","+processId+
                      ","+recurseType+
                      ","+com.garvivik.find_srv.util.SqlEscaper.escape(startTime)+
                      ","+com.garvivik.find_srv.util.SqlEscaper.escape(endTime)+
                      ","+weekDay+
                      ","+hours+
                      ","+com.garvivik.find_srv.util.SqlEscaper.escape(useFullIndex)+
                      ","+com.garvivik.find_srv.util.SqlEscaper.escape(useAllResources)+
                      ","+ "NULL" +
                      ","+(startDate != null ? "'"+com.garvivik.find_srv.util.SqlEscaper.escape(startDate.getTime())+"'" : "NULL")+
                      ","+(endDate != null ? "'"+com.garvivik.find_srv.util.SqlEscaper.escape(endDate.getTime())+"'" : "NULL")+
                      ","+priority+
                      ")";
            
            Statement stmt = dbcon.createStatement();
            // runs the insert and returns the generated task id
            newEntryId = com.garvivik.find_srv.util.IdentityInserter.insertAndGetId(querystr);
            
            // Each element must be an IndexEntry. It becomes a row with its index number and a
            // NULL subindex_id. A bad cast throws and triggers the cleanup below.
            if(indexList != null) {
                for(int i=0; i<indexList.size(); i++) {
                    stmt.executeUpdate("INSERT INTO task_param_tbl (task_id,physicalindex_id, subindex_id) "+
                          "VALUES ("+newEntryId+","+((com.garvivik.find_srv.index.IndexEntry)indexList.get(i)).getIndexNo()+", NULL"+")");
                }
            }
            
            if(resourceList != null) {
                // Resources become rows with subindex_id taken from getDocNumber and
                // physicalindex_id NULL.
                for(int i=0; i<resourceList.size(); i++) {
                    stmt.executeUpdate("INSERT INTO task_param_tbl (task_id,subindex_id, physicalindex_id) "+
                          "VALUES ("+newEntryId+","+((com.garvivik.find_srv.index.SearchHit)resourceList.get(i)).getDocNumber()+", NULL"+")");
                }
            }
            
            stmt.close();
            // The returned Task is built from the caller's own index and resource vectors and
            // starts with an empty result message.
            task = new Task(newEntryId,
                            processId, 
                            taskName,
                            recurseType,
                            null,
                            startTime,
                            endTime,
                            startDate,
                            endDate,
                            weekDay,
                            hours, 
                            useFullIndex, 
                            indexList,
                            useAllResources,
                            resourceList,
                            priority,
                            new ProcessResult("",null,null));   
        }catch(Exception e){
            FindDataSource.getInstance().recoverConnection(dbcon);
            com.garvivik.find_srv.AppLog.log(e);
            task = null;
            // newEntryId stays 0 until the task row exists, so cleanup runs only for failures
            // after that insert. Parameter rows are removed first, then the task row, on a
            // separate connection with bound parameters.
            if (newEntryId > 0) {
                Connection cleanup = FindDataSource.getInstance().getConnection();
                try{
                    PreparedStatement st = cleanup.prepareStatement("DELETE FROM task_param_tbl WHERE task_id = ?");
                    st.setInt(1, newEntryId);
                    st.executeUpdate();
                    st.close();
                    st = cleanup.prepareStatement("DELETE FROM task_tbl WHERE task_id = ?");
                    st.setInt(1, newEntryId);
                    st.executeUpdate();
                    st.close();
                }catch(Exception ee){
                    com.garvivik.find_srv.AppLog.log(ee);
                }finally {
                    try{cleanup.close();}catch(Exception eee){com.garvivik.find_srv.AppLog.log(eee);}
                }
            }
        }finally {
           try{dbcon.close();}catch(Exception eee){com.garvivik.find_srv.AppLog.log(eee);}
        }
        return task;
    }
    
    /**
     * Writes the task's fields through updateTask without rewriting its resource rows.
     * Physical-index rows are still rebuilt from indexVector.
     */
    public static void saveTask(Task task)
    {
        updateTask(task,false, false);
    }
    
    /**
     * Overwrites each task_tbl column that loadTasks reads, including the current result message
     * and last run. It then replaces the task's physical-index rows. Resource rows are replaced
     * only when updateSIndex is true. Errors are logged, and statements already executed stay
     * applied.
     */
    public static void updateTask(Task task, boolean updatepIndex, boolean updateSIndex)
    {     
        String querystr = "UPDATE task_tbl SET "+
                          " task_name = "+com.garvivik.find_srv.util.SqlEscaper.escape(task.name)+","+
                          " result = "+com.garvivik.find_srv.util.SqlEscaper.escape(task.result.message)+","+                          
                          " process_id = "+task.processId+","+
                          " recurse = "+task.scheduleType+","+
                          " start_time = "+com.garvivik.find_srv.util.SqlEscaper.escape(task.startTime)+","+
                          " end_time = "+com.garvivik.find_srv.util.SqlEscaper.escape(task.endTime)+","+
                          " d = "+task.weekday+","+
                          " h = "+task.intervalHours+","+
                          " all_pindex = "+com.garvivik.find_srv.util.SqlEscaper.escape(task.useFullIndex)+","+
                          " all_sindex = "+com.garvivik.find_srv.util.SqlEscaper.escape(task.useOtherIndex)+","+
                          " max_run_minutes = "+task.priority+","+                          
                          " last_execution_date = "+(task.lastRun != null ? "'"+com.garvivik.find_srv.util.SqlEscaper.escape(task.lastRun.getTime())+"'" : "NULL")+","+
                          " start_date = "+(task.startDate != null ? "'"+com.garvivik.find_srv.util.SqlEscaper.escape(task.startDate.getTime())+"'" : "NULL")+","+
                          " end_date = "+(task.endDate != null ? "'"+com.garvivik.find_srv.util.SqlEscaper.escape(task.endDate.getTime())+"'" : "NULL")+
                          " WHERE task_id = "+task.taskId;

        
        Connection dbcon = FindDataSource.getInstance().getConnection();
        try{
            Statement stmt1 = null;        
            stmt1 = dbcon.createStatement();
            stmt1.executeUpdate(querystr);
            // Existing index rows are deleted before reinsertion, so saving the same task
            // repeatedly does not duplicate them.
            stmt1.executeUpdate("DELETE FROM task_param_tbl WHERE physicalindex_id IS NOT NULL AND task_id = "+task.taskId);
            // re-create the physical index parameters for indexes that still exist
            if (task.indexVector != null) {
                for(int i=0; i<task.indexVector.size(); i++) {
                    if(com.garvivik.find_srv.index.IndexManager.getIndexById(((com.garvivik.find_srv.index.IndexEntry)task.indexVector.get(i)).getIndexNo()) != null)
                        stmt1.executeUpdate("INSERT INTO task_param_tbl (task_id,physicalindex_id, subindex_id) "+
                                        "VALUES ("+task.taskId+","+((com.garvivik.find_srv.index.IndexEntry)task.indexVector.get(i)).getIndexNo()+
                                                        ", "+"NULL"+")");
                }
            }              
            // re-create the resource parameters when the caller asks for it
            if (updateSIndex) {
                PreparedStatement resources = dbcon.prepareStatement("DELETE FROM task_param_tbl WHERE subindex_id IS NOT NULL AND task_id = ?");
                resources.setInt(1, task.taskId);
                resources.executeUpdate();
                resources.close();
                resources = dbcon.prepareStatement("INSERT INTO task_param_tbl (task_id, subindex_id, physicalindex_id) VALUES (?, ?, NULL)");
                // Because the null check sits in the loop condition, a null otherVector simply
                // leaves the task with no resource rows after the delete.
                for(int i=0; task.otherVector != null && i<task.otherVector.size(); i++) {
                    resources.setInt(1, task.taskId);
                    resources.setInt(2, ((SearchHit)task.otherVector.get(i)).getDocNumber());
                    resources.executeUpdate();
                }
                resources.close();
            }
            stmt1.close();
            
        }catch(Exception e){
           FindDataSource.getInstance().recoverConnection(dbcon);
           com.garvivik.find_srv.AppLog.log(e);
        }finally {
           try{dbcon.close();}catch(Exception eee){com.garvivik.find_srv.AppLog.log(eee);}
        }
    }
    

    
    /**
     * Appends one row to monitor_task_tbl stamped with the current time. The process name and
     * result text are spliced in through SqlEscaper, while the timestamp is bound as the single
     * parameter. Failures are logged without a call to recoverConnection.
     */
    public static void insertMonitorRecord(String processName, String taskResult)
    {
        Connection dbcon = FindDataSource.getInstance().getConnection();
        try {
            PreparedStatement query = dbcon.prepareStatement(
                    "INSERT INTO monitor_task_tbl (process_name, task_results, time_finished) VALUES("+
                    SqlEscaper.escape(processName) + ", " + SqlEscaper.escape(taskResult) + ", "
                    +"?" + ")"
            );

            Timestamp currentDate = new Timestamp(System.currentTimeMillis());
            query.setTimestamp(1, currentDate);

            query.execute();
            query.close();
        }
        catch (Exception e){
            com.garvivik.find_srv.AppLog.log(e);
        }
        finally{
            try{dbcon.close();}catch(Exception eee){com.garvivik.find_srv.AppLog.log(eee);}
        }   
        
    }
    
    /**
     * Returns three parallel arrays, newest first: slot 0 holds process names, slot 1 result
     * texts, and slot 2 finish times formatted as yyyy/MM/dd HH:mm:ss. Entry k of each array
     * belongs to the same record, so two stored records give three arrays of length 2. With no
     * rows, or on any failure, each array has length 0.
     */
    public static String[][] loadMonitorRecords()
    {
        SimpleDateFormat monitorDateFormat = null;
        monitorDateFormat = new SimpleDateFormat();
        monitorDateFormat.applyPattern("yyyy/MM/dd HH:mm:ss");
        
        
        Connection dbcon = null;        
        dbcon = FindDataSource.getInstance().getConnection();

        String queryStr;
        String result[][] = new String[][]{new String[0], new String[0], new String[0]};
        
        try{
            queryStr = "SELECT process_name, task_results, time_finished FROM monitor_task_tbl ORDER BY time_finished DESC";
            
            Statement stmt = dbcon.createStatement();
            ResultSet rs = stmt.executeQuery(queryStr);
            
            ArrayList processNameList = new ArrayList();
            ArrayList taskResultsList = new ArrayList();
            ArrayList processDateList = new ArrayList();
            
            int ixPath = 0;
            int ixSrc = 1;
            int ixDate = 2;
            
            while(rs.next()){
                processNameList.add(rs.getString("process_name"));
                taskResultsList.add(rs.getString("task_results"));
                processDateList.add(monitorDateFormat.format(rs.getTimestamp("time_finished")));
                
            }
            
            // The columns are copied into result only after the loop completes, so an exception
            // while reading leaves all three arrays empty rather than of unequal length.
            result[ixPath] = (String[])processNameList.toArray(new String[processNameList.size()]);
            result[ixSrc] = (String[])taskResultsList.toArray(new String[taskResultsList.size()]);
            result[ixDate] = (String[])processDateList.toArray(new String[processDateList.size()]);

            
            stmt.close();
        } catch (Exception e){
            com.garvivik.find_srv.AppLog.log(e);
        }
        finally{
            try{dbcon.close();}catch(Exception eee){com.garvivik.find_srv.AppLog.log(eee);}
        }       
        return result;
        
    }
    

    
}
