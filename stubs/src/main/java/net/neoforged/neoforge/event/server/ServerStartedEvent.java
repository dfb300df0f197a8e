// Stand-in for NeoForge's ServerStartedEvent: posted by the server as it starts.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public final class ServerStartedEvent extends Event {
}
