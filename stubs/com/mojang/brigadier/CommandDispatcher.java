// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(ArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        List<ArgumentBuilder<S>> nodes = roots;
        ArgumentBuilder<S> node = null;
        // Splits on spaces only; Brigadier reads a quoted string with spaces as one argument.
        for (String token : input.trim().split(" +")) {
            node = next(nodes, token, context);
            nodes = node.children;
        }
        if (node == null || node.command == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.command.run(context);
    }

    // Literals match by name first; otherwise the first argument node parses the token.
    private ArgumentBuilder<S> next(List<ArgumentBuilder<S>> nodes, String token, CommandContext<S> context) throws CommandSyntaxException {
        for (ArgumentBuilder<S> node : nodes) {
            if (node.type == null && node.name.equals(token)) return node;
        }
        for (ArgumentBuilder<S> node : nodes) {
            // Only the first argument child is tried, whereas Brigadier tries every argument
            // child.
            if (node.type != null) {
                context.arguments.put(node.name, node.type.parse(token));
                return node;
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command at '" + token + "'");
    }
}
