/*
 * Singleton that holds at most one pending tag request. startRequest encodes the request into a
 * binary packet and sends it through JCoreInterface. retryRequest and retryOnTimeout resend the
 * same packet when the rid they are given matches, sharing one limit of three resends. persistTag
 * stores the tag in shared preferences once the matching rid succeeds. startRequest must run
 * first, because every other method needs pending to be set. pending is never cleared here, so a
 * later start with the same tag is skipped.
 */
package cn.jpush.android.cache;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.MultiSpHelper;
import cn.jiguang.api.utils.OutputDataUtil;
import cn.jpush.android.SdkInfo;
import cn.jpush.android.util.Logger;

public class RetryRequestManager {
    private static final String[] strings;
    /**
     * Created lazily by getInstance with a double-checked lock on the class.
     */
    private static RetryRequestManager instance;

    /**
     * Resends made for the current pending request; the two retry methods share it and
     * startRequest resets it.
     */
    private int retries = 0;
    /**
     * Last request built; its rid is what the retry and persist methods match against.
     */
    private PendingRequest pending;

    /**
     * 强制到单例
     */
    private RetryRequestManager() {
    }

    public static RetryRequestManager getInstance() {
        if (instance == null) {
            synchronized (RetryRequestManager.class) {
                if (instance == null) {
                    instance = new RetryRequestManager();
                }
            }
        }
        return instance;
    }


    /**
     * 开始请求
     */
    public final void startRequest(Context context, Bundle bundle) {
        // Locks on the instance, so building a packet and sending it cannot interleave with
        // another start or a resend.
        synchronized (this) {
            // A missing type key reads as 0, which ends the call with a warning and sends nothing.
            byte type = bundle.getByte(strings[11], (byte) 0);
            if (type == 0) {
                Logger.warn(strings[3], strings[13]);
                return;
            }
            String tag = bundle.getString(strings[8]);
            // The reset comes before the duplicate check, so a repeated start with the same tag
            // still gives the existing pending request three fresh resends.
            retries = 0;
            //设置重复tag不发请求
            if (pending != null && TextUtils.equals(pending.tag, tag)) {
                Logger.debug(strings[3], strings[10]);
                return;
            }
            // A new rid for each request; replies are matched to pending by this value.
            long rid = JCoreInterface.getNextRid();
            Logger.info(strings[3], strings[9] + tag + strings[12] + rid);

            long uid = JCoreInterface.getUid();
            int sid = JCoreInterface.getSid();

            // The buffer starts at 20 KiB.
            OutputDataUtil outDataUtil = new OutputDataUtil(20 * 1024);

            // total length
            outDataUtil.writeU16(0);
            // Header after the length placeholder: two single bytes as written, then rid (8
            // bytes), sid (4) and uid (8), which puts the body at offset 24.
            outDataUtil.writeU8(0);
            outDataUtil.writeU8(27);
            // rid
            outDataUtil.writeU64(rid);
            // sid
            outDataUtil.writeU32(sid);
            // uid
            outDataUtil.writeU64(uid);
            // body

            byte[] tagdata = new byte[]{};
            // A null or empty tag sends an empty array.
            if (!TextUtils.isEmpty(tag))
                tagdata = tag.getBytes();
            outDataUtil.writeByteArrayincludeLength(tagdata);

            // total length written back at offset 0
            int length = outDataUtil.current();
            // Written last because the length is only known once the body is in; the 16-bit field
            // at offset 0 covers the whole packet, header included.
            outDataUtil.writeU16At(length, 0);
            byte[] data = outDataUtil.toByteArray();
            // Replaces pending before sending, so any resend sends these exact bytes under the
            // same rid.
            pending = new PendingRequest(this, type, tag, rid, data);
            sendRequest(context);
        }
    }

    /**
     * 发送请求
     */
    private void sendRequest(Context context) {
        synchronized (this) {
            // Needs pending to be non-null. startRequest has just set it, and both retry methods
            // check it before calling.
            JCoreInterface.sendRequestData(context, SdkInfo.SDK_TYPE, 10 * 1000, pending.packet);
        }
    }


