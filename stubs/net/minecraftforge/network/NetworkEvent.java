// Stands in for Forge's NetworkEvent.Context: the receiving side runs the handler's work at once.
package net.minecraftforge.network;

public class NetworkEvent {

    public static class Context {

        public void enqueueWork(Runnable work) {
            work.run();
        }

        public void setPacketHandled(boolean handled) {
        }
    }
}
