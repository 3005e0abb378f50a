/*
 * Records the pending column, index and reference changes for one table and renders them as a
 * relation XML element and as readable diagnostic text. Callers fill the lists through the add
 * methods and may check hasChanges before serialising. toXml writes the drop sections only when
 * asked for destructive output. The uid inherited from DatabaseChange is written on the element,
 * so the XML can be matched back to the object registered at construction.
 */
package com.caldazo.sm.sqm.ant.deploy;

import com.caldazo.sm.sqm.ant.deploy.xml.Field;
import com.caldazo.sm.sqm.ant.deploy.xml.Index;
import com.caldazo.sm.sqm.ant.deploy.xml.Reference;

import java.util.ArrayList;
import java.util.Iterator;

public class AlterTable extends DatabaseChange {

	private String name;

	private String tablespace;

	/**
	 * Counts toward hasChanges on its own, but toXml writes it only when a non-empty tablespace is
	 * also set.
	 */
	private boolean tablespaceChange;

	private ArrayList<Field> toAdd = new ArrayList<Field>();

	private ArrayList<Field> toModify = new ArrayList<Field>();

	private ArrayList<Field> toDrop = new ArrayList<Field>();

	private ArrayList<Index> indexToAdd = new ArrayList<Index>();

	private ArrayList<String> indexToDrop = new ArrayList<String>();

	private ArrayList<Reference> referenceToAdd = new ArrayList<Reference>();

	private ArrayList<String> referenceToDrop = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTablespace() {
		return tablespace;
	}

	public void setTablespace(String tablespace) {
		this.tablespace = tablespace;
	}

	public void addToAdd(Field field) {
		toAdd.add(field);
	}

	/**
	 * The getters return the live lists, so a caller who changes them also changes what toXml and
	 * getDiagInfo produce.
	 */
	public ArrayList<Field> getToAdd() {
		return toAdd;
	}

	public void addToModify(Field field) {
		toModify.add(field);
	}

	public ArrayList<Field> getToModify() {
		return toModify;
	}

	public void addToDrop(Field field) {
		toDrop.add(field);
	}

	public ArrayList<Field> getToDrop() {
		return toDrop;
	}

	public ArrayList<Index> getIndexToAdd() {
		return indexToAdd;
	}

	public void addIndexToAdd(Index index) {
		indexToAdd.add(index);
	}

	public ArrayList<String> getIndexToDrop() {
		return indexToDrop;
	}

	public void addIndexToDrop(String name) {
		indexToDrop.add(name);
	}

	public ArrayList<Reference> getReferenceToAdd() {
		return referenceToAdd;
	}

	public void addReferenceToAdd(Reference referenceToAdd) {
		this.referenceToAdd.add(referenceToAdd);
	}

	public ArrayList<String> getReferenceToDrop() {
		return referenceToDrop;
	}

	public void addReferenceToDrop(String referenceToDrop) {
		this.referenceToDrop.add(referenceToDrop);
	}
	
	public void setTablespaceChange(boolean tablespaceChange) {
		this.tablespaceChange = tablespaceChange;
	}

	public boolean hasChanges() {
		// Drop lists count here even though toXml leaves them out when generateDestructiveXml is
		// false. A change holding only column drops therefore reports true but serialises to an
		// empty relation element.
		return toAdd.size() > 0 || toModify.size() > 0 || toDrop.size() > 0 || indexToAdd.size() > 0 || indexToDrop.size() > 0 || referenceToAdd.size() > 0 || referenceToDrop.size() > 0 || tablespaceChange;
	}

