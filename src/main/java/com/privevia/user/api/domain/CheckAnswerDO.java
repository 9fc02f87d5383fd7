package com.privevia.user.api.domain;

/** Whether the account service accepted the request. */
public class CheckAnswerDO {
    public boolean success;

    public boolean isSuccess() {
        return success;
    }
}
