package app.movies.listeners;

import kotlin.jvm.functions.Function1;

/**
 * Mode 0 forwards the flag to the first-item focus callback; any other mode only touches the
 * first-row focus callback and drops the flag.
 */
public final class ToggleCallback implements Function1 {
    public final CategoryAdapter owner;
    public final int mode;

    public ToggleCallback(CategoryAdapter categoryAdapter, int mode) {
        this.mode = mode;
        this.owner = categoryAdapter;
    }

    @Override
    public final Object invoke(Object obj) {
        CategoryAdapter categoryAdapter = this.owner;
        Boolean hasFocus = (Boolean) obj;
        switch (this.mode) {
            case 0:
                categoryAdapter.onFirstItemFocus.invoke(hasFocus);
                return null;
            default:
                BooleanIgnoreFunction booleanIgnoreFunction = categoryAdapter.onFirstRowFocus;
                booleanIgnoreFunction.getClass();
                return null;
        }
    }
}
