package cn.jiguang.cache;

import org.json.JSONObject;

/**
 * Stand-in for the JCore SDK's provider of extra report fields. It adds none.
 */
final class ReportInfoProvider {

    private static final ReportInfoProvider INSTANCE = new ReportInfoProvider();

    static ReportInfoProvider getInstance() {
        return INSTANCE;
    }

    void fill(JSONObject object) {
    }
}
