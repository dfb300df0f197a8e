// Stand-in for Minecraft's CompoundTag: named values in a JSON object. Absent keys read as "",
// false or an empty list, as NBT reads them; a UUID is kept as its string.
package net.minecraft.nbt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

public final class CompoundTag implements Tag {
    private final JsonObject json;

    public CompoundTag() {
        this(new JsonObject());
    }

    CompoundTag(JsonObject json) {
        this.json = json;
    }

    public static CompoundTag parse(String text) {
        return new CompoundTag(JsonParser.parseString(text).getAsJsonObject());
    }

    public String getString(String key) {
        JsonElement value = json.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    public void putString(String key, String value) {
        json.addProperty(key, value);
    }

    public boolean getBoolean(String key) {
        JsonElement value = json.get(key);
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    public void putBoolean(String key, boolean value) {
        json.addProperty(key, value);
    }

    public boolean hasUUID(String key) {
        try {
            getUUID(key);
            return true;
        } catch (IllegalArgumentException exception) {
            return false;
        }
    }

    public UUID getUUID(String key) {
        return UUID.fromString(getString(key));
    }

    public void putUUID(String key, UUID value) {
        putString(key, value.toString());
    }

    public void put(String key, Tag tag) {
        json.add(key, tag.toJson());
    }

    /**
     * The type argument is ignored here, while Minecraft's CompoundTag gives an empty list when
     * the stored list holds another element type.
     */
    public ListTag getList(String key, int type) {
        JsonElement value = json.get(key);
        return new ListTag(value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray());
    }

    @Override
    public JsonElement toJson() {
        return json;
    }

    /**
     * Prints JSON here, where Minecraft prints SNBT.
     */
    @Override
    public String toString() {
        return json.toString();
    }
}
