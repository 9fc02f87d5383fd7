package com.privevia.assemble.reminder.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The reminders the app has added, kept in the serial cache. */
public class CalendarBean implements Serializable {
    private List<Calendarer> listId = new ArrayList<>();

    public List<Calendarer> getListId() {
        return listId;
    }

    public void setListId(List<Calendarer> listId) {
        this.listId = listId;
    }
}
