// Stand-in for Minecraft's ServerPlayer: a message sent to the player prints as "[NAME] text".
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(level, profile);
    }

    public void sendSystemMessage(Component message) {
        getServer().sendSystemMessage(
            Component.literal("[" + getGameProfile().getName() + "] " + message.getString()));
    }
}
