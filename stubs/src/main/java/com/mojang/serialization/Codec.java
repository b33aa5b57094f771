// Stand-in for DataFixerUpper: a codec that decodes a value from JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

import java.util.function.Function;

@FunctionalInterface
public interface Codec<A> {
	Codec<String> STRING = of(json -> {
		if (json == null || !json.isJsonPrimitive() || !json.getAsJsonPrimitive().isString()) {
			throw new IllegalArgumentException("Not a string: " + json);
		}
		return json.getAsString();
	});

	A decode(JsonElement json);

	/** Makes a codec from a decoding function. */
	static <A> Codec<A> of(Function<JsonElement, A> decoder) {
		return decoder::apply;
	}

	/** This codec applied to the field {@code name} of a JSON object. */
	default MapCodec<A> fieldOf(String name) {
		return new MapCodec<>(name, this);
	}
}
