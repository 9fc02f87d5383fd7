/*
 * Serializable holder for account fields as the account service sends them; all fields are public,
 * and some also have getters.
 */
package com.privevia.user.api.domain;

import java.io.Serializable;

/** A user account as the account service describes it. */
public class UserDO implements Serializable {
    public long id;
    public String nickname;
    public String phone;
    public String token;
    public int gold;
    /**
     * Starts at 10000 unless set from the response.
     */
    public int goldRate = 10000;
    public boolean vip;
    public int sex;
    public int question_id;
    public String question;
    public String answer;
    public String headimg;
    public String wechat;
    public String address;

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getToken() {
        return token;
    }

    public int getGold() {
        return gold;
    }

    public int getGoldRate() {
        return goldRate;
    }

    public boolean isVip() {
        return vip;
    }

    public int getSex() {
        return sex;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public String getAnswer() {
        return answer;
    }

    public String getHeadimg() {
        return headimg;
    }

    @Override
    public String toString() {
        // Only id, nickname and gold are printed; phone, token and answer stay out of the text.
        return "UserDO{id=" + id + ", nickname=" + nickname + ", gold=" + gold + "}";
    }
}
