/*
 * Turns objects into text and back in three paired formats: Java serialization in Base64 (obj2Str
 * and list2String with str2Obj and string2List), Gson JSON in Base64 (obj2StrJson with
 * str2ObjJson), and Java serialization mapped byte-for-char through ISO-8859-1 and URL-encoded
 * (serialize with deSerialization). Each decoder accepts only its own encoder's output. The class
 * type parameter is used only by the two instance methods; the static generic methods declare
 * their own.
 */
package com.brisano.en.utils;

import android.util.Base64;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class SerializeUtils<T> {

    /**
     * Single Gson instance shared by both JSON methods.
     */
    private static Gson gson = new Gson();

    /**
     *  list 转换String
     */
    public static <E> String list2String(List<E> list) throws IOException {
        // 实例化一个ByteArrayOutputStream对象，用来装载序列化后的字节
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 然后将其装载到ObjectOutputStream
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        // writeObject 方法负责写入特定类的对象的状态，以便相应的 readObject 方法可以还原它
        oos.writeObject(list);
        // 最后，用Base64.encode将字节文件转换成Base64编码保存在String中
        String object_str = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        // 关闭objectOutputStream
        oos.close();
        // The list and every element must be Serializable, or writeObject throws
        // NotSerializableException; the Base64.DEFAULT output contains line breaks, which
        // Base64.decode in string2List accepts.
        return object_str;
    }
    /**
     * 对象转换成字符串 * 序列化
     */
    public static String obj2Str(Object obj) throws IOException {
        // A null object gives "" rather than an encoded null, and decoding "" in str2Obj yields no
        // bytes, so the ObjectInputStream constructor throws instead of returning null.
        if (null == obj) {
            return "";
        }

        // 实例化一个ByteArrayOutputStream对象，用来装载序列化后的字节
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 然后将其装载到ObjectOutputStream
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        // writeObject 方法负责写入特定类的对象的状态，以便相应的 readObject 方法可以还原它
        oos.writeObject(obj);
        // 最后，用Base64.encode将字节文件转换成Base64编码保存在String中
        String object_str = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        // 关闭objectOutputStream
        oos.close();
        return object_str;
    }

    public static String obj2StrJson(Object obj) throws IOException {
        if (null == obj) {
            return "";
        }
        String toJson = gson.toJson(obj);
        // The JSON bytes come from the platform default charset, which is UTF-8 on Android, and
        // str2ObjJson decodes with the same default.
        String object_str = new String(Base64.encode(toJson.getBytes(), Base64.DEFAULT));
        return object_str;
    }

    /**
     * 字符串转换成对象 * 反序列化
     */
    public static Object str2Obj(String str) throws StreamCorruptedException, IOException {
        // 读取字节
        byte[] buf = Base64.decode(str.getBytes(), Base64.DEFAULT);
        // 封装到ByteArrayInputStream
        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
        ObjectInputStream ois = new ObjectInputStream(bais);
        Object object = null;
        try {
            // A ClassNotFoundException is printed and null is returned, while I/O and
            // stream-format errors propagate to the caller.
            object = ois.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return object;
    }

    public static <T> T str2ObjJson(String str,Class<T> clazz) {
        // A null class gives null without decoding; a null str with a non-null class throws at
        // str.getBytes().
        if (clazz==null) {
            return null;
        }else {
            // 读取字节
            byte[] buf = Base64.decode(str.getBytes(), Base64.DEFAULT);
            String json = new String(buf);

            return gson.fromJson(json,clazz);
        }
    }
    /**
     *  string  转list
     */
    public static <E> List<E> string2List(String str) throws StreamCorruptedException, IOException {
        // 读取字节
        byte[] buf = Base64.decode(str.getBytes(), Base64.DEFAULT);
        // 封装到ByteArrayInputStream
        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
        ObjectInputStream ois = new ObjectInputStream(bais);
        List<E> object = null;
        try {
            // Only the List type is checked at this cast; elements are not checked against E, so a
            // mismatch shows up later where they are used.
            object = (List<E>) ois.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return object;
    }


    public T deSerialization(String value) throws IOException, ClassNotFoundException {
        // Reverses serialize: URL-decoding gives one char per original byte, and ISO-8859-1 maps
        // each char back to that byte.
        String redStr = URLDecoder.decode(value, "UTF-8");
        ByteArrayInputStream bais = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
        ObjectInputStream ois = new ObjectInputStream(bais);
        T redT = (T) ois.readObject();
        ois.close();
        bais.close();
        return redT;

    }


    public String serialize(T instance) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(instance);
        // ISO-8859-1 turns each byte into the char of the same value, and URL encoding writes that
        // char as UTF-8 percent escapes. For example, byte 0xE9 becomes char U+00E9 and then
        // "%C3%A9", which deSerialization turns back into 0xE9.
        String serStr = URLEncoder.encode(baos.toString("ISO-8859-1"), "UTF-8");
        oos.close();
        baos.close();
        // The full encoded string is written to the info log on every call.
        LogUtils.i("serialize", "serialize str ="+ serStr);
        return serStr;
    }


}
