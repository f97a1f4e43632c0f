/*
 * A process-wide singleton that picks a push handler from the detected connection type and
 * forwards start, stop, restart and registration-id reporting to it. Each operation first calls
 * ensureInitialized, which lazily reads the connection type and creates the handler. A connection
 * type of 0 makes the service operations stop early. Only type 1 yields a handler, so for other
 * non-zero types the handler stays null and the handler-based operations log an error instead.
 * Exceptions thrown inside the try blocks are caught and logged with the connection type, so
 * callers never see them.
 */
package cn.jpush.android.cache;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.MultiSpHelper;
import cn.jiguang.api.SdkType;
import cn.jpush.android.PushSdk;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class PushServiceController {

    private static final String[] STRINGS;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        STRINGS = decoded;
    }

    /** Each character is XOR-ed with a rotating five-value key. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
   
    /**
     * Stays 0 until initHandler runs. A 0 afterwards means no usable connection, and
     * ensureInitialized then fails.
     */
    private byte connectionType = 0 ;
    /**
     * Guards only the first initHandler call; it is read and written inside synchronized(this).
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    private PushHandler handler;
    
    private static PushServiceController instance = null;
    
    private PushServiceController(){
    }
    
    /**
     * Creates the instance on the first call. The second null check inside the class lock stops
     * two racing threads from each creating one.
     */
    public static PushServiceController getInstance(){
        if (instance == null) {
            synchronized (PushServiceController.class) {
                if (instance == null) {
                    instance = new PushServiceController();
                }
            }
        }
        return instance;
    }
    
    /**
     * Triggers lazy initialization, so the first call may query ConnectionTypeHelper. With a null
     * context, initialization is skipped and the current value is returned, which is 0 if nothing
     * was initialized yet.
     */
    public final byte getConnectionType(Context context) {
        ensureInitialized(context);
        return connectionType;
    }
    
    /**
     * 初始化Handler
     */
    private void initHandler(Context context) {
        connectionType = (byte)ConnectionTypeHelper.getConnectionType(context);
        Logger.debug(STRINGS[5], STRINGS[19] + connectionType);
        // Only type 1 maps to DefaultPushHandler; any other value leaves handler as it was.
        switch (connectionType) {
        case 1 :
            handler = new DefaultPushHandler();
            break;
        default :
            break;
        }
        
    }
    
    /**
     * 保证初始化完毕
     */
    private boolean ensureInitialized(Context context){
        
        // The whole check runs under this lock, so concurrent first callers do not both run the
        // first initialization.
        synchronized (this) {
            
            if (context == null) {
                Logger.error(STRINGS[5], STRINGS[2]);
                return false; // 没有context，所有的操作都没办法进行
            }
            
            if (!initialized.get()) {
                initHandler(context);
                initialized.set(true);
            }
            
            // A zero connection type returns false without building a handler, and every caller
            // below then logs a warning and returns.
            if (connectionType == 0) return false ;
            // For a non-zero type with no handler, initHandler runs again on every call and
            // re-reads the connection type. For a type other than 1, handler still stays null.
            if (handler == null) {
                initHandler(context);
            }
            return true ;
        }
    }
  
    public final void startService(Context context) {

        if (context == null) {
            Logger.fatal(STRINGS[5], STRINGS[2]);
            return;
        }
        if(!ensureInitialized(context)){
            Logger.warn(STRINGS[5], STRINGS[3]);
            return ;
        }
        
        try {
            // The handler can still be null after a successful initialization when the connection
            // type is not 1.
            if(handler == null){
                Logger.error(STRINGS[5], STRINGS[9]);
                return;
            }
            handler.start(context);
        } catch (Throwable e) {
            Logger.error(STRINGS[5], connectionType + STRINGS[20] + e);
        }
    }
    
    public final void stopService(Context context) {

        if (context == null) {
            Logger.fatal(STRINGS[5], STRINGS[2]);
            return;
        }
        if (!ensureInitialized(context)) {
            Logger.warn(STRINGS[5], STRINGS[3]);
            return;
        }

        try {
            if (handler == null) {
                Logger.error(STRINGS[5], STRINGS[9]);
                return;
            }

            // Same guards as startService; only the delegated call and the logged message differ.
            handler.stop(context);
        } catch (Throwable e) {
            Logger.error(STRINGS[5], connectionType + STRINGS[18] + e);
        }
    }
    
    public final void restartService(Context context) {

        if (context == null) {
            Logger.fatal(STRINGS[5], STRINGS[2]);
            return;
        }
        if(!ensureInitialized(context)){
            Logger.warn(STRINGS[5], STRINGS[3]);
            return;
        }
        
        try {
            if (handler == null) {
                Logger.error(STRINGS[5], STRINGS[9]);
                return;
            }

            // Same guards as startService; only the delegated call and the logged message differ.
            handler.restart(context);
        } catch (Throwable e) {
            Logger.error(STRINGS[5], connectionType + STRINGS[21] + e);
        }
    }
    
    /**
     * Needs a successful initialization but not a handler. It sends an explicit broadcast to
     * PushReceiver that carries the name of SdkType.JPUSH in its extras.
     */
    public final void sendPushReceiverBroadcast(Context context) {

        if (context == null) {
            Logger.fatal(STRINGS[5], STRINGS[2]);
            return;
        }
        if(!ensureInitialized(context)){
            Logger.warn(STRINGS[5], STRINGS[3]);
            return;
        }
        
        Intent intent;
        try {
            intent = new Intent(context, PushReceiver.class);
            intent.setAction(STRINGS[1]);
            Bundle bundle = new Bundle();
            bundle.putString(STRINGS[0], SdkType.JPUSH.name());
            intent.putExtras(bundle);
            context.sendBroadcast(intent);
        } catch (Throwable e) {
            Logger.fatal(STRINGS[5], STRINGS[4] + e);
        }
    }
    
    public final void reportRegistrationId(Context context) {
        
        if (context == null) {
            Logger.fatal(STRINGS[5], STRINGS[2]);
            return;
        }
        Logger.verbose(STRINGS[5], STRINGS[7]);
        
        if (!ensureInitialized(context)) {
            Logger.warn(STRINGS[5], STRINGS[3]);
            return;
        }
        
        try {
            if (handler == null) {
                Logger.error(STRINGS[5], STRINGS[9]);
                return;
            }
            
            /** 如果SDK没有初始化，则直接返回 */
            if (!JCoreInterface.isValidRegistered()) {
                Logger.error(STRINGS[5], STRINGS[11]);
                return;
            }
            
            // The stored id is read under STRINGS[10] plus the connection type, so each type keeps
            // its own value; for type 1 the key is STRINGS[10] followed by "1".
            String recentlyReceived = handler.getRegistrationId(context);
            byte nowConnectType = connectionType;
            String stored = MultiSpHelper.getString(context, STRINGS[10] + nowConnectType, null);
            
            /** 输出相应的注册ID */
            Logger.debug(STRINGS[5], STRINGS[13] + recentlyReceived + STRINGS[12] + stored);
            
            /** 如果还没获取，或者新的跟上一次获取的不相等，则广播给 JCoreInterface */
            boolean needSend = !TextUtils.isEmpty(stored) ? (!TextUtils.isEmpty(recentlyReceived) ? !TextUtils
                    .equals(recentlyReceived, stored) : true) : true;
            // needSend is false only when both ids are non-empty and equal. For example, stored
            // "a" and received "a" skips; received "b" or an empty received id sends; an empty
            // stored value always sends.
            if(!needSend){
                Logger.debug(STRINGS[5], STRINGS[16]);
                return;
            }
            
            Logger.debug(STRINGS[5], STRINGS[17] + recentlyReceived);
            Bundle reportBundle = new Bundle();
            reportBundle.putString(STRINGS[6], STRINGS[1]);
            reportBundle.putString(STRINGS[14], recentlyReceived);
            reportBundle.putByte(STRINGS[8], connectionType);
            // Hands the id and connection type to JCoreInterface; this method does not update the
            // stored id itself.
            JCoreInterface.sendAction(context, PushSdk.sdkType, reportBundle);

        } catch (Throwable e) {
            Logger.error(STRINGS[5], connectionType + STRINGS[15] + e);
        }

    }
}
