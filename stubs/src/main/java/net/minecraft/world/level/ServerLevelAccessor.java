// Stand-in for Minecraft's ServerLevelAccessor: the level type that spawn events hand out.
package net.minecraft.world.level;

public interface ServerLevelAccessor {
}
