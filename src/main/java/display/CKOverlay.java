/*
 * Canvas drawn over an ImageJ image that marks chromosome paths, a cursor cross and two extremity
 * crosses, and can burn the chromosome marks into a saved TIFF. Callers supply state through
 * drawChroms, drawCursor and setExtremities, and each of these stores values that paint reads.
 * paint works in screen coordinates and follows the zoom, while paintAll redraws only the
 * chromosome marks in image coordinates with thick lines for flattenAndSave. After clear sets the
 * list to null, neither paint method draws any overlay and the normal pointer returns.
 */
package display;

import chromosomes.CKChromosome;
import chromosomes.CKPoint;

import ij.IJ;
import ij.ImagePlus;
import ij.gui.ImageCanvas;
import ij.gui.ImageWindow;
import ij.gui.Roi;
import ij.io.FileSaver;
import ij.process.ColorProcessor;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.util.ArrayList;

/**
 * Displays the ROIs, cursor and extremities.
 */
public class CKOverlay extends ImageCanvas {

	private ImagePlus imp = null;
	
	private ArrayList <CKChromosome> chromsArray;
	private int xMouse = -1;
	private int yMouse = -1;
	/**
	 * Fixed value that getHighestValue returns; nothing here changes it.
	 */
	private double highestValueDouble = 10000;
	private int valueX = -1;
	private int valueY = -1;
	private boolean edit = false;
	private CKPoint [] point = new CKPoint [2]; // extremities
	/**
	 * Half-length of each cross arm in image pixels; paint multiplies it by the zoom, so a cross
	 * spans 20 image pixels at any magnification.
	 */
	private double amp_factor=10;
	
	public CKOverlay (ImagePlus imp) {
		super(imp);
		this.imp = imp;
		// Building the overlay installs it in a new window for the image, so construction also
		// displays it.
		imp.setWindow(new ImageWindow(imp, this));
		chromsArray = new ArrayList <CKChromosome>();
	}
	
	public void drawChroms(ArrayList <CKChromosome> chromsArray) {
		this.chromsArray = chromsArray;
		repaint();
	}
	
	public void setExtremities(CKPoint []point) {
		// Any other length is refused with an error dialog, and the previous extremities stay in
		// place.
		if (point.length != 2) {
			IJ.error("ERROR: more than two extremities were detected.");
 			return;
		}
		this.point = point;
	}
	
	public void clear() {
		setCursor(defaultCursor);
		chromsArray = null;
		point = new CKPoint [2];
		repaint();
	}
	
	public void drawCursor(int xMouse, int yMouse) {
		this.xMouse = xMouse;
		this.yMouse = yMouse;
		// The flag makes the next paint draw the cursor cross once and then clear it, so the cross
		// disappears on a later repaint unless drawCursor is called again.
		edit = true;
		
		valueX = this.xMouse;
		valueY = this.yMouse;
		repaint();
	}
	
	public int getXMouse() {
		return xMouse;
	}
	
	public int getYMouse() {
		return yMouse;
	}
	
	public int getValueX() {
		return valueX;
	}
	
	public int getValueY() {
		return valueY;
	}
	
