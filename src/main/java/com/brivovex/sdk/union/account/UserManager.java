/*
 * Keeps one current account in memory and mirrors accounts into a local store through
 * PersonService. storeUserInfo caches the given UserInfo in a static field and rewrites its row,
 * while getStoredUSerInfo reads a row back into a Bundle. The two paths are independent, so only
 * storeUserInfo ever sets the in-memory value.
 */
package com.brivovex.sdk.union.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brivovex.sdk.union.database.PersonService;

import java.util.List;
import java.util.Map;

/**
 * 处理用户信息
 */

public class UserManager {

    private static final String USER_INFO_FILE = "jh_user_info";

    //管理用户信息
    private static UserInfo userInfo;
    //管理用户操作
    private static UserAction userAction = UserAction.getInstance();

    private static final UserManager instance = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * 将用户信息持久化到本地
     */
    public void storeUserInfo(Context ctx, UserInfo userInfo, String normalPass) {
        UserManager.userInfo = userInfo;
        //存入数据库
        PersonService service =new PersonService(ctx);

        // Any row with the same user name is deleted before saving, which keeps one row per name,
        // so storing an account again replaces it instead of adding a duplicate.
        List<Map<String, Object>> retList = service.checkUserInfo("user","name",userInfo.getUserName());

        if(retList.size() > 0){
            service.delete(userInfo.getUserName());
        }
        if (TextUtils.isEmpty(normalPass)) {
            normalPass = "";
        }
        service.save(userInfo.getUserName(),userInfo.getPassword(),userInfo.getStatus(),System.currentTimeMillis(),normalPass);
    }

    /**
     * 获取已经持久化保存过的用户信息
     */
    public Bundle getStoredUSerInfo(Context ctx) {

        //从数据库读取账户列表
        PersonService service = new PersonService(ctx);
        // Only the first row returned is used, and with no rows the method returns null, so
        // callers must handle that.
        List<Map<String, Object>> retList = service.checkUserInfo("user",null,null);
        if (retList.size() <= 0) {
            return null;
        }

        String userName = retList.get(0).get("name").toString();
        String password = retList.get(0).get("pass").toString();
        String normalPass = retList.get(0).get("normalPass").toString();
        int status = Integer.valueOf(retList.get(0).get("status").toString());

        // An empty stored password comes back as null, and a stored status of 0 comes back as 17.
        if (TextUtils.isEmpty(password)) {
            password = null;
        }
        if (status == 0) {
            status = 17;
        }

        Bundle ret = new Bundle();
        ret.putString("user_name", userName);
        ret.putString("password", password);
        ret.putString("normalPass",normalPass);
        ret.putInt("status", status);
        return ret;
    }


    /**
     * 删除用户
     */
    public void deleteUserInfo(Activity ctx, String userName) {
        PersonService service = new PersonService(ctx);
        service.delete(userName);
    }

    public void clearPassword(Activity ctx) {

    }


    /**
     * 获取一个用户信息
     */
    public UserInfo getUserInfo() {
        // Returns null until storeUserInfo has run in this process, because nothing here loads the
        // cached value from the store.
        return userInfo;
    }
}
