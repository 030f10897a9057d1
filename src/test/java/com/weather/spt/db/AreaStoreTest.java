/*
 * Adds two areas through OperationDB and deletes one by code with the flag true. It then checks
 * that the remaining row keeps its code, name, latitude and cid, reading them from the list
 * OperationDB last passed to its DBCallback.
 */
package com.weather.spt.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AreaStoreTest {

    /** A screen that hears what the table holds, as MainActivity does. */
    static class Listener extends ContextWrapper implements OperationDB.DBCallback {
        List<Area> areas;

        Listener(Context base) {
            super(base);
        }

        @Override
        public void DBOperationFinish(List<Area> areas) {
            this.areas = areas;
        }
    }

    /**
     * Fixed coordinates and cid 7 let the assertions below check that these fields survive storage
     * and reading back.
     */
    private static Area area(String code, String name, int type) {
        Area area = new Area();
        area.setAreaCode(code);
        area.setName(name);
        area.setLat("23.16");
        area.setLng("113.34");
        area.setAreaType(type);
        area.setCid(7);
        return area;
    }

    @Test
    public void loggedOutCitiesAreKeptInTheTable() {
        Listener listener = new Listener(RuntimeEnvironment.getApplication());
        OperationDB db = new OperationDB(listener);
        db.addAreaItem(area("440106", "广州市-天河区", 0), false);
        db.addAreaItem(area("440300", "深圳市", 0), false);

        db.deleteAreaItem("440106", true);
        db.close();

        // Two rows were added and one was deleted, so one is expected. If no callback has run,
        // areas is still null and this line throws NullPointerException rather than failing an
        // assertion.
        assertEquals(1, listener.areas.size());
        Area left = listener.areas.get(0);
        assertEquals("440300", left.getAreaCode());
        assertEquals("深圳市", left.getName());
        assertEquals("23.16", left.getLat());
        assertEquals(7, left.getCid());
    }
}
