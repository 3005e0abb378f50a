package com.caldazo.gui.desktop;

import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.util.CTBrandingHelper;
import com.caldazo.jaas.AuthHelper;
import com.caldazo.jaas.spi.CaldazoPrincipal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * a simple pane to show as default background.
 * 
 */
public class CTDesktopBackgroundPane extends CTPanel
{

    /**
     * Creates a new CTDesktopBackgroundPane object.
     */
    public CTDesktopBackgroundPane()
    {
    	
		setLayout (new BorderLayout (10,10));
		setBackground (Color.white);
		setBorder (BorderFactory.createEmptyBorder (10,10,10,10));
		
		JLabel copyrightLabel;
		copyrightLabel = new JLabel (CTBrandingHelper.getProductCopyright ());
		copyrightLabel.setHorizontalAlignment (JLabel.CENTER);
		copyrightLabel.setForeground (Color.darkGray);
		JLabel bannerLabel = new JLabel ();
		bannerLabel.setIcon (CTBrandingHelper.getBanner ());
		JLabel welcomeLabel;
		
		welcomeLabel = new CTLabel ();
		JPanel centerPanel = new JPanel ();
		centerPanel.setOpaque(false);
		StringBuffer welcome = new StringBuffer ();
		
		// Escaped before substitution so that characters such as & or < in the product name cannot
		// break the template's HTML; a null product name makes htmlize throw NullPointerException.
		String productName = htmlize (CTBrandingHelper.getProductName ());
		AuthHelper.getAuthHelper(); 
		CaldazoPrincipal principal = AuthHelper.getAuthHelper().getPrincipal ();
		// No principal selects the anonymous template, which only has the @@PRODUCT@@ placeholder.
		if (principal == null){		
			try
			{
				InputStream str = this.getClass().getClassLoader().getResourceAsStream("resources/gui/desktop/noauth.html");
						
				if (str != null)
				{
					BufferedReader reader = new BufferedReader (new InputStreamReader (str));
					String line;
					while ((line = reader.readLine ()) != null)
					{
						// A newline is appended after each line because readLine strips the line
						// terminators.
						line = replaceAll (line,"@@PRODUCT@@",productName);
						welcome.append (line);
						welcome.append ("\n");
					}
					reader.close ();
				}
			}
			catch (IOException ignore) {}
		}
		else
		{
			// The signed-in template also gets @@USER@@, filled with the principal's escaped full
			// name.
			String userName = htmlize (principal.getFullName ());
			try
		{
			InputStream str = this.getClass().getClassLoader().getResourceAsStream("resources/gui/desktop/auth.html");
			if (str != null)
			{
				BufferedReader reader = new BufferedReader (new InputStreamReader (str));
				String line;
				while ((line = reader.readLine ()) != null)
				{
					line = replaceAll (line,"@@PRODUCT@@",productName);
					line = replaceAll (line,"@@USER@@",userName);
					welcome.append (line);
					welcome.append ("\n");
				}
				reader.close ();
			}
		}
		catch (IOException ignore) {}
		}
		// Set once after the branch, so either template path or an empty buffer ends up here.
		welcomeLabel.setText (welcome.toString ());
		
		centerPanel.add (welcomeLabel);
		// & here comes the empty border for the text
		centerPanel.setBorder (new EmptyBorder (100,50,100,50));
		
		// The welcome text sits in a transparent panel in WEST, so the white background of this
		// pane shows around it.
		add (centerPanel,BorderLayout.WEST);
		add (bannerLabel,BorderLayout.NORTH);
		add (copyrightLabel,BorderLayout.SOUTH);
		
		this.setSize(100,100);
    }

    private String replaceAll(String source,String pattern,String value)
	{
		int index = source.indexOf (pattern);
	
		while (index != -1)
		{
			source = source.substring (0,index) + value + source.substring (index + pattern.length ());
			index = source.indexOf (pattern);
		}
	
		return source;
	}

	/**
	 * Escapes &, ", < and > and turns newlines into <br>. Example: "A&B" becomes "A&amp;B".
	 */
	private String htmlize (String string)
	{
		// get the length of the string
		int i;
		StringBuffer result = new StringBuffer ();
		int length = string.length ();
	
		// go through each character replacing html escapes
		for (i = 0; i < length; i++)
		{
			char c = (char)string.charAt(i);
			switch (c)
			{
				case '&' : result.append ("&amp;"); break;
				case '"' : result.append ("&quot;"); break;
				case '<' : result.append ("&lt;"); break;
				case '>' : result.append ("&gt;"); break;
				case '\n': result.append ("<br>"); break;
				default  : result.append (c);
			}
		}
	
		// return the result
		return result.toString ();
	}
	
	/**
	 * Shows the pane in a packed frame; pack applies the preferred size, so the setSize call in
	 * the constructor has no lasting effect here.
	 */
	public static void main (String args[])
	{
	    JFrame fr = new JFrame("TEST");
	    fr.getContentPane().add(new CTDesktopBackgroundPane());
	    fr.pack();
	    fr.show();
	}
}
