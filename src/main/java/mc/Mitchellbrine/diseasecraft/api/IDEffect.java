package mc.Mitchellbrine.diseasecraft.api;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Contract for an effect that a disease applies to a player on each tick. It holds a duration, a
 * tick weight and a list of base effect containers. It also keeps a separate list of containers
 * that fire on vectors, which can be looked up by vector type.
 */
public interface IDEffect {

    void tick(Level level, Player player, IDisease disease);

    void setTickWeight(int tick);

    boolean addBaseEffect(BasicEffectContainer container);

    int setDuration(int duration);

    List<BasicEffectContainer> getContainers();

    int getDuration();

    boolean hasOverrides();

    boolean setOverrides(boolean overrides);

    List<BasicEffectContainer> getVectorTriggered();

    boolean addToVecTrigs(BasicEffectContainer container);

    List<BasicEffectContainer> getVecTrigByType(String vec);

    /**
     * A plain record of an effect: its type, its string parameters, its tick weight, and whether
     * it is an override.
     */
    class BasicEffectContainer {
        public String type;
        public String[] params;
        public int tickWeight;
        public boolean isOverride;

        /**
         * Without a tick argument, the tick weight defaults to 20000 and isOverride to false.
         */
        public BasicEffectContainer(String type, String... args) {
            this(type, 20000, args);
        }

        public BasicEffectContainer(String type, int tick, String... args) {
            this(type, tick, false, args);
        }

        public BasicEffectContainer(String type, int tick, boolean isOverride, String... args) {
            this.type = type;
            this.tickWeight = tick;
            this.isOverride = isOverride;
            this.params = args;
        }

        @Override
        public String toString() {
            // The first parameter is joined with no separator, so type "poison" with params ["1"]
            // gives "effect.poison1", and with no params the result is just "effect.poison".
            String name = "effect." + type;
            if (params.length > 0) {
                name = name.concat(params[0]);
            }
            return name;
        }
    }
}
