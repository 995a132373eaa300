package chromosomes;

/**
 * A point of a chromosome, in image coordinates. A visible point is one that was
 * placed, as against the points of the line between them.
 */
public class CKPoint {

	private double x;
	private double y;
	private boolean visible;

	public CKPoint(double x, double y, boolean visible) {
		this.x = x;
		this.y = y;
		this.visible = visible;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * A new point with the same coordinates and flag.
	 */
	public CKPoint duplicate() {
		return new CKPoint(x, y, visible);
	}
}
