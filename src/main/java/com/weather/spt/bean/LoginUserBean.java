package com.weather.spt.bean;

import java.io.Serializable;
import java.util.List;

/** The server's reply to a sign-in or registration (status 0 = done): token, user id and the user's data. */
public class LoginUserBean extends BaseBean {
    private String token;
    private int user_id;
    private DataBean data;

    public String getToken() {
        return token;
    }

    public int getUser_id() {
        return user_id;
    }

    public DataBean getData() {
        return data;
    }

    /** The user's children, home and cities. */
    public static class DataBean implements Serializable {
        private List<ChildrenBean> children;
        private List<HomeBean> home;
        private UserAreaBean user_area;

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        public List<HomeBean> getHome() {
            return home;
        }

        public void setHome(List<HomeBean> home) {
            this.home = home;
        }

        public UserAreaBean getUser_area() {
            return user_area;
        }

        /** The user's followed cities. */
        public static class UserAreaBean implements Serializable {
            private List<CityBean> list;

            public List<CityBean> getList() {
                return list;
            }
        }
    }
}
