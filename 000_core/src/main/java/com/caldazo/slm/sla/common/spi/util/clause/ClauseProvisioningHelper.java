package com.caldazo.slm.sla.common.spi.util.clause;

import java.util.ArrayList;

import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.spi.transfer.SlaResource;
import com.caldazo.sm.rm.cache.RTCache;
import com.caldazo.sm.rm.cache.spi.CachedResourceType;
import com.caldazo.sm.rm.dom.type.support.RollupLevel;

/**
 * Builds the clause elements of a clause from resources, one per base type (column) of the
 * resource type of its KQI model. A resource names its rollup level by its index in the levels of
 * its base type; an element is complete when the levels of its resources are those of a level of
 * the resource type the KQI model has values for.
 */
public class ClauseProvisioningHelper {

	private final RollupDetails details;

	private final CachedResourceType[] baseTypes;

	public ClauseProvisioningHelper(RollupDetails details) {
		this.details = details;
		// One column per base type; every context of this helper holds this many resources.
		this.baseTypes = details.getResourceType().getBaseTypes();
	}

	/**
	 * @return the name of the rollup level of that index in the levels of the base type
	 */
	public static String getRollupName(int rollupIndex, String baseTypeName) {
		// Looks the base type up by name in the resource type cache; an index outside its levels
		// throws ArrayIndexOutOfBoundsException.
		return RTCache.getInstance().getResourceType(baseTypeName).getLevels()[rollupIndex].getName();
	}

