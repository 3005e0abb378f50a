/*
 * Defines the test applications the desktop can open. Each subclass supplies a name and a list of
 * service classes. Opening goes through the inner Manager. It first has a ServiceStatusProvider
 * load those services. It then builds an internal frame titled with the name, holding a title
 * panel and a time-zone policy menu item. getFrame reads that frame back through the manager, so
 * it depends on the base class having called buildUIManager. Unreachable's activate and isActive
 * both return false, which gives Down a service that never comes up, while Off asks for no
 * services at all.
 */
package com.caldazo.gui.desktop;

import javax.swing.ImageIcon;
import javax.swing.event.InternalFrameEvent;

import com.caldazo.gui.application.desktop.CTApplicationBase;
import com.caldazo.gui.application.desktop.CTApplicationController;
import com.caldazo.gui.application.desktop.CTUIManagerBase;
import com.caldazo.gui.control.CTIcon;
import com.caldazo.gui.desktop.application.CTApplicationFrame;
import com.caldazo.gui.desktop.application.CTUIApplication;
import com.caldazo.gui.desktop.timezone.CTTZPolicy;
import com.caldazo.gui.desktop.timezone.control.CTTimeZonePoliciesItem;
import com.caldazo.gui.form.CTTitlePanel;
import com.caldazo.gui.service.GenericService;
import com.caldazo.gui.service.status.ServiceStatusProvider;

/**
 * Applications of the tests, built on the framework's application base: opening one connects
 * its services with the status dialog, then shows a frame with a time-zone policy menu.
 */
public abstract class TestApp extends CTApplicationBase {

	/** Set by buildUIManager, which the base constructor calls (so no initializer here). */
	private Manager manager;

	/**
	 * Keeps the manager it returns, so that getFrame can later reach the frame this manager
	 * builds.
	 */
	protected CTUIManagerBase buildUIManager() {
		manager = new Manager();
		return manager;
	}

	protected abstract Class[] services();

	public String getTitle() {
		return getName() + " window";
	}

	public String getDescription() {
		return "The " + getName() + " test application";
	}

	public ImageIcon getSmallIcon() {
		return CTIcon.getIcon(CTIcon.LOG);
	}

	public ImageIcon getLargeIcon() {
		return CTIcon.getIcon(CTIcon.LOG_VIEW);
	}

	public String getCategory() {
		return "Tests";
	}

	public char getMnemonic() {
		// The first letter of the name becomes the mnemonic, so Alpha gives 'A'; an empty name
		// would throw here.
		return getName().charAt(0);
	}

	/**
	 * Goes through the manager field, so it relies on buildUIManager having run.
	 */
	public CTApplicationFrame getFrame() {
		return manager.getApplicationFrame();
	}

	class Manager extends CTUIManagerBase {
		public boolean connectToSessions(CTDesktopFrame parent) {
			// Loads the services listed by the enclosing application, with the desktop frame as
			// parent, and returns the provider's result; Off's empty array leaves nothing to load.
			return new ServiceStatusProvider(parent).loadServices(services());
		}

		public CTApplicationFrame buildApplication(CTDesktopFrame desktopFrame, CTUIApplication app) {
			CTApplicationFrame frame = desktopFrame.buildApplicationFrame(app);
			frame.setTitle(app.getName());
			frame.setFrameIcon(app.getSmallIcon());
			// Closing hides the frame instead of disposing of it, so the same frame can be shown
			// again.
			frame.setDefaultCloseOperation(CTApplicationFrame.HIDE_ON_CLOSE);
			frame.getContentPane().add(new CTTitlePanel(app.getTitle()));
			// The item gets the concrete subclass, for example TestApp.Alpha rather than TestApp,
			// together with every time-zone policy value.
			frame.getDesktopMenuBar().add(new CTTimeZonePoliciesItem(TestApp.this.getClass(), CTTZPolicy.VALUES));
			return frame;
		}

		public CTApplicationController buildApplicationController() {
			return null;
		}

		/** No application controller, so no tool bars to refresh. */
		public void internalFrameActivated(InternalFrameEvent e) {
		}
	}

	public static class Alpha extends TestApp {
		public String getName() {
			return "Alpha";
		}

		protected Class[] services() {
			return new Class[] { Up.class };
		}
	}

	public static class Beta extends TestApp {
		public String getName() {
			return "Beta";
		}

		protected Class[] services() {
			return new Class[] { Up.class };
		}
	}

	public static class Down extends TestApp {
		public String getName() {
			return "Down";
		}

		protected Class[] services() {
			// Down needs Up and Unreachable, and the second one never reports itself active.
			return new Class[] { Up.class, Unreachable.class };
		}
	}

	public static class Off extends TestApp {
		public String getName() {
			return "Off";
		}

		protected Class[] services() {
			// An empty array, so Off depends on no service.
			return new Class[0];
		}
	}

	/** A service that connects. */
	public static class Up extends GenericService {
		public Up() {
			setServiceName("Up service");
		}
	}

	/** A service whose server can't be reached. */
	public static class Unreachable extends GenericService {
		public Unreachable() {
			setServiceName("Unreachable service");
		}

		/**
		 * Both activate and isActive are overridden to return false, so whatever GenericService
		 * does, this service never counts as up.
		 */
		public boolean activate() {
			return false;
		}

		public boolean isActive() {
			return false;
		}
	}
}
