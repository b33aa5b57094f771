// Stand-in for Fabric Loader: marks a class or member as belonging to one side (kept at run time).
package net.fabricmc.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Environment {
	EnvType value();
}
