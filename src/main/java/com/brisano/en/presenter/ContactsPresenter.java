/*
 * Loads the phone contacts matched by UserModel, shows them, and keeps a copy so later searches
 * filter locally without a new query. It also opens the SMS composer to invite a contact.
 * searchContacts sees an empty list until contactsLists has delivered at least once.
 */
package com.brisano.en.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import com.brisano.en.UserCode;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BasePresenter;
import com.brisano.en.bean.ComparisonBean;
import com.brisano.en.model.IAddressBookView;
import com.brisano.en.model.impl.UserModel;
import com.brisano.en.model.listener.PhoneConstantsListener;
import com.brisano.en.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsPresenter<T extends BaseFragment & IAddressBookView> extends BasePresenter implements UserCode  {

    private T t;
    private UserModel mUserModel;
    /**
     * Holds the latest contact list delivered. searchContacts filters this copy without a new
     * query.
     */
    private List<ComparisonBean> mComparisonBeanList;

    public ContactsPresenter(T t) {
        super(t);
        this.t = t;
        mUserModel = new UserModel(this.t);
        mComparisonBeanList = new ArrayList<>();
    }

    //联系人列表
    public void contactsLists(Context context) {
        mUserModel.getPhoneConstantsFriendList(context, new PhoneConstantsListener() {

            @Override
            public void onCallBackFriendList(List<ComparisonBean> comparisonBeanList) {
                // The view receives the model's list itself, and the cached copy is refilled only
                // after the view callback returns.
                t.addressBookListCallBack(comparisonBeanList);
                // Replaces rather than appends, so each call to contactsLists swaps in its entries
                // for those already held.
                mComparisonBeanList.clear();
                mComparisonBeanList.addAll(comparisonBeanList);
            }
        });
    }

    //邀请好友
    public void doSendSMSTo(String phoneNumber, String message) {
        // Numbers that fail isGlobalPhoneNumber, such as an empty string or one containing
        // letters, are silently ignored and no intent is sent.
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            // ACTION_SENDTO with an smsto: URI opens an SMS composer addressed to the number, and
            // the sms_body extra fills in the message text.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
            intent.putExtra("sms_body", message);
            t.getActivity().startActivity(intent);
        }
    }

    //查询联系人
    public void searchContacts() {
        if (StringUtils.isEmpty(t.getSearchContent())) {
            // An empty query returns the whole cached list as the same instance, not a copy.
            t.searchCallBack(mComparisonBeanList);
        } else {
            List<ComparisonBean> searchList = new ArrayList<>();
            for (ComparisonBean comparisonBean : mComparisonBeanList) {
                // Case-sensitive substring match on the nickname: the query "an" matches "Dana"
                // but not "ANNA". Entries with an empty nickname never match.
                if (!StringUtils.isEmpty(comparisonBean.getNickname())
                        && comparisonBean.getNickname().contains(t.getSearchContent())) {
                    searchList.add(comparisonBean);
                }
            }
            t.searchCallBack(searchList);
        }
    }


}
