// Stand-in for Fabric Loader: the physical side a class belongs to.
package net.fabricmc.api;

public enum EnvType {
	CLIENT
}
