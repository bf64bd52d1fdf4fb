package app.movies.listeners;

import kotlin.jvm.functions.Function1;

public final class BooleanIgnoreFunction implements Function1 {
    // Accepts a Boolean and does nothing with it.
    @Override
    public final Object invoke(Object obj) {
        // The cast fails with ClassCastException when the argument is not a Boolean; null passes.
        Boolean value = (Boolean) obj;
        return null;
    }
}