    /**
     * 保存标签
     */
    public final void persistTag(Context context, long rid) {
        // pending may be null here; it is only logged.
        Logger.debug(strings[3], strings[7] + rid + strings[6] + pending);
        if (pending != null && pending.rid == rid) {
            byte type = pending.type;
            String tag = pending.tag;
            // The key is a table prefix followed by the type number, so each type keeps one stored
            // tag, and a later success overwrites it.
            MultiSpHelper.commitString(context, strings[5] + type, tag);
        } else {
            Logger.debug(strings[3], strings[2]);
        }
    }


    /**
     * Retry 发送 标签
     */
    public final void retryRequest(Context context, long rid, int code) {
        Logger.debug(strings[3], strings[4] + rid + strings[0] + code + strings[1] + pending);
        // code is only logged. retries goes 0→1→2→3 over three resends, so the fourth failure for
        // the same rid is refused.
        if (pending != null && pending.rid == rid && retries < 3) {
            retries++;
            sendRequest(context);
        } else {
            Logger.debug(strings[3], strings[2]);
        }
    }

    /**
     * Shares retries with retryRequest, so error and timeout resends together total at most three
     * for one request.
     */
    public final void retryOnTimeout(Context context, long rid) {
        Logger.debug(strings[3], strings[14] + rid + strings[6] + pending);
        if (pending != null && pending.rid == rid && retries < 3) {
            retries++;
            sendRequest(context);
        } else {
            Logger.debug(strings[3], strings[2]);
        }
    }

    static {
        // Same scheme as PendingRequest with its own five keys: flag -1 stores slot 0, each
        // following case stores the next slot, and case 13 stores slot 14 and publishes the
        // 15-entry array.
        String[] strings2 = new String[15];
        String tmp = "";
        int flag = -1;
        int pos = 0;
        do {
            char[] charArray;
            int length;
            boolean up;
            charArray = tmp.toCharArray();
            length = charArray.length;
            int offset = 0;
            // a string of at most one char is decoded without a length check
            up = length <= 1;
            while (up || length > offset) {
                char originalStr = charArray[offset];
                int key;
                switch (offset % 5) {
                    case 0:
                        key = 100;
                        break;
                    case 1:
                        key = 61;
                        break;
                    case 2:
                        key = 77;
                        break;
                    case 3:
                        key = 39;
                        break;
                    default:
                        key = 96;
                        break;
                }
                charArray[offset] = (char) (originalStr ^ key);
                offset++;
                up = false;
            }
            tmp = new String(charArray).intern();
            switch (flag) {
                case 0:
                    strings2[pos] = tmp;
                    tmp = "";
                    pos = 2;
                    flag = 1;
                    continue;
                case 1:
                    strings2[pos] = tmp;
                    tmp = "";
                    pos = 3;
                    flag = 2;
                    continue;
                case 2:
                    strings2[pos] = tmp;
                    tmp = "";
                    pos = 4;
                    flag = 3;
                    continue;
                case 3:
                    strings2[pos] = tmp;
                    tmp = "";
                    pos = 5;
                    flag = 4;
                    continue;
                case 4:
                    strings2[pos] = tmp;
                    tmp = "";
                    pos = 6;
                    flag = 5;
                    continue;
                case 5:
                    strings2[pos] = tmp;
                    tmp = "";
                    pos = 7;
                    flag = 6;
                    continue;
                case 6:
                    strings2[pos] = tmp;
                    tmp = "";
                    pos = 8;
                    flag = 7;
                    continue;
                case 7:
                    strings2[pos] = tmp;
                    tmp = "";
                    pos = 9;
                    flag = 8;
                    continue;
                case 8:
                    strings2[pos] = tmp;
                    tmp = "";
                    pos = 10;
                    flag = 9;
                    continue;
                case 9:
                    strings2[pos] = tmp;
                    tmp = "";
                    pos = 11;
                    flag = 10;
                    continue;
                case 10:
                    strings2[pos] = tmp;
                    tmp = "";
                    pos = 12;
                    flag = 11;
                    continue;
                case 11:
                    strings2[pos] = tmp;
                    tmp = "";
                    pos = 13;
                    flag = 12;
                    continue;
                case 12:
                    strings2[pos] = tmp;
                    tmp = "";
                    pos = 14;
                    flag = 13;
                    continue;
                case 13:
                    strings2[pos] = tmp;
                    strings = strings2;
                    break;
                default:
                    strings2[pos] = tmp;
                    tmp = "";
                    pos = 1;
                    flag = 0;
                    continue;
            }
            break;
        } while (true);
    }

}
