// Stand-in for DataFixerUpper: builds a codec for an object from codecs of its fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.BiFunction;
import java.util.function.Function;

/** Decodes a value of type F from a JSON object, as a part of an object of type O. */
public final class RecordCodecBuilder<O, F> {
	private final Function<JsonObject, F> decoder;

	private RecordCodecBuilder(Function<JsonObject, F> decoder) {
		this.decoder = decoder;
	}

	/** The builder for one field; MapCodec.forGetter makes these. */
	public static <O, F> RecordCodecBuilder<O, F> field(MapCodec<F> codec) {
		return new RecordCodecBuilder<>(codec::decode);
	}

	/** A codec reading a JSON object: each field decoded, then the constructor applied. */
	public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
		RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
		return Codec.of(json -> {
			if (json == null || !json.isJsonObject()) throw new IllegalArgumentException("Not a JSON object: " + json);
			return record.decoder.apply(json.getAsJsonObject());
		});
	}

	public static final class Instance<O> {
		private Instance() {
		}

		public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
			return new P1<>(f1);
		}

		public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
			return new P2<>(f1, f2);
		}

		/** Returns the function unchanged. */
		public <T> T stable(T function) {
			return function;
		}
	}

	public static final class P1<O, F1> {
		private final RecordCodecBuilder<O, F1> f1;

		private P1(RecordCodecBuilder<O, F1> f1) {
			this.f1 = f1;
		}

		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<? super F1, ? extends O> function) {
			return new RecordCodecBuilder<>(json -> function.apply(f1.decoder.apply(json)));
		}
	}

	public static final class P2<O, F1, F2> {
		private final RecordCodecBuilder<O, F1> f1;
		private final RecordCodecBuilder<O, F2> f2;

		private P2(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
			this.f1 = f1;
			this.f2 = f2;
		}

		public RecordCodecBuilder<O, O> apply(Instance<O> instance,
				BiFunction<? super F1, ? super F2, ? extends O> function) {
			return new RecordCodecBuilder<>(json -> function.apply(f1.decoder.apply(json), f2.decoder.apply(json)));
		}
	}
}
