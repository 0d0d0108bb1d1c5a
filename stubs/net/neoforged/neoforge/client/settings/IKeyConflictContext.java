// Stand-in for NeoForge's IKeyConflictContext: when a key mapping may fire, and which contexts clash.
package net.neoforged.neoforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();

    boolean conflicts(IKeyConflictContext other);
}
