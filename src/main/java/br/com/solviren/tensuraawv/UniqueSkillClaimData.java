/*
 * Keeps, in the server's saved data, one claim per protected skill id, recording the owner's UUID,
 * name and skill kind. claim adds or refreshes entries, and release and releaseMissingClaims
 * remove them. Each change calls setDirty so the ledger is saved, and save writes the entries
 * sorted by skill id.
 */
package br.com.solviren.tensuraawv;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persistent claim ledger for protected Tensura skills.
 * The first claim wins; a different online or offline owner is denied later.
 */
final class UniqueSkillClaimData extends SavedData {

    private static final String DATA_NAME = "tensura_awv_skill_claims";
    private static final Factory<UniqueSkillClaimData> FACTORY = new Factory<>(
            UniqueSkillClaimData::new, UniqueSkillClaimData::load);

    /**
     * Keyed by skill id string; each value's skillId equals its key.
     */
    private final Map<String, Claim> claims = new LinkedHashMap<>();

    record Claim(String skillId, UUID owner, String ownerName, ProtectedSkillKind kind) {
    }

    record ClaimResult(boolean accepted, Claim claim) {
    }

    static UniqueSkillClaimData get(MinecraftServer server) {
        // Always uses the overworld's storage, so there is one ledger per server. The factory
        // creates an empty ledger when none is saved.
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, DATA_NAME);
    }

    private static UniqueSkillClaimData load(CompoundTag root, HolderLookup.Provider registries) {
        UniqueSkillClaimData data = new UniqueSkillClaimData();
        ListTag list = root.getList("Claims", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            String skillId = tag.getString("Skill");
            ProtectedSkillKind kind = ProtectedSkillKind.fromName(tag.getString("Kind"));
            // Entries with a blank skill id, an unknown kind name or no owner UUID are dropped on
            // load. If a skill id repeats, the last entry wins.
            if (!skillId.isBlank() && kind != null && tag.hasUUID("Owner")) {
                data.claims.put(skillId, new Claim(
                        skillId, tag.getUUID("Owner"), tag.getString("OwnerName"), kind));
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag root, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Claim claim : sortedClaims()) {
            CompoundTag tag = new CompoundTag();
            tag.putString("Skill", claim.skillId());
            tag.putUUID("Owner", claim.owner());
            tag.putString("OwnerName", claim.ownerName());
            tag.putString("Kind", claim.kind().name());
            list.add(tag);
        }
        root.put("Claims", list);
        return root;
    }

    /**
     * There are three outcomes. With no claim, the entry is stored and accepted. With the same
     * owner, the claim is accepted, and the entry is rewritten only if the name or kind changed,
     * as after a rename. With another owner, the claim is denied and the existing claim is
     * returned so the caller can name its owner.
     */
    ClaimResult claim(String skillId, UUID owner, String ownerName, ProtectedSkillKind kind) {
        Claim current = claims.get(skillId);
        if (current == null) {
            claims.put(skillId, new Claim(skillId, owner, ownerName, kind));
            setDirty();
            return new ClaimResult(true, claims.get(skillId));
        }
        if (current.owner().equals(owner)) {
            if (!current.ownerName().equals(ownerName) || current.kind() != kind) {
                current = new Claim(skillId, owner, ownerName, kind);
                claims.put(skillId, current);
                setDirty();
            }
            return new ClaimResult(true, current);
        }
        return new ClaimResult(false, current);
    }

    @Nullable
    Claim getClaim(String skillId) {
        return claims.get(skillId);
    }

    Collection<Claim> sortedClaims() {
        // Returns a new list, so changes to the map do not affect a caller iterating it.
        List<Claim> result = new ArrayList<>(claims.values());
        result.sort(Comparator.comparing(Claim::skillId));
        return result;
    }

    boolean release(String skillId) {
        if (claims.remove(skillId) != null) {
            setDirty();
            return true;
        }
        return false;
    }

    int releaseMissingClaims(UUID owner, Set<String> ownedProtectedSkills) {
        int previousSize = claims.size();
        // Only this owner's claims whose kind is still enabled are dropped. Owner A with claims x
        // and y and owned set {x} loses y, while a claim of a disabled kind stays.
        claims.entrySet().removeIf(entry ->
                entry.getValue().owner().equals(owner)
                        && entry.getValue().kind().isEnabled()
                        && !ownedProtectedSkills.contains(entry.getKey()));
        // The size difference is the number of claims removed; setDirty is called only when it is
        // above zero.
        int removed = previousSize - claims.size();
        if (removed > 0) {
            setDirty();
        }
        return removed;
    }
}
