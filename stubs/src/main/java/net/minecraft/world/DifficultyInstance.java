// Stand-in for Minecraft's DifficultyInstance: handed through spawn events; the mod reads nothing of it.
package net.minecraft.world;

public final class DifficultyInstance {
}
