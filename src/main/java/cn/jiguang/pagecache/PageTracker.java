/*
 * Times page visits on a single shared tracker and turns them into session reports. A start call
 * (onResume for an activity, onPageStart for a named page) stores the page and a start time, and
 * the matching end call (onPause, onPageEnd) or flush turns the elapsed seconds into a PageRecord
 * in pendingPages. Each call then queues a task on one background thread. checkAndReportSession
 * decides from the gap since the last end time whether a new session begins, and sends the session
 * entry with any cached page report. saveSessionCache merges pendingPages into the cached report
 * object and persists it. The two static methods share cachedJson and pendingPages under lock, and
 * a start must come before its matching end.
 */
package cn.jiguang.pagecache;

import android.app.Application;
import android.content.Context;

import cn.jiguang.analytics.store.AnalyticsPrefs;
import cn.jiguang.cache.ReportCache;
import cn.jiguang.core.config.Config;
import cn.jiguang.core.device.DeviceInfo;
import cn.jiguang.log.Logger;
import cn.jiguang.util.CommonUtil;
import cn.jiguang.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageTracker {

	/**
	 * Created lazily by getInstance.
	 */
	private static PageTracker instance = null;

	/**
	 * Set true by onResume and onPause and never reset in this class.
	 */
	public static boolean pageStartCalled = false;
	public static boolean pageEndCalled = false;
	
	/**
	 * One worker thread, so queued tasks run one at a time in the order they were submitted.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	
	/**
	 * Activity class name from onResume or caller name from onPageStart; the end calls compare
	 * against it before recording.
	 */
	private String currentPage = null;
	/**
	 * Hash built by buildSessionJson for a new session, or reloaded from preferences when the
	 * session continues.
	 */
	String sessionId = null;
	/**
	 * Records not yet written into the cached report; replaced by a fresh list once that report is
	 * sent.
	 */
	ArrayList<PageRecord> pendingPages = new ArrayList<>();
	
	/**
	 * In seconds; it is multiplied by 1000 before being compared with millisecond gaps, so 30
	 * allows a 30000 ms gap.
	 */
	long sessionTimeout = 30L;
	long startTime = 0L;
	long endTime = 0L;
	/**
	 * Result of the last session check; saveSessionCache restores persisted pages only while it is
	 * false.
	 */
	boolean shouldReport = false;
	/**
	 * While true, the session check reads the persisted last end time instead of the in-memory
	 * endTime.
	 */
	boolean firstRun = true;
	/**
	 * Persisted pages are merged into pendingPages at most once per tracker.
	 */
	boolean needsCacheLoad = true;
	/**
	 * True between a start call and its end call, so a second start without an end is refused.
	 */
	private boolean pageStarted = false;
	/**
	 * When false, checkContext rejects every lifecycle call.
	 */
	private boolean enabled = true;
	
	/**
	 * Start time of the last page ended by onPause; saveSessionCache falls back to it when no
	 * session start was saved.
	 */
	long lastPageStart = 0L;
	private WeakReference<JSONObject> cachedJsonRef = null;
	/**
	 * In-memory copy of the persisted report, filled lazily by getCachedJson and cleared after it
	 * is sent.
	 */
	JSONObject cachedJson = null;
	/**
	 * Held by both static methods while they read or replace cachedJson and pendingPages.
	 */
	Object lock = new Object();
	/**
	 * Filled once by the static block; entries are used by index as preference keys, JSON keys and
	 * log text.
	 */
	static final String[] strings;
	
	// Decodes the obfuscated string table (XOR with a repeating five-value key).
	static {
		String[] arrayOfString = new String[] {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", ""
		};
		for (int i = 0; i < arrayOfString.length; i++) {
			char[] arrayOfChar = arrayOfString[i].toCharArray();
			for (int j = 0; j < arrayOfChar.length; j++) {
				int key;
				// The key cycles with the character position, so position 7 uses the value for
				// case 2.
				switch (j % 5)
				{
					case 0:
						key = 110;
						break;
					case 1:
						key = 18;
						break;
					case 2:
						key = 99;
						break;
					case 3:
						key = 115;
						break;
					default:
						key = 2;
						break;
				}
				arrayOfChar[j] = (char) (arrayOfChar[j] ^ key);
			}
			// Interning lets equal entries share one String instance.
			arrayOfString[i] = new String(arrayOfChar).intern();
		}
		strings = arrayOfString;
	}
	    
	    /**
	     * Private so the only instance comes from getInstance.
	     */
	    private PageTracker()
	    {
	    }
	    
	    public static PageTracker getInstance()
	    {
	      // The outer check skips locking once the instance exists; the inner check stops two
	      // threads that both saw null from creating two instances.
	      if (instance == null) {
	        synchronized (PageTracker.class)
	        {
	          if (instance == null) {
	            instance = new PageTracker();
	          }
	        }
	      }
	      return instance;
	    }
	    
	    private JSONObject buildSessionJson(Context paramContext, long paramLong)
	    {
	      // Saves the session start so saveSessionCache can later measure the session length from
	      // it.
	      AnalyticsPrefs.getInstance().put(paramContext, strings[15], startTime);
	      StringBuilder localStringBuilder = new StringBuilder();
	      String str1 = CommonUtil.getPrimaryId(paramContext);
	      if (!StringUtil.isEmpty(str1))
	      {
	        localStringBuilder.append(str1);
	      }
	      String str2 = CommonUtil.getSecondaryId(paramContext);
	      if (!StringUtil.isEmpty(str2))
	      {
	        localStringBuilder.append(str2);
	      }
	      // Empty ids are skipped, so ids "a" and "b" with start 5000 hash the text "ab5000".
	      localStringBuilder.append(paramLong);
	      sessionId = CommonUtil.hash(localStringBuilder.toString());
	      // The new id is stored even when this method goes on to return null.
	      AnalyticsPrefs.getInstance().put(paramContext, strings[13], sessionId);
	      JSONObject localJSONObject = new JSONObject();
	      try
	      {
	        if (Config.isReady())
	        {
	          putDeviceInfo(localJSONObject);
	          localJSONObject.put(strings[7], Config.getUid());
	          localJSONObject.put(strings[13], sessionId);
	          localJSONObject.put(strings[10], strings[14]);
	          return localJSONObject;
	        }
	        // Without a ready Config the caller gets null and the report goes out without a
	        // session entry.
	        Logger.warn(strings[0], strings[16]);
	        return null;
	      }
	      catch (JSONException localJSONException)
	      {
	        return null;
	      }
	    }
	    
	    // Decides whether a new session starts and, if so, reports it together with the cached page data.
	    static void checkAndReportSession(PageTracker tracker, Context paramContext)
	    {
	      if (Config.isReady())
	      {
	        boolean report = true;
	        if (!tracker.firstRun)
	        {
	          // Gap check after the first run: endTime 10000 and startTime 35000 give 25000, not
	          // above 30000, so the session continues and nothing is reported.
	          if (tracker.startTime - tracker.endTime <= tracker.sessionTimeout * 1000L) {
	            report = false;
	          }
	        }
	        else
	        {
	          tracker.firstRun = false;
	          Logger.debug(strings[0], strings[8]);
	          // The stored end time is written by saveSessionCache; -1 means none was saved, which
	          // always starts a new session.
	          long lastEnd = AnalyticsPrefs.getInstance().get(paramContext, strings[6], -1L);
	          long gap = tracker.startTime - lastEnd;
	          if (lastEnd != -1L && gap <= tracker.sessionTimeout * 1000L) {
	            report = false;
	          }
	        }
	        tracker.shouldReport = report;
	        if (!tracker.shouldReport)
	        {
	          // A continuing session reuses the stored id, so later cache entries keep the same
	          // id.
	          tracker.sessionId = AnalyticsPrefs.getInstance().get(paramContext, strings[13], null);
	          return;
	        }
	        Logger.debug(strings[0], strings[11]);
	        JSONArray localJSONArray = new JSONArray();
	        JSONObject sessionJson = tracker.buildSessionJson(paramContext, tracker.startTime);
	        if (sessionJson != null) {
	          localJSONArray.put(sessionJson);
	        }
	        JSONObject cached;
	        // Reading, tagging and clearing the cache happen under the lock as one step with
	        // respect to saveSessionCache.
	        synchronized (tracker.lock)
	        {
	          cached = tracker.getCachedJson(paramContext);
	          if (cached != null && cached.length() > 0)
	          {
	            try
	            {
	              cached.put(strings[10], strings[9]);
	              cached.put(strings[7], Config.getUid());
	            }
	            catch (Exception localException)
	            {
	            }
	            // Clearing the persisted cache, the in-memory copy and the pending list keeps
	            // these pages from being sent again.
	            ReportCache.writeCache(paramContext, strings[5], null);
	            tracker.cachedJson = null;
	            tracker.pendingPages = new ArrayList<>();
	          }
	        }
	        // cached is a local reference, so it still holds the removed report after the tracker
	        // fields were cleared.
	        if (cached != null && cached.length() > 0) {
	          localJSONArray.put(cached);
	        }
	        // Submitted even when empty, which happens if the session entry was null and no cache
	        // existed.
	        ReportCache.submitArray(paramContext, localJSONArray);
	        return;
	      }
	      // With Config not ready neither shouldReport nor firstRun changes, so the next check
	      // repeats the first-run logic.
	      Logger.warn(strings[0], strings[12]);
	    }
	    
	    /**
	     * Splits the device info string and stores its first two pieces under two keys; JSON
	     * errors go to the caller.
	     */
	    private static void putDeviceInfo(JSONObject paramJSONObject)
	      throws JSONException
	    {
	      String info = DeviceInfo.read();
	      String str1 = info.split("")[0];
	      String str2 = info.split("")[1];
	      paramJSONObject.put(strings[20], str1);
	      paramJSONObject.put(strings[21], str2);
	    }
	    
	    // Merges the pending page durations into the cached report and persists it.
	    static void saveSessionCache(PageTracker tracker, Context paramContext)
	    {
	      // Without a context nothing is saved and pendingPages keeps its records.
	      if (paramContext == null) {
	        return;
	      }
	      synchronized (tracker.lock)
	      {
	        // Key 6 is the last end time the next process reads in its first session check.
	        AnalyticsPrefs.getInstance().put(paramContext, strings[6], tracker.endTime);
	        AnalyticsPrefs.getInstance().put(paramContext, strings[28], tracker.endTime);
	        if (tracker.needsCacheLoad)
	        {
	          tracker.needsCacheLoad = false;
	          JSONArray cachedPages;
	          // Only a continuing session restores earlier pages; after a report the persisted
	          // cache was already cleared.
	          if (!tracker.shouldReport && tracker.getCachedJson(paramContext) != null
	              && (cachedPages = tracker.getCachedJson(paramContext).optJSONArray(strings[26])) != null)
	          {
	            ArrayList<PageRecord> list = new ArrayList<>();
	            for (int i = 0; i < cachedPages.length(); i++)
	            {
	              try
	              {
	                JSONObject item = cachedPages.optJSONObject(i);
	                if (item != null)
	                {
	                  // Each stored item is a one-key object mapping a page name to seconds; only
	                  // the first key is read.
	                  Iterator<String> iterator = item.keys();
	                  if (iterator.hasNext())
	                  {
	                    String name = iterator.next();
	                    long duration = item.getLong(name);
	                    list.add(new PageRecord(name, duration));
	                  }
	                }
	              }
	              catch (Exception localException)
	              {
	                // A malformed item is logged and skipped while the rest are kept.
	                Logger.error(strings[0], localException.getMessage());
	              }
	            }
	            // Restored pages come first, then those recorded in this run.
	            list.addAll(tracker.pendingPages);
	            tracker.pendingPages = new ArrayList<>();
	            tracker.pendingPages.addAll(list);
	          }
	        }
	        JSONObject localJSONObject = tracker.getCachedJson(paramContext);
	        if (localJSONObject == null) {
	          localJSONObject = new JSONObject();
	        }
	        // The whole pending list is rewritten into a fresh array that replaces the old one
	        // under the same key, so repeated saves do not duplicate entries.
	        JSONArray localJSONArray = new JSONArray();
	        for (int i = 0; i < tracker.pendingPages.size(); i++)
	        {
	          PageRecord localPageRecord = tracker.pendingPages.get(i);
	          JSONObject item = new JSONObject();
	          try
	          {
	            item.put(localPageRecord.pageName, localPageRecord.duration);
	            localJSONArray.put(item);
	          }
	          catch (JSONException localJSONException)
	          {
	          }
	        }
	        if (localJSONArray.length() > 0)
	        {
	          try
	          {
	            localJSONObject.put(strings[26], localJSONArray);
	          }
	          catch (JSONException localJSONException)
	          {
	          }
	        }
	        if (localJSONObject.length() > 0)
	        {
	          try
	          {
	            // Session length in seconds: with a saved start of 5000 and endTime 125000 it is
	            // 120; with no saved start it is measured from lastPageStart, which is then saved
	            // as the start.
	            long savedStart = AnalyticsPrefs.getInstance().get(paramContext, strings[15], 0L);
	            long duration = 10L;
	            if (savedStart == 0L)
	            {
	              long elapsed = tracker.endTime - tracker.lastPageStart;
	              // A zero or negative gap leaves the default of 10 seconds.
	              if (elapsed > 0L) {
	                duration = elapsed / 1000L;
	              }
	              AnalyticsPrefs.getInstance().put(paramContext, strings[15], tracker.lastPageStart);
	            }
	            else
	            {
	              duration = (tracker.endTime - savedStart) / 1000L;
	            }
	            localJSONObject.put(strings[25], duration);
	            localJSONObject.put(strings[7], Config.getUid());
	            localJSONObject.put(strings[13], tracker.sessionId);
	            putDeviceInfo(localJSONObject);
	          }
	          catch (Exception localException)
	          {
	          }
	          tracker.cachedJson = localJSONObject;
	          if (tracker.cachedJson != null)
	          {
	            try
	            {
	              // Passes the byte size of the serialised report, using the charset named by
	              // entry 27, to trimCache.
	              ReportCache.trimCache(paramContext, tracker.cachedJson.toString().getBytes(strings[27]).length);
	            }
	            catch (UnsupportedEncodingException localUnsupportedEncodingException)
	            {
	            }
	            catch (Exception localException)
	            {
	              Logger.error(strings[0], localException.getMessage());
	            }
	          }
	          // The report is persisted on every save, so it survives until the next session
	          // report sends it.
	          ReportCache.writeCache(paramContext, strings[5], localJSONObject);
	        }
	        return;
	      }
	    }
	    
	    /**
	     * Accepts a call only when tracking is enabled and the context is non-null and not an
	     * Application; an Application is rejected with an error naming the calling method.
	     */
	    private boolean checkContext(Context paramContext, String paramString)
	    {
	      boolean bool1 = enabled;
	      if (bool1)
	      {
	        if (paramContext != null)
	        {
	          if (!(paramContext instanceof Application)) {
	            return true;
	          }
	          Logger.errorAlways(strings[0], new StringBuilder(strings[19]).append(paramString).toString());
	          return false;
	        }
	        Logger.info(strings[0], strings[17]);
	        return false;
	      }
	      Logger.info(strings[0], strings[18]);
	      return false;
	    }
	    
	    /**
	     * Reads the persisted report only while the in-memory copy is null, so a missing cache is
	     * re-read on each call.
	     */
	    final JSONObject getCachedJson(Context paramContext)
	    {
	      if (cachedJson == null)
	      {
	        JSONObject localJSONObject = ReportCache.readCache(paramContext, strings[5]);
	        cachedJson = localJSONObject;
	      }
	      return cachedJson;
	    }
	    
	    public final void onResume(Context paramContext)
	    {
	      if (!checkContext(paramContext, strings[1])) {
	        return;
	      }
	      pageStartCalled = true;
	      try
	      {
	        pageStarted = false;
	      }
	      catch (ClassCastException localClassCastException)
	      {
	      }
	      catch (Exception localException)
	      {
	        localException.printStackTrace();
	      }
	      if (!pageStarted)
	      {
	        pageStarted = true;
	        // The activity class name stored here is what onPause must match to record a duration.
	        startTime = System.currentTimeMillis();
	        currentPage = paramContext.getClass().getName();
	        try
	        {
	          // The remaining work runs on the executor thread; a rejected submission is ignored.
	          executor.execute(new PageStartTask(this, paramContext));
	          return;
	        }
	        catch (Exception localException)
	        {
	          return;
	        }
	      }
	      Logger.errorAlways(strings[0], strings[2]);
	    }
	    
	    /**
	     * Manual page start under a caller-chosen name, refused while another page is still open.
	     */
	    public final void onPageStart(Context paramContext, String paramString)
	    {
	      boolean bool = pageStarted;
	      if (!bool)
	      {
	        pageStarted = true;
	        currentPage = paramString;
	        startTime = System.currentTimeMillis();
	        try
	        {
	          executor.execute(new PageResumeTask(this, paramContext));
	          return;
	        }
	        catch (Exception localException)
	        {
	          return;
	        }
	      }
	      Logger.errorAlways(strings[0], strings[29]);
	    }
	    
	    public final void onPause(Context paramContext)
	    {
	      if (!checkContext(paramContext, strings[22])) {
	        return;
	      }
	      pageEndCalled = true;
	      try
	      {
	        pageStarted = true;
	      }
	      catch (ClassCastException localClassCastException)
	      {
	      }
	      catch (Exception localException)
	      {
	        localException.printStackTrace();
	      }
	      if (pageStarted)
	      {
	        pageStarted = false;
	        // A pause for a different activity than the last resumed one is logged and records
	        // nothing.
	        if (currentPage == null || !currentPage.equals(paramContext.getClass().getName()))
	        {
	          Logger.info(strings[0], strings[24]);
	        }
	        else
	        {
	          endTime = System.currentTimeMillis();
	          // Whole seconds, truncated: 2999 ms gives 2.
	          long l1 = (endTime - startTime) / 1000L;
	          PageRecord localPageRecord = new PageRecord(currentPage, l1);
	          pendingPages.add(localPageRecord);
	          // Kept as the fallback session start used by saveSessionCache.
	          lastPageStart = startTime;
	          try
	          {
	            executor.execute(new PagePauseTask(this, paramContext));
	          }
	          catch (Exception localException)
	          {
	            return;
	          }
	        }
	        return;
	      }
	      Logger.errorAlways(strings[0], strings[23]);
	    }
	    
	    /**
	     * Manual page end; it must name the page passed to onPageStart.
	     */
	    public final void onPageEnd(Context paramContext, String paramString)
	    {
	      boolean bool = pageStarted;
	      if (!bool)
	      {
	        Logger.errorAlways(strings[0], strings[4]);
	        return;
	      }
	      // Cleared before the name check, so a mismatched end also drops the open page without
	      // recording it.
	      pageStarted = false;
	      if (currentPage == null || !currentPage.equals(paramString))
	      {
	        Logger.errorAlways(strings[0], strings[3]);
	        return;
	      }
	      endTime = System.currentTimeMillis();
	      long l1 = (endTime - startTime) / 1000L;
	      PageRecord localPageRecord = new PageRecord(currentPage, l1);
	      pendingPages.add(localPageRecord);
	      try
	      {
	        executor.execute(new PageEndTask(this, paramContext));
	      }
	      catch (Exception localException)
	      {
	        return;
	      }
	    }
	    
	    /**
	     * Records the open page but leaves pageStarted set, so a later end call adds a second
	     * record measured from the same start.
	     */
	    public final void flush(Context paramContext)
	    {
	      try
	      {
	        if (currentPage != null && pageStarted)
	        {
	          endTime = System.currentTimeMillis();
	          long l1 = (endTime - startTime) / 1000L;
	          PageRecord localPageRecord = new PageRecord(currentPage, l1);
	          pendingPages.add(localPageRecord);
	          try
	          {
	            executor.execute(new PageFlushTask(this, paramContext));
	            return;
	          }
	          catch (Exception localException)
	          {
	          }
	        }
	        return;
	      }
	      catch (Exception localException)
	      {
	      }
	    }
}
