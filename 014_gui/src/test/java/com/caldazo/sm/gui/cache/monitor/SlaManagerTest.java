/*
 * Tests the monitor's SLA cache singleton: which clause-element events it applies, what a repeated
 * discovery does, how resyncs merge server states, and how the resource view is built from the
 * resource cache. Before each test the cache is emptied and a listener is registered that collects
 * every non-null event into heard. The SLA version Gold is then discovered, and heard is cleared
 * so that it counts only the events the test itself sends. Live events enter through
 * updateClauseElement and resyncs through syncSla, and each test reads the state of Gold's single
 * element and the size of heard. The class is skipped on a machine without a display.
 */
package com.caldazo.sm.gui.cache.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.caldazo.bootstrap.TestMiddleware;
import com.caldazo.slm.party.ui.service.CachedParty;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.SlaResource;
import com.caldazo.slm.sla.common.spi.transfer.State;
import com.caldazo.slm.sla.slam.service.spi.transfer.ClauseElementStateValue;
import com.caldazo.slm.sla.slam.service.spi.transfer.Lifecycle;
import com.caldazo.slm.sla.slam.service.spi.transfer.SlaStateValue;
import com.caldazo.sm.gui.cache.monitor.event.ClauseElementArrayEvent;
import com.caldazo.sm.gui.cache.monitor.event.ClauseElementEvent;
import com.caldazo.sm.gui.cache.monitor.event.ClauseElementListener;
import com.caldazo.sm.gui.cache.monitor.event.SlaDiscoverEvent;
import com.caldazo.sm.gui.cache.monitor.event.SlaSyncEvent;
import com.caldazo.sm.gui.monitor.resource.treetable.ResourceGroupNode;
import com.caldazo.sm.gui.monitor.resource.treetable.ResourceTreeTableModel;
import com.caldazo.sm.gui.monitor.service.MonitorCEBService;
import com.caldazo.sm.kqims.om.kqi.KQISnapshot;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;
import com.caldazo.sm.rm.dom.util.ResourceStringWrap;

/**
 * The rules of the SLA cache of the monitor that the jobs rest on: events of an SLA version it
 * doesn't hold are dropped, a second discovery of an SLA keeps the version cached, a clause state
 * is taken only when newer than the one held (live or from a resync). The monitor service of the
 * broker (which the cache tells of each SLA) needs the desktop's service manager, so a display.
 */
public class SlaManagerTest {

	/**
	 * SLA, VERSION and ELEMENT are shared by every version that version() builds, so a second
	 * version built the same way has the same keys as Gold.
	 */
	private static final long SLA = 7001;

	private static final long VERSION = 7101;

	private static final long ELEMENT = 7111;

	/**
	 * Holds the events the cache passes on to listeners, with nulls left out. The tests assert on
	 * its size.
	 */
	private final List<ClauseElementEvent> heard = new ArrayList<ClauseElementEvent>();

	private SlaVersion gold;

	@BeforeClass
	public static void start() throws Exception {
		// Assume skips the whole class, rather than failing it, when no display is available.
		Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
		TestMiddleware.start();
		new MonitorCEBService();
	}

	@AfterClass
	public static void stop() {
		TestMiddleware.stop();
	}

	@Before
	public void discoverGold() {
		// Emptying the singleton first keeps state from an earlier test out of this one.
		SlaManager.getInstance().cleanup();
		SlaManager.getInstance().registerClauseElementListener(new ClauseElementListener() {
			public void notify(ClauseElementEvent[] events) {
				for (int i = 0; i < events.length; i++) {
					if (events[i] != null) {
						heard.add(events[i]);
					}
				}
			}
		});
		gold = version("Gold");
		SlaManager.getInstance().addDiscoveredSlaEntities(new SlaDiscoverEvent(new SlaVersion[] { gold }, 0, false));
		// Clearing after discovery leaves heard counting only the events each test sends.
		heard.clear();
	}

	private static SlaVersion version(String name) {
		CachedParty acme = new CachedParty();
		acme.setName("ACME");
		CachedKQIModel model = new CachedKQIModel();
		model.setModelName("CellAvailability");
		model.setUnitType(4);
		// The element's KQI comes from the KQI manager for the model CellAvailability on resource
		// CELL-001 of type Cell. It is stored under ELEMENT as an individual clause element.
		KQI kqi = KQIManager.getInstance().getKQI(model, new ResourceStringWrap(new String[] { "CELL-001" }),
				new CachedResourceType("Cell", "Cell", new RollupLevel[0], null, null, null, null), null);
		SlaClauseElement element = new SlaClauseElement();
		element.setKQI(kqi);
		element.setClauseElementId(ELEMENT);
		SlaVersion sla = new SlaVersion();
		sla.setCustomer(acme);
		sla.setName(name);
		sla.setSlaIdentifier(SLA);
		sla.setVersionIdentifier(VERSION);
		sla.setLifecycle(Lifecycle.MONITORED);
		sla.getClauseElementList().addClauseElement(Long.valueOf(ELEMENT), element, ClauseElementList.INDIVIDUAL);
		return sla;
	}

	private static SlaClauseElement element(SlaVersion sla) {
		return sla.getClauseElementList().getClauseElements(ClauseElementList.INDIVIDUAL).get(Long.valueOf(ELEMENT));
	}

	/**
	 * The timestamp becomes the event's version number, which the cache compares with the one it
	 * holds to decide whether the event is newer.
	 */
	private static ClauseElementEvent live(long version, int state, long timestamp) {
		ClauseElementEvent event = new ClauseElementEvent();
		event.setSlaVersionId(version);
		event.setClauseId(ELEMENT);
		event.setState(state);
		event.setVersionNumber(timestamp);
		return event;
	}

