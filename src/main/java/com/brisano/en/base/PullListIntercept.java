/*
 * Checks a raw JSON response before it reaches list parsing. Message is read first, then State is
 * parsed as an integer and must equal 1, and then Data must be non-empty; only then is the
 * original text returned together with its message.
 */
package com.brisano.en.base;

import android.text.TextUtils;

import com.brisano.en.net.InterceptNet;
import com.brisano.en.net.InterceptResult;
import com.brisano.en.net.exception.DataException;
import com.brisano.en.net.exception.NoDataException;
import com.brisano.en.net.exception.ServerException;
import com.brisano.en.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PullListIntercept implements InterceptNet {

    @Override
    public InterceptResult handler(String data) throws DataException, ServerException {
        // Declared outside the try so that the NumberFormatException handler can still use a
        // message that was already read.
        String message = null;
        try {
            JSONObject obj = new JSONObject(data);
            message = obj.optString("Message");
            String object = obj.optString("Data");
            // optString returns an empty string when State is missing, so parseInt throws and the
            // NumberFormatException branch handles it.
            int State = Integer.parseInt(obj.optString("State"));

            // State is checked before Data, so a failed response without Data raises
            // ServerException with its message and State.
            if (State != 1) {
                throw new ServerException(message, State);
            }
            if (TextUtils.isEmpty(object)) {
                throw new NoDataException();
            }
            // The unmodified response text is passed on for later parsing.
            return new InterceptResult(data, message);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new DataException();
        }catch (NumberFormatException e) {
            if (TextUtils.isEmpty(message)){
                throw new DataException();
            }
            if (AppUtils.isZhVersion()){
                throw new ServerException("返回数据格式错误!  " + message, 0);
            }else {
                throw new ServerException("Data Format Error!  " + message, 0);
            }
        }
    }
}
