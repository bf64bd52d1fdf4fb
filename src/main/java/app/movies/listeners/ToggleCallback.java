package app.movies.listeners;

import kotlin.jvm.functions.Function1;

/**
 * Mode 0 forwards the flag to the click callback; any other mode only touches the scroll callback
 * and drops the flag.
 */
public final class ToggleCallback implements Function1 {
    public final CategoryAdapter owner;
    public final int mode;

    public ToggleCallback(CategoryAdapter categoryAdapter, int i) {
        this.mode = i;
        this.owner = categoryAdapter;
    }

    @Override
    public final Object invoke(Object obj) {
        CategoryAdapter categoryAdapter = this.owner;
        Boolean bool = (Boolean) obj;
        switch (this.mode) {
            case 0:
                categoryAdapter.onClickCallback.invoke(bool);
                return null;
            default:
                BooleanIgnoreFunction booleanIgnoreFunction = categoryAdapter.onScrollCallback;
                booleanIgnoreFunction.getClass();
                return null;
        }
    }
}
