/*
 * Drives the link overlay with synthetic mouse presses and dialog button actions, all run on the
 * event thread, then checks the dialog's log text, the canvas's link array and the colours the
 * canvas paints. Each test gets a fresh 300 by 100 image with three unrotated 60 by 40 rectangles
 * centred at x = 50, 150 and 250, y = 50, and closes the dialog afterwards.
 */
package display;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dialogs.CJLinkDialog;

import ij.IJ;
import ij.ImageJ;
import ij.ImagePlus;
import ij.gui.Toolbar;
import ij.process.ByteProcessor;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import snakes.CJRectanguscule;

public class CJLinkOverlayTest {

	private ImagePlus imp;
	private CJLinkOverlay.NeoCanvas canvas;
	private CJLinkDialog dialog;

	@BeforeClass
	public static void startImageJ() {
		new ImageJ(ImageJ.NO_SHOW);
	}

	@Before
	public void openOverlay() {
		IJ.setTool(Toolbar.POINT);
		imp = new ImagePlus("link", new ByteProcessor(300, 100));
		Vector<CJRectanguscule> rects = new Vector<CJRectanguscule>();
		for (int i=0; i<3; i++) rects.add(new CJRectanguscule(50 + 100*i, 50, 60, 40, 0));
		new CJLinkOverlay(imp, rects);
		canvas = (CJLinkOverlay.NeoCanvas)imp.getCanvas();
		// The dialog is looked up among the showing windows, so the overlay's constructor must
		// already have shown it; if several are showing, the last one wins.
		for (Window w : Window.getWindows())
			if (w instanceof CJLinkDialog && w.isShowing()) dialog = (CJLinkDialog)w;
	}

	@After
	public void close() throws Exception {
		// Close disposes both the canvas and the dialog.
		press("Close");
	}

	// a press at image (x, y), as the point tool gets it
	private void click(final int x, final int y, final int modifiers, final int button) throws Exception {
		EventQueue.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), modifiers, x, y, 1, false, button)));
	}

	private Component find(Container c, Class<?> type, String label) {
		for (Component child : c.getComponents()) {
			// The search is depth-first and returns the first match; a non-null label casts the
			// match to Button, so a label is only used with Button as the type.
			if (type.isInstance(child) && (label == null || label.equals(((Button)child).getLabel()))) return child;
			if (child instanceof Container) {
				Component found = find((Container)child, type, label);
				if (found != null) return found;
			}
		}
		return null;
	}

	private void press(final String label) throws Exception {
		final Button b = (Button)find(dialog, Button.class, label);
		// invokeAndWait returns only after the listeners have run, so the log and links are
		// settled before the assertions.
		EventQueue.invokeAndWait(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label)));
	}

	private String log() {
		return ((TextArea)find(dialog, TextArea.class, null)).getText();
	}

	@Test
	public void twoSelectedRectanglesAreLinked() throws Exception {
		click(50, 50, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		// The plain press selects rectangle 0, and the Alt-modified press at x = 250 selects
		// rectangle 2 as the second.
		click(250, 50, InputEvent.BUTTON1_DOWN_MASK | InputEvent.ALT_DOWN_MASK, MouseEvent.BUTTON1);
		press("Link");
		assertEquals("Rectangle 0 selected\nRectangle 2 selected\nRectangles 0 and 2 are now grouped\n", log());
		// Each index holds its partner's index, or -1 when it is ungrouped.
		assertArrayEquals(new int[] {2, -1, 0}, canvas.getLinkedRectanglesArray());
		BufferedImage bi = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
		canvas.paint(bi.getGraphics());
		// Top edges lie at y = 30 and are drawn one pixel up and left, so (49, 29), (149, 29) and
		// (249, 29) sample rectangles 0, 1 and 2.
		assertEquals(Color.red.getRGB(), bi.getRGB(49, 29));
		assertEquals(Color.cyan.getRGB(), bi.getRGB(149, 29));
		assertEquals(Color.yellow.getRGB(), bi.getRGB(249, 29));
	}

	@Test
	public void linkNeedsTwoUngroupedRectangles() throws Exception {
		click(50, 50, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		click(150, 50, InputEvent.BUTTON2_DOWN_MASK, MouseEvent.BUTTON2);
		click(150, 95, InputEvent.BUTTON2_DOWN_MASK, MouseEvent.BUTTON2);	// outside every rectangle: clears the second selection
		press("Link");
		assertTrue(log().endsWith("Rectangle 0 selected\nRectangle 1 selected\nYou need to select two rectangle to link them\n"));
		click(150, 50, InputEvent.BUTTON2_DOWN_MASK, MouseEvent.BUTTON2);
		// Rectangles 0 and 1 are reselected and linked here, so the next link, with rectangle 2,
		// is refused.
		press("Link");
		click(250, 50, InputEvent.BUTTON2_DOWN_MASK, MouseEvent.BUTTON2);
		press("Link");
		assertTrue(log().endsWith("Rectangle 2 selected\nRectangle 0 is already grouped with rectangle 1\n"));
		assertArrayEquals(new int[] {1, 0, -1}, canvas.getLinkedRectanglesArray());
	}
}
