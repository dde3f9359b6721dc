/*
 * Gson deserializer that builds an ImmutableMap. It finds the Map supertype of the requested type,
 * lets the context deserialize the JSON into a plain map of that type, then copies the result.
 */
package pl.obrenia.androidsuperuser.api.parser;

import com.google.common.collect.ImmutableMap;
import com.google.common.reflect.TypeToken;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Map;

public class ImmutableMapDeserializer implements JsonDeserializer<ImmutableMap<?, ?>> {

    @Override
    public ImmutableMap<?, ?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TypeToken<ImmutableMap<?, ?>> immutableMapToken = (TypeToken<ImmutableMap<?, ?>>) TypeToken.of(typeOfT);
        // getSupertype carries the requested key and value type arguments over to Map, so the
        // context decodes entries with those types.
        TypeToken<? super ImmutableMap<?, ?>> mapToken = immutableMapToken.getSupertype(Map.class);
        Map<?, ?> map = context.deserialize(json, mapToken.getType());
        return ImmutableMap.copyOf(map);
    }
}
