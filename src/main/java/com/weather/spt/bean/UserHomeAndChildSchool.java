package com.weather.spt.bean;

import java.io.Serializable;
import java.util.List;

/** The signed-in user's home and children's schools, as the server sends them (status 0 = done). */
public class UserHomeAndChildSchool extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The home and the children (with their schools). */
    public static class DataBean implements Serializable {
        private List<HomeBean> home;
        private List<ChildrenBean> children;

        public List<HomeBean> getHome() {
            return home;
        }

        public void setHome(List<HomeBean> home) {
            this.home = home;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }
    }
}
