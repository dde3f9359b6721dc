/*
 * Gson deserializer that builds an ImmutableSet. It finds the Set supertype of the requested type,
 * lets the context deserialize the JSON into a plain set of that type, then copies the result.
 */
package pl.obrenia.androidsuperuser.api.parser;

import com.google.common.collect.ImmutableSet;
import com.google.common.reflect.TypeToken;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Set;

public class ImmutableSetDeserializer implements JsonDeserializer<ImmutableSet<?>> {

    @Override
    public ImmutableSet<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TypeToken<ImmutableSet<?>> immutableSetToken = (TypeToken<ImmutableSet<?>>) TypeToken.of(typeOfT);
        TypeToken<? super ImmutableSet<?>> setToken = immutableSetToken.getSupertype(Set.class);
        Set<?> set = context.deserialize(json, setToken.getType());
        // ImmutableSet.copyOf rejects null elements with a NullPointerException, so a decoded set
        // holding null fails here.
        return ImmutableSet.copyOf(set);
    }
}
