/*
 * Keeps login state, account, password hash, last location and maintenance query in shared
 * preferences under fixed keys, always through the application context. Each save method has a
 * matching load or get method that rebuilds the value from those keys.
 */
package com.renrovo.carapp.util;

import com.renrovo.carapp.app.MyApplication;
import com.renrovo.carapp.entity.Location;
import com.renrovo.carapp.entity.MainTenanceQuery;
import com.renrovo.carapp.entity.UserInfo;
import com.renrovo.library.util.JsonUtils;
import com.renrovo.library.util.Md5Utils;
import com.renrovo.library.util.SharedPrefsUtils;

import org.apache.commons.lang.StringUtils;

public class UserPrefs {


    /**
     * 保存用户信息
     */
    public static void saveUserInfo(UserInfo ui) {
        // Only the token and the user id are kept. ui.getUser() must not be null, and other user
        // fields are not restored by loadUserInfo.
        SharedPrefsUtils.putString(MyApplication.getContext(), "user_token", ui.getToken());
        SharedPrefsUtils.putInt(MyApplication.getContext(), "user_uid", ui.getUser().getId());
    }

    /**
     * 读取用户信息
     */
    public static UserInfo loadUserInfo() {
        UserInfo ui = new UserInfo();
        UserInfo.UserEntity user = new UserInfo.UserEntity();

        // When nothing was saved, the rebuilt user has id -1 and the token is the empty string.
        user.setId(SharedPrefsUtils.getIntOrDefault(MyApplication.getContext(), "user_uid", -1));
        ui.setUser(user);
        ui.setToken(SharedPrefsUtils.getStringOrDefault(MyApplication.getContext(), "user_token", ""));

        return ui;
    }

    //保存帐号密码
    public static void saveAccount(String account) {
        SharedPrefsUtils.putString(MyApplication.getContext(), "user_account", account);
    }


    public static String getAccount() {
        return SharedPrefsUtils.getString(MyApplication.getContext(), "user_account");
    }

    /**
     * 不保存明文密码，只保存登陆时发送的md5值
     */
    public static void savePassword(String password) {
        // The stored value is Md5Utils.md5 of the given text, so getPassword returns that hash,
        // not the plain password.
        SharedPrefsUtils.putString(MyApplication.getContext(), "user_password", Md5Utils.md5(password));
    }

    /**
     * @return 密码的md5值（重新登陆时直接发送）
     */
    public static String getPassword() {
        return SharedPrefsUtils.getString(MyApplication.getContext(), "user_password");
    }

    public static String getStringByKey(String key) {
        // Unlike getAccount and getPassword, a missing key yields "" through getStringOrDefault.
        return SharedPrefsUtils.getStringOrDefault(MyApplication.getContext(), key, "");
    }

    public static void putString(String key, String value) {
        SharedPrefsUtils.putString(MyApplication.getContext(), key, value);
    }


    /**
     * 保存位置信息
     */
    public static void saveLocation(Location location) {
        // Coordinates are stored as strings built by concatenating with "", and loadLocation
        // passes those strings straight to the Location constructor.
        SharedPrefsUtils.putString(MyApplication.getContext(), "map_location_lng", location.getLng() + "");
        SharedPrefsUtils.putString(MyApplication.getContext(), "map_location_lat", location.getLat() + "");
    }

    /**
     * 读取位置信息
     */
    public static Location loadLocation() {
        return new Location(SharedPrefsUtils.getString(MyApplication.getContext(), "map_location_lng"), SharedPrefsUtils.getString(MyApplication.getContext(), "map_location_lat"));
    }

    /**
     * 保存维修保养查询条件
     */
    public static void saveMaintenanceQuery(MainTenanceQuery mainTenanceQuery) {
        SharedPrefsUtils.putString(MyApplication.getContext(), "maintenance_query", JsonUtils.toJson(mainTenanceQuery));
    }

    /**
     * 读取维修保养查询条件
     * @return mainTenanceQuery
     */
    public static MainTenanceQuery loadMaintenanceQuery() {
        // Returns null when no query was saved or the stored JSON is empty. Otherwise the object
        // is parsed back from the JSON written by saveMaintenanceQuery.
        MainTenanceQuery mainTenanceQuery = null;
        String json = SharedPrefsUtils.getString(MyApplication.getContext(), "maintenance_query");
        if (StringUtils.isNotEmpty(json)) {
            mainTenanceQuery = JsonUtils.fromJson(json, MainTenanceQuery.class);
        }
        return mainTenanceQuery;
    }
}
