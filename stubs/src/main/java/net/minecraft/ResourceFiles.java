// Stand-in helper (not a Minecraft class): lists the entries of a resource folder, in a directory or a jar.
package net.minecraft;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class ResourceFiles {
	private ResourceFiles() {
	}

	/** The names directly inside the folder that the URL points at. */
	public static List<String> list(URL folder) throws IOException {
		TreeSet<String> names = new TreeSet<>();
		if ("jar".equals(folder.getProtocol())) {
			JarURLConnection conn = (JarURLConnection) folder.openConnection();
			String prefix = conn.getEntryName() + "/";
			try (JarFile jar = conn.getJarFile()) {
				Enumeration<JarEntry> entries = jar.entries();
				while (entries.hasMoreElements()) {
					String name = entries.nextElement().getName();
					if (name.startsWith(prefix) && name.length() > prefix.length()) {
						String rest = name.substring(prefix.length());
						int slash = rest.indexOf('/');
						names.add(slash < 0 ? rest : rest.substring(0, slash));
					}
				}
			}
		} else {
			try (Stream<Path> s = Files.list(Path.of(folder.toURI()))) {
				s.forEach(p -> names.add(p.getFileName().toString()));
			} catch (URISyntaxException e) {
				throw new IOException(e);
			}
		}
		return new ArrayList<>(names);
	}

	/** Every resource file `<top>/<namespace>/<folder>/<name><suffix>` on the classpath, as namespace:name to URL. */
	public static java.util.Map<class_2960, URL> find(String top, String folder, String suffix) {
		java.util.Map<class_2960, URL> out = new java.util.TreeMap<>();
		ClassLoader loader = ResourceFiles.class.getClassLoader();
		try {
			Enumeration<URL> roots = loader.getResources(top);
			while (roots.hasMoreElements()) {
				URL root = roots.nextElement();
				for (String ns : list(root)) {
					URL dir = new URL(root.toString() + "/" + ns + "/" + folder);
					List<String> files;
					try {
						files = list(dir);
					} catch (IOException | RuntimeException e) {
						continue;
					}
					for (String f : files)
						if (f.endsWith(suffix))
							out.put(new class_2960(ns, f.substring(0, f.length() - suffix.length())), new URL(dir + "/" + f));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out;
	}
}
