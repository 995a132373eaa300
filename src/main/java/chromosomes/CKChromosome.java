package chromosomes;

import java.util.ArrayList;

/**
 * A chromosome: an ID and an ordered list of points, shown on the overlay or not.
 */
public class CKChromosome {

	private int id;
	/**
	 * The list passed in is kept, not copied, so later changes to it show through.
	 */
	private ArrayList <CKPoint> points;
	private boolean visible = true;

	public CKChromosome(int id, ArrayList <CKPoint> points) {
		this.id = id;
		this.points = points;
	}

	public int getID() {
		return id;
	}

	public int length() {
		return points.size();
	}

	public CKPoint getPoint(int j) {
		return points.get(j);
	}

	/**
	 * Both ends throw on an empty list.
	 */
	public CKPoint getFirstPoint() {
		return points.get(0);
	}

	public CKPoint getLastPoint() {
		return points.get(points.size() - 1);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