	/**
	 * Sections follow a fixed order: column add, modify and drop, then indexes, then references.
	 * Inside indexes and references, drops come before adds.
	 */
	public String toXml(boolean generateDestructiveXml) {
		StringBuilder xml = new StringBuilder();
		
		xml.append("\t\t<relation");
		xml.append(" name=\"" + name + "\"");
		if (tablespace != null && tablespace.length() > 0) {
			xml.append(" tablespace=\"" + tablespace + "\"");
			if (tablespaceChange) {
				xml.append(" tablespaceChange=\"true\"");
			}
		}
		// The uid links this element to the DatabaseChange instance registered under the same id.
		xml.append(" uid=\"" + getUid() + "\"");
		xml.append(">\n");

		if (toAdd.size() > 0) {
			xml.append("\t\t<add>\n");
			for (Iterator<Field> i = toAdd.iterator(); i.hasNext();) {
				Field f = i.next();
				xml.append(f.toXml());
			}
			xml.append("\t\t</add>\n");
		}

		if (toModify.size() > 0) {
			xml.append("\t\t<modify>\n");
			for (Field f : toModify) {
				xml.append(f.toXml());
			}
			xml.append("\t\t</modify>\n");
		}

		if (generateDestructiveXml && toDrop.size() > 0) {
			xml.append("\t\t<drop>\n");
			for (Field f : toDrop) {
				xml.append(f.toXml());
			}
			xml.append("\t\t</drop>\n");
		}

		// The wrapper test includes the drop list whatever the flag. For example, with the flag
		// false and only indexToDrop = ["IX1"], an empty indexes element is still written.
		if (indexToAdd.size() > 0 || indexToDrop.size() > 0) {
			xml.append("\t\t<indexes>\n");
			if (generateDestructiveXml && indexToDrop.size() > 0) {
				xml.append("\t\t<drop>\n");
				for (String s : indexToDrop) {
					xml.append("\t\t\t<index name=\"" + s + "\"/>\n");
				}
				xml.append("\t\t</drop>\n");
			}
			if (indexToAdd.size() > 0) {
				xml.append("\t\t<add>\n");
				for (Index i : indexToAdd) {
					xml.append(i.toXml());
				}
				xml.append("\t\t</add>\n");
			}
			xml.append("\t\t</indexes>\n");
		}

		// Follows the same rule as indexes: drop names alone still produce an empty references
		// wrapper when destructive output is off.
		if (referenceToAdd.size() > 0 || referenceToDrop.size() > 0) {
			xml.append("\t\t<references>\n");
			if (generateDestructiveXml && referenceToDrop.size() > 0) {
				xml.append("\t\t<drop>\n");
				for (String s : referenceToDrop) {
					xml.append("\t\t\t<ref name=\"" + s + "\"/>\n");
				}
				xml.append("\t\t</drop>\n");
			}
			if (referenceToAdd.size() > 0) {
				xml.append("\t\t<add>\n");
				for (Reference r : referenceToAdd) {
					xml.append(r.toXml());
				}
				xml.append("\t\t</add>\n");
			}
			xml.append("\t\t</references>\n");

		}
		
		xml.append("\t\t</relation>\n");

		return xml.toString();
	}

	@Override
	public String getDiagInfo() {
		// Writes one section per non-empty list, with names separated by two spaces. Unlike toXml,
		// drops are always listed, and column drops come before modifications.
		StringBuilder diag = new StringBuilder();
		diag.append("Altering Table " + name + "\n");

		if (toAdd.size() > 0) {
			diag.append("Adding the following Columns:\n");
			for (Field f : toAdd) {
				diag.append(f.getName());
				diag.append("  ");
			}
			diag.append("\n");
		}

		if (toDrop.size() > 0) {
			diag.append("Dropping the following Columns :\n");
			for (Field f : toDrop) {
				diag.append(f.getName());
				diag.append("  ");
			}
			diag.append("\n");
		}

		if (toModify.size() > 0) {
			diag.append("Modifying the following Columns :\n");
			diag.append("(If an error was reported that a column has data and cannot be modified it is one of these columns) :\n");
			for (Field f : toModify) {
				diag.append(f.getName());
				diag.append("  ");
			}
			diag.append("\n");
		}

		if (indexToAdd.size() > 0) {
			diag.append("Adding the following Indexes :\n");
			for (Index i : indexToAdd) {
				diag.append(i.getName());
				diag.append("  ");
			}
			diag.append("\n");
		}

		if (indexToDrop.size() > 0) {
			diag.append("Dropping the following Indexes :\n");
			for (String i : indexToDrop) {
				diag.append(i);
				diag.append("  ");
			}
			diag.append("\n");
		}

		if (referenceToAdd.size() > 0) {
			diag.append("Adding the following References :\n");
			for (Reference r : referenceToAdd) {
				diag.append(r.getName());
				diag.append("  ");
			}
			diag.append("\n");
		}

		if (referenceToDrop.size() > 0) {
			diag.append("Dropping the following References :\n");
			for (String r : referenceToDrop) {
				diag.append(r);
				diag.append("  ");
			}
			diag.append("\n");
		}

		return diag.toString();
	}

}
