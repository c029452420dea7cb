package com.ixvonix.lib;

import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;
import android.support.annotation.NonNull;

/**
 * A triangle shaped {@link PathShape} that keeps its path so it can also be used as the outline.
 */
public class TrianglePathShape extends PathShape {

    /**
     * Kept so getOutline can hand the path, scaled as it is drawn, to the Outline.
     */
    private Path path;
    private float stdWidth;
    private float stdHeight;
    /**
     * Constructor.
     *
     * @param path     The path describing this shape.
     * @param stdWidth The width of the path.
     * @param stdHeight The height of the path.
     */
    public TrianglePathShape(Path path, float stdWidth, float stdHeight) {
        super(path, stdWidth, stdHeight);
        this.path = path;
        this.stdWidth = stdWidth;
        this.stdHeight = stdHeight;
    }

    /**
     * The path is in a width by height box; PathShape scales it to the drawable's bounds.
     */
    public static TrianglePathShape createTriangle(float width, float height, boolean pointUp) {
        Path triangle = new Path();
        if (pointUp) {
            // Base along the bottom edge, apex at top centre. For example, 20 by 10 gives (0,10),
            // (20,10), (10,0).
            triangle.moveTo(0, height);
            triangle.lineTo(width, height);
            triangle.lineTo(width / 2, 0);
            triangle.close();
        } else {
            triangle.moveTo(0, 0);
            triangle.lineTo(width / 2, height);
            triangle.lineTo(width, 0);
            triangle.close();
        }

        return new TrianglePathShape(triangle, width, height);
    }

    @Override
    public void getOutline(@NonNull Outline outline) {
        // Below Lollipop the outline is left untouched.
        if (LauncherFeatureFlags.ATLEAST_LOLLIPOP) {
            Matrix scale = new Matrix();
            scale.setScale(getWidth() / stdWidth, getHeight() / stdHeight);
            Path scaled = new Path();
            path.transform(scale, scaled);
            outline.setConvexPath(scaled);
        }
    }
}