	/**
	 * @return the index of the level in the levels of the base type of the column; -1 if it is
	 *         not one of them
	 */
	public int getRollupIndex(int column, RollupLevel level) {
		RollupLevel[] levels = baseTypes[column].getLevels();
		for (int i = 0; i < levels.length; i++) {
			if (levels[i].equals(level)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return true when the element's resources are at a level the KQI model has values for
	 */
	public boolean isClauseElementCompatibleWithKQIModel(ClauseElement element) {
		RollupLevel level = element.getRollupLevel();
		// An element without a level is checked by its resources instead.
		if (level == null) {
			return findLevel(element.getResources()) != null;
		}
		// A known level need only be one of the model's levels; the resources are not checked
		// again.
		RollupLevel[] levels = details.getRollupLevels();
		for (int i = 0; i < levels.length; i++) {
			if (levels[i].equals(level)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return a context editing the resources of the element
	 */
	public ClauseElementContext getContext(ClauseElement element) {
		return new ClauseElementContext(element, element.getResources());
	}

	/**
	 * @return a context of a new element, without resources
	 */
	public ClauseElementContext getEmptyContext() {
		return new ClauseElementContext(null, new SlaResource[baseTypes.length]);
	}

	/**
	 * @return a context of a new element with the resources of the other one
	 */
	public ClauseElementContext makeContext(ClauseElementContext that) {
		return new ClauseElementContext(null, that.resources);
	}

	private RollupLevel baseLevel(RollupLevel level, int column) {
		RollupLevel[] base = level.getBaseLevels();
		// A level without base levels stands for itself in every column.
		return base == null ? level : base[column];
	}

	/**
	 * The levels of the base type of the column that the model's levels stand on, the highest
	 * (the total) first.
	 */
	private RollupLevel[] getRollupLevelsAt(int column) {
		ArrayList<RollupLevel> found = new ArrayList<RollupLevel>();
		RollupLevel[] levels = details.getRollupLevels();
		for (int i = 0; i < levels.length; i++) {
			RollupLevel level = baseLevel(levels[i], column);
			int at = 0;
			// Keeps found sorted by getLevel, highest first; base levels of getLevel 1, 3, 2, 3
			// give 3, 2, 1.
			while (at < found.size() && found.get(at).getLevel() > level.getLevel()) {
				at++;
			}
			// Compared by equals, so a base level shared by several model levels is listed once.
			if (!found.contains(level)) {
				found.add(at, level);
			}
		}
		return found.toArray(new RollupLevel[found.size()]);
	}

	private RollupLevel levelOf(int column, SlaResource resource) {
		RollupLevel[] levels = baseTypes[column].getLevels();
		int index = resource.getRollupIndex();
		// An index out of range, such as -1, gives null, which matches no level.
		return index >= 0 && index < levels.length ? levels[index] : null;
	}

	/**
	 * @return the level of the model the resources are at; null when there is none
	 */
	private RollupLevel findLevel(SlaResource[] resources) {
		// A resource per column is needed, so a missing or wrong-sized array never matches.
		if (resources == null || resources.length != baseTypes.length) {
			return null;
		}
		RollupLevel[] levels = details.getRollupLevels();
		for (int i = 0; i < levels.length; i++) {
			boolean match = true;
			for (int c = 0; c < resources.length && match; c++) {
				// All columns must sit at the base levels of one model level; the first model
				// level that fits wins.
				match = resources[c] != null && baseLevel(levels[i], c).equals(levelOf(c, resources[c]));
			}
			if (match) {
				return levels[i];
			}
		}
		return null;
	}

	/**
	 * The edit state of one clause element: a resource per column.
	 */
	public final class ClauseElementContext {

		/** The element edited; null for a new one. */
		private final ClauseElement element;

		private final SlaResource[] resources;

		private ClauseElementContext(ClauseElement element, SlaResource[] resources) {
			this.element = element;
			// Cloned, so edits never touch the element's array or another context's; the resources
			// themselves are shared.
			this.resources = (SlaResource[]) resources.clone();
		}

		public int width() {
			return resources.length;
		}

		public SlaResource getResourceAt(int column) {
			return resources[column];
		}

		/**
		 * Sets (or, with null, clears) the resource of the column.
		 *
		 * @param check refuse a resource at a level the model has no values for
		 * @return false when the resource was refused
		 */
		public boolean setResourceAt(int column, SlaResource resource, boolean check) {
			// Clearing with null is always accepted, and so is any resource when check is false.
			if (resource != null && check) {
				RollupLevel level = levelOf(column, resource);
				RollupLevel[] allowed = getRollupLevelsAt(column);
				boolean found = false;
				for (int i = 0; i < allowed.length && !found; i++) {
					found = allowed[i].equals(level);
				}
				if (!found) {
					return false;
				}
			}
			resources[column] = resource;
			return true;
		}

		/**
		 * @return the levels a resource of the column may be at, the highest first
		 */
		public RollupLevel[] getRollupLevelsAt(int column) {
			return ClauseProvisioningHelper.this.getRollupLevelsAt(column);
		}

		public boolean isEmpty() {
			for (int i = 0; i < resources.length; i++) {
				if (resources[i] != null) {
					return false;
				}
			}
			return true;
		}

		/**
		 * @return true when every column has a resource and they make an element of the model
		 */
		public boolean isFull() {
			return findLevel(resources) != null;
		}

		/**
		 * @return the element edited (unchanged), or a new element of the resources, whose level
		 *         is null while they are incomplete
		 */
		public ClauseElement provision() {
			if (element != null) {
				// Compared by identity: an equal but distinct resource counts as a change and
				// gives a new element.
				boolean same = element.getResources().length == resources.length;
				for (int i = 0; i < resources.length && same; i++) {
					same = element.getResources()[i] == resources[i];
				}
				if (same) {
					return element;
				}
			}
			// A new element has id 0 and no predecessor; its level stays null until every column
			// fits a model level.
			return new ClauseElement(0, (SlaResource[]) resources.clone(), findLevel(resources), 0);
		}

		/**
		 * @return the element as it was before the edits; for a new one, an element without
		 *         resources
		 */
		public ClauseElement getClauseElement() {
			if (element == null) {
				return new ClauseElement(0, new SlaResource[resources.length], null, 0);
			}
			return element;
		}

		/**
		 * Compares the resources only, not the element edited, so the contexts of two elements
		 * with the same resources are equal.
		 */
		public boolean equals(Object o) {
			if (!(o instanceof ClauseElementContext)) {
				return false;
			}
			SlaResource[] other = ((ClauseElementContext) o).resources;
			if (other.length != resources.length) {
				return false;
			}
			for (int i = 0; i < resources.length; i++) {
				if (!same(resources[i], other[i])) {
					return false;
				}
			}
			return true;
		}

		private boolean same(SlaResource a, SlaResource b) {
			if (a == null || b == null) {
				return a == b;
			}
			// Names must not be null; equal name, type and rollup index count as the same
			// resource.
			return a.getName().equals(b.getName()) && a.getType() == b.getType() && a.getRollupIndex() == b.getRollupIndex();
		}

		public int hashCode() {
			int hash = 0;
			for (int i = 0; i < resources.length; i++) {
				// Uses names only, which equal resources share, so equal contexts hash alike; a
				// null column counts 0.
				hash = hash * 31 + (resources[i] == null ? 0 : resources[i].getName().hashCode());
			}
			return hash;
		}
	}
}
