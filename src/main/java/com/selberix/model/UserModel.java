package com.selberix.model;

import java.io.Serializable;

/**
 * 登录用户model（序列化保存在本地）
 */
public class UserModel implements Serializable {

    /**
     * No serialVersionUID is declared, so changing these fields changes the computed one, and
     * users saved earlier then fail to deserialize.
     */
    private String userid;
    private String username;
    private Dept dept;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public Dept getDept() {
        return dept;
    }

    /**
     * 用户所在部门。A nested type, not DeptmentModel, because the user is saved through Java
     * serialization and DeptmentModel is not Serializable.
     */
    public static class Dept implements Serializable {

        private String deptname;

        public String getDeptname() {
            return deptname;
        }
    }
}
