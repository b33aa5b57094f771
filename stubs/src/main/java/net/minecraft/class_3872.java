// Stand-in for Minecraft's BookScreen (1.20.1, intermediary names): a written book, one page at a time, with page turns and Done.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3872 extends class_437 {
	private final class_3933 contents;
	private int page;
	private class_4185 previous;
	private class_4185 next;

	/** The screen's title is the book's title (the game leaves it empty), so the console can tell books apart. */
	public class_3872(class_3933 contents) {
		super(class_2561.method_43470(contents.title()));
		this.contents = contents;
	}

	@Override
	protected void method_25426() {
		int x = (field_22789 - 192) / 2;
		method_37063(class_4185.method_46430(class_5244.field_24334, b -> method_25419())
				.method_46434(field_22789 / 2 - 100, 196, 200, 20).method_46431());
		previous = method_37063(class_4185.method_46430(class_2561.method_43470("<"), b -> turn(-1))
				.method_46434(x + 43, 159, 23, 13).method_46431());
		next = method_37063(class_4185.method_46430(class_2561.method_43470(">"), b -> turn(1))
				.method_46434(x + 116, 159, 23, 13).method_46431());
		turn(0);
	}

	private void turn(int by) {
		page = Math.max(0, Math.min(contents.pageCount() - 1, page + by));
		previous.field_22763 = previous.field_22764 = page > 0;
		next.field_22763 = next.field_22764 = page < contents.pageCount() - 1;
	}

	/** The page number, then the page's text wrapped to 114 px, at most 14 lines. */
	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		method_25420(context);
		int x = (field_22789 - 192) / 2;
		int count = Math.max(1, contents.pageCount());
		class_2561 indicator = class_5244.translatable("book.pageIndicator",
				"Page " + (page + 1) + " of " + count, page + 1, count);
		context.method_27535(field_22793, indicator, x + 148 - field_22793.method_27525(indicator), 18, 0);
		List<class_5481> lines = field_22793.method_1728(contents.page(page), 114);
		for (int i = 0; i < Math.min(14, lines.size()); i++)
			context.method_35720(field_22793, lines.get(i), x + 36, 32 + i * 9, 0);
		super.method_25394(context, mouseX, mouseY, delta);
	}

	/** The pages of a written book stack: each page is a text in JSON, as the game stores it. */
	public static class class_3933 {
		private final String title;
		private final List<String> pages = new ArrayList<>();

		public class_3933(class_1799 stack) {
			class_2487 nbt = stack.method_7969();
			title = nbt != null && nbt.method_10545("title") ? nbt.method_10558("title") : "";
			if (nbt != null && nbt.method_10580("pages") instanceof class_2499 list)
				for (int i = 0; i < list.size(); i++) pages.add(list.method_10608(i));
		}

		/** Stand-in: the book's title. */
		public String title() {
			return title;
		}

		/** Stand-in: the number of pages. */
		public int pageCount() {
			return pages.size();
		}

		/** Stand-in: page index as text (empty past the end; a page that is not JSON text is read as plain text). */
		public class_2561 page(int index) {
			if (index < 0 || index >= pages.size()) return class_2561.method_43470("");
			try {
				return class_2561.class_2562.method_10877(pages.get(index));
			} catch (RuntimeException e) {
				return class_2561.method_43470(pages.get(index));
			}
		}
	}
}
