/*
 * Turns a raw JSON push payload into a NotificationMessage and routes it. In silent mode it either
 * starts an activity or broadcasts a notification request; otherwise it hands the message to
 * MessageHelper for pass-through delivery. handleMessage is the only public entry: it validates
 * its input, calls parseMessage, and drops any message without a global id. Parse failures,
 * notification broadcasts and pass-through deliveries are each sent to ReportHelper with the
 * connection type taken from the PushServiceController singleton. All keys and log texts come from
 * the STRINGS table, built once in the static initializer.
 */
package cn.jpush.android.cache;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.PushSdk;
import cn.jpush.android.api.MessageHelper;
import cn.jpush.android.data.NotificationMessage;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.report.ReportHelper;
import cn.jpush.android.util.AndroidUtil;
import cn.jpush.android.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageDispatcher {

    /**
     * Decoded once at class load and shared read-only by every method. Entries are looked up by
     * fixed index, so the array order must match the indexes used below.
     */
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
        // The key cycles by position, so character i uses key slot i % 5; for example, positions 0
        // and 5 share a key. The result is interned, so equal decoded strings share one instance.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Returns null only when a JSONException is thrown, after reporting code 996 under the global
     * id if one was already read, else under STRINGS[3].
     */
    private static PushMessage parseMessage(Context context, String content, String messageId) {
        
        // Always builds a NotificationMessage, so the instanceof checks in handleMessage pass for
        // any non-null result.
        NotificationMessage message = new NotificationMessage();
        
        try {
            JSONObject jRoot = new JSONObject(content);
            
            message.globalId = jRoot.optString(STRINGS[5]);
            
            /** 通知栏、透传，特定展现优先级 */
            int msgType = jRoot.optInt(STRINGS[2],-1) ;
            
            JSONObject jBody = jRoot.optJSONObject(STRINGS[6]);
            
            // Without a body object, messageId, appKey and content keep their defaults, and
            // messageType can only come from the top-level type.
            if (jBody != null) {
                message.messageId = jBody.optString(STRINGS[0]);
                message.appKey = jBody.optString(STRINGS[7]);
                message.content = jBody.optString(STRINGS[1]);
                
                JSONObject jExtra = jBody.optJSONObject(STRINGS[4]);
                // With no extras the message gets type 4 and richType -1, which later sends
                // handleMessage's silent path to showNotification. With extras, parseExtras fills
                // the fields and the type becomes 3.
                if(jExtra == null){
                    message.messageType = 4 ;
                    message.richType = -1;
                }else{
                    message.parseExtras(jExtra);
                    message.messageType = 3 ;
                }
            }
            
            // A top-level type other than -1 overrides the body-derived one; for example,
            // top-level type 1 with extras present ends as 1, not 3.
            if(msgType != -1){
                message.messageType = msgType ;
            }
            
            message.flag = 0 ;
            message.valid = true ;
            
            
        } catch (JSONException e) {
            ReportHelper.report(!TextUtils.isEmpty(message.globalId) ? message.globalId : STRINGS[3],
                    messageId, PushServiceController.getInstance().getConnectionType(context),
                    996, context);
            return null;
        }
        return message;
    }
    
    /**
     * Broadcasts the message as an intent limited to receivers holding a permission named after
     * the target package, then reports code 1000. Messages with an empty global id are skipped
     * without a log or report.
     */
    private static void showNotification(Context context, PushMessage message, String messageId, int requestCode){
        
        if(TextUtils.isEmpty(message.globalId)) return ; 
        
        Intent rqIntent = new Intent(STRINGS[11]);
        
        try {
            
            MessageHelper.fillIntent(rqIntent, MessageHelper.createExtras(message), requestCode);
            rqIntent.putExtra(STRINGS[13], PushSdk.sdkType);
            
            // The message's own package wins; otherwise the broadcast targets the calling app's
            // package, which also names the required permission.
            String packagename = !TextUtils.isEmpty(message.packageName) ? message.packageName : context.getPackageName();
            rqIntent.addCategory(packagename);
            
            Logger.info(STRINGS[8], STRINGS[12] + packagename);
            
            context.sendBroadcast(rqIntent, packagename + STRINGS[9]);
            
            ReportHelper.report(message.globalId, messageId,
                PushServiceController.getInstance().getConnectionType(context),
                1000, context);
           
        } catch (Throwable e) {
            // On any failure the same intent, possibly only partly filled, is resent through
            // AndroidUtil with the permission built from the app's own package rather than the
            // message's, and no report is sent.
            Logger.error(STRINGS[8], STRINGS[10] + e.getMessage());
            AndroidUtil.sendBroadcast(context, rqIntent, context.getPackageName()+STRINGS[9]);
        }
        
    }

    /**
     * Context and content are checked before parsing because parseMessage needs both. The global
     * id check comes after parsing because the id is read from the payload.
     */
    public static void handleMessage(Context context,
            String messageContent, String messageId, int requestCode, boolean isModeSilent) {

        if (context == null) {
            Logger.error(STRINGS[8], STRINGS[19]);
            return;
        }
      
        if (TextUtils.isEmpty(messageContent)) {
            Logger.error(STRINGS[8], STRINGS[18]);
            return;
        }
        
        Logger.verbose(STRINGS[8], STRINGS[21] + messageContent);
        
        PushMessage message = parseMessage(context, messageContent, messageId);
        
        // Logged before the null check, so a failed parse shows up here as null.
        Logger.verbose(STRINGS[8], STRINGS[14] + message);
        
        if (message == null) {
            Logger.error(STRINGS[8], STRINGS[20]);
            return;
        }

        if (TextUtils.isEmpty(message.globalId)) {
            Logger.error(STRINGS[8], STRINGS[16]);
            return;
        }
        
        if (isModeSilent) {
            /** 通知中心模式 */

            Logger.verbose(STRINGS[8], STRINGS[17]);

            if (message instanceof NotificationMessage) {

                // A richType other than -1 opens an activity instead of a notification; this
                // branch sends no report.
                if (((NotificationMessage)message).richType != -1) {
                    Intent tIntent = MessageHelper.getActivityIntent(context, message);
                    
                    if(tIntent!= null){
                        // Needed because the activity is started from the application context
                        // rather than an activity.
                        tIntent .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // context外部调用startActivity，加flag
                        context .getApplicationContext().startActivity(tIntent);
                    }
                } else {
                    // 发通知
                    showNotification(context, message ,messageId, requestCode);
                }
                
            }
        } else {
            /** 透传模式 */
           
            Logger.verbose(STRINGS[8], STRINGS[15]);
            
            if(message instanceof NotificationMessage){
                // Pass-through delivery goes to the calling app's own package; the report with
                // code 1018 follows the deliverMessage call.
                MessageHelper.deliverMessage(context, MessageHelper.createExtras(message), requestCode, null
                        , context.getPackageName(), message);
                
                ReportHelper.report(message.globalId, messageId,
                     PushServiceController.getInstance().getConnectionType(context),
                     1018, context);
            }
            
        }
    }

}
