/*
 * Drives the explorer's tree controller on the Swing desktop, using node and service types defined
 * here. A root named World is discovered with three towns; Paris lists a null among its districts,
 * and Slow takes longer to discover than the 500 ms timeout. The first test waits for the root's
 * discovery and then expands Paris and Slow. It checks that children come in name order with the
 * null dropped, that the slow expansion reaches the registered listener as a CTTimeoutException,
 * and that the view stays enabled. The second test checks that a delayed detail-view update
 * arrives as an update and not as a context change. Controller calls run in event-thread tasks,
 * and the waits poll from the test thread.
 */
package com.caldazo.gui.application.explorer.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.caldazo.gui.application.explorer.tree.spi.CTDiscoveryService;
import com.caldazo.gui.application.explorer.tree.spi.CTExplorerNodeBase;
import com.caldazo.gui.application.explorer.tree.spi.CTRootFactoryService;
import com.caldazo.gui.application.spi.CTDetailViewListener;
import com.caldazo.gui.control.tree.async.CTAsyncTreeListener;
import com.caldazo.gui.control.tree.async.util.CTTimeoutException;
import com.caldazo.gui.desktop.DesktopFixture;
import com.caldazo.gui.util.CTUIException;

public class CTTreeControllerTest {

	/**
	 * A tree node whose key and discovery data are both its user object, the name passed in. The
	 * assertions expect toString to give that name.
	 */
	public static class Site extends CTExplorerNodeBase {
		public Site(String name) {
			super(name);
		}

		public Object getKey() {
			return getUserObject();
		}

		/** What the discovery service gets: the site's name. */
		public Object getData() {
			return getUserObject();
		}
	}

	/**
	 * Children of a site: three towns, except for a site whose server is too slow to answer and
	 * Paris, whose districts come with an empty entry.
	 */
	public static class Sites implements CTDiscoveryService {
		/**
		 * The timeout is half a second, so the three-second sleep for Slow makes that expansion
		 * time out.
		 */
		public long getTimeOut() {
			return 500;
		}

		public CTExplorerNodeBase[] getChildren(Object arg) throws CTUIException {
			if ("Slow".equals(arg)) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					throw new CTUIException("interrupted");
				}
			}
			if ("Paris".equals(arg)) {
				// The null entry is expected to be left out, so Paris ends up with two children.
				return new CTExplorerNodeBase[] { new Site("Nord"), null, new Site("Est") };
			}
			return new CTExplorerNodeBase[] { new Site("Paris"), new Site("Lyon"), new Site("Slow") };
		}
	}

	/** The explorer's root: the world. */
	public static class World implements CTRootFactoryService {
		public long getTimeOut() {
			return 500;
		}

		public CTExplorerNodeBase buildRootNode() {
			return new Site("World");
		}
	}

	@Test
	public void expandingANodeDiscoversItsChildrenAndASlowServiceTimesOut() throws Exception {
		DesktopFixture.desktop();
		// One-element arrays let the anonymous Runnables, which can only capture final locals,
		// hand values back to the test thread.
		final CTTreeController[] controller = new CTTreeController[1];
		final List failures = new ArrayList();
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				controller[0] = new CTTreeController();
				controller[0].setMetadata(new CTExplorerMetaData("gui/test/Explorer"));
				controller[0].register(new CTAsyncTreeListener() {
					public void treeNodeExpanding(MutableTreeNode node) {
					}

					public void treeNodeExpanded(MutableTreeNode node) {
					}

					// Collects expansion failures; the waits below end once one arrives.
					public void expandingException(Throwable ex, MutableTreeNode node) {
						failures.add(ex);
					}
				});
				controller[0].setParentController(new CTTreeController());
			}
		});
		// Root discovery completes asynchronously, so the test polls until the root is marked
		// discovered.
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				Object root = ((JTree) controller[0].getView()).getModel().getRoot();
				return root instanceof Site && ((Site) root).isDiscovered();
			}
		});
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				Site root = (Site) ((JTree) controller[0].getView()).getModel().getRoot();
				assertEquals("World", root.toString());
				assertEquals(3, root.getChildCount());
				// Children come in name order (Lyon, Paris, Slow), even though the service returns
				// Paris first.
				assertEquals("Lyon", root.getChildAt(0).toString());
				assertTrue(((Site) root.getChildAt(0)).getAllowsChildren());
				assertEquals("site", ((Site) root.getChildAt(0)).getLocalContext());
				// Index 1 is Paris and index 2 is Slow. Both expansions are started inside this
				// one event-thread task.
				Site slow = (Site) root.getChildAt(2);
				assertEquals("Slow", slow.toString());
				((JTree) controller[0].getView()).expandPath(new TreePath(new Object[] { root, root.getChildAt(1) }));
				((JTree) controller[0].getView()).expandPath(new TreePath(new Object[] { root, slow }));
			}
		});
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				Site paris = (Site) ((Site) ((JTree) controller[0].getView()).getModel().getRoot()).getChildAt(1);
				// Checking for failures ends the wait even if Paris's discovery fails, so the
				// asserts below report what was found instead of the wait running on.
				return paris.isDiscovered() || !failures.isEmpty();
			}
		});
		Site paris = (Site) ((Site) ((JTree) controller[0].getView()).getModel().getRoot()).getChildAt(1);
		assertEquals("Paris", paris.toString());
		// Two districts in name order, with the null entry gone.
		assertEquals("[Est, Nord]", java.util.Collections.list(paris.children()).toString());
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return !failures.isEmpty();
			}
		});
		// The failure's text is the assertion message, so an unexpected exception type shows what
		// it was.
		assertTrue(String.valueOf(failures.get(0)), failures.get(0) instanceof CTTimeoutException);
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				// The timeout leaves the tree view enabled.
				assertTrue(controller[0].getView().isEnabled());
			}
		});
	}

	/** A node created under the selected one: two seconds later the detail view is updated. */
	@Test
	public void aDelayedUpdateReachesTheDetailViewAsAnUpdate() throws Exception {
		DesktopFixture.desktop();
		// The list is synchronized because the listener may add to it from a thread other than the
		// test thread that reads it.
		final List heard = java.util.Collections.synchronizedList(new ArrayList());
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				CTTreeController controller = new CTTreeController();
				controller.registerDetailViewListener(new CTDetailViewListener() {
					public void notifyDVContextChange(CTExplorerNodeBase node) {
						heard.add("change " + node);
					}

					public void notifyDVContextUpdate(CTExplorerNodeBase node) {
						heard.add("update " + node);
					}
				});
				// Only an update is expected: no context change may be heard before it or in its
				// place.
				controller.fireDelayDetailViewContextUpdate(new Site("Paris"));
			}
		});
		DesktopFixture.waitFor(new DesktopFixture.Condition() {
			public boolean holds() {
				return !heard.isEmpty();
			}
		});
		assertEquals("[update Paris]", heard.toString());
	}
}
