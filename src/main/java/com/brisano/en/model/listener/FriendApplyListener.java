/*
 * Receives a status code and a list of FriendApplyBean entries in one callback.
 */
package com.brisano.en.model.listener;

import com.brisano.en.bean.FriendApplyBean;

import java.util.List;

public interface FriendApplyListener {
    void getFriendApplyCallback(int code, List<FriendApplyBean> msgBeans);
}
