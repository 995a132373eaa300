/*
 * Shows an image in a stack window whose canvas outlines each rectangle from the vector. The user
 * picks two rectangles with point-tool clicks, and the canvas pairs them on request. The outer
 * object holds the shared state, the rectangle list and the link table, and the inner canvas reads
 * and writes both directly. The link table is filled before the canvas and window are built, so
 * the first paint already finds it. Mouse presses update two selection indices and paint colours
 * them. mergeSelectedRectangles then turns the two selections into a link stored in both
 * directions and reports the outcome in the dialog's log.
 */
package display;

import big.ij.snake2D.Snake2DScale;

import dialogs.CJLinkDialog;

import ij.ImagePlus;
import ij.gui.ImageCanvas;
import ij.gui.StackWindow;
import ij.gui.Toolbar;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import snakes.CJRectanguscule;

public class CJLinkOverlay {
	
	
	//displaying
	private StackWindow stackWindow =null;
	private ImagePlus imageplus = null;
	private Vector<CJRectanguscule> vRect = null;
	private NeoCanvas canvas = null;
	
	
	//information from outside
	private int[] linkedRectangles = null;
	private int nRect=0;

	
	
	public CJLinkOverlay(ImagePlus imageplus, Vector<CJRectanguscule> vRect) {
		this.imageplus = imageplus;
		this.vRect = vRect;
		nRect = vRect.size();
		linkedRectangles = new int[nRect];
		// The count is taken from the vector once, so painting and hit-testing cover only the
		// rectangles present at construction, and all of them start unpaired.
		for(int i=0; i<nRect; i++) linkedRectangles[i] = -1;
		canvas = new NeoCanvas(imageplus);
		stackWindow = new StackWindow(imageplus, canvas);
		
		
		
	}


	
// --------------------------------------------------------------------------
	public class NeoCanvas extends ImageCanvas implements MouseListener {
		
		
		private Color normalColor = Color.CYAN;
		private Color selectedNormalColor = Color.RED;
		private Color selectedAltColor = Color.YELLOW;
		/**
		 * Index of the rectangle picked with a plain click (drawn red) and, next, the one picked
		 * with the second-button mask (drawn yellow); -1 means nothing picked, and mousePressed
		 * never lets both hold the same index.
		 */
		private int selectedNormalRect = -1;
		private int selectedAltRect= -1;
		private CJLinkDialog linkDialog= null;
	
		public NeoCanvas(ImagePlus imp) {
			super(imp);
			this.imp = imp;
			linkDialog = new CJLinkDialog(this);
			
		}
		
		//--------------------------
		public int[] getLinkedRectanglesArray(){
			return linkedRectangles;
		}
		//--------------------------
		public Vector<CJRectanguscule> getRectangles(){
			return vRect;
		}
		
		public ImagePlus getImagePlus(){
			return imageplus;
		}
		
		//--------------------------
		public void paint(Graphics g) {
			super.paint(g);
		
			double mag = getMagnification();
			Rectangle rectOffset = canvas.getSrcRect();
			// Text grows with the zoom, for example 7 points at 100% and 14 at 200%.
			Font font = new Font(null, Font.PLAIN, (int)Math.round(7*mag));
			g.setFont(font);
		    
			for(int i=0; i<nRect; i++){
				
		    	if(i==selectedNormalRect) 	g.setColor(selectedNormalColor);
		    	else if(i==selectedAltRect) g.setColor(selectedAltColor);
		    	else 	g.setColor(normalColor);
		    	
		    	// Only the first scale is drawn, and only its first four vertices, joined as a
		    	// closed quadrilateral.
		    	Snake2DScale ss = vRect.elementAt(i).getScales()[0];
				int[] cX = ss.xpoints;
				int[] cY = ss.ypoints;
				// Image-to-screen mapping: with magnification 2, source origin x 10 and corner x
				// 15, the screen x is 2*(15-10)-1 = 9.
				int x0 = (int)(mag * (cX[0] - rectOffset.x) - 1);
				int y0 = (int)(mag * (cY[0] - rectOffset.y) - 1);
				int x1 = (int)(mag * (cX[1] - rectOffset.x) - 1);
				int y1 = (int)(mag * (cY[1] - rectOffset.y) - 1);
				int x2 = (int)(mag * (cX[2] - rectOffset.x) - 1);
				int y2 = (int)(mag * (cY[2] - rectOffset.y) - 1);
				int x3 = (int)(mag * (cX[3] - rectOffset.x) - 1);
				int y3 = (int)(mag * (cY[3] - rectOffset.y) - 1);
				
				g.drawLine(x0,y0,x1,y1);
				g.drawLine(x1,y1,x2,y2);
				g.drawLine(x2, y2, x3, y3);
				g.drawLine(x3, y3, x0, y0);
				
				

				// The label sits at the corner with the smallest screen y, using that y as its
				// baseline, so the text appears just above the shape; a paired rectangle shows
				// "i<>j".
				int ymin = Math.min( Math.min(y0, y1) , Math.min(y2,y3));
				if(linkedRectangles[i]==-1){
					if(ymin ==y0) g.drawString(""+i, x0, ymin);
					else if(ymin==y1) g.drawString(""+i, x1, ymin);
					else if(ymin==y2) g.drawString(""+i, x2, ymin);
					else if(ymin==y3) g.drawString(""+i, x3, ymin);				
				
				}
				else{
					if(ymin ==y0) g.drawString(""+i +"<>" + linkedRectangles[i], x0, ymin);
					else if(ymin==y1) g.drawString(""+i +"<>" + linkedRectangles[i], x1, ymin);
					else if(ymin==y2) g.drawString(""+i +"<>" + linkedRectangles[i], x2, ymin);
					else if(ymin==y3) g.drawString(""+i +"<>" + linkedRectangles[i], x3, ymin);
				}	
				
				
				
			    
			}

		}
		
