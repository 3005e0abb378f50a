package com.caldazo.gui.desktop.control;

import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.util.CTBrandingHelper;
import com.caldazo.gui.util.CTResourceHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.DefaultDesktopManager;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * Scroll pane around the desktop pane of the internal frames: the desktop grows so that every
 * visible frame can be scrolled to, and never gets smaller than the visible area. The
 * background is the branding's desktop colour and image, or a background panel.
 */
public class CTDesktopScrollPane
	extends JScrollPane
{
	private CTDesktopController controller = null;

	private JDesktopPane desktopPane = null;

	private CTPanel backgroundPanel = null;

	public CTDesktopScrollPane(CTDesktopController controller)
	{
		super();
		this.controller = controller;
		desktopPane = new JDesktopPane()
		{
			protected void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				// Drawn over the background colour and under the frames, which are painted after
				// paintComponent.
				paintBranding(g);
			}
		};
		// A frame that is disposed leaves the desktop here without a hidden event for the
		// controller, so its task button and menu entry go with it here.
		desktopPane.setDesktopManager(new DefaultDesktopManager()
		{
			public void closeFrame(JInternalFrame frame)
			{
				if (frame instanceof CTInternalFrame)
				{
					CTDesktopScrollPane.this.controller.removeShortcuts((CTInternalFrame) frame);
				}
				super.closeFrame(frame);
			}
		});
		// Ctrl+F6 is the Window menu's Next (visible frames only), not the pane's own frame cycling.
		desktopPane.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ctrl F6"), "none");
		Color color = CTBrandingHelper.getBackgroundColor();
		if (color != null)
		{
			desktopPane.setBackground(color);
		}
		setViewportView(desktopPane);
		setBorder(null);
	}

	private void paintBranding(Graphics g)
	{
		String image = CTBrandingHelper.getBackgroundImage();
		if (image != null)
		{
			// The icon is looked up again on every paint.
			ImageIcon icon = CTResourceHelper.loadIcon(image);
			if (icon != null)
			{
				// Centred in the visible area, so it stays put while scrolling. With the view at x
				// 100, 800 wide, and an image 200 wide, x is 100 + 300 = 400; an image wider than
				// the view is cropped evenly.
				Rectangle view = getViewport().getViewRect();
				g.drawImage(icon.getImage(), view.x + (view.width - icon.getIconWidth()) / 2,
					view.y + (view.height - icon.getIconHeight()) / 2, desktopPane);
			}
		}
	}

	/**
	 * Counts the internal frames of the desktop.
	 */
	public int getNumberOfFrames()
	{
		return desktopPane.getAllFrames().length;
	}

	public void add(JInternalFrame frame, Integer layer)
	{
		desktopPane.add(frame, layer);
		resizeDesktop();
	}

	public JInternalFrame getSelectedFrame()
	{
		return desktopPane.getSelectedFrame();
	}

	public JInternalFrame[] getAllFrames()
	{
		return desktopPane.getAllFrames();
	}

	/**
	 * Sizes the desktop to the union of the visible area and the bounds of the visible frames,
	 * and the background panel to the visible area.
	 */
	public void resizeDesktop()
	{
		Rectangle view = getViewport().getViewRect();
		int width = view.width;
		int height = view.height;
		JInternalFrame[] frames = desktopPane.getAllFrames();
		for (int i = 0; i < frames.length; i++)
		{
			// Hidden, iconified and maximized frames do not widen the desktop.
			if (frames[i].isVisible() && !frames[i].isIcon() && !frames[i].isMaximum())
			{
				// With an 800 x 600 view, a frame at x 700 and 300 wide makes the desktop 1000
				// wide.
				width = Math.max(width, frames[i].getX() + frames[i].getWidth());
				height = Math.max(height, frames[i].getY() + frames[i].getHeight());
			}
		}
		desktopPane.setPreferredSize(new Dimension(width, height));
		if (backgroundPanel != null)
		{
			backgroundPanel.setBounds(view);
		}
		// Revalidation lets the scroll pane pick up the new preferred size.
		desktopPane.revalidate();
		desktopPane.repaint();
	}

	/**
	 * Puts the frame in the middle of the visible area.
	 */
	public void center(JInternalFrame frame)
	{
		if (frame.isMaximum())
		{
			return;
		}
		Rectangle view = getViewport().getViewRect();
		// Math.max keeps a frame larger than the view at the view's top-left corner, not above or
		// left of it.
		int x = view.x + Math.max(0, (view.width - frame.getWidth()) / 2);
		int y = view.y + Math.max(0, (view.height - frame.getHeight()) / 2);
		frame.setLocation(x, y);
	}

	/**
	 * Closes the selected frame the way its close operation says (application frames hide).
	 */
	public void closeSelectedFrame()
	{
		JInternalFrame frame = desktopPane.getSelectedFrame();
		if (frame != null)
		{
			frame.doDefaultCloseAction();
		}
	}

	public void cascadeInternalFrames()
	{
		CTDesktopHelper.cascadeInternalFrames(this);
		resizeDesktop();
	}

	/**
	 * Shows the panel behind the frames, filling the visible area.
	 */
	public void setBackgroundPanel(CTPanel panel)
	{
		if (backgroundPanel != null)
		{
			// The old panel is taken off so that only one background panel is ever on the desktop.
			desktopPane.remove(backgroundPanel);
		}
		backgroundPanel = panel;
		if (panel != null)
		{
			// FRAME_CONTENT_LAYER lies below the frames' default layer, so every frame covers the
			// panel.
			desktopPane.add(panel, JLayeredPane.FRAME_CONTENT_LAYER);
			// Its bounds are set only here and in resizeDesktop.
			panel.setBounds(getViewport().getViewRect());
		}
	}
}
