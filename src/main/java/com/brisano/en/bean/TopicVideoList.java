/*
 * Wraps a single list of TopicVideoBean2 items; the field is null until setList runs, and setList
 * stores the given reference.
 */
package com.brisano.en.bean;

import java.util.List;

public class TopicVideoList {

    private List<TopicVideoBean2> list;

    public List<TopicVideoBean2> getList() {
        return list;
    }

    public void setList(List<TopicVideoBean2> list) {
        this.list = list;
    }
}