		//----------------------------------------------------------------------------------------------------
		public void mouseClicked(MouseEvent e) {
			
		}
		public void mouseEntered(MouseEvent e) {
		}
		public void mouseExited(MouseEvent e) {
		}
		public void mouseReleased(MouseEvent e) {
		}
		
		@Override
		public void mousePressed(MouseEvent e) {
			
			super.mousePressed(e);
			// Selection works only with the point tool; the call to super above still gives
			// ImageCanvas its usual handling for every tool.
			if(Toolbar.getToolId()==Toolbar.POINT){
				int x = canvas.offScreenX(e.getX());
				int y = canvas.offScreenY(e.getY());
				boolean found = false;
				int selectedSnake =0;
				// The loop stops at the first hit, so where rectangles overlap, the lowest index
				// is selected.
				for(int i=0; i<nRect && !found; i++){
					Snake2DScale ss = vRect.elementAt(i).getScales()[0];
					if(ss.contains(x, y)){
						found = true;
						selectedSnake = i;
					}
				}
				if(found){
					// The second-button mask sets the alternate selection and clears the plain one
					// if it was the same rectangle; the else branch does the reverse, keeping the
					// two selections distinct.
					if((e.getModifiers() & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK){
						if(selectedSnake==selectedNormalRect) selectedNormalRect = -1;
						selectedAltRect = selectedSnake;
					
					}
					else{
						if(selectedSnake==selectedAltRect) selectedAltRect = -1;
						selectedNormalRect = selectedSnake;
					}
					linkDialog.writeLog("Rectangle "+selectedSnake+ " selected");
				}
				else{
					// A click outside every rectangle clears only the selection that belongs to
					// the button used.
					if((e.getModifiers() & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK){
						selectedAltRect = -1;
					}
					else{
						selectedNormalRect = -1;
					}
					
				}
				
				
			}
			repaint();
			
		}
		
		
		
		public void mergeSelectedRectangles(){
			// Both selections must be set; because they are always distinct, a rectangle can never
			// be linked to itself.
			if(selectedAltRect!=-1 && selectedNormalRect!=-1){
				boolean connectionIsPossible = true;
				if(linkedRectangles[selectedAltRect] != -1){
					linkDialog.writeLog("Rectangle "+selectedAltRect+ " is already grouped with rectangle " +linkedRectangles[selectedAltRect] );
					connectionIsPossible = false;
				}
				if(linkedRectangles[selectedNormalRect] != -1){
					linkDialog.writeLog("Rectangle "+selectedNormalRect+ " is already grouped with rectangle " +linkedRectangles[selectedNormalRect] );
					connectionIsPossible = false;
				}
				
				// An existing link is never overwritten: if either rectangle is already paired,
				// nothing changes and each conflict is logged.
				if(connectionIsPossible){
					linkedRectangles[selectedAltRect] = selectedNormalRect;
					linkedRectangles[selectedNormalRect] = selectedAltRect;
					linkDialog.writeLog("Rectangles " +Math.min(selectedAltRect, selectedNormalRect)+ " and " + Math.max(selectedAltRect, selectedNormalRect) + " are now grouped");
					repaint();
				}
				
				
				
			}
			else {
				linkDialog.writeLog("You need to select two rectangle to link them");
				
			}
			
			
		}



		/**
		 * Closes the window that the outer constructor created around this canvas.
		 */
		public void dispose() {
			stackWindow.dispose();
		}

		

	}// end NeoCanvas


}
