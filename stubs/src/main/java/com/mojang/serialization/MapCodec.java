// Stand-in for DataFixerUpper: a codec for one named field of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public class MapCodec<A> {
	private final String name;
	private final Codec<A> codec;

	MapCodec(String name, Codec<A> codec) {
		this.name = name;
		this.codec = codec;
	}

	public A decode(JsonObject obj) {
		if (!obj.has(name)) throw new IllegalArgumentException("Missing field \"" + name + "\" in " + obj);
		try {
			return codec.decode(obj.get(name));
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("Field \"" + name + "\": " + e.getMessage(), e);
		}
	}

	/** One field of a record codec; the getter would read it back when encoding (not needed here). */
	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return RecordCodecBuilder.field(this);
	}
}
