/*
 * A sign-in day keyed by its yyyy-MM-dd string: ordering, equality, hashing and the today checks
 * all use only exactDate, so gold, status and the labels play no part.
 */
package com.privevia.user.sign;

import com.privevia.user.util.DateUtil;

import java.io.Serializable;

/** One day of the sign-in strip; days are equal and ordered by their date. */
public class SignEntity implements Serializable, Comparable<SignEntity> {
    /** yyyy-MM-dd */
    public String exactDate;
    public String date;
    public String weekDay;
    public int gold;
    public Status status = Status.UNSIGN;

    public enum Status {
        UNSIGN("未签到"), SIGNED("已签到"), RESIGN("可补签");

        private final String value;

        Status(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public boolean isToday() {
        return DateUtil.getToday().equals(exactDate);
    }

    public boolean isAboveToday() {
        // Plain string comparison works because the zero-padded yyyy-MM-dd form sorts in calendar
        // order; a null exactDate throws here and in the methods below.
        return exactDate.compareTo(DateUtil.getToday()) > 0;
    }

    @Override
    public int compareTo(SignEntity other) {
        return exactDate.compareTo(other.exactDate);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SignEntity && ((SignEntity) o).exactDate.equals(exactDate);
    }

    @Override
    public int hashCode() {
        return exactDate.hashCode();
    }
}
