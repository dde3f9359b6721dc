package com.garririx.api.parser;

import com.google.common.collect.ImmutableList;
import com.google.common.reflect.TypeToken;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson deserializer that builds an ImmutableList from a JSON array.
 */
public class ImmutableListDeserializer implements JsonDeserializer<ImmutableList<?>> {

    @Override
    public ImmutableList<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        @SuppressWarnings("unchecked")
        final TypeToken<ImmutableList<?>> immutableListToken = (TypeToken<ImmutableList<?>>) TypeToken.of(typeOfT);
        // The List supertype with the same element type makes Gson build a plain list instead of
        // calling this deserializer again.
        final TypeToken<? super ImmutableList<?>> listToken = immutableListToken.getSupertype(List.class);
        final List<?> list = context.deserialize(json, listToken.getType());
        return ImmutableList.copyOf(list);
    }
}
