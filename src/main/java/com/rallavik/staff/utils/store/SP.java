/*
 * Gives lazy, process-wide access to four named ShareStorage stores: account, app network, user
 * and public. Each getter creates its store from the application instance on the first call and
 * returns that same object afterward. clearAllUserInfo goes through getUser, so it works even if
 * the user store has not been opened yet.
 */
package com.rallavik.staff.utils.store;

import com.rallavik.staff.widget.BaseApplication;

/**
 * SharedPreferences
 */
public class SP {
    private static final String accounts = "accounts";
    private static final String app_net = "app_net";
    /**
     * Public and used twice: as the name of the user store and as the key cleared inside it.
     */
    public static final String user = "user";
    private static final String publicSP = "publicSP";

    private static ShareStorage accountStorage;
    private static ShareStorage appNetStorage;
    private static ShareStorage userStorage;
    private static ShareStorage publicStorage;

    /**
     * 账户
     *
     * @return ShareStorage
     */
    public static ShareStorage getAccount() {
        if (accountStorage == null) {
            accountStorage = new ShareStorage(
                    BaseApplication.getInstance(), accounts);
        }
        return accountStorage;
    }

    /**
     * app存储
     *
     * @return ShareStorage
     */
    public static ShareStorage getAppNet() {
        if (appNetStorage == null) {
            appNetStorage = new ShareStorage(
                    BaseApplication.getInstance(), app_net);
        }
        return appNetStorage;
    }

    /**
     * 用户
     *
     * @return ShareStorage
     */
    public static ShareStorage getUser() {
        if (userStorage == null) {
            userStorage = new ShareStorage(
                    BaseApplication.getInstance(), user);
        }
        return userStorage;
    }


    /**
     * 公共
     *
     * @return ShareStorage
     */
    public static ShareStorage getPublic() {
        if (publicStorage == null) {
            publicStorage = new ShareStorage(
                    BaseApplication.getInstance(), publicSP);
        }
        return publicStorage;
    }

    /**
     * 清空所有用户信息
     */
    public static void clearAllUserInfo() {
        // Writes null under the key "user" in the user store; this call writes no other key.
        SP.getUser().put(user, null);
    }
}
