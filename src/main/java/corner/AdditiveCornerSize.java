/*
 * Corner size equal to another corner size plus a fixed offset, clamped so it never drops below
 * zero. The constructor flattens chains of additive sizes, so the stored wrapped size is never
 * itself additive and all offsets are summed into one. Equality and hashing then work on that base
 * size and total offset.
 */
package corner;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class AdditiveCornerSize implements CornerSize {
    public final float offset;
    public final CornerSize wrapped;

    public AdditiveCornerSize(float offset, CornerSize wrapped) {
        CornerSize parent = wrapped;
        float additiveOffset = offset;
        // nested sizes collapse into one wrapped size and a summed offset
        while (parent instanceof AdditiveCornerSize) {
            AdditiveCornerSize additiveCornerSize = (AdditiveCornerSize) parent;
            parent = additiveCornerSize.wrapped;
            // For example, offset 2 around an additive of offset 3 around an absolute size of 10
            // ends with wrapped set to the absolute 10 and offset set to 5.
            additiveOffset += additiveCornerSize.offset;
        }
        this.wrapped = parent;
        this.offset = additiveOffset;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        // Negative offsets shrink the size, and the clamp stops at zero: a wrapped size of 4 with
        // offset -6 gives -2, which is returned as 0.
        return Math.max(0.0f, this.wrapped.getCornerSize(bounds) + this.offset);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdditiveCornerSize)) {
            return false;
        }
        AdditiveCornerSize other = (AdditiveCornerSize) obj;
        // Both sides were flattened when built, so chains with the same base and the same total
        // offset compare equal however their offsets were split.
        return this.wrapped.equals(other.wrapped) && this.offset == other.offset;
    }

    @Override
    public int hashCode() {
        Object[] objArr = new Object[2];
        objArr[0] = this.wrapped;
        objArr[1] = this.offset;
        return Arrays.hashCode(objArr);
    }
}
