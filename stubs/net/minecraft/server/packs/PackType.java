// Stand-in for Minecraft's PackType: only what EvmeLia calls, plain but working.
package net.minecraft.server.packs;

/** Client resources live under assets/, server data under data/. */
public enum PackType {
    CLIENT_RESOURCES("assets"),
    SERVER_DATA("data");

    private final String directory;

    PackType(String directory) {
        this.directory = directory;
    }

    public String getDirectory() {
        return directory;
    }
}
