/*
 * Stores the logged-in user as a UserDO in SerialCache, and treats login and VIP state as
 * depending on whether that entry exists. Saving and clearing the user also update GoldManager,
 * and clearing resets the saved avatar path as well. syncUserInfo refreshes the cached user from
 * the server using the cached id and token.
 */
package com.privevia.user.login.util;

import cache.SerialCache;
import app.util.Logger;
import com.privevia.assemble.utils.PrefUtil;
import com.privevia.user.api.UserApi;
import com.privevia.user.api.domain.UserDO;

public class LoginUtil {

	private static String KEY_USER_DATA = "key_user_data";

	/**
	 * 保存用户资料
	 *
	 * @param udo
	 */
	public static void saveUserInfo(UserDO udo) {
		SerialCache.getInstance().put(KEY_USER_DATA, udo);
        GoldManager.getInst().syncUserInfo(udo);
	}

	/**
	 * 获取用户资料
	 *
	 * @return
	 */
	public static UserDO getUserInfo() {
		return (UserDO) SerialCache.getInstance().get(KEY_USER_DATA);
	}

	/**
	 * 设置用户头像本地路径
	 * @param path
	 */
	public static void setHeadPath(String path){
		PrefUtil.write("sp_name_user_head_path", "sp_key_user_head_path", path);
	}
	/**
	 * 获取用户头像本地路径
	 * @return
	 */
	public static String getHeadPath(){
		return PrefUtil.read("sp_name_user_head_path", "sp_key_user_head_path", "");
	}

	/**
	 * 清空登录数据
	 */
	public static boolean clearLoginData() {
		// The return value reports only the cache delete; GoldManager and the avatar path are
		// reset either way.
		boolean ret = SerialCache.getInstance().delete(KEY_USER_DATA);
        GoldManager.getInst().clear();

        setHeadPath("");

		return ret;
	}

	/**
	 * 是否登录
	 *
	 * @return
	 */
	public static boolean isLogin() {
		return getUserInfo() == null ? false : true;
	}

	/**
	 * 是否会员
	 *
	 * @return
	 */
	public static boolean isVip() {
		UserDO user = getUserInfo();
		// Returns false when no user is cached, so callers need no null check.
		return user != null && user.isVip() ? true : false;
	}

	public static void syncUserInfo(final SyncUserCallback syncUserCallback) {
		if (LoginUtil.isLogin()) {
			UserDO mUserInfo = LoginUtil.getUserInfo();
			String id = String.valueOf(mUserInfo.getId());
			String token = mUserInfo.getToken();

			UserApi api = new UserApi();
			api.fetchUserInfo(id, token, new UserApi.Callback<UserDO>() {
				@Override
				public void onSuccess(UserDO result) {
                    Logger.debug("syncUserInfo: SUCCESS");

					// Saving here also pushes the new gold total into GoldManager.
					LoginUtil.saveUserInfo(result);
					if (syncUserCallback != null) {
						syncUserCallback.onSuccess(result);
					}
				}

				@Override
				public void onError(int errorCode, String msg) {
                    Logger.debug("syncUserInfo: " + msg);

					if (syncUserCallback != null) {
						syncUserCallback.onFail(msg);
						// onFail always comes first, and onTokenError follows only when errorCode
						// equals ERROR_TOKEN; neither runs when no callback is given.
						if (errorCode == ERROR_TOKEN) {
							syncUserCallback.onTokenError();
						}
					}
				}
			});
		} else {
			if (syncUserCallback != null) {
				// When no user is logged in, no request is made and onFail is the only callback
				// used.
				syncUserCallback.onFail("还没有登录，无法更新用户信息");
			}
            Logger.debug("syncUserInfo: 还没有登录，无法更新用户信息");
		}
	}

	public interface SyncUserCallback {
		void onSuccess(UserDO result);

		void onTokenError();

		void onFail(String msg);
	}

	private static final int ERROR_TOKEN = 7;
}
