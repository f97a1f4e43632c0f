/*
 * Unwraps each server JSON reply made of State, Message and Data. A State of 1 returns the Data
 * string together with the message. Any other number becomes a ServerException carrying that
 * number, and input that cannot be parsed becomes a DataException or a ServerException with code
 * 0.
 */
package com.brisano.en;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brisano.en.net.InterceptNet;
import com.brisano.en.net.InterceptResult;
import com.brisano.en.net.exception.DataException;
import com.brisano.en.net.exception.ServerException;
import com.brisano.en.utils.AppUtils;

import org.json.JSONObject;

public class MyIntercept implements InterceptNet {
    public static final Gson gson = new Gson();

    @Override
    public InterceptResult handler(String jsonString) throws DataException, ServerException {
        // Declared outside the try block, so the catch can tell whether Message was read before
        // the failure.
        String msg = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String result = jsonObject.optString("State");//是否成功 1成功
            msg = jsonObject.optString("Message");
            String data = jsonObject.optString("Data");//请求结果
            // optString returns an empty string for a missing State, so parseInt throws
            // NumberFormatException and the generic catch takes over.
            int r = Integer.parseInt(result);
            if (r == 1) {
                //成功
                return new InterceptResult(data, msg);
            } else {
                //不成功！
                throw new ServerException(msg, r);
            }
        } catch (ServerException serverException) {
            // Rethrown unchanged, so the server's own code is not rewrapped by the generic catch
            // below.
            throw serverException;
        } catch (Exception e) {
            e.printStackTrace();
            // With no message, as when the JSON is invalid and msg stays null, the failure becomes
            // a DataException; otherwise the message is kept under code 0 with a language-specific
            // prefix.
            if (TextUtils.isEmpty(msg)) {
                throw new DataException();
            }
            if (AppUtils.isZhVersion()) {
                throw new ServerException("返回数据格式错误! " + msg, 0);
            } else {
                throw new ServerException("Data Format Error! " + msg, 0);
            }
        }
    }

    static class JsonString {
        boolean result;//是否成功
        String data;//请求结果
        String message;//返回的message
        String flag;//标记
    }
}
