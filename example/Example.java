/*
 * Builds a three-slice synthetic grey image and opens one overlay on it, chosen by the first
 * argument: the optimizer overlay (the default) with an optional index, the link overlay, or the
 * chromosome overlay on the first slice, which a second argument can flatten to a file.
 */
import chromosomes.CKChromosome;
import chromosomes.CKPoint;

import display.CJLinkOverlay;
import display.CJOptimizerOverlay;
import display.CKOverlay;

import ij.IJ;
import ij.ImageJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.process.ByteProcessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import snakes.CJRectanguscule;

/**
 * Opens the overlays on a synthetic image stack:
 * optimizer K | link | chromosomes [OUT.tif]
 */
public class Example {

	public static void main(String[] args) {
		new ImageJ().exitWhenQuitting(true);
		ImageStack stack = new ImageStack(320, 240);
		for (int s=0; s<3; s++) {
			ByteProcessor bp = new ByteProcessor(320, 240);
			// Each pixel is 100 + 60*sin((x + 10*s)/15)*cos(y/20), so values stay within 40..160
			// and fit a byte; each slice shifts the pattern 10 pixels left, and at x = 0, y = 0
			// slice 0 gives 100.
			for (int y=0; y<240; y++)
				for (int x=0; x<320; x++)
					bp.set(x, y, (int)(100 + 60*Math.sin((x + 10*s)/15.0)*Math.cos(y/20.0)));
			stack.addSlice("slice " + (s+1), bp);
		}
		ImagePlus imp = new ImagePlus("Example", stack);

		Vector<CJRectanguscule> rects = new Vector<CJRectanguscule>();
		// Centre, size and angle: this one is 60 by 30 at (60, 60) and unrotated, so its corners
		// run from (30, 45) to (90, 75).
		rects.add(new CJRectanguscule(60, 60, 60, 30, 0));
		rects.add(new CJRectanguscule(200, 70, 70, 40, Math.PI/6));
		rects.add(new CJRectanguscule(100, 170, 50, 50, Math.PI/4));
		rects.add(new CJRectanguscule(240, 170, 80, 30, -Math.PI/8));

		// Any other mode string opens nothing beyond ImageJ itself.
		String mode = args.length > 0 ? args[0] : "optimizer";
		if (mode.equals("optimizer")) {
			CJOptimizerOverlay overlay = new CJOptimizerOverlay(imp, rects);
			overlay.canvas.setIndex(args.length > 1 ? Integer.parseInt(args[1]) : 0);
		}
		else if (mode.equals("link")) {
			new CJLinkOverlay(imp, rects);
		}
		else if (mode.equals("chromosomes")) {
			// Slices are numbered from 1, so only the first slice is used.
			CKOverlay overlay = new CKOverlay(new ImagePlus("Chromosomes", stack.getProcessor(1)));
			ArrayList<CKChromosome> chroms = new ArrayList<CKChromosome>();
			chroms.add(new CKChromosome(1, new ArrayList<CKPoint>(Arrays.asList(new CKPoint(40, 40, true),
					new CKPoint(70, 60, false), new CKPoint(100, 90, true), new CKPoint(120, 140, false), new CKPoint(130, 200, true)))));
			chroms.add(new CKChromosome(2, new ArrayList<CKPoint>(Arrays.asList(new CKPoint(200, 40, true),
					new CKPoint(230, 110, false), new CKPoint(280, 190, true)))));
			chroms.add(new CKChromosome(3, new ArrayList<CKPoint>(Arrays.asList(new CKPoint(170, 200, true),
					new CKPoint(260, 220, true)))));
			// Index 2 is the third chromosome, ID 3, which is built but hidden.
			chroms.get(2).setVisible(false);
			overlay.setExtremities(new CKPoint[] {new CKPoint(40, 40, true), new CKPoint(130, 200, true)});
			overlay.drawChroms(chroms);
			IJ.wait(1000);	// after the window's first paints, which end the cursor's one-shot drawing
			overlay.drawCursor(160, 120);
			if (args.length > 1) overlay.flattenAndSave(args[1]);
		}
	}
}
