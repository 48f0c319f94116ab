// Stand-in for Minecraft's TagKey: a named tag; blocks list the tags they are in.
package net.minecraft.tags;

public record TagKey<T>(String location) {
}
