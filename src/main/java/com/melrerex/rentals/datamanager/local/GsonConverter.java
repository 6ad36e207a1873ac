/*
 * Lets rx-preferences store any object as a JSON string through Gson.
 */
package com.melrerex.rentals.datamanager.local;

import com.f2prateek.rx.preferences2.Preference;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonConverter implements Preference.Converter {
    private Gson gson;

    private Class clazz;
    private Type type;

    GsonConverter(Gson gson, Class clazz) {
        this.gson = gson;
        this.clazz = clazz;
    }

    GsonConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public Object deserialize(String value) {
        if (clazz != null) {
            return gson.fromJson(value, clazz);
        } else {
            return gson.fromJson(value, type);
        }
    }

    @Override
    public String serialize(Object value) {
        return gson.toJson(value);
    }
}
