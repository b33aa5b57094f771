// Stand-in for Brigadier: a finished list of suggestions (nothing reads one here, so it keeps none).
package com.mojang.brigadier.suggestion;

public class Suggestions {
}
