/*
 * Shows the image in a stack window whose canvas outlines the first-scale quadrilateral of every
 * rectangle in the vector. Each outline is coloured by its position relative to a current index,
 * so progress through the list stays visible. setIndex moves that index and repaints.
 */
package display;

import big.ij.snake2D.Snake2DScale;

import ij.ImagePlus;
import ij.gui.ImageCanvas;
import ij.gui.StackWindow;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import snakes.CJRectanguscule;

public class CJOptimizerOverlay {
	
	StackWindow stackWindow=null;
	Vector<CJRectanguscule> vRect = null;
	
	public CJOptimizerOverlay(ImagePlus imageplus,  Vector<CJRectanguscule> vRect){
		this.vRect = vRect;
		canvas = new NeoCanvas(imageplus);
		stackWindow = new StackWindow(imageplus, canvas);
	}
	
	
	
	public NeoCanvas canvas;
	
	public class NeoCanvas extends ImageCanvas {
		
		private Color set1Color, set2Color, set3Color;
		private int setIndex;
		
		
		public NeoCanvas(ImagePlus imp) {
			super(imp);
			this.imp = imp;
			set1Color = Color.red;
			set2Color = Color.yellow;
			set3Color = Color.cyan;
			setIndex = 0;
		}
		
		//--------------
		public void setIndex(int index){
			this.setIndex=index;
			repaint();
	
		}
		//--------------
		public void paint(Graphics g){
		
			super.paint(g);
			int i, x0,y0,x1,y1,x2,y2,x3,y3;
			double mag = getMagnification();
			
			
			  // Subtracts the visible source origin and scales by the zoom, turning image
			  // coordinates into canvas pixels.
			  Rectangle rectOffset = canvas.getSrcRect();
		      for(i=0; i< vRect.size(); i++){
		    	  // Colouring by position: with index 2 and five rectangles, 0 and 1 are cyan, 2
		    	  // is red, and 3 and 4 are yellow; the initial index 0 shows the first rectangle
		    	  // red and the rest yellow.
		    	  if(i<setIndex) {
		    		  g.setColor(set3Color);
		    	  }
		    	  else if(i==setIndex) {
		    		  g.setColor(set1Color);
		    	  }
		    	  else {
		    		  g.setColor(set2Color);
		    	  }
		    	  
		    	  
				  Snake2DScale ss = vRect.elementAt(i).getScales()[0];
				  int[] cX = ss.xpoints;
				  int[] cY = ss.ypoints;
			      x0 = (int)(mag * (cX[0] - rectOffset.x) - 1); 
			      y0 = (int)(mag * (cY[0] - rectOffset.y) - 1);
			      x1 = (int)(mag * (cX[1] - rectOffset.x) - 1); 
			      y1 = (int)(mag * (cY[1] - rectOffset.y) - 1);
			      x2 = (int)(mag * (cX[2] - rectOffset.x) - 1); 
			      y2 = (int)(mag * (cY[2] - rectOffset.y) - 1);
			      x3 = (int)(mag * (cX[3] - rectOffset.x) - 1); 
			      y3 = (int)(mag * (cY[3] - rectOffset.y) - 1);
			
					g.drawLine(x0,y0,x1,y1);
					g.drawLine(x1,y1,x2,y2);
					g.drawLine(x2, y2, x3, y3);
					g.drawLine(x3, y3, x0, y0);

		    	

		 }
	}
	
		

		
}
}
