package com.ellavio.mpos.managers;

import com.ellavio.mpos.entities.DashboardRoomEntity;
import com.ellavio.mpos.entities.PageDropDownEntity;
import com.ellavio.mpos.entities.SectionTable;
import com.ellavio.mpos.entities.TableStatus;
import com.ellavio.mpos.entities.TableType;
import com.ellavio.mpos.entities.reqres.GetSalesZoneStatusResponse;
import com.ellavio.mpos.utils.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the rooms (pages) and tables of the logged-in sales zone, as the table structure and the
 * status refreshes give them, and answers the dashboard's filter (prefs "display_all" and one
 * boolean per page id).
 */
public class SectionManager {
    private static SectionManager instance;

    private final ArrayList<DashboardRoomEntity> rooms = new ArrayList<>();
    private String salesZoneName = "";

    public static synchronized SectionManager getInstance() {
        if (instance == null) {
            instance = new SectionManager();
        }
        return instance;
    }

    public synchronized void clearSections() {
        rooms.clear();
    }

    public void setSalesZoneName(String salesZoneName) {
        this.salesZoneName = salesZoneName;
    }

    public String getSalesZoneName() {
        return salesZoneName;
    }

    public synchronized void setRooms(List<DashboardRoomEntity> newRooms) {
        rooms.clear();
        rooms.addAll(newRooms);
    }

    public synchronized ArrayList<DashboardRoomEntity> getRooms() {
        return new ArrayList<>(rooms);
    }

    /** A page is shown when the filter shows all pages, or when its own box is checked. */
    public boolean isPageDisplayed(String pageId) {
        return Prefs.getBoolean("display_all") || Prefs.getBooleanOrDefault(pageId, true);
    }

    public synchronized ArrayList<DashboardRoomEntity> getDisplayedRooms() {
        ArrayList<DashboardRoomEntity> displayed = new ArrayList<>();
        for (DashboardRoomEntity room : rooms) {
            if (isPageDisplayed(room.getId())) {
                displayed.add(room);
            }
        }
        return displayed;
    }

    /** The pages for the filter screen, each checked as stored (new pages start checked). */
    public synchronized ArrayList getPageDropDownList() {
        ArrayList<PageDropDownEntity> pages = new ArrayList<>();
        for (DashboardRoomEntity room : rooms) {
            pages.add(new PageDropDownEntity(room.getId(), room.getName(), Prefs.getBooleanOrDefault(room.getId(), true)));
        }
        return pages;
    }

    /** All tables of all pages, or only those of the pages the filter shows. */
    public synchronized List getTables(boolean allPages) {
        ArrayList<SectionTable> tables = new ArrayList<>();
        for (DashboardRoomEntity room : allPages ? rooms : getDisplayedRooms()) {
            tables.addAll(room.getTables());
        }
        return tables;
    }

    public synchronized SectionTable getTableById(String tableId) {
        for (DashboardRoomEntity room : rooms) {
            for (SectionTable table : room.getTables()) {
                if (table.getId().equals(tableId)) {
                    return table;
                }
            }
        }
        return null;
    }

    public synchronized DashboardRoomEntity getRoomOfTable(SectionTable table) {
        for (DashboardRoomEntity room : rooms) {
            if (room.getId().equals(table.getPageId())) {
                return room;
            }
        }
        return null;
    }

    /** The tables of the shown pages that have the given status, for the status view. */
    public synchronized ArrayList<SectionTable> getTablesByStatus(TableStatus status) {
        ArrayList<SectionTable> tables = new ArrayList<>();
        for (Object table : getTables(false)) {
            if (((SectionTable) table).getTableStatus() == status) {
                tables.add((SectionTable) table);
            }
        }
        return tables;
    }

    /** A table can be joined when its room holds another ordinal table that is not joined yet. */
    public synchronized boolean canJoinTable(SectionTable table) {
        DashboardRoomEntity room = getRoomOfTable(table);
        if (room == null) {
            return false;
        }
        for (SectionTable other : room.getTables()) {
            if (!other.getId().equals(table.getId()) && other.getTableType() == TableType.ORDINAL
                    && (other.getMainTableId() == null || other.getMainTableId().isEmpty())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces each room's tables by the ones the status gives for it, so split and virtual
     * tables appear and deleted ones go.
     */
    public synchronized void updateStatus(GetSalesZoneStatusResponse response) {
        if (response == null || !response.isResult()) {
            return;
        }
        for (DashboardRoomEntity room : rooms) {
            ArrayList<SectionTable> tables = new ArrayList<>();
            for (SectionTable table : response.getTables()) {
                if (room.getId().equals(table.getPageId())) {
                    tables.add(table);
                }
            }
            room.setTables(tables);
        }
    }
}
