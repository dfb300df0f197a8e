// Stand-in for Minecraft's NBT Tag: here a tag is held as JSON.
package net.minecraft.nbt;

import com.google.gson.JsonElement;

public interface Tag {
    int TAG_COMPOUND = 10;

    JsonElement toJson();
}
