// Stand-in for NeoForge's IPayloadContext: runs a payload handler's work on the receiving side.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

public interface IPayloadContext {
    CompletableFuture<Void> enqueueWork(Runnable work);
}