	public double getHighestValue() {
		return highestValueDouble;
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		
		double mag = getMagnification();
		
		if (chromsArray == null) {
			return;
		}
		
		// hide the mouse pointer with a transparent custom cursor
	 	Image img = createImage(new MemoryImageSource(1, 1, new int[2], 0, 0));
	 	Toolkit kit = Toolkit.getDefaultToolkit();
	 	Cursor cursor = kit.createCustomCursor(img, new Point(0, 0), "Transparent");
	 	setCursor(cursor);
	 	
	 	if (edit) {
			g.setColor(Roi.getColor());
			// Converts to screen coordinates for drawing and back with rounding afterwards, so the
			// getters still report image coordinates after a paint.
			valueX = screenXD(valueX);
			valueY = screenYD(valueY);
			g.drawLine(valueX - (int)(amp_factor*mag), valueY, valueX + (int)(amp_factor*mag), valueY);
			g.drawLine(valueX, valueY - (int)(amp_factor*mag), valueX, valueY + (int)(amp_factor*mag));
			valueX = (int)Math.round(offScreenXD(valueX));	// to detect integer values.
			valueY = (int)Math.round(offScreenYD(valueY));	// to detect integer values.
			edit = false;
		}
        
		// Null entries are skipped, so one extremity can be shown before the other is known.
		if (point[0] != null) {
			g.setColor(Roi.getColor());
			CKPoint first = point[0].duplicate();
			int x = screenXD(first.getX());
			int y = screenYD(first.getY());
            g.drawLine(x - (int)(amp_factor*mag), y, x + (int)(amp_factor*mag), y);
            g.drawLine(x, y - (int)(amp_factor*mag), x, y + (int)(amp_factor*mag));
		}
		if (point[1] != null) {
			g.setColor(Roi.getColor());
			CKPoint second = point[1].duplicate();
			int x = screenXD(second.getX());
			int y = screenYD(second.getY());
            g.drawLine(x - (int)(amp_factor*mag), y, x + (int)(amp_factor*mag), y);
            g.drawLine(x, y - (int)(amp_factor*mag), x, y + (int)(amp_factor*mag));
		}
		
		if (chromsArray.size() != 0) {
			Font origFont = g.getFont();
			Font f = origFont.deriveFont(15.0f);
			g.setFont(f);
			
			for (int i=0; i<chromsArray.size(); i++) {	// on/off on overlay
				g.setColor(Roi.getColor());
				
				if (chromsArray.get(i).isVisible()) {
					CKPoint point = chromsArray.get(i).getFirstPoint();
					int x = screenXD(point.getX());
					int y = screenYD(point.getY());
					g.drawLine(x - (int)(amp_factor*mag), y, x + (int)(amp_factor*mag), y);
					g.drawLine(x, y - (int)(amp_factor*mag), x, y + (int)(amp_factor*mag));
					
					point = chromsArray.get(i).getLastPoint();
					x = screenXD(point.getX());
					y = screenYD(point.getY());
		            g.drawLine(x - (int)(amp_factor*mag), y, x + (int)(amp_factor*mag), y);
		            g.drawLine(x, y - (int)(amp_factor*mag), x, y + (int)(amp_factor*mag));
		            // The label goes at the last visible inner point; if there is none, the -1
		            // stays and the point at length/2 is used (length 7 gives point 3), offset by
		            // 10 screen pixels.
		            int x_mid = -1;		// may need to check. a line might be in tilt..
		            int y_mid = -1;
					// Draws one segment from each point to the next, length-1 segments in all;
					// visible inner points get a cross, with point 0 excluded because its cross
					// was already drawn as the first point.
					for (int j=0; j<chromsArray.get(i).length() -1; j++) {
						if (chromsArray.get(i).getPoint(j).isVisible() && j!=0) {
							x = screenXD(chromsArray.get(i).getPoint(j).getX());
							y = screenYD(chromsArray.get(i).getPoint(j).getY());
					        g.drawLine(x - (int)(amp_factor*mag), y, x + (int)(amp_factor*mag), y);
				            g.drawLine(x, y - (int)(amp_factor*mag), x, y + (int)(amp_factor*mag));
				            x_mid = (int)chromsArray.get(i).getPoint(j).getX();
				            y_mid = (int)chromsArray.get(i).getPoint(j).getY();
						}
				    	g.drawLine
				    	(screenXD(chromsArray.get(i).getPoint(j).getX()), 
								screenYD(chromsArray.get(i).getPoint(j).getY()), 
								screenXD(chromsArray.get(i).getPoint(j+1).getX()), 
								screenYD(chromsArray.get(i).getPoint(j+1).getY()));
					}
					if (x_mid < 0) {
						x_mid = (int) chromsArray.get(i).getPoint(chromsArray.get(i).length()/2).getX();
					}
					if (y_mid < 0) {
						y_mid = (int) chromsArray.get(i).getPoint(chromsArray.get(i).length()/2).getY();
					}
					g.drawString(""+chromsArray.get(i).getID(), screenXD(x_mid) +10, screenYD(y_mid)+10);
				}
			}
			g.setFont(origFont);
		}
	}

