// Stand-in for Minecraft's ResourceManager: only what EvmeLia calls, plain but working.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

/** Finds resources by id; ids are "namespace:path" below assets/ or data/. */
public interface ResourceManager {
    Optional<Resource> getResource(ResourceLocation id);

    /** Every resource whose path lies below {@code path}/ and passes the filter, sorted by id. */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);
}
