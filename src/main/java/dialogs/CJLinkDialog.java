package dialogs;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;

import display.CJLinkOverlay;

/**
 * Non-modal window of the link overlay: a log, and the buttons that link the
 * two selected rectangles and close the overlay.
 */
public class CJLinkDialog extends Dialog {

	private TextArea log = new TextArea("", 10, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);

	public CJLinkDialog(final CJLinkOverlay.NeoCanvas canvas) {
		// No owner frame; non-modal, so the image canvas still takes clicks while it is open.
		super((Frame)null, "Link rectangles", false);
		log.setEditable(false);
		Button link = new Button("Link");
		link.addActionListener(e -> canvas.mergeSelectedRectangles());
		Button close = new Button("Close");
		close.addActionListener(e -> {
			// The canvas is disposed before the dialog itself.
			canvas.dispose();
			dispose();
		});
		Panel buttons = new Panel();
		buttons.add(link);
		buttons.add(close);
		add(log, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
		// The constructor shows the dialog, so callers find it among the open windows.
		setVisible(true);
	}

	//--------------------------
	public void writeLog(String message) {
		// One message per line.
		log.append(message + "\n");
	}
}
