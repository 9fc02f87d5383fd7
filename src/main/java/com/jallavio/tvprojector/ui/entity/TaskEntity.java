package com.jallavio.tvprojector.ui.entity;

/** A daily task: its type (33 cast, 34 sign-in), texts, gold and today's status (see TaskUtil). */
public class TaskEntity {
    public int type;
    public String title;
    public String desc;
    public int gold;
    public int status;

    public TaskEntity(int type, String title, String desc, int gold, int status) {
        this.type = type;
        this.title = title;
        this.desc = desc;
        this.gold = gold;
        this.status = status;
    }

    public boolean isComplete() {
        return status == 34;
    }
}
