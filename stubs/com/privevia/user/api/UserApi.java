/*
 * Stand-in for the account service's client (sign-in services are not rebuilt; the code names no
 * server). It keeps the accounts on the device, in the app's serial cache, and answers each call
 * from them on the main thread, as the real client answers from the server.
 */
package com.privevia.user.api;

import android.os.Handler;
import android.os.Looper;

import com.privevia.user.api.domain.CheckAnswerDO;
import com.privevia.user.api.domain.CheckDO;
import com.privevia.user.api.domain.QuestionDO;
import com.privevia.user.api.domain.ResetPassDO;
import com.privevia.user.api.domain.UserDO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import cache.SerialCache;

public class UserApi {
    private static final String KEY = "standin_accounts";
    private static final String[] QUESTIONS = {"您母亲的名字是？", "您的出生地是？", "您小学的名字是？"};
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface Callback<T> {
        void onSuccess(T result);

        void onError(int errorCode, String msg);
    }

    static class Accounts implements Serializable {
        final HashMap<String, UserDO> byPhone = new HashMap<>();
        final HashMap<String, String> passwords = new HashMap<>();
        long lastId;
    }

    private static Accounts load() {
        Accounts accounts = (Accounts) SerialCache.getInstance().get(KEY);
        return accounts == null ? new Accounts() : accounts;
    }

    private static UserDO byId(Accounts accounts, long id) {
        for (UserDO user : accounts.byPhone.values()) if (user.id == id) return user;
        return null;
    }

    private <T> void answer(Callback<T> cb, T result) {
        main.post(() -> cb.onSuccess(result));
    }

    private void fail(Callback<?> cb, int code, String msg) {
        main.post(() -> cb.onError(code, msg));
    }

    private interface Change {
        void apply(UserDO user);
    }

    private void change(long id, Callback<UserDO> cb, Change change) {
        Accounts accounts = load();
        UserDO user = byId(accounts, id);
        if (user == null) {
            fail(cb, 3, "账号不存在");
            return;
        }
        change.apply(user);
        SerialCache.getInstance().put(KEY, accounts);
        answer(cb, user);
    }

    public void updateGold(long id, int gold, Callback<UserDO> cb) {
        change(id, cb, user -> user.gold = gold);
    }

    public void fetchUserInfo(String id, String token, Callback<UserDO> cb) {
        UserDO user = byId(load(), Long.parseLong(id));
        if (user == null) fail(cb, 3, "账号不存在");
        else if (!user.token.equals(token)) fail(cb, 7, "登录已失效");
        else answer(cb, user);
    }

    public void login(String phone, String password, Callback<UserDO> cb) {
        Accounts accounts = load();
        UserDO user = accounts.byPhone.get(phone);
        if (user == null || !password.equals(accounts.passwords.get(phone))) {
            fail(cb, 2, "手机号或密码错误");
            return;
        }
        user.token = UUID.randomUUID().toString();
        SerialCache.getInstance().put(KEY, accounts);
        answer(cb, user);
    }

    public void getQuestions(Callback<List<QuestionDO>> cb) {
        List<QuestionDO> list = new ArrayList<>();
        for (int i = 0; i < QUESTIONS.length; i++) {
            QuestionDO q = new QuestionDO();
            q.id = i + 1;
            q.question = QUESTIONS[i];
            list.add(q);
        }
        answer(cb, list);
    }

    public void regisiterPhonePass(String nickname, String phone, String password, int questionId, String question,
                                   String answer, Callback<UserDO> cb) {
        Accounts accounts = load();
        if (accounts.byPhone.containsKey(phone)) {
            fail(cb, 4, "该手机号已注册");
            return;
        }
        UserDO user = new UserDO();
        user.id = ++accounts.lastId;
        user.nickname = nickname;
        user.phone = phone;
        user.token = UUID.randomUUID().toString();
        user.question_id = questionId;
        user.question = question;
        user.answer = answer;
        accounts.byPhone.put(phone, user);
        accounts.passwords.put(phone, password);
        SerialCache.getInstance().put(KEY, accounts);
        answer(cb, user);
    }

    public void checkPhoneAndPassExist(String phone, String pass, Callback<CheckDO> cb) {
        Accounts accounts = load();
        CheckDO check = new CheckDO();
        check.exist = pass.equals(accounts.passwords.get(phone));
        answer(cb, check);
    }

    public void checkPhone(String phone, Callback<CheckDO> cb) {
        CheckDO check = new CheckDO();
        check.exist = load().byPhone.containsKey(phone);
        answer(cb, check);
    }

    private static boolean answers(UserDO user, String qid, String answer) {
        return user != null && String.valueOf(user.question_id).equals(qid) && answer.equals(user.answer);
    }

    public void checkQa(String phone, String qid, String question, String answer, Callback<CheckAnswerDO> cb) {
        CheckAnswerDO check = new CheckAnswerDO();
        check.success = answers(load().byPhone.get(phone), qid, answer);
        answer(cb, check);
    }

    public void resetPassByQa(String phone, String password, String qid, String question, String answer,
                              Callback<ResetPassDO> cb) {
        Accounts accounts = load();
        ResetPassDO reset = new ResetPassDO();
        reset.success = answers(accounts.byPhone.get(phone), qid, answer);
        if (reset.success) {
            accounts.passwords.put(phone, password);
            SerialCache.getInstance().put(KEY, accounts);
        }
        answer(cb, reset);
    }

    public void modUserQa(long id, String qid, String question, String answer, Callback<UserDO> cb) {
        change(id, cb, user -> {
            user.question_id = Integer.parseInt(qid);
            user.question = question;
            user.answer = answer;
        });
    }

    public void modUserInfo(long id, String field, String value, Callback<UserDO> cb) {
        Accounts accounts = load();
        UserDO user = byId(accounts, id);
        if (user == null) {
            fail(cb, 3, "账号不存在");
            return;
        }
        if ("password".equals(field)) {
            accounts.passwords.put(user.phone, value);
        } else if ("phone".equals(field)) {
            accounts.byPhone.remove(user.phone);
            accounts.passwords.put(value, accounts.passwords.remove(user.phone));
            user.phone = value;
            accounts.byPhone.put(value, user);
        } else if ("nickname".equals(field)) {
            user.nickname = value;
        } else if ("sex".equals(field)) {
            user.sex = Integer.parseInt(value);
        } else if ("wechat".equals(field)) {
            user.wechat = value;
        } else if ("address".equals(field)) {
            user.address = value;
        } else {
            fail(cb, 5, "不支持修改该项");
            return;
        }
        SerialCache.getInstance().put(KEY, accounts);
        answer(cb, user);
    }
}
