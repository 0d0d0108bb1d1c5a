// Stand-in for DataFixerUpper's Unit: the single "nothing" value.
package com.mojang.datafixers.util;

public enum Unit { INSTANCE }
