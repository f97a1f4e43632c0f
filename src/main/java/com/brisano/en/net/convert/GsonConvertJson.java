/*
 * Turns a JSON string into an instance of the class given at construction, using one shared Gson.
 */
package com.brisano.en.net.convert;

import com.google.gson.Gson;
import com.brisano.en.net.exception.DataException;

/**
 * Reads a JSON object into the listener's class with Gson.
 */
public class GsonConvertJson<T> implements ConvertJson<T> {
    private static final Gson gson = new Gson();
    private Class<T> clazz;

    public GsonConvertJson(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convert(String json) throws DataException {
        // Gson runtime errors become a DataException with the parse message, and so does a null
        // result, as Gson gives for empty input or the literal null.
        try {
            T t = gson.fromJson(json, clazz);
            if (t == null) {
                throw new DataException();
            }
            return t;
        } catch (RuntimeException e) {
            throw new DataException();
        }
    }
}
