/*
 * Hands back a list of ComparisonBean objects through a single callback.
 */
package com.brisano.en.model.listener;

import com.brisano.en.bean.ComparisonBean;

import java.util.List;

public interface PhoneConstantsListener {
    void onCallBackFriendList(List<ComparisonBean> comparisonBeans);
}
