package cn.jpush.android.report;

import android.content.Context;

import cn.jpush.android.util.Logger;

/**
 * Stand-in for the push SDK's delivery report. There is no report server here, so the report is
 * only logged.
 */
public final class ReportHelper {

    private ReportHelper() {
    }

    public static void report(String msgId, String messageId, byte connectionType, int code, Context context) {
        Logger.debug("ReportHelper", "report " + msgId + "/" + messageId + " type " + connectionType + " code " + code);
    }
}
