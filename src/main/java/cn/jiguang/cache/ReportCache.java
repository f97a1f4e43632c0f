/*
 * Buffers report records in an app-private cache file as a JSON object whose record array sits
 * under key strings[0], and uploads them in size-limited chunks. submitArrayAsync hands work to a
 * single-thread executor, while sendCachedReports merges new records into the cached ones, splits
 * them with splitArray, fills each chunk's envelope with fillReportFields, sends it through
 * HttpSender, and then rewrites the remaining records according to the status code. The static
 * cachedData mirrors the file and is shared by every method that reloads, trims or rewrites the
 * cache, and writeCache serializes file writes on fileLock. Helpers also build report URLs and
 * uid-based signatures.
 */
package cn.jiguang.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.jiguang.api.SdkType;
import cn.jiguang.core.CoreGlobals;
import cn.jiguang.core.config.CoreConfig;
import cn.jiguang.log.Logger;
import cn.jiguang.util.AndroidUtils;
import cn.jiguang.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportCache {
    private static final String cacheFileNameBase;
    /**
     * 为避免文件写入冲突，实现多实例同步锁
     */
    private static Object fileLock;

    static final String tag = ReportCache.class.getSimpleName();

    /**
     * In-memory copy of the main cache object. Null means it is not loaded yet or was cleared;
     * sendCachedReports loads it lazily, deleteCache nulls it, and mergeAndSave, removeAndSave,
     * trimCache and saveCachedData replace it.
     */
    public static JSONObject cachedData;

    /**
     * Stays empty until resolveBaseUrl runs, either directly or lazily through getBaseUrl.
     */
    private static String baseUrl;

    /**
     * With a single worker thread, submitted tasks run one at a time in submission order.
     */
    private static ExecutorService executor;

    private static String host ;

    private static String pathSuffix;

    /**
     * Holds 65 entries filled once at class load; messages, JSON keys, charset names, file names
     * and host parts are all looked up here by index.
     */
    static final String[] strings;

    static {
        // 类加载时解密字符串表
        String[] res = new String[65];
        // The table must be filled before the lines below, because cacheFileNameBase reads
        // strings[19].
        for (int strIndex = 0; strIndex < res.length; strIndex++) {
            res[strIndex] = decode("");
        }
        strings = res;

        baseUrl = "";
        host = decode("");
        pathSuffix = decode("");
        cacheFileNameBase = strings[19] + host;
        executor = Executors.newSingleThreadExecutor();
        cachedData = null;
        fileLock = new Object();
    }

    /**
     * XORs each char with one of five constants picked by position modulo 5, so the key repeats
     * every five chars; for example, index 7 gives k = 2 and uses 0x014. Applying it twice
     * restores the input, and interning makes equal results share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 0x078 : k == 1 ? 0x04D : k == 2 ? 0x014 : k == 3 ? 0x059 : 0x024));
        }
        return new String(chars).intern();
    }

    /**
     * Returns uid followed by hash(uid + hash(password)). For uid 123 that is "123" plus the outer
     * hash. It returns null when the uid is 0 or the hash comes back empty.
     */
    public static String buildToken() {

        long time = CoreConfig.getUid();
        if (time == 0) {
            Logger.debug(tag, strings[40]);
            return null;
        }

        String signature = AndroidUtils.hashString(time + AndroidUtils.hashString(CoreConfig.getPassword()));
        return StringUtils.isEmpty(signature) ? null : time + "" + signature;
    }

    /**
     * Any exception from the DNS lookup of strings[19], including failure to resolve it, falls
     * back to the configured base URL. Otherwise the result is strings[18] + strings[19] +
     * pathSuffix.
     */
    public static String buildHostUrl(int fileCount) {
        try {
            InetAddress.getByName(strings[19]);
        } catch (Exception ex) {
            Logger.debug(tag, strings[17], ex);
            return getBaseUrl();
        }
        return strings[18] + strings[19] + pathSuffix;
    }

    /**
     * Normalizes by prefixing strings[62] when it is missing and appending pathSuffix when it is
     * missing, so an already complete URL passes through unchanged. The result is cached in
     * baseUrl. An empty input returns "" and leaves baseUrl untouched.
     */
    public static String resolveBaseUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            Logger.warn(tag, strings[64]);
            return "";
        }
        if(!url.startsWith(strings[62])){
            url = strings[62] + url;
        }
        baseUrl = !url.endsWith(pathSuffix)? url+pathSuffix:url;
        Logger.verbose(tag, strings[63] + baseUrl);
        return baseUrl;
    }

    /**
     * Works like buildToken, except the gzip-and-encode of data is appended to the hashed input,
     * so both sides sign the compressed form. Compression runs before the uid check, and the
     * method returns null on empty data or uid 0.
     */
    public static String buildSignature(String data, int version) {
        if (StringUtils.isEmpty(data)) {
            Logger.debug(tag, strings[37]);
            return null;
        }

        //投递数据压缩后参与签名
        data = gzipEncode(data);

        long time = CoreConfig.getUid();
        if (time == 0) {
            Logger.debug(tag, strings[36]);
            return null;
        }

        String signature = AndroidUtils.hashString(time + AndroidUtils.hashString(CoreConfig.getPassword()) + data);

        return StringUtils.isEmpty(signature) ? null : time + "" + signature;
    }

    /**
     * 将整个JSONArray数组从后往前分割为不超过40960字节的子数组
     * 累计大小超过204800字节时，带上当前条目后停止分割
     *
     * @param array JSONArray数组
     * @return 分割后的JSONArray列表
     */
    private static ArrayList<JSONArray> splitArray(final JSONArray array, int maxSize) {
        ArrayList<JSONArray> result = new ArrayList<JSONArray>();
        JSONArray subArray = new JSONArray();
        int tempSize = 0;
        int lastSize = 0;
        if (array != null && array.length() > 0) {
            // The walk starts from the end, where sendCachedReports appends new records. Newest
            // records therefore land in the first chunk, and the order inside each chunk is
            // reversed.
            for (int i = array.length() - 1; i >= 0; i --) {
                JSONObject obj = array.optJSONObject(i);
                if (null != obj) {
                    try {
                        // When getBytes throws, the item is skipped before tempSize counts it.
                        int itemSize = obj.toString().getBytes(strings[32]).length;
                        // Suppose each item is 30000 bytes. Items 1 to 6 each start their own
                        // chunk, because 30000 + 30000 > 40960. Item 7 raises the total to 210000,
                        // so it joins item 6's chunk and the method returns
                        // [1],[2],[3],[4],[5],[6,7]; older items are left out.
                        if((tempSize += itemSize) > 204800) {
                            subArray.put(obj);
                            result.add(subArray);
                            return result;
                        }
                        if (lastSize + itemSize <= 40960) {
                            subArray.put(obj);
                            lastSize += itemSize;
                        } else {
                            result.add(subArray);
                            subArray = new JSONArray();
                            subArray.put(obj);
                            lastSize = itemSize;
                        }
                    } catch (Exception e) {
                        Logger.error(tag, e.getMessage());
                    }
                }
            }
            // Flushes the last partial chunk, which the loop itself never adds.
            if(subArray.length()>0) result.add(subArray);
        }
        return result;
    }

    /**
     * 读取缓存
     *
     * @param context Context实例
     * @param name    缓存文件名
     * @return 缓存内容
     */
    public static JSONObject readCache(Context context, String name) {
        if (name == null || name.length() <= 0) {
            Logger.debug(tag, strings[57]);
            return null;
        }

        // The mapped name is used only in the log messages below; the file opened is name itself.
        String fileName = getCacheFileName(name);
        if (context == null) {
            Logger.debug(tag, strings[58] + fileName);
            return null;
        }

        FileInputStream fis = null;
        byte[] buffer;
        try {
            fis = context.openFileInput(name);
            int length = fis.available();
            buffer = new byte[length + 1];
            fis.read(buffer);
        } catch (FileNotFoundException e) {
            Logger.debug(tag, strings[47] + fileName + strings[56] + e.getMessage());
            return null;
        } catch (IOException e) {
            Logger.debug(tag, strings[53] + fileName + strings[54] + e.getMessage());
            return null;
        } finally {
            // Runs on every path, including the early returns from the catch blocks.
            closeQuietly(fis);
        }
        try {
            String s = new String(buffer, strings[32]);
            if (!StringUtils.isEmpty(s)) {
                return new JSONObject(s);
            } else {
                Logger.debug(tag, fileName + strings[59]);
            }
        } catch (UnsupportedEncodingException e) {
            Logger.debug(tag, strings[50] + fileName + strings[54] + e.getMessage());
        } catch (JSONException e) {
            Logger.debug(tag, strings[55] + fileName + strings[52] + e.getMessage());
        }
        return null;
    }

    /**
     * 清空数据缓存
     *
     * @param context
     */
    public static void clearCache(Context context) {
        // Empties the strings[30] file and the main cache file and nulls cachedData, so both cache
        // names are left with no content.
        Logger.debug(tag, strings[31]);
        writeCache(context, strings[30], null);
        deleteCache(context);
        writeCache(context, strings[1], null);
    }

    /**
     * Drops the oldest records so that the cache plus clipSize new bytes fits in 204800. If the
     * size cannot be encoded, size stays 0, so only clipSize counts.
     */
    public static void trimCache(Context context, int clipSize) {
        if (cachedData == null) {
            return;
        }

        int size = 0;
        try {
            size = cachedData.toString().getBytes(strings[22]).length;
        } catch (UnsupportedEncodingException ignore) {
        }

        if (clipSize >= 204800) {
            deleteCache(context);
            return;
        }
        // Suppose the cache is 200000 bytes and clipSize is 10000. Then overSize is 5200; with
        // 3000-byte records, the first two are dropped (6000 bytes) and the rest are kept.
        int overSize = clipSize + size - 204800;
        if (overSize <= 0) {
            return;
        }

        JSONArray array = cachedData.optJSONArray(strings[0]);
        if (array != null && array.length() > 0) {
            try {
                int calTotal = 0;
                JSONArray trimmedArray = new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    if (null != obj) {
                        // The check comes before adding the current size, so records are dropped
                        // until the bytes already skipped reach overSize.
                        if (calTotal >= overSize) {
                            trimmedArray.put(obj);
                        }
                        calTotal += obj.toString().getBytes(strings[22]).length;
                    }
                }
                if (trimmedArray.length() > 0) {
                    cachedData.put(strings[0], trimmedArray);
                } else {
                    // When no record survives, the cache is nulled and writeCache then writes
                    // empty content.
                    cachedData = null;
                }

                writeCache(context, strings[1], cachedData);
            } catch (JSONException ignore) {
            } catch (UnsupportedEncodingException ignore) {
            }
        }
    }

    /**
     * 异步发送JSON数组
     *
     * @param context Context实例
     * @param array   待发送的JSON数组
     */
    public static void submitArray(final Context context, final JSONArray array) {
        submitArrayAsync(context, array, "");
    }

    /**
     * Runs on the caller's thread and sends the whole array in one envelope, without the cache,
     * splitting or the executor. The callback receives 0 only for HTTP 200, and -1 for any early
     * failure or other status.
     */
    public static void submitArrayWithCallback(Context context, JSONArray array, SubmitCallback callback) {
        Logger.verbose(tag,strings[33]);
        JSONObject obj = new JSONObject();
        if (context == null || array == null || array.length() <= 0) {
            Logger.warn(tag, strings[34] + context + strings[35] + array);
            if (callback != null) {
                callback.onResult(-1);
            }
            return;
        }

        try {
            Logger.debug(tag,strings[25]+(array.toString().getBytes(strings[22]).length));
        } catch (UnsupportedEncodingException e) {
        }
        try {
            obj.put(strings[0], array);
        } catch (JSONException e) {
            Logger.debug(tag, strings[27] + e);
            if (callback != null) {
                callback.onResult(-1);
            }
            return;
        }

        try {
            if (!fillReportFields(obj, context)) {
                if (callback != null) {
                    callback.onResult(-1);
                }
                return;
            }
        } catch (Exception e) {
            Logger.debug(tag,strings[29] + e);
            if (callback != null) {
                callback.onResult(-1);
            }
            return;
        }
        try {
            Logger.trace(tag,strings[20] + obj.toString(1));
        } catch (JSONException e) {
            Logger.trace(tag,strings[20] + obj.toString());
        }

        int statusCode = HttpSender.send(context, obj, true);
        if (callback != null) {
            callback.onResult(statusCode == 200 ? 0 : -1);
        }
    }

    /**
     * 异步发送打点数据
     *
     * @param context     Context实例
     * @param array       待发送的JSON数组
     * @param listenerKey 用以区别每个请求的key
     */
    public static void submitArrayAsync(final Context context, final JSONArray array, final String listenerKey) {
        // A null context or an empty array is only logged and dropped; no task is queued and
        // nothing is reported back.
        if (context == null) {
            Logger.debug(tag, strings[39]);
            return;
        }

        if (array == null || array.length() <= 0) {
            Logger.debug(tag, strings[38]);
            return;
        }

        executor.execute(new SubmitTask(context, array, listenerKey));
    }

    public static void submitObject(final Context context, final JSONObject obj) {
        submitArrayAsync(context, new JSONArray().put(obj), "");
    }

    public static void submitObjectAsync(final Context context, final JSONObject obj, String listenKey) {
        submitArrayAsync(context, new JSONArray().put(obj), listenKey);
    }


    /**
     * 将当前未提交的缓存文件进行合并，并保存
     *
     * @param context    Context实例
     * @param cachedData 之前缓存中剩余的数据
     */
    private static void mergeAndSave(Context context, JSONObject cachedData, ArrayList<JSONArray> msgList) {
        // Flattens every remaining chunk into one record array and stores it as the cache, so
        // unsent records survive until the next attempt. Because splitArray reversed the order,
        // the saved array lists the newest records first, and the next split walks it backward
        // again.
        JSONArray array = new JSONArray();

        if (msgList.size() > 0) {
            for (int i = 0; i < msgList.size(); i++) {
                JSONArray subArray = msgList.get(i);
                for (int j = 0; j < subArray.length(); j++) {
                    if (null != subArray.optJSONObject(j))
                        array.put(subArray.optJSONObject(j));
                }
            }
        } else {
            // With no chunks left, the cache is cleared, and the writes below then store the
            // object with an empty record array.
            deleteCache(context);
        }

        try {
            // Only the record key is replaced. Other keys already in the object, such as fields
            // added by fillReportFields, stay and are written with it.
            cachedData.put(strings[0], array);
        } catch (JSONException ignore) {
        }
        ReportCache.cachedData = cachedData;
        writeCache(context, strings[1], cachedData);
    }

    /**
     * Removes the chunk just handled from msgList and rewrites the cache with the rest. With A and
     * C left and C handled, only A is saved.
     */
    static void removeAndSave(Context context, JSONObject cachedData, JSONArray currentArray,
                              ArrayList<JSONArray> msgList) {
        // A single remaining chunk is the one being handled, so the whole cache is cleared
        // instead.
        if (msgList.size() == 1) {
            deleteCache(context);
            return;
        }
        if (currentArray == null) {
            return;
        }
        if (msgList.size() > 1) msgList.remove(currentArray);
        JSONArray array = new JSONArray();
        if (msgList.size() > 0) {
            for (int i = 0; i < msgList.size(); i++) {
                JSONArray subArray = msgList.get(i);
                for (int j = 0; j < subArray.length(); j++) {
                    if (null != subArray.optJSONObject(j))
                        array.put(subArray.optJSONObject(j));
                }
            }

            try {
                cachedData.put(strings[0], array);
            } catch (JSONException ignore) {
            }
            ReportCache.cachedData = cachedData;
            writeCache(context, strings[1], cachedData);
        }
    }

    /**
     * Swallows close failures so that a finally block never replaces a result or exception already
     * in flight.
     */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * 将内容以字符串的方式写入缓存文件中
     *
     * @param context Context实例
     * @param name    文件名
     * @param obj     需要缓存的对象
     * @return 缓存是否成功
     */
    public static boolean writeCache(Context context, String name, JSONObject obj) {
        if (StringUtils.isEmpty(name)) {
            Logger.debug(tag, strings[45]);
            return false;
        }

        String fileName = getCacheFileName(name);
        if (context == null) {
            Logger.debug(tag, strings[48] + fileName);
            return false;
        }

        // The lock is static, so writes from the executor thread and from callers of clearCache or
        // saveCachedData never interleave on the file.
        synchronized (fileLock) {
            String data = "";
            // A null obj leaves data empty, which truncates the file; deleteCache and clearCache
            // rely on this.
            if (obj != null) {
                data = obj.toString();
                if (name.equals(strings[1])) {
                    try {
                        Logger.verbose(tag, strings[43] + obj.toString(1));
                    } catch (Exception e) {
                        Logger.debug(tag, strings[44], e);
                    }
                }
            }

            FileOutputStream fos = null;
            try {
                // MODE_PRIVATE replaces any earlier content, so each call stores exactly one
                // snapshot.
                fos = context.openFileOutput(name, Context.MODE_PRIVATE);
                fos.write(data.getBytes(strings[32]));
                // The finally block still closes the stream after this return.
                return true;
            } catch (FileNotFoundException e) {
                Logger.debug(tag, strings[47] + fileName + strings[49] + e.getMessage());
            } catch (UnsupportedEncodingException e) {
                Logger.debug(tag, strings[50]+fileName+strings[42]+e.getMessage());
            } catch (IOException e) {
                Logger.debug(tag, strings[41]+fileName+strings[42]+e.getMessage());
            } catch (NullPointerException e) {
                Logger.debug(tag, strings[51]+fileName+strings[46]+e.getMessage());
            } finally {
                closeQuietly(fos);
            }
        }
        return false;
    }

    /**
     * 填充打点所需要的字段
     *
     * @param object 待发送的JSON数据
     * @param context Context实例
     * @return 数据处理是否成功
     * @throws JSONException
     */
    private static boolean fillReportFields(JSONObject object, Context context) throws JSONException {

        // Every put replaces an existing key. Reusing one object for several chunks therefore
        // refreshes these fields instead of duplicating them.
        object.put(strings[13], "");

        long time = CoreConfig.getUid();

        // A zero uid or an empty IMEI fails the envelope. Keys already put stay in the object, and
        // mergeAndSave may save them.
        if (time == 0) {
            Logger.error(tag, strings[12]);
            return false;
        }

        object.put(strings[9], time);

        String strIMEI = AndroidUtils.getImei(context);
        if (StringUtils.isEmpty(strIMEI)) {
            Logger.error(tag, strings[10]);
            return false;
        }
        object.put(strings[8], strIMEI);

        //由ReportInfoProvider补充附加字段
        ReportInfoProvider.getInstance().fill(object);

        object.put(strings[15], strings[11]);

        // A missing app key or extra is only noted, and the report still goes out without that
        // key.
        String appKey = CoreConfig.getAppKey();
        if (StringUtils.isEmpty(appKey)) {
            Logger.notice(tag, strings[16]);
        } else {
            object.put(strings[6], appKey);
        }

        if (StringUtils.isEmpty(CoreGlobals.reportExtra)) {
            Logger.notice(tag, strings[7]);
        } else {
            object.put(strings[14], CoreGlobals.reportExtra);
        }

        return true;
    }

    /**
     * If the configured report URL is empty, baseUrl stays empty and resolution is retried on
     * every call.
     */
    private static String getBaseUrl() {
        if (StringUtils.isEmpty(baseUrl))
            resolveBaseUrl(CoreConfig.getReportUrl());
        return baseUrl;
    }

    /**
     * 删除上报缓存文件
     *
     * @param context Context实例
     */
    private static void deleteCache(Context context) {
        // Truncating through writeCache is tried first; the file is deleted only if that write
        // fails.
        cachedData = null;
        if(!writeCache(context, strings[1], null)) {
            try {
                boolean deleted = context.deleteFile(getCacheFileName(strings[1]));
                if (deleted) {
                    Logger.error(tag, strings[4] + getCacheFileName(strings[1]));
                }
            } catch (IllegalArgumentException ex) {
                Logger.error(tag, strings[5] + ex.getMessage());
            } catch (Exception ex) {
                Logger.error(tag, strings[5] + ex.getMessage());
            }
        }
    }

    /**
     * 将新数据并入缓存后分块上报，并按上报结果更新缓存
     *
     * @param context     Context实例
     * @param array       待发送的JSON数组
     * @param listenerKey 用以区别每个请求的key
     */
    static void sendCachedReports(Context context, JSONArray array, String listenerKey) {
        // Loads the cache once and appends the new records at its end. It then sends the chunks in
        // order and updates the saved remainder after each send.
        String name = strings[1];
        if (cachedData == null) {
            cachedData = readCache(context, name);
        }
        JSONObject cached = cachedData;
        if (cached == null) {
            cached = new JSONObject();
        }
        JSONArray allArray = cached.optJSONArray(strings[0]);
        if (allArray == null) {
            allArray = new JSONArray();
        }
        try {
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // A JSONException while copying jumps past the offline check and continues to
                    // sending.
                    allArray.put(array.get(i));
                }
            }
            // 无网络时只保存到缓存
            if (!AndroidUtils.isNetworkConnected(context)) {
                cached.put(strings[0], allArray);
                writeCache(context, strings[1], cached);
                return;
            }
        } catch (JSONException ignore) {
        }
        if (allArray.length() <= 0) {
            return;
        }

        ArrayList<JSONArray> msgList = splitArray(allArray, 40960);
        // remainList tracks the chunks still unsent; mergeAndSave and removeAndSave rewrite the
        // cache from it.
        ArrayList<JSONArray> remainList = new ArrayList<JSONArray>();
        remainList.addAll(msgList);
        try {
            Logger.debug(tag, strings[25] + allArray.toString().getBytes(strings[22]).length);
        } catch (UnsupportedEncodingException ignore) {
        }
        Logger.debug(tag, strings[26] + msgList.size() + strings[24]);

        boolean stop = false;
        for (int i = 0; i < msgList.size(); i++) {
            JSONArray subArray = msgList.get(i);
            // Only the 401 case sets stop, so the loop ends before the next chunk.
            if (stop) {
                return;
            }
            if (subArray.length() <= 0) {
                remainList.remove(subArray);
                continue;
            }
            try {
                // The same cached object serves as the envelope for every chunk: the record key is
                // swapped for this chunk and the fields are refilled.
                cached.put(strings[0], subArray);
            } catch (JSONException e) {
                Logger.debug(tag, strings[27] + e);
                removeAndSave(context, cached, subArray, remainList);
                continue;
            }
            try {
                if (!fillReportFields(cached, context)) {
                    mergeAndSave(context, cached, remainList);
                    return;
                }
            } catch (Exception e) {
                Logger.debug(tag, strings[29] + e);
                mergeAndSave(context, cached, remainList);
                return;
            }
            if (cached != null) {
                try {
                    Logger.trace(tag, strings[20] + cached.toString(1));
                } catch (JSONException e) {
                    Logger.trace(tag, strings[20] + cached.toString());
                }
            }

            int statusCode = HttpSender.send(context, cached, true);
            // The outcome is logged only for the listener key equal to that SdkType constant's
            // name.
            if (!TextUtils.isEmpty(listenerKey) && listenerKey.equals(SdkType.JANALYTICS.name())) {
                Logger.info(tag, listenerKey + strings[21] + (statusCode != 200 ? strings[28] : strings[23]));
            }
            // Take chunks A, B and C. If A gets 500, A, B and C are saved and the loop goes on; B
            // then gets 200, leaving A and C saved; C then gets 200, leaving A. Codes -2 to -5
            // drop the chunk as 200 does, and 401 wipes the cache and stops.
            switch (statusCode) {
                case -5:
                case -4:
                case -3:
                case -2:
                    removeAndSave(context, cached, subArray, remainList);
                    break;
                case -1:
                case 404:
                case 429:
                case 500:
                default:
                    mergeAndSave(context, cached, remainList);
                    break;
                case 200:
                    removeAndSave(context, cached, subArray, remainList);
                    break;
                case 401:
                    stop = true;
                    deleteCache(context);
                    break;
            }
        }
    }

    /**
     * Replaces the memory copy and the file together, so later reads in this process see the same
     * data.
     */
    static void saveCachedData(Context context, JSONObject obj) {
        cachedData = obj;
        writeCache(context, strings[1], cachedData);
    }

    /**
     * Triggers lazy resolution first and then compares the strings exactly. Any empty value
     * returns false.
     */
    public static boolean isBaseUrl(String url) {
        baseUrl = getBaseUrl();
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(baseUrl)) {
            return false;
        }
        return url.equals(baseUrl);
    }

    /**
     * Works like buildHostUrl but appends the caller's path instead of pathSuffix, and logs
     * nothing on fallback.
     */
    public static String buildPathUrl(String path) {
        try {
            InetAddress.getByName(strings[19]);
        } catch (Exception ex) {
            return getBaseUrl();
        }
        return strings[18] + strings[19] + path;
    }

    /**
     * 编码为Base64（URL安全字符，不换行）
     * @param str
     * @return
     */
    public static String encodeBase64(String str) {
        // Uses the platform default charset. A null str throws inside the try, so the method
        // returns null.
        String result = null;

        try {
            // 10 = URL_SAFE | NO_WRAP
            result = Base64.encodeToString(str.getBytes(), 10);
        } catch (Exception ex){
            Logger.error(strings[2], strings[3]);
        }

        return result;
    }

    private static String gzipEncode(String data) {
        String result = null;
        try {
            //将文本数据转为字节数组
            byte[] sourceBuf = data.getBytes(strings[32]);

            //创建字节输出流
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            //通过GZIPOutputStream压缩写入字节输出流
            GZIPOutputStream gout = new GZIPOutputStream(out);
            gout.write(sourceBuf);
            // Closing the gzip stream writes the trailer. Without it, toByteArray would return an
            // incomplete archive.
            gout.close();

            //将经过GZIPOutputStream处理后的数据整理成字节数组
            byte[] dataBuf = out.toByteArray();
            out.close();

            // Any encoding or IO failure leaves result null.
            result = AndroidUtils.encodeBytes(dataBuf);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * strings[1] maps to strings[60], and any other non-empty name maps to strings[61]. Empty
     * input gives null.
     */
    private static String getCacheFileName(String name) {
        if (StringUtils.isEmpty(name)) {
            Logger.debug(tag, strings[45]);
            return null;
        }
        if (!name.equals(strings[1])) {
            return strings[61];
        }
        return strings[60];
    }
}
