package com.garvivik.find_srv.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garvivik.find_srv.FindTestDatabase;
import com.garvivik.find_srv.index.IndexManager;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class TaskManagerTest {

    @BeforeClass
    public static void start() {
        // as the web app starts it: database (FindTestDatabase), then the index manager
        FindTestDatabase.DATA.getPath();
        IndexManager.getInstance();
    }

    private static Task runNext(TaskManager manager) throws InterruptedException {
        manager.scheduleNext();
        Task task = manager.getRunningTask();
        if (task != null)
            task.join(10000);
        return task;
    }

    @Test
    public void aDueTaskRunsItsProcessOnceAndKeepsTheResult() throws Exception {
        FindTestDatabase.update("INSERT INTO task_tbl (task_name, process_id, recurse, d, h, all_pindex, all_sindex, max_run_minutes) "
                + "VALUES ('nothing', 0, " + Task.ONCE + ", 0, 0, 1, 1, 0)");
        TaskManager manager = new TaskManager();
        Task task = runNext(manager);
        assertEquals("nothing", task.name);
        assertEquals("Undefined process done!", FindTestDatabase.query("SELECT result FROM task_tbl WHERE task_name = 'nothing'"));
        assertFalse(FindTestDatabase.query("SELECT last_execution_date FROM task_tbl WHERE task_name = 'nothing'").isEmpty());
        assertNull(runNext(manager));
        assertTrue(manager.deleteTask(task.taskId));
        assertEquals("", FindTestDatabase.query("SELECT task_id FROM task_tbl"));
    }

    @Test
    public void anUpdateKeepsTheTasksNewResources() throws Exception {
        TaskManager manager = new TaskManager();
        Vector resources = new Vector();
        resources.add(IndexManager.getResourceById(10));
        Task task = manager.insertTask(0, "some folders", Task.ONCE, null, null, null, null, null, 0, 0, true, null, false, resources, 0);
        task.otherVector.set(0, IndexManager.getResourceById(20));
        task.otherVector.add(IndexManager.getResourceById(30));
        manager.updateTask(task, false, true);
        assertEquals("20|30", FindTestDatabase.query("SELECT subindex_id FROM task_param_tbl WHERE task_id = " + task.taskId + " ORDER BY subindex_id"));
        assertTrue(manager.deleteTask(task.taskId));
    }

    @Test
    public void aStoppedTaskEndsAndRecordsHowLongItRan() throws Exception {
        FindTestDatabase.update("INSERT INTO task_tbl (task_name, process_id, recurse, d, h, all_pindex, all_sindex, max_run_minutes) "
                + "VALUES ('wait', 9, " + Task.ONCE + ", 0, 0, 1, 1, 0)");
        TaskManager manager = new TaskManager();
        manager.scheduleNext();
        Task task = manager.getRunningTask();
        manager.stopTask(task.taskId);
        task.join(10000);
        assertTrue(FindTestDatabase.query("SELECT result FROM task_tbl WHERE task_name = 'wait'").startsWith("finished after "));
        FindTestDatabase.update("DELETE FROM task_tbl");
    }

    @Test
    public void onlyTheNamedTaskIsStoppedAndARunningOneIsNotDeleted() throws Exception {
        FindTestDatabase.update("INSERT INTO task_tbl (task_name, process_id, recurse, d, h, all_pindex, all_sindex, max_run_minutes) "
                + "VALUES ('busy', 9, " + Task.ONCE + ", 0, 0, 1, 1, 0)");
        TaskManager manager = new TaskManager();
        manager.scheduleNext();
        Task task = manager.getRunningTask();
        manager.stopTask(task.taskId + 1);
        assertFalse(manager.deleteTask(task.taskId + 1));
        assertFalse(manager.deleteTask(task.taskId));
        task.join(2500);
        assertTrue(task.isAlive());
        manager.stopTask(task.taskId);
        task.join(10000);
        assertFalse(task.isAlive());
        FindTestDatabase.update("DELETE FROM task_tbl");
    }

    @Test
    public void schedulesFollowTheirRecurrence() {
        Calendar lastRun = Calendar.getInstance();
        lastRun.set(2026, Calendar.MARCH, 4, 9, 30); // a Wednesday
        Task daily = new Task(1, 0, "daily", Task.DAILY, lastRun.getTime(), "08:15", null, null, null, 0, 0, true, null, true, null, 0, null);
        Calendar next = Calendar.getInstance();
        next.setTime(daily.computeNextRunTime());
        assertEquals("5 8:15", next.get(Calendar.DAY_OF_MONTH) + " " + next.get(Calendar.HOUR_OF_DAY) + ":" + next.get(Calendar.MINUTE));

        Task weekly = new Task(2, 0, "weekly", Task.WEEKLY, lastRun.getTime(), "08:15", null, null, null, Calendar.MONDAY, 0, true, null, true, null, 0, null);
        next.setTime(weekly.computeNextRunTime());
        assertEquals(9, next.get(Calendar.DAY_OF_MONTH));

        Task hourly = new Task(3, 0, "hourly", Task.HOURLY, lastRun.getTime(), null, null, null, null, 0, 6, true, null, true, null, 0, null);
        assertEquals(lastRun.getTimeInMillis() + 6 * 3600000L, hourly.computeNextRunTime().getTime());

        Task ended = new Task(4, 0, "ended", Task.DAILY, lastRun.getTime(), "08:15", null, null, lastRun.getTime(), 0, 0, true, null, true, null, 0, null);
        assertNull(ended.computeNextRunTime());
        assertTrue(new Date().after(new Task(5, 0, "first", Task.DAILY, null, null, null, null, null, 0, 0, true, null, true, null, 0, null).computeNextRunTime()));
    }
}
