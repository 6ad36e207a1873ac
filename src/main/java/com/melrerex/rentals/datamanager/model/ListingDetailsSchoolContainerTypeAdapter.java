/*
 * Deserializes one school entry with Gson: a JSON object is mapped onto
 * ListingDetailsSchoolContainer by a freshly built Gson instance, while any other element, such as
 * an array, a primitive or JSON null, yields null.
 */
package com.melrerex.rentals.datamanager.model;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * <p>Implementation of {@link JsonDeserializer}
 * for a deserialization of {@link ListingDetailsSchoolsContainer.ListingDetailsSchoolContainer}.</p>
 */
public class ListingDetailsSchoolContainerTypeAdapter implements JsonDeserializer {
    @Override
    public ListingDetailsSchoolsContainer.ListingDetailsSchoolContainer deserialize(JsonElement json, Type typeOfT,
                                                                                    JsonDeserializationContext context) {
        // A null result leaves that container null, and convertToSchools skips null containers.
        if (json.isJsonObject()) {
            return new GsonBuilder()
                    .create()
                    .fromJson(json, ListingDetailsSchoolsContainer.ListingDetailsSchoolContainer.class);
        }
        return null;
    }
}
