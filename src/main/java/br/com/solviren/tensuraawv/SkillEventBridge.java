/*
 * Hooks one-owner skill protection into the skill library's unlock and remove events without a
 * compile-time dependency. install loads the events class and the event result constants by name.
 * register then builds a dynamic proxy for each listener interface and hands it to that event's
 * register method. onUnlock cancels an unlock with interruptFalse when the claim store rejects the
 * player; onRemove schedules an audit of the player. The synchronized method and the installed
 * flag make later calls return at once after a successful install.
 */
package br.com.solviren.tensuraawv;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;

final class SkillEventBridge {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Keeps strong references to the registered proxies for as long as the class is loaded.
     */
    private static final List<Object> LISTENERS = new ArrayList<>();
    private static boolean installed;

    static synchronized void install() {
        if (installed) {
            return;
        }

        try {
            Class<?> eventsClass = Class.forName("io.github.manasmods.manascore.skill.api.SkillEvents");
            Class<?> eventResultClass = Class.forName("dev.architectury.event.EventResult");

            // Both results are fetched once and captured by the listener lambdas, so every event
            // call reuses the same objects.
            Object pass = eventResultClass.getMethod("pass").invoke(null);
            Object interruptFalse = eventResultClass.getMethod("interruptFalse").invoke(null);

            register(
                eventsClass,
                "UNLOCK_SKILL",
                "io.github.manasmods.manascore.skill.api.SkillEvents$UnlockSkillEvent",
                (method, arguments) -> onUnlock(arguments, pass, interruptFalse)
            );

            register(
                eventsClass,
                "REMOVE_SKILL",
                "io.github.manasmods.manascore.skill.api.SkillEvents$RemoveSkillEvent",
                (method, arguments) -> onRemove(arguments, pass)
            );

            installed = true;
            LOGGER.info("[Tensura AWV] Global Unique and Ultimate Skill protection installed");
        } catch (ReflectiveOperationException | RuntimeException exception) {
            LOGGER.error(
                "[Tensura AWV] Could not connect to the ManasCore Skill API; skill uniqueness is disabled",
                exception
            );
        }
    }

    private static Object onUnlock(Object[] arguments, Object pass, Object interruptFalse) {
        // arguments[0] is taken as the skill instance and arguments[1] as the entity. A short
        // array, or anything other than a server-side player, lets the unlock proceed.
        if (arguments == null
            || arguments.length < 2
            || !(arguments[1] instanceof ServerPlayer player)) {
            return pass;
        }

        SkillReflection.ObservedSkill skill = SkillReflection.inspectInstance(arguments[0]);
        // A null result from inspectInstance, or a tier whose global switch is off, lets the
        // unlock through.
        if (skill == null || !skill.kind().isEnabled()) {
            return pass;
        }

        MinecraftServer server = player.getServer();
        if (server == null) {
            return pass;
        }

        // The claim is keyed by the skill's id string and carries the player's UUID and profile
        // name; only a claim that is not accepted stops the unlock.
        UniqueSkillClaimData.ClaimResult result = UniqueSkillClaimData.get(server)
            .claim(skill.idString(), player.getUUID(), player.getGameProfile().getName(), skill.kind());

        if (result.accepted()) {
            return pass;
        }

        // The message gives the skill id and the owner name held in the returned claim.
        player.sendSystemMessage(Component.translatable(
            "message.tensura_awv_addon.skill_already_owned",
            skill.idString(),
            result.claim().ownerName()
        ));
        return interruptFalse;
    }

    private static Object onRemove(Object[] arguments, Object pass) {
        if (arguments == null
            || arguments.length < 2
            || !(arguments[1] instanceof ServerPlayer player)) {
            return pass;
        }

        // Re-check the player's protected skills on the server thread after a removal.
        MinecraftServer server = player.getServer();
        if (server != null) {
            server.execute(() -> {
                SkillUniquenessHandler.auditPlayer(player);
            });
        }

        return pass;
    }

    private static void register(
        Class<?> eventsClass,
        String fieldName,
        String listenerClassName,
        ListenerInvocation invocation
    ) throws ReflectiveOperationException {
        Object event = eventsClass.getField(fieldName).get(null);
        Class<?> listenerClass = Class.forName(listenerClassName);
        Object listener = Proxy.newProxyInstance(
            listenerClass.getClassLoader(),
            new Class<?>[] { listenerClass },
            (proxy, method, arguments) -> {
                // The proxy answers Object's own methods itself, so logging, hashing or equality
                // tests on the listener never reach the skill handlers. equals means identity, and
                // hashCode is the identity hash.
                if (method.getDeclaringClass() == Object.class) {
                    return switch (method.getName()) {
                        case "toString" -> "TensuraAwv" + fieldName + "Listener";
                        case "hashCode" -> System.identityHashCode(proxy);
                        case "equals" -> proxy == (arguments == null ? null : arguments[0]);
                        default -> null;
                    };
                }
                // Every other interface method is forwarded whatever its name, and the
                // invocation's return value goes back to the event as its result.
                return invocation.invoke(method, arguments);
            }
        );

        Method register = null;
        // The first public one-argument method named register is used, and getMethods includes
        // inherited public methods.
        for (Method candidate : event.getClass().getMethods()) {
            if (candidate.getName().equals("register") && candidate.getParameterCount() == 1) {
                register = candidate;
                break;
            }
        }
        if (register == null) {
            throw new NoSuchMethodException("Architectury Event.register");
        }

        register.invoke(event, listener);
        LISTENERS.add(listener);
    }

    @FunctionalInterface
    private interface ListenerInvocation {
        Object invoke(Method method, Object[] arguments);
    }

    private SkillEventBridge() {
    }
}
