// Stand-in for Minecraft's PlayerAbilities (1.20.1, intermediary names).
package net.minecraft;

public class class_1656 {
	public boolean field_7480;
	public boolean field_7479;
	public boolean field_7477;
}
