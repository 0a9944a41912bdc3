// Stand-in for Minecraft's Identifier.
package net.minecraft.resources;

/**
 * No character validation here, unlike Minecraft's.
 */
public record Identifier(String namespace, String path) {
    public String toString() { return namespace + ":" + path; }
}
