/*
 * Corner size that ignores the shape's bounds and returns the fixed size given at construction.
 * Equality and hashing use only that float, so two instances with the same size are
 * interchangeable.
 */
package corner;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class AbsoluteCornerSize implements CornerSize {
    public final float size;

    public AbsoluteCornerSize(float size) {
        this.size = size;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        return this.size;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AbsoluteCornerSize)) {
            return false;
        }
        AbsoluteCornerSize other = (AbsoluteCornerSize) obj;
        return this.size == other.size;
    }

    @Override
    public int hashCode() {
        // The size is boxed into a one-element array, so the hash works out to 31 +
        // Float.hashCode(size).
        return Arrays.hashCode(new Object[]{this.size});
    }
}
