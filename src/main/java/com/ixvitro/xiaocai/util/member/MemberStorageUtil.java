/*
 * Stores the signed-in member's token, id, login name, display name and address count as strings
 * in one private SharedPreferences file. Each save writes through one shared Editor and commits at
 * once. Reads return "" when a key is missing ("0" for the address count), isLogin depends only on
 * a non-empty token, and logout clears the whole file.
 */
package com.ixvitro.xiaocai.util.member;

import android.content.Context;
import android.content.SharedPreferences;

public class MemberStorageUtil {
    private Context ctx;
    /**
     * Backing store for every key below, opened once per instance in MODE_PRIVATE.
     */
    private SharedPreferences userSP;// 用户信息sp

    /**
     * One Editor reused by every save method; each put is followed straight away by commit.
     */
    private SharedPreferences.Editor userEditor;

    public MemberStorageUtil(Context ctx) {
        this.ctx = ctx;
        // 用户信息sp
        userSP = ctx.getSharedPreferences("ppjijin_user",
                Context.MODE_PRIVATE);
        userEditor = userSP.edit();
    }

    /**
     * 判断用户是否登陆
     *
     * @return
     */
    public boolean isLogin() {
        String token = getToken();
        // A missing token reads back as "" because of getToken's default, so the empty check is
        // what marks the user as logged out.
        if (token != null && !token.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * 清除登陆信息，使变成未登陆状态
     */
    public void logoutSharedPreferences() {
        // clear wipes every key in this file, not only the token, so member id, names and address
        // count fall back to their defaults too.
        userEditor.clear().commit();
    }

    /**
     * 保存token
     */
    public void savaToken(String token) {
        userEditor.putString("token", token);
        userEditor.commit();
    }

    /**
     * 获取token
     *
     * @return
     */
    public String getToken() {
        String token = userSP.getString("token", "");
        return token;
    }

    /**
     * 保存用户id
     */
    public void saveMemberId(String memberId) {
        userEditor.putString("memberId", memberId);
        userEditor.commit();
    }

    /**
     * 获取用户id
     *
     * @return
     */
    public String getMemberId() {
        String memberId = userSP.getString("memberId", "");
        return memberId;
    }

    /**
     * 保存登陆用户名
     */
    public void saveLoginName(String loginName) {
        userEditor.putString("loginName", loginName);
        userEditor.commit();
    }

    /**
     * 获取登陆用户名
     *
     * @return
     */
    public String getLoginName() {
        return userSP.getString("loginName", "");
    }

    /**
     * 保存用户名
     */
    public void saveMemberName(String memberName) {
        userEditor.putString("memberName", memberName);
        userEditor.commit();
    }

    /**
     * 获取用户名
     *
     * @return
     */
    public String getMemberName() {
        return userSP.getString("memberName", "");
    }

    /**
     * 保存地址个数
     */
    public void saveAddressNum(String addressNum) {
        userEditor.putString("addressNum", addressNum);
        userEditor.commit();
    }

    /**
     * 获取地址个数
     *
     * @return
     */
    public String getAddressNum() {
        return userSP.getString("addressNum", "0");
    }
}
