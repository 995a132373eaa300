/*
 * Checks the chromosome overlay by painting it into an image and sampling pixels against ImageJ's
 * ROI colour. It covers the lines of visible chromosomes, crosses at placed points only, the two
 * extremities and the cursor. It also checks what clear removes, the rejection of a one-point
 * extremity array, and the burned-in result of flattenAndSave read back from a TIFF.
 */
package display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import chromosomes.CKChromosome;
import chromosomes.CKPoint;

import ij.IJ;
import ij.ImagePlus;
import ij.gui.Roi;
import ij.process.ByteProcessor;

import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CKOverlayTest {

	private ImagePlus imp;
	private CKOverlay overlay;
	private ArrayList<CKChromosome> chroms;
	/**
	 * Read once per test instance; the assertions assume the overlay draws in the current ROI
	 * colour.
	 */
	private final int roiColor = Roi.getColor().getRGB();

	@Before
	public void openOverlay() {
		imp = new ImagePlus("chromosomes", new ByteProcessor(200, 200));
		overlay = new CKOverlay(imp);
		// a visible chromosome along y = 50, with a placed point at x = 100, and a hidden one along y = 150
		chroms = new ArrayList<CKChromosome>();
		chroms.add(new CKChromosome(1, new ArrayList<CKPoint>(Arrays.asList(new CKPoint(20, 50, true),
				new CKPoint(60, 50, false), new CKPoint(100, 50, true), new CKPoint(180, 50, true)))));
		chroms.add(new CKChromosome(2, new ArrayList<CKPoint>(Arrays.asList(new CKPoint(20, 150, true),
				new CKPoint(180, 150, true)))));
		chroms.get(1).setVisible(false);
	}

	@After
	public void close() {
		imp.close();
	}

	private BufferedImage paint() {
		BufferedImage bi = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		overlay.paint(bi.getGraphics());
		return bi;
	}

	@Test
	public void drawsVisibleChromosomesExtremitiesAndCursorUntilCleared() throws Exception {
		overlay.setExtremities(new CKPoint[] {new CKPoint(20, 100, true), new CKPoint(180, 100, true)});
		overlay.drawChroms(chroms);
		// the cursor is drawn by one paint only: take it before the window's own repaint
		final BufferedImage[] shot = new BufferedImage[1];
		EventQueue.invokeAndWait(() -> {
			overlay.drawCursor(100, 120);
			shot[0] = paint();
		});
		BufferedImage bi = shot[0];
		assertEquals(roiColor, bi.getRGB(40, 50));		// line of the visible chromosome
		// This pixel is 5 above the placed point at (100, 50) and off the line itself, so only a
		// cross can colour it.
		assertEquals(roiColor, bi.getRGB(100, 45));		// cross at its placed point
		assertNotEquals(roiColor, bi.getRGB(60, 45));	// no cross at a point of the line
		assertNotEquals(roiColor, bi.getRGB(40, 150));	// the hidden one
		// (25, 100) and (175, 100) lie 5 pixels inward from the extremities at x = 20 and 180.
		assertEquals(roiColor, bi.getRGB(25, 100));		// extremities
		assertEquals(roiColor, bi.getRGB(175, 100));
		assertEquals(roiColor, bi.getRGB(105, 120));	// cursor
		// The cursor position is kept and reported back.
		assertEquals(100, overlay.getValueX());
		assertEquals(120, overlay.getValueY());

		// clear wipes the chromosomes and extremities, and drawing the chromosomes again brings
		// the line back.
		overlay.clear();
		bi = paint();
		assertNotEquals(roiColor, bi.getRGB(40, 50));
		assertNotEquals(roiColor, bi.getRGB(25, 100));
		overlay.drawChroms(chroms);
		assertEquals(roiColor, paint().getRGB(40, 50));
	}

	@Test
	public void wrongExtremityCountIsRejectedAndTheOldOnesStay() {
		overlay.setExtremities(new CKPoint[] {new CKPoint(20, 100, true), new CKPoint(180, 100, true)});
		overlay.drawChroms(chroms);
		IJ.redirectErrorMessages();	// to the log, not a modal dialog
		// A one-element array is refused, so the extremities at y = 100 are still drawn and
		// nothing appears near (20, 20).
		overlay.setExtremities(new CKPoint[] {new CKPoint(20, 20, true)});
		BufferedImage bi = paint();
		assertEquals(roiColor, bi.getRGB(175, 100));
		assertNotEquals(roiColor, bi.getRGB(25, 20));
	}

	@Test
	public void flattenAndSaveBurnsInTheVisibleChromosomes() throws Exception {
		overlay.drawChroms(chroms);
		File out = File.createTempFile("chromosomes", ".tif");
		out.deleteOnExit();
		overlay.flattenAndSave(out.getPath());
		ImagePlus saved = IJ.openImage(out.getPath());
		// Only the low 24 bits are compared because getRGB carries an alpha byte that the saved
		// pixel may not; y = 51 is one row below the line.
		assertEquals(roiColor & 0xffffff, saved.getProcessor().get(40, 51) & 0xffffff);	// 4 pixels wide
		assertNotEquals(roiColor & 0xffffff, saved.getProcessor().get(40, 150) & 0xffffff);
	}
}
