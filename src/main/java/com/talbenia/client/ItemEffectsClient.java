/*
 * Keeps two pieces of client state that server packets feed: a countdown for the monster glow and
 * a list of safe zones, each zone with its own countdown. The packet receivers hand their values
 * to the client thread with execute, so the list and the counter are not written from the network
 * thread, and the end-of-tick handler counts both down. Disconnecting clears both, so nothing
 * carries into the next world.
 */
package com.talbenia.client;

import com.talbenia.entity.SleepMonsterEntity;
import com.talbenia.network.ModPackets;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;

/** Client side of the dream items: the reveal timer that makes monsters glow, and the timed safe
 *  zones sent by the server, queried through {@link #protectedAt}. */
@Environment(EnvType.CLIENT)
public final class ItemEffectsClient {

    /**
     * The tick count is a one-element array so the removeIf in tick can count it down in place,
     * since record fields are final.
     */
    @Environment(EnvType.CLIENT)
    private record Zone(class_243 center, int[] ticks) {}

    private static final List<Zone> ZONES = new ArrayList<>();
    private static int revealTicks;

    private ItemEffectsClient() {}

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(ModPackets.REVEAL, (client, handler, buf, sender) -> {
            int ticks = buf.method_10816();
            client.execute(() -> revealTicks = ticks);
        });
        ClientPlayNetworking.registerGlobalReceiver(ModPackets.SAFE_ZONE, (client, handler, buf, sender) -> {
            class_243 center = new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble());
            int ticks = buf.method_10816();
            client.execute(() -> ZONES.add(new Zone(center, new int[] {ticks})));
        });
        ClientTickEvents.END_CLIENT_TICK.register(ItemEffectsClient::tick);
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> client.execute(() -> {
            ZONES.clear();
            revealTicks = 0;
        }));
    }

    /** Whether the position lies within 3 blocks horizontally of any active safe zone. */
    public static boolean protectedAt(class_243 pos) {
        for (Zone zone : ZONES) {
            // The zone's own y is passed as the y coordinate, so height never counts. 9.0 is 3
            // squared: a point 2 east and 2 north of a centre gives 8 and is inside.
            if (zone.center.method_1028(pos.field_1352, zone.center.field_1351, pos.field_1350) <= 9.0D) return true;
        }
        return false;
    }

    private static void tick(class_310 client) {
        // When method_1493 is true the zones stop counting down and the glow is left as it is.
        if (client.method_1493()) return;
        // The count is decremented before the test, so a zone sent with 20 ticks is dropped on its
        // 20th counted tick, and one sent with 0 or less goes on the first tick.
        ZONES.removeIf(zone -> --zone.ticks[0] <= 0);
        if (client.field_1687 == null) return;
        if (revealTicks > 0) {
            revealTicks--;
            // On the tick that takes the counter from 1 to 0, show is false, so that last pass
            // turns the glow off on every monster. After that the whole block is skipped.
            boolean show = revealTicks > 0;
            for (class_1297 e : client.field_1687.method_18112()) {
                if (e instanceof SleepMonsterEntity) e.method_5834(show);
            }
        }
    }
}
