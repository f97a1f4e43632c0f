/*
 * Blocking HTTP helpers that retry with Thread.sleep, so callers must not run them where blocking
 * matters. get wraps the library's HttpUtils.httpGet and returns the last response it got.
 * fetchBytes calls download up to four times. download opens HttpURLConnection itself, reads the
 * body and checks it against Content-Length before returning it. Both loops replace a retry
 * interval outside 200–60000 ms with 2000 ms. Log tags, header names and values come from the
 * static string table.
 */
package cn.jpush.android.http;

import android.os.Build;

import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.net.HttpUtils;
import cn.jpush.android.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class HttpHelper {
    private static final String[] strings;

    /**
     * type is unused. The method makes up to six attempts, sleeping retryInterval between them,
     * and stops early on 200. It returns the last response even when that response is not 200, or
     * null if every attempt threw.
     */
    public static HttpResponse get(String url, int type, long retryInterval) {
        int retryTimes = 0;
        Logger.debug(strings[9], strings[19] + url);
        // For example 100 or 70000 becomes 2000; 200 and 60000 are kept.
        if (retryInterval < 200 || retryInterval > 60000) {
            retryInterval = 2000;
        }
        HttpResponse httpResponse = null;
        while (true) {
            try {
                HttpRequest httpRequest = new HttpRequest(url);
                httpRequest.setRequestProperty(strings[3], strings[11]);
                httpRequest.setRequestProperty(strings[4], strings[16]);

                // Build.VERSION.SDK is parsed as a string; below 8 a system property from the
                // table is set before each request.
                if (Integer.parseInt(Build.VERSION.SDK) < 8) {
                    System.setProperty(strings[13], strings[10]);
                }
                // Each attempt sends two request headers taken from the table.
                httpResponse = HttpUtils.httpGet(null, httpRequest);
                int responseCode = httpResponse.getResponseCode();
                Logger.info(strings[9], strings[14] + responseCode);
                if (responseCode == 200) {
                    break;
                }
            } catch (Exception e) {
                Logger.info(strings[9], strings[15], e);
            } catch (AssertionError ae) {
                Logger.error(strings[9], strings[18] + ae.toString());
            }
            // retryTimes reaches 5 only after the sixth attempt, so there are five sleeps at most.
            if (retryTimes >= 5) {
                break;
            }
            retryTimes += 1;
            // An interrupted sleep is swallowed, which clears the interrupt flag, and the next
            // attempt starts at once.
            try {
                Thread.sleep(retryInterval);
                continue;
            } catch (InterruptedException e1) {
            }
        }
        return httpResponse;
    }

    /**
     * type is unused. Each download call does its own retries, so maxRetry 3 means up to 4
     * attempts per call and 16 connections in all; the result is null if all four calls fail.
     */
    public static byte[] fetchBytes(String url, int maxRetry, long retryInterval, int type) {
        int networkTry = 0;
        byte[] datas = null;
        while (networkTry < 4) {
            datas = download(url, maxRetry, retryInterval);
            if (datas != null) {
                break;
            } else {
                networkTry++;
            }
        }
        return datas;
    }

    private static byte[] download(String url, int retryTimes, long retryInterval) {
        byte[] datas = null;
        InputStream in = null;
        HttpURLConnection conn = null;
        int maxRetry;
        // 0, negatives and values above 10 become 1, which means one first attempt plus one retry.
        if (retryTimes <= 0 || retryTimes > 10) {
            maxRetry = 1;
        } else {
            maxRetry = retryTimes;
        }
        if (retryInterval < 200 || retryInterval > 60000) {
            retryInterval = 2000;
        }
        Logger.debug(strings[9], strings[7] + url);
        int retryNum = 0;
        while (true) {
            try {
                URL httpUrl = new URL(url);
                conn = (HttpURLConnection) httpUrl.openConnection();
                conn.setRequestProperty(strings[4], strings[16]);
                conn.addRequestProperty(strings[3], strings[11]);
                if (Integer.parseInt(Build.VERSION.SDK) < 8) {
                    System.setProperty(strings[13], strings[10]);
                }
                // The request is sent here; a failure to connect throws and goes to the retry
                // path.
                int response = conn.getResponseCode();
                Logger.info(strings[9], strings[14] + response);
                // any other response code falls through to the retry below
                if (response == HttpURLConnection.HTTP_OK) {
                    // -1 means the server sent no Content-Length. Since any body length is at
                    // least -1, such a body is accepted.
                    int length = conn.getContentLength();
                    in = conn.getInputStream();
                    if (null != in) {
                        datas = HttpUtils.readInputStream(in);
                    }
                    if (200 == response) {
                        try {
                            if (0 != length) {
                                // For example a header of 1024 with 1000 bytes read returns null
                                // as truncated. A null body, when no stream was returned, fails
                                // this check and the catch below returns null. Either way download
                                // gives up without retrying, and fetchBytes decides whether to
                                // call it again.
                                if (datas.length >= length) {
                                    return datas;
                                } else {
                                    Logger.debug(strings[9], strings[17]);
                                    return null;
                                }
                            } else {
                                // A declared length of 0 is treated as failure, not as an empty
                                // success.
                                Logger.debug(strings[9], strings[12]);
                                return null;
                            }
                        } catch (Exception e) {
                            Logger.info(strings[9], strings[2], e);
                            return null;
                        }

                    } else if (400 == response) {
                        Logger.debug(strings[9], strings[8] + url);
                        return null;
                    } else if (404 == response) {
                        Logger.debug(strings[9], strings[0] + url);
                        return null;
                    } else {
                        Logger.debug(strings[9], strings[5] + response + strings[1] + url);
                        return null;
                    }
                }
            } catch (SSLPeerUnverifiedException e) {
                // A certificate error is logged as severe and then retried like any other
                // exception.
                Logger.severe(strings[9], strings[6]);
            } catch (Exception e) {
                Logger.info(strings[9], strings[15], e);
            } finally {
                if (null != in) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
                if (null != conn) {
                    conn.disconnect();
                }
            }
            // After the first attempt there are maxRetry more tries, and the wait grows linearly:
            // with 2000 ms and maxRetry 3 the sleeps are 2000, 4000 and 6000 ms.
            if (retryNum < maxRetry) {
                retryNum += 1;
            } else {
                return null;
            }
            try {
                // An interrupted sleep is ignored, and the loop goes straight to the next attempt.
                Thread.sleep(retryNum * retryInterval);
            } catch (InterruptedException e) {
            }
        }
    }

    static {
        // Same scheme as the other tables with its own five keys: flag -1 stores slot 0, the next
        // eighteen passes store slots 1 to 19, and case 18 publishes the array.
        String[] strings2 = new String[20];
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
                        key = 99;
                        break;
                    case 1:
                        key = 65;
                        break;
                    case 2:
                        key = 120;
                        break;
                    case 3:
                        key = 118;
                        break;
                    default:
                        key = 87;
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
                    tmp = "";
                    pos = 15;
                    flag = 14;
                    continue;
                case 14:
                    strings2[pos] = tmp;
                    tmp = "";
                    pos = 16;
                    flag = 15;
                    continue;
                case 15:
                    strings2[pos] = tmp;
                    tmp = "";
                    pos = 17;
                    flag = 16;
                    continue;
                case 16:
                    strings2[pos] = tmp;
                    tmp = "";
                    pos = 18;
                    flag = 17;
                    continue;
                case 17:
                    strings2[pos] = tmp;
                    tmp = "";
                    pos = 19;
                    flag = 18;
                    continue;
                case 18:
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
