// Stand-in for NeoForge's ServerStartingEvent: posted by the server as it starts.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public final class ServerStartingEvent extends Event {
}
