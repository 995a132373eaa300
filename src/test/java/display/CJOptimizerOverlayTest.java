/*
 * Paints the optimizer overlay for a two-slice blank image with three rectangles and index 1, then
 * checks that the rectangles before the index, at it and after it are cyan, red and yellow.
 */
package display;

import static org.junit.Assert.assertEquals;

import ij.ImagePlus;
import ij.ImageStack;
import ij.process.ByteProcessor;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.Test;

import snakes.CJRectanguscule;

public class CJOptimizerOverlayTest {

	@Test
	public void rectanglesBeforeAtAndAfterTheIndexHaveTheirColours() {
		ImageStack stack = new ImageStack(200, 100);
		stack.addSlice(new ByteProcessor(200, 100));
		stack.addSlice(new ByteProcessor(200, 100));
		ImagePlus imp = new ImagePlus("optimizer", stack);
		Vector<CJRectanguscule> rects = new Vector<CJRectanguscule>();
		for (int i=0; i<3; i++) rects.add(new CJRectanguscule(40 + 60*i, 50, 40, 20, 0));
		CJOptimizerOverlay overlay = new CJOptimizerOverlay(imp, rects);
		overlay.canvas.setIndex(1);
		BufferedImage bi = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		overlay.canvas.paint(bi.getGraphics());
		// The picture is already painted into bi, so closing the image first does not change what
		// is checked.
		imp.close();
		// the top edge of rectangle i runs from x = 20 + 60*i to 60 + 60*i at y = 40, drawn one pixel up and left
		assertEquals(Color.cyan.getRGB(), bi.getRGB(39, 39));
		assertEquals(Color.red.getRGB(), bi.getRGB(99, 39));
		assertEquals(Color.yellow.getRGB(), bi.getRGB(159, 39));
		// Inside rectangle 1, the blank image stays black.
		assertEquals(Color.black.getRGB(), bi.getRGB(99, 49));
	}
}
