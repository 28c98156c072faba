// Stands in for Forge's CapabilityProvider: an object that gathers providers when created and answers through them.
package net.minecraftforge.common.capabilities;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public class CapabilityProvider<B> implements ICapabilityProvider {

    private Map<String, ICapabilityProvider> providers;
    private boolean valid = true;

    protected void gatherCapabilities() {
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        providers = event.getCapabilities();
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (valid) {
            for (ICapabilityProvider provider : providers.values()) {
                LazyOptional<T> answer = provider.getCapability(cap, side);
                if (answer.isPresent()) return answer;
            }
        }
        return LazyOptional.empty();
    }

    /**
     * Only turns lookups off, while Forge's version also invalidates the attached dispatcher.
     */
    public void invalidateCaps() {
        valid = false;
    }

    public void reviveCaps() {
        valid = true;
    }

    public CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        providers.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> serializable) tag.m_128365_(key, serializable.serializeNBT());
        });
        return tag;
    }
}