	/**
	 * Used for flattening: it skips super.paint and the cursor and extremity crosses, and draws in
	 * image pixels with width-4 lines, unscaled 10-pixel arms and a 30-point font, because the
	 * Graphics belongs to a full-size image.
	 */
	public void paintAll (Graphics g) {
		if (chromsArray == null) {
			return;
		}
		
		if (chromsArray.size() != 0) {
			int width = 4;
			Font origFont = g.getFont();
			Font f = origFont.deriveFont(30.0f);
			g.setFont(f);
			
			for (int i=0; i<chromsArray.size(); i++) {	// on/off on overlay
				g.setColor(Roi.getColor());
				
				if (chromsArray.get(i).isVisible()) {
					CKPoint point = chromsArray.get(i).getFirstPoint();
					int x = (int)point.getX();
					int y = (int)point.getY();
					drawLine (g, x - (int)amp_factor, y, x + (int)amp_factor, y, width);
					drawLine (g, x, y - (int)amp_factor, x, y + (int)amp_factor, width);
					
					point = chromsArray.get(i).getLastPoint();
					x = (int)point.getX();
					y = (int)point.getY();
					drawLine (g, x - (int)amp_factor, y, x + (int)amp_factor, y, width);
					drawLine (g, x, y - (int)amp_factor, x, y + (int)amp_factor, width);

					int x_mid = -1;		// may need to check. a line might be in tilt..
		            int y_mid = -1;
		            
					for (int j=0; j<chromsArray.get(i).length() -1; j++) {
						if (chromsArray.get(i).getPoint(j).isVisible() && j!=0) {
							x = (int)chromsArray.get(i).getPoint(j).getX();
							y = (int)chromsArray.get(i).getPoint(j).getY();
					        drawLine (g, x - (int)amp_factor, y, x + (int)amp_factor, y, width);
				            drawLine (g, x, y - (int)amp_factor, x, y + (int)amp_factor, width);
				            x_mid = x;
				            y_mid = y;
						}
				    	drawLine (g, (int)chromsArray.get(i).getPoint(j).getX(), (int)chromsArray.get(i).getPoint(j).getY(), 
				    					 (int)chromsArray.get(i).getPoint(j+1).getX(), (int)chromsArray.get(i).getPoint(j+1).getY(), width);
					}
					if (x_mid < 0) {
						x_mid = (int) chromsArray.get(i).getPoint(chromsArray.get(i).length()/2).getX();
					}
					if (y_mid < 0) {
						y_mid = (int) chromsArray.get(i).getPoint(chromsArray.get(i).length()/2).getY();
					}
					g.drawString(""+chromsArray.get(i).getID(), x_mid + 10, y_mid + 10);
				}
			}
			g.setFont(origFont);
		}
	}
	
	// draws a line of the given width as a filled polygon
	public static void drawLine(Graphics g, int x1, int y1, int x2, int y2, int lineWidth) {
		if (lineWidth == 1) {
		    g.drawLine(x1,y1,x2,y2);
		} else {
		    // Offsets both ends perpendicular to the line: with width 4, a horizontal line from
		    // (0,0) to (10,0) gets angle pi/2, xinc 0 and yinc 2, giving the band
		    // (0,-2),(10,-2),(10,2),(0,2); a vertical line takes angle pi, so x shifts by 2
		    // instead.
		    double width = lineWidth/2.0;
		    double dx = x2-x1;
		    double dy = y2-y1;
		    double angle;
		    if (x1==x2)
		        angle = Math.PI;
		    else
		        angle = Math.atan(dy/dx)+Math.PI/2.0; 
		    int xinc = (int)(width*Math.cos(angle));
		    int yinc = (int)(width*Math.sin(angle));
		    int[] polyX = new int[4];
		    int[] polyY = new int[4];
		    polyX[0] = x1-xinc; polyY[0] = y1-yinc;
		    polyX[1] = x2-xinc; polyY[1] = y2-yinc;
		    polyX[2] = x2+xinc; polyY[2] = y2+yinc;
		    polyX[3] = x1+xinc; polyY[3] = y1+yinc;
		    g.fillPolygon(polyX, polyY, 4);
		}
	}
	
	public void flattenAndSave (String path) {
		// The buffer matches the image size and the image is drawn at scale 1, so marks drawn in
		// image coordinates line up with the pixels.
		BufferedImage bi = new BufferedImage (imp.getWidth(), imp.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics g = bi.getGraphics();
		g.drawImage(imp.getImage(), 0, 0, null);
		
		paintAll(g);
		
		// The buffer is wrapped as an untitled RGB image and written to the given path as TIFF.
		ImagePlus resimp = new ImagePlus ("", new ColorProcessor(bi));
		FileSaver imout = new FileSaver(resimp);
		imout.saveAsTiff(path);
	}
}
