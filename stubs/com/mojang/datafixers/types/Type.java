// Stand-in for DataFixerUpper's Type: only a marker here (BlockEntityType.Builder.build takes null).
package com.mojang.datafixers.types;

public interface Type<A> {
}
