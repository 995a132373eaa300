package big.ij.snake2D;

import java.awt.Polygon;

/**
 * Stand-in for the scale class of the Snake2D library, which no registry serves:
 * the overlays read its xpoints and ypoints and call contains(x, y), all of which
 * java.awt.Polygon holds.
 */
public class Snake2DScale extends Polygon {
}
