package com.privevia.user.api.domain;

/** A security question offered by the account service. */
public class QuestionDO {
    public int id;
    public String question;
}
