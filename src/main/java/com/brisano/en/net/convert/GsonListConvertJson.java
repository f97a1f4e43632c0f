package com.brisano.en.net.convert;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.brisano.en.net.exception.DataException;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a JSON array into a List of the listener's class; the list is handed on typed as T and
 * RequestListner passes it to onSuccess(List).
 */
public class GsonListConvertJson<T> implements ConvertJson<T> {
    private static final Gson gson = new Gson();
    private Class<?> clazz;

    public GsonListConvertJson(Class<?> clazz) {
        this.clazz = clazz;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T convert(String json) throws DataException {
        try {
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            List<Object> list = new ArrayList<>();
            for (JsonElement element : array) {
                list.add(gson.fromJson(element, clazz));
            }
            return (T) list;
        } catch (RuntimeException e) {
            throw new DataException();
        }
    }
}
