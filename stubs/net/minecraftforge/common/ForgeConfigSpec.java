// Stands in for Forge's ForgeConfigSpec: typed config values at section paths, filled from a parsed config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public void acceptConfig(UnmodifiableConfig config) {
        values.forEach(v -> v.accept(config));
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * Comments and translation keys are dropped here, while Forge attaches them to the next
         * value defined.
         */
        public Builder comment(String... comment) {
            return this;
        }

        public Builder translation(String key) {
            return this;
        }

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private List<String> path(String key) {
            List<String> p = new ArrayList<>(path);
            p.add(key);
            return p;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(path(key), defaultValue));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(path(key), defaultValue, min, max));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String key, E defaultValue) {
            return add(new EnumValue<>(path(key), defaultValue));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T holder = consumer.apply(this);
            return Pair.of(holder, new ForgeConfigSpec(new ArrayList<>(values)));
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final Function<Object, T> check;
        private T value;

        ConfigValue(List<String> path, T value, Function<Object, T> check) {
            this.path = path;
            this.value = value;
            this.check = check;
        }

        private void accept(UnmodifiableConfig config) {
            T t = check.apply(config.get(path));
            // A missing, mistyped or out-of-range entry fails the check and keeps the current
            // value, so 15 for a range of 1 to 10 keeps the default.
            if (t != null) value = t;
        }

        /**
         * Gives the default before any file is accepted, where Forge refuses to read a value
         * before its config is loaded.
         */
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean value) {
            super(path, value, o -> o instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int value, int min, int max) {
            super(path, value, o -> (o instanceof Integer || o instanceof Long)
                    && ((Number) o).longValue() >= min && ((Number) o).longValue() <= max ? ((Number) o).intValue() : null);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, T value) {
            super(path, value, o -> Arrays.stream(value.getDeclaringClass().getEnumConstants())
                    .filter(e -> e.name().equals(o)).findFirst().orElse(null));
        }
    }
}
