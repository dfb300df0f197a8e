// Stand-in for Minecraft's ListTag: a list of tags held in a JSON array.
package net.minecraft.nbt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public final class ListTag implements Tag {
    private final JsonArray json;

    public ListTag() {
        this(new JsonArray());
    }

    ListTag(JsonArray json) {
        this.json = json;
    }

    public int size() {
        return json.size();
    }

    public CompoundTag getCompound(int index) {
        // An index out of range throws here, while Minecraft's ListTag gives an empty CompoundTag.
        JsonElement value = json.get(index);
        return value.isJsonObject() ? new CompoundTag(value.getAsJsonObject()) : new CompoundTag();
    }

    public boolean add(Tag tag) {
        json.add(tag.toJson());
        return true;
    }

    @Override
    public JsonElement toJson() {
        return json;
    }
}
