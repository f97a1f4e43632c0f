/*
 * Holds one page name with the whole seconds PageTracker measured for it.
 */
package cn.jiguang.pagecache;

public final class PageRecord {
	public String pageName;
	public long duration;
	
	public PageRecord(String pageName,long duration) {
		this.pageName = pageName;
		this.duration = duration;
	}
}