	private static void apply(ClauseElementEvent event) {
		SlaManager.getInstance().updateClauseElement(new ClauseElementArrayEvent(new ClauseElementEvent[] { event }, null));
	}

	@Test
	public void eventsOfAnUnknownSlaVersionAreDropped() {
		// VERSION + 1 is not cached, so the event changes nothing, reaches no listener, and the
		// element keeps its initial unknown state.
		apply(live(VERSION + 1, SlaClauseElement.CRITICAL_STATE, 100));
		assertEquals(0, heard.size());
		assertEquals(SlaClauseElement.UNKNOWN_STATE, element(gold).getState());
		assertNull(SlaManager.getInstance().getSlaById(Long.valueOf(SLA + 1)));
	}

	@Test
	public void aSecondDiscoveryKeepsTheCachedVersion() {
		SlaVersion again = version("Gold");
		// The second discovery brings an equal version under the same ids. The cache keeps the
		// first object instead of replacing it and still holds one business key.
		SlaManager.getInstance().addDiscoveredSlaEntities(new SlaDiscoverEvent(new SlaVersion[] { again }, 0, true));
		assertSame(gold, SlaManager.getInstance().getSlaById(Long.valueOf(SLA)));
		assertSame(gold, SlaManager.getInstance().getSlaByVersionId(Long.valueOf(VERSION)));
		assertEquals(1, SlaManager.getInstance().getBusinessKeys().size());
	}

	@Test
	public void onlyNewerLiveStatesAreTaken() {
		// Worked sequence: the event at 100 is taken (critical, one event heard). A second event
		// at 100 is not newer, and neither is one at 50, so both are dropped. The event at 200 is
		// newer and is taken, making two events heard.
		apply(live(VERSION, SlaClauseElement.CRITICAL_STATE, 100));
		apply(live(VERSION, SlaClauseElement.CLEAR_STATE, 100));
		apply(live(VERSION, SlaClauseElement.CLEAR_STATE, 50));
		assertEquals(SlaClauseElement.CRITICAL_STATE, element(gold).getState());
		assertEquals(1, heard.size());
		apply(live(VERSION, SlaClauseElement.WARNING_STATE, 200));
		assertEquals(SlaClauseElement.WARNING_STATE, element(gold).getState());
		assertEquals(2, heard.size());
	}

	@Test
	public void aResyncAppliesTheNewerServerStates() {
		apply(live(VERSION, SlaClauseElement.CLEAR_STATE, 100));
		heard.clear();
		// A resync at 50 is older than the live state at 100, so nothing changes and nothing is
		// heard. At 300 the server level 20 is taken as critical, with version 300 and the
		// snapshot value 0.97. Repeating 300 is not newer and adds nothing.
		sync(20, 50);
		assertEquals(SlaClauseElement.CLEAR_STATE, element(gold).getState());
		assertEquals(0, heard.size());
		sync(20, 300);
		assertEquals(SlaClauseElement.CRITICAL_STATE, element(gold).getState());
		assertEquals(300, element(gold).getVersionNumber());
		assertEquals(0.97, element(gold).getValue(), 0);
		assertEquals(1, heard.size());
		assertEquals(ELEMENT, heard.get(0).getClauseId());
		sync(20, 300);
		assertEquals(1, heard.size());
	}

	/**
	 * A resync of Gold that gives its element the server level at that time.
	 */
	private static void sync(int level, long time) {
		// The snapshot covers the 10 ms before time. The state's own timestamp is time, and that
		// becomes the element's version number.
		KQISnapshot kqi = new KQISnapshot();
		kqi.setValue(Double.valueOf(0.97));
		kqi.setStartTime(new Date(time - 10));
		kqi.setEndTime(new Date(time));
		ClauseElement element = new ClauseElement(ELEMENT, new SlaResource[0], null, 0);
		element.setState(new State(level, time, kqi, null));
		SlaSyncEvent event = new SlaSyncEvent();
		event.setSlaChanges(new SlaStateValue[] { new SlaStateValue(VERSION,
				new ClauseElementStateValue[] { new ClauseElementStateValue(element) }) });
		SlaManager.getInstance().syncSla(event);
	}

	/**
	 * The resource view built from the cache: a resource in two SLAs is one node, with a node for
	 * each SLA below it.
	 */
	@Test
	public void aResourceOfTwoSlasIsOneNodeOfTheResourceView() {
		SlaVersion platinum = version("Platinum");
		// Both KQIs get the same rollup level object so that their resource lands under one node.
		// The resource cache is filled with Gold as id 1 and Platinum as id 2 and the view reloads
		// from it. The cache is then emptied so nothing carries into other tests.
		element(gold).getKQI().setRollupLevel(new RollupLevel(1, 1, "Cell", "Cell", null, null));
		element(platinum).getKQI().setRollupLevel(element(gold).getKQI().getRollupLevel());
		ResourceCache.getInstance().cleanup();
		ResourceCache.getInstance().updateResourceCache(Long.valueOf(1), gold.getClauseElementList());
		ResourceCache.getInstance().updateResourceCache(Long.valueOf(2), platinum.getClauseElementList());
		ResourceTreeTableModel view = new ResourceTreeTableModel(new ResourceGroupNode(""), new String[] { "Name" });
		view.reload();
		ResourceCache.getInstance().cleanup();
		// The root's first child has one child, and that child has two children: the two SLAs that
		// share the resource.
		javax.swing.tree.TreeNode cell = ((javax.swing.tree.TreeNode) view.getRoot()).getChildAt(0);
		assertEquals(1, cell.getChildCount());
		assertEquals(2, cell.getChildAt(0).getChildCount());
	}
}
