package com.brisano.en.bean;

import com.brisano.en.base.basedata.BaseListBean;

/**
 * A page of topics; each topic has an id, a title and a cover.
 */
public class TopicVideoBean extends BaseListBean<TopicVideoBean.ListBean> {

    /**
     * One topic entry.
     */
    public static class ListBean {
        private int id;
        private String title;
        private String cover;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
