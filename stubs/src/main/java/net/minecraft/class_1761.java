// Stand-in for Minecraft's ItemGroup (1.20.1, intermediary names): a creative tab; nothing reads its name, icon or entries here.
package net.minecraft;

import java.util.function.Supplier;

public class class_1761 {
	private class_1761() {
	}

	@FunctionalInterface
	public interface class_7704 {
		void method_45421(class_1935 item);
	}

	@FunctionalInterface
	public interface class_7914 {
		void accept(Object displayContext, class_7704 entries);
	}

	public static class class_7913 {
		public class_7913 method_47321(class_2561 name) {
			return this;
		}

		public class_7913 method_47320(Supplier<class_1799> icon) {
			return this;
		}

		public class_7913 method_47317(class_7914 entries) {
			return this;
		}

		public class_1761 method_47324() {
			return new class_1761();
		}
	}
}
