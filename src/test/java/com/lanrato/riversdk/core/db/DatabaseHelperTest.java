/*
 * Runs WebOperationsDao's insert, query and delete methods against the SQLite table on the
 * Robolectric application and checks the row count after each step.
 */
package com.lanrato.riversdk.core.db;

import static org.junit.Assert.assertEquals;

import com.lanrato.riversdk.common.utils.TimeUtils;
import com.lanrato.riversdk.core.monitor.dao.WebOperationsDao;
import com.lanrato.riversdk.core.monitor.model.WebOperationNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /** The DAO's own inserts, queries and deletes run against the table DatabaseHelper creates. */
    @Test
    public void webOperationsTableServesTheDaoQueries() {
        WebOperationsDao dao = WebOperationsDao.getInstance();
        dao.init(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // Both rows are stamped a minute in the past, so queryListBefore(now) includes them.
        dao.insert(new WebOperationNode("page", "open", "{}", TimeUtils.formatTime(now - 60000)));
        dao.insert(new WebOperationNode("pay", "click", "{}", TimeUtils.formatTime(now - 60000)));

        List<WebOperationNode> before = dao.queryListBefore(now);
        assertEquals(2, before.size());
        // The first row returned is the one inserted first.
        assertEquals("page", before.get(0).getType());

        // Deletes by type, which leaves only the "pay" row for the next count.
        dao.deleteBy("page");
        assertEquals(1, dao.queryListBefore(now).size());
        dao.deleteBefore(now);
        assertEquals(0, dao.queryListBefore(now).size());
    }
}
