/*
 * Keeps the user's gold coin figures in one shared instance: the total mirrors the cached UserDO,
 * today's earnings sit in preferences under a key that contains the current date, and cash is
 * derived from gold and gold rate. Adding coins raises today's count and then sends the new total
 * to the server. The reply is saved through LoginUtil.saveUserInfo, which calls syncUserInfo back
 * here to refresh the total.
 */
package com.privevia.user.login.util;

import com.privevia.assemble.utils.MathUtil;
import com.privevia.assemble.utils.PrefUtil;
import app.util.ToastUtils;
import com.privevia.user.api.UserApi;
import com.privevia.user.api.domain.UserDO;
import com.privevia.user.util.DateUtil;

public class GoldManager  {
    private GoldManager(){    }
    private static GoldManager instance = new GoldManager();
    public static GoldManager getInst(){return instance;}
    
    /**
     * Read once when the singleton is built; getGoldcoin and getCash read the cache again, so they
     * see a later login.
     */
    private UserDO mUserInfo = LoginUtil.getUserInfo();
    private int goldcoin = mUserInfo == null ? 0 : mUserInfo.getGold();  //总金币
    private int todayGoldcoin; //今日金币，按日期分别保存
    private double cash;



    /**
     * 同步用户信息
     * @param udo
     */
    public void syncUserInfo(UserDO udo){
        if(udo == null){
            return;
        }
        this.mUserInfo = udo;
        goldcoin = mUserInfo.getGold();
    }

    /**
     * 清除
     */
    public void clear(){
        mUserInfo = null;
        goldcoin = 0;
        todayGoldcoin = 0;
        // Writes 0 under today's key only; counts saved under earlier dates stay in preferences.
        saveTodayGoldcoin();
        cash = 0;
    }

    /**
     * 获取金币
     * @return
     */
    public int getGoldcoin() {
        this.mUserInfo = LoginUtil.getUserInfo();
        if(mUserInfo != null){
            goldcoin = mUserInfo.getGold();
        }
        return goldcoin;
    }

    /**
     * 今日金币
     * @return
     */
    public int getTodayGoldcoin(){
        // Because the date is part of the key, a new day reads a key that was never written, so
        // the default 0 starts a fresh count.
        todayGoldcoin = PrefUtil.read("sp_name_today_gold_coin", "sp_key_today_gold_coin_" + DateUtil.getToday(), 0);
        return todayGoldcoin;
    }

    /**
     * 获取可提现现金
     * @return
     */
    public double getCash() {
        this.mUserInfo = LoginUtil.getUserInfo();
        if(mUserInfo == null){
            return 0;
        }
        return calculateCash(mUserInfo.getGold(), mUserInfo.getGoldRate());
    }

    /**
     * 今日金币数加
     * @param todayGoldCoin
     */
    private void addTodayGoldCoin(int todayGoldCoin){
        todayGoldcoin = getTodayGoldcoin() + todayGoldCoin;
        saveTodayGoldcoin();
    }

    public void addGoldCoin(int goldcoin){
        // Today's count is saved even when updateGoldCoin returns early because no user is held.
        // For example, with today at 20 and a total of 100, addGoldCoin(5) stores 25 and sends
        // 105.
        todayGoldcoin = getTodayGoldcoin() + goldcoin; //今日金币加
        saveTodayGoldcoin();
        updateGoldCoin(goldcoin);
    }

    private void updateGoldCoin(int goldcoin){
        if(mUserInfo == null){
            return;
        }
        this.goldcoin += goldcoin;
        UserApi api = new UserApi();
        api.updateGold(mUserInfo.id, this.goldcoin, new UserApi.Callback<UserDO>() {
            @Override
            public void onSuccess(UserDO result) {
                if(result == null){
                    return;
                }
                LoginUtil.saveUserInfo(result);
            }

            @Override
            public void onError(int errorCode, String msg) {
                ToastUtils.showCenteredLongToast(msg);
            }
        });
    }

    private void saveTodayGoldcoin() {
        PrefUtil.write("sp_name_today_gold_coin", "sp_key_today_gold_coin_" + DateUtil.getToday(), todayGoldcoin);
    }

    /**
     * 计算现金数
     * @param gold
     * @param goldRate
     * @return
     */
    private double calculateCash(int gold, int goldRate){
        // Returns 0 before calling MathUtil.div when either value is 0, so a zero rate is never
        // used as a divisor.
        if(goldRate == 0 || gold == 0){
            return 0;
        }
        return MathUtil.div(gold, goldRate);
    }
}
