// Stand-in for Fabric Loader: the "main" entrypoint interface.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
	void onInitialize();
}
