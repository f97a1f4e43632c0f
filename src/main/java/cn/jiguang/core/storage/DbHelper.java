package cn.jiguang.core.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.jiguang.log.Logger;

final class DbHelper extends SQLiteOpenHelper {
    private static final String[] strings;

    // decodes the XOR-obfuscated string table
    static {
        String raw = "";
        String value[] = new String[5];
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
                                c2='\u0011';
                                break;
                            case 1:
                                c2='A';
                                break;
                            case 2:
                                c2='\u0001';
                                break;
                            case 3:
                                c2='o';
                                break;
                             default:
                                 c2='&';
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
                    index = 4;
                    raw="";
                    stage=3;
                    continue;
                case 3:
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
    private DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, 1);
    }
    public DbHelper(Context context) {
        this(context,strings[3],null,1);
    }
    @Override
    public final void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(strings[2]);
        }catch (Exception e){
            Logger.verbose(strings[1],strings[0]);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(strings[4]);
        onCreate(db);
    }
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
