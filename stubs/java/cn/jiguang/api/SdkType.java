package cn.jiguang.api;

/**
 * Stand-in for the JCore SDK's list of SDKs that share the core connection.
 */
public enum SdkType {
    JCORE, JPUSH, JANALYTICS
}
