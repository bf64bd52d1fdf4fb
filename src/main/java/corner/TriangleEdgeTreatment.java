package corner;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public final class TriangleEdgeTreatment extends CornerTreatment {

    public void buildPath(ShapePath shapePath, float angle, float interpolation) {
        shapePath.reset(0.0f, interpolation * angle, 180.0f, 90.0f);
        // sin(90°) is 1 and sin(0°) is 0, so the line ends at (interpolation × angle, 0). For
        // example, 0.5 and 10 give (5, 0).
        double sin = Math.sin(Math.toRadians(90.0f));
        double interpolationValue = interpolation;
        double angleValue = angle;
        double x = (sin * interpolationValue) * angleValue;
        float y = (float) (Math.sin(Math.toRadians(0.0f)) * interpolationValue * angleValue);
        shapePath.lineTo((float) x, y);
    }
}
