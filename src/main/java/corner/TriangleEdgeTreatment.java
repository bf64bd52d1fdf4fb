package corner;

import shape.PathTreatment;

public final class TriangleEdgeTreatment extends PathTreatment {

    @Override
    public void buildPath(CornerPath shapePath, float angle, float interpolation) {
        shapePath.reset(interpolation * angle, 180.0f, 90.0f);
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
