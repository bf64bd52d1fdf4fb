package corner;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

/**
 * A corner cut by a straight line instead of a curve, from (0, interpolation × size) to
 * (interpolation × size, 0).
 */
public final class CutCornerTreatment extends CornerTreatment {

    public void buildPath(ShapePath shapePath, float size, float interpolation) {
        // The path starts at (0, interpolation × size); 180 and 90 are the start angle and sweep
        // of the corner.
        shapePath.reset(0.0f, interpolation * size, 180.0f, 90.0f);
        // sin(90°) is 1 and sin(0°) is 0, so the line ends at (interpolation × size, 0). For
        // example, 0.5 and 10 give (5, 0).
        double sin = Math.sin(Math.toRadians(90.0f));
        double interpolationValue = interpolation;
        double sizeValue = size;
        double x = (sin * interpolationValue) * sizeValue;
        float y = (float) (Math.sin(Math.toRadians(0.0f)) * interpolationValue * sizeValue);
        shapePath.lineTo((float) x, y);
    }
}
