/*
 * Reads the device's phone-number rows from the contacts provider and returns name and number
 * pairs for numbers that, after cleanup, are 11 digits long and start with 1. Each row is one
 * number, so a contact with two valid numbers yields two entries.
 */
package com.brisano.en.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.brisano.en.model.PhoneConstantBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取手机通讯录
 */
public class PhoneConstantsUtil {

    //联系人显示名称
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;

    //电话号码
    private static final int PHONES_NUMBER_INDEX = 1;

    //头像ID
    private static final int PHONES_PHOTO_ID_INDEX = 2;

    //联系人的ID
    private static final int PHONES_CONTACT_ID_INDEX = 3;

    /**
     * 得到手机通讯录联系人信息
     **/
    public static List<PhoneConstantBean> getPhoneContacts(Context activity) {
        ContentResolver resolver = activity.getContentResolver();
        List<PhoneConstantBean> phoneConstantsList = new ArrayList<>();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        // A null cursor yields an empty list.
        if (phoneCursor != null) {
            // Columns are read by position, so the index constants must match the order of
            // PHONES_PROJECTION.
            while (phoneCursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                //得到联系人ID
                Long contactID = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
                //得到联系人头像ID
                Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
                // Example: "+86 138 0000 0000" becomes "13800000000" once the prefix and spaces
                // are removed, and is kept.
                if (phoneNumber.contains("+86")) {
                    phoneNumber = phoneNumber.replace("+86", "");
                }
                phoneNumber = phoneNumber.replaceAll(" ", "");
                // Only spaces are stripped, so a number written with dashes fails the length check
                // and is skipped.
                if (phoneNumber.length() != 11 || phoneNumber.startsWith("1") == false) {
                    continue;
                }
                PhoneConstantBean contactBean = new PhoneConstantBean();
                contactBean.setPhoneNum(phoneNumber);
                contactBean.setUserName(contactName);
                phoneConstantsList.add(contactBean);
            }
            //关闭资源
            phoneCursor.close();
        }

        return phoneConstantsList;
    }

    /**
     *
     * 联系人显示名称，电话号码，头像ID， 联系人的ID
     **/
    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME,
            Phone.NUMBER, Phone.PHOTO_ID,
            Phone.CONTACT_ID
    };
}
