// Stands in for Brigadier's RequiredArgumentBuilder: a node matching a word its type parses, stored by name.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import java.util.Map;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    @Override
    public boolean accepts(String word, Map<String, Object> args) {
        // Any exception means no match here, where Brigadier parses from a reader and reports a
        // syntax error.
        try {
            args.put(name, type.parse(word));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
