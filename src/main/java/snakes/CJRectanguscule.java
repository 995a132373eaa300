package snakes;

import big.ij.snake2D.Snake2DScale;

/**
 * Rectangle snake: a rectangle of the image placed by its centre, size and angle.
 */
public class CJRectanguscule {

	private double x0, y0, width, height, angle;

	// centre (x0, y0), width, height and angle (radians), in image pixels
	public CJRectanguscule(double x0, double y0, double width, double height, double angle) {
		this.x0 = x0;
		this.y0 = y0;
		this.width = width;
		this.height = height;
		this.angle = angle;
	}

	//--------------
	// one scale: the closed polygon of the four corners, in order around the rectangle
	public Snake2DScale[] getScales() {
		Snake2DScale ss = new Snake2DScale();
		// Corners are rotated about the centre. For (60, 60, 60, 30, 0) they are (30, 45), (90,
		// 45), (90, 75), (30, 75).
		double cos = Math.cos(angle), sin = Math.sin(angle);
		double[] u = {-width/2, width/2, width/2, -width/2};
		double[] v = {-height/2, -height/2, height/2, height/2};
		for (int i=0; i<4; i++) {
			// Rounded, since the polygon holds ints.
			ss.addPoint((int)Math.round(x0 + u[i]*cos - v[i]*sin), (int)Math.round(y0 + u[i]*sin + v[i]*cos));
		}
		return new Snake2DScale[] {ss};
	}
}
