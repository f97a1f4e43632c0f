/*
 * Reads and writes typed values in one SharedPreferences file named by strings[0], for callers
 * that pass a Context on each call. Every accessor first rejects a null context, then calls
 * initPrefs to get or refresh the preferences object cached in the static field prefs, and only
 * then reads or writes. With a null context, getters return the caller's default and putters do
 * nothing, after two warnings are logged.
 */
package cn.jiguang.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jiguang.core.CoreState;
import cn.jiguang.log.Logger;

public final class PrefsUtil {
    /**
     * Shared by all accessors and set on the first call that has a non-null context.
     */
    private static SharedPreferences prefs = null;
    private static final String[] strings;

    // decodes the XOR-obfuscated string table
    static {
        // Builds four text entries in order, XORing each character with a five-character key
        // chosen by position. Index 0 names the preferences file, index 2 is the log tag, and
        // indexes 1 and 3 are warning texts.
        String raw = "";
        String value[] = new String[4];
        int index = 0;
        int stage = -1;
        String[] decoded = null;
        while (true){
            char[] charArray = raw.toCharArray();
            int size = charArray.length;
            boolean decodeNext=true;
            char position =0;
            if(size>1){
                decodeNext = false;
            }
            while (true){
                if(decodeNext){
                    int j = position;
                    while (true){
                        char c = charArray[j];
                        char c2;
                        switch (position%5){
                            case 0:
                                c2='%';
                                break;
                            case 1:
                                c2='}';
                                break;
                            case 2:
                                c2='m';
                                break;
                            case 3:
                                c2='b';
                                break;
                             default:
                                 c2='K';
                        }
                        charArray[j] = (char) (c2^c);
                        position=(char) (position+1);
                        if (size!=0){
                            decodeNext=false;
                            break;
                        }
                        j=size;
                    }
                }
                else if (size<=position){
                    break;
                }else {
                    decodeNext=true;
                }

            }
            raw = new String(charArray).intern();
            switch (stage){
                case 0:
                    value[index] = raw;
                    index = 2;
                    raw="";
                    stage=1;
                    continue;
                case 1:
                    value[index] = raw;
                    index = 3;
                    raw="";
                    stage=2;
                    continue;
                case 2:
                    value[index] = raw;
                    decoded = value;
                    break ;
                default:
                    value[index] = raw;
                    index = 1;
                    raw="";
                    stage=0;
                    continue;
            }
            break;
        }
        strings = decoded;
    }

    /**
     * Logs strings[3] through warnAlways under the tag strings[2] when context is null, and
     * reports whether the caller may go on.
     */
    private static boolean checkContext(Context context) {
        if (context == null) {
            Logger.warnAlways(strings[2],strings[3]);
            return false;
        } else {
            return true;
        }
    }
    /**
     * Mode 4 is Context.MODE_MULTI_PROCESS. While CoreState.current stays null, every call fetches
     * the preferences again from the given context. Once it is set, the object cached in prefs is
     * reused, whatever context later calls pass.
     */
    private static void initPrefs(Context context){
        // reload the preferences while the core state is unset
        if (prefs == null) {
            prefs = context.getSharedPreferences(strings[0],4);
        } else if (CoreState.current == null) {
            prefs = context.getSharedPreferences(strings[0],4);
        }

    }
    public static int getInt(Context context, String key, int def) {
        if (!checkContext(context)) {
            Logger.warn(strings[2],strings[1]);
            return def;
        }

         initPrefs(context);
        // Like the other typed getters, this throws ClassCastException if the key holds a value of
        // another type. The default is returned only when the key is missing.
        return prefs.getInt(key, def);
    }

    public static long getLong(Context context, String key, long def) {
        if (!checkContext(context)) {
            Logger.warn(strings[2],strings[1]);
            return def;
        }

        initPrefs(context);
        return prefs.getLong(key, def);
    }

    public static String getString(Context context, String key, String def) {
        if (!checkContext(context)) {
            Logger.warn(strings[2],strings[1]);
            return def;
        }

        initPrefs(context);
        return prefs.getString(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        if (!checkContext(context)) {
            Logger.warn(strings[2],strings[1]);
            return;
        }

        initPrefs(context);
        // apply updates the in-memory values at once and writes to disk in the background. A
        // following get therefore sees the new value, but a failed disk write is not reported. The
        // same holds for every putter.
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt(key, value);
        prefsEditor.apply();
    }

    public static void putLong(Context context, String key, long value) {
        if (!checkContext(context)) {
            Logger.warn(strings[2],strings[1]);
            return;
        }

        initPrefs(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putLong(key, value);
        prefsEditor.apply();
    }

    public static void putString(Context context, String key, String value) {
        if (!checkContext(context)) {
            Logger.warn(strings[2],strings[1]);
            return;
        }

        initPrefs(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (!checkContext(context)) {
            Logger.warn(strings[2],strings[1]);
            return defaultValue;
        }

        initPrefs(context);
        return prefs.getBoolean(key, defaultValue);
    }


    public static void putBoolean(Context context, String key, boolean value) {
        if (!checkContext(context)) {
            Logger.warn(strings[2],strings[1]);
            return;
        }

        initPrefs(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.apply();
    }

}
