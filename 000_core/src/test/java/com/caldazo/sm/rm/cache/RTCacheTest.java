package com.caldazo.sm.rm.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.ClauseElementTableUtil;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.ProgressListener;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.ResourceQuery;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.thread.FetchResourcesCommand;
import com.caldazo.sm.rm.dom.group.ResourceGroupValue;
import com.caldazo.sm.rm.dom.resource.ResourceValue;
import com.caldazo.sm.rm.dom.resource.session.ResourceManagementSession;
import com.caldazo.sm.rm.dom.type.ResourceTypeKey;
import com.caldazo.sm.rm.server.ServiceStarter;

/**
 * The resource types, resources and groups of the resource manager (its stand-in, with the data
 * file config/rm/resources.txt) as the clients read them: the resource types and rollup levels
 * through RTCache, the resources and the members of a group through the resource management
 * session.
 */
public class RTCacheTest {

	private static ServiceStarter resourceManager;

	@BeforeClass
	public static void start() throws Exception {
		TestMiddleware.start();
		resourceManager = new ServiceStarter();
		resourceManager.init(null, new String[0]);
		resourceManager.start();
	}

	@AfterClass
	public static void stop() {
		resourceManager.shutdown();
		TestMiddleware.stop();
	}

	@Test
	public void resourceTypesAndRollupLevels() {
		// The compound type CellService gives two column names, the plain type Cell one.
		assertArrayEquals(new String[] { "Cell (radio)", "Service (service)" },
				ClauseElementTableUtil.getColumnNames("CellService"));
		assertArrayEquals(new String[] { "Cell" }, ClauseElementTableUtil.getColumnNames("Cell"));
		RTCache cache = RTCache.getInstance();
		assertEquals("Site", cache.getRollupLevel(2).getName());
		// The first base level of level 22 is the same object as level 2.
		assertSame(cache.getRollupLevel(2), cache.getRollupLevel(Integer.valueOf(22)).getBaseLevels()[0]);
		assertEquals(100, cache.getResourceType("Cell").findRollupLevel(3).getLevel());
		// An unknown type or level gives null, not an exception.
		assertNull(cache.getResourceType("Antenna"));
		assertNull(cache.getRollupLevel(99));
	}

	@Test
	public void resourceByAliasAndMembersOfItsSite() throws Exception {
		ResourceManagementSession session = (ResourceManagementSession) SessionLocatorImpl.getSessionLocator()
				.lookupSession("RESOURCES", "Management", "Default");
		ResourceValue cell = session.getResource("CELL-001", "Cell", "Cell");
		assertEquals(Integer.valueOf(1), cell.getResourceKey());
		assertEquals(Boolean.FALSE, cell.isGroup());
		assertNull(session.getResource("CELL-999", "Cell", null));
		// The right name under the Site level gives null.
		assertNull(session.getResource("CELL-001", "Cell", "Site"));

		ResourceGroupValue site = session.getResourceGroup("SITE-A", "Cell", "Site");
		assertEquals(Integer.valueOf(101), site.getResourceKey());
		Query query = new Query();
		// callback passes the members to the query's addResults, which keeps their order.
		new FetchResourcesCommand(query, ProgressListener.NULL_LISTENER).callback(session
				.getResourcesForResourceGroup(site));
		assertEquals("[CELL-001, CELL-002]", query.labels.toString());
	}

	private static final class Query extends ResourceQuery.AbstractResourceQuery {

		final List<String> labels = new ArrayList<String>();

		Query() {
			// The query asks for Cell resources; 1 goes to the superclass constructor unchanged.
			super(new ResourceTypeKey("Cell"), 1);
		}

		/**
		 * Appends the user labels in the order the array gives them.
		 */
		public void addResults(ResourceValue[] resources) {
			for (int i = 0; i < resources.length; i++) {
				labels.add(resources[i].getUserLabel());
			}
		}
	}
}
