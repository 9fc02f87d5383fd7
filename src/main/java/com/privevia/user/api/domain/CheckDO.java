package com.privevia.user.api.domain;

/** Whether what was checked already exists. */
public class CheckDO {
    public boolean exist;

    public boolean isExist() {
        return exist;
    }
}
