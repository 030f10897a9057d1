/*
 * Splits the user into a profile part, UserInfoBean, with a setter for every field, and an account
 * part, UserCenterBean, where only email can be set. The outer mobile, user_id and photo have only
 * getters, while user_info and user_center can be replaced whole. Both nested classes implement
 * Serializable on their own.
 */
package com.weather.spt.bean;

import java.io.Serializable;

/** The signed-in user as the server sends it (status 0 = done); photo is the new avatar after an upload. */
public class UserBean extends BaseBean {
    /**
     * A separate field from user_center.mobile; nothing here keeps the two equal.
     */
    private String mobile;
    /**
     * A String here, while LoginUserBean.user_id is an int, so the two ids need converting before
     * they are compared.
     */
    private String user_id;
    /**
     * Separate from user_info.photo; setting one does not change the other.
     */
    private String photo;
    private UserInfoBean user_info;
    private UserCenterBean user_center;

    public String getMobile() {
        return mobile;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getPhoto() {
        return photo;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public UserCenterBean getUser_center() {
        return user_center;
    }

    public void setUser_center(UserCenterBean user_center) {
        this.user_center = user_center;
    }

    /** The profile: bindStatus "0" = WeChat bound, "1" = not bound. */
    public static class UserInfoBean implements Serializable {
        private String photo;
        private String nickname;
        private String sex;
        private String province;
        private String city;
        /**
         * A String, so "0" and "1" must be compared with equals, not as numbers.
         */
        private String bindStatus;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getBindStatus() {
            return bindStatus;
        }

        public void setBindStatus(String bindStatus) {
            this.bindStatus = bindStatus;
        }
    }

    /** The account: its name, email and mobile. */
    public static class UserCenterBean implements Serializable {
        private String account;
        private String email;
        /**
         * Held apart from the outer UserBean.mobile, and without a setter here.
         */
        private String mobile;

        public String getAccount() {
            return account;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
