// Stands in for Forge's Capability: the key of one kind of attached data.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

public class Capability<T> {

    boolean registered;

    public boolean isRegistered() {
        return registered;
    }

    @SuppressWarnings("unchecked")
    public <R> LazyOptional<R> orEmpty(Capability<R> asked, LazyOptional<T> instance) {
        return asked == this ? (LazyOptional<R>) instance : LazyOptional.empty();
    }
}
