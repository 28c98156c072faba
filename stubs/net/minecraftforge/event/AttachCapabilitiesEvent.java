// Stands in for Forge's AttachCapabilitiesEvent: collects the providers attached to a new object.
package net.minecraftforge.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.eventbus.api.Event;

public class AttachCapabilitiesEvent<T> extends Event {

    private final Object object;
    private final Map<String, ICapabilityProvider> capabilities = new LinkedHashMap<>();

    public AttachCapabilitiesEvent(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void addCapability(ResourceLocation key, ICapabilityProvider provider) {
        // A repeated key replaces the earlier provider, where Forge throws on a duplicate key.
        capabilities.put(key.toString(), provider);
    }

    public Map<String, ICapabilityProvider> getCapabilities() {
        return capabilities;
    }
}
