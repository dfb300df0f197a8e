/*
 * Reads a player's skills from an external skill API that is reached only through reflection, and
 * can remove one skill again. The API class and its static storage getter are looked up once,
 * lazily, on the first call that needs storage. getProtectedSkills turns each learned skill into
 * an id and kind pair through inspectInstance, and forgetSkill removes a skill and then checks
 * that it is gone. Reflective failures become null or false results, and only the first one is
 * logged.
 */
package br.com.solviren.tensuraawv;

import com.mojang.logging.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;

final class SkillReflection {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Set once by initialize and left null if the API class or a one-argument getSkillsFrom is
     * missing, in which case every storage lookup returns null.
     */
    private static Method getSkillsFrom;
    private static boolean initialized;
    private static boolean initializationFailed;
    /**
     * This flag is shared by all failure paths, so only the first failure of any kind is logged
     * while the class stays loaded.
     */
    private static boolean failureLogged;

    record ObservedSkill(ResourceLocation id, ProtectedSkillKind kind) {
        String idString() {
            return id.toString();
        }
    }

    /**
     * Returns null when the storage or its collection can not be read, so callers can tell an
     * unknown state from an empty list. A result that is not a Collection gives an empty list, and
     * only skills whose kind is enabled are kept.
     */
    @Nullable
    static List<ObservedSkill> getProtectedSkills(ServerPlayer player) {
        Object storage = getStorage(player);
        if (storage == null) {
            return null;
        }
        try {
            Method getLearnedSkills = storage.getClass().getMethod("getLearnedSkills");
            Object value = getLearnedSkills.invoke(storage);
            if (!(value instanceof Collection<?> skills)) {
                return List.of();
            }
            List<ObservedSkill> result = new ArrayList<>();
            for (Object skill : skills) {
                ObservedSkill observed = inspectInstance(skill);
                if (observed != null && observed.kind().isEnabled()) {
                    result.add(observed);
                }
            }
            // Sorting by id string gives a fixed order, so a:x always comes before b:y and the
            // caller makes its claims in the same order on every audit.
            result.sort(Comparator.comparing(ObservedSkill::idString));
            return result;
        } catch (ReflectiveOperationException exception) {
            logFailure("Could not read ManasCore's learned skill collection", exception);
            return null;
        }
    }

    /**
     * Looks up public no-argument methods on the runtime classes. A missing method, an id that is
     * not a ResourceLocation, a null skill or an unknown type name each give null, and nothing is
     * logged.
     */
    @Nullable
    static ObservedSkill inspectInstance(Object instance) {
        if (instance == null) {
            return null;
        }
        try {
            Object skillId = instance.getClass().getMethod("getSkillId").invoke(instance);
            if (!(skillId instanceof ResourceLocation id)) {
                return null;
            }
            Object skill = instance.getClass().getMethod("getSkill").invoke(instance);
            if (skill == null) {
                return null;
            }
            Object type = skill.getClass().getMethod("getType").invoke(skill);
            // An enum type is matched by its constant name and any other type by its string form,
            // so a null type becomes the text "null".
            String name = type instanceof Enum<?> enumValue ? enumValue.name() : String.valueOf(type);
            ProtectedSkillKind kind = ProtectedSkillKind.fromName(name);
            return kind == null ? null : new ObservedSkill(id, kind);
        } catch (ReflectiveOperationException exception) {
            return null;
        }
    }

    /**
     * Returns true only if, after the two-argument forgetSkill call, the one-argument getSkill
     * lookup returns an empty Optional. Any other result, a non-Optional included, counts as not
     * removed.
     */
    static boolean forgetSkill(ServerPlayer player, ObservedSkill skill) {
        Object storage = getStorage(player);
        if (storage == null) {
            return false;
        }
        try {
            Method remove = findMethod(storage.getClass(), "forgetSkill", 2);
            if (remove == null) {
                return false;
            }
            remove.invoke(storage, skill.id(), null);

            Method exists = findMethod(storage.getClass(), "getSkill", 1);
            if (exists == null) {
                return false;
            }
            Object stillExists = exists.invoke(storage, skill.id());
            return stillExists instanceof Optional<?> optional && optional.isEmpty();
        } catch (ReflectiveOperationException exception) {
            logFailure("Could not remove a duplicate protected skill", exception);
            return false;
        }
    }

    @Nullable
    private static Object getStorage(ServerPlayer player) {
        initialize();
        if (getSkillsFrom == null) {
            return null;
        }
        try {
            // The receiver is null because getSkillsFrom is called as a static method.
            return getSkillsFrom.invoke(null, player);
        } catch (IllegalAccessException | InvocationTargetException exception) {
            logFailure("Could not access ManasCore's player skill storage", exception);
            return null;
        }
    }

    private static void initialize() {
        if (initialized || initializationFailed) {
            return;
        }
        // This is set before the lookup, so a failed lookup is not retried on later calls.
        initialized = true;
        try {
            Class<?> api = Class.forName("io.github.manasmods.manascore.skill.api.SkillAPI");
            getSkillsFrom = findMethod(api, "getSkillsFrom", 1);
            if (getSkillsFrom == null) {
                throw new NoSuchMethodException("SkillAPI.getSkillsFrom");
            }
        } catch (ReflectiveOperationException exception) {
            initializationFailed = true;
            logFailure("ManasCore Skill API was not available", exception);
        }
    }

    @Nullable
    private static Method findMethod(Class<?> type, String name, int parameterCount) {
        // Takes the first public method, inherited ones included, that has this name and parameter
        // count. Parameter types are not checked.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == parameterCount) {
                return method;
            }
        }
        return null;
    }

    private static void logFailure(String message, Exception exception) {
        if (!failureLogged) {
            failureLogged = true;
            LOGGER.error("[Tensura AWV] {}", message, exception);
        }
    }

    private SkillReflection() {
    }
}
