package com.caldazo.persist.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Precomputes, for each relation of a persistence definition, a minimal perfect hash of its
 * column names, so that a column is found at run time by two hash steps and one compare.
 * <p>
 * Usage: <code>PrecomputeHash -o &lt;dir&gt; &lt;definition&gt;</code>. The definition is a relation
 * definition file (<code>relation</code> elements with <code>field</code> children). The result
 * is written to <code>&lt;dir&gt;/&lt;definition base name&gt;.hash</code>, one block per relation:
 * <pre>
 * NAME.size=n
 * NAME.displacements=d0,d1,...      one per bucket
 * NAME.slots=COL_A,COL_B,...        the column held by each slot
 * </pre>
 * A column name c (upper case) is in slot hash(c, d[hash(c, 0) % n]) % n, with hash as below.
 * The exit code is 0 on success and 1 on any failure.
 */
public class PrecomputeHash {
	/**
	 * Upper bound on the displacements tried for one bucket; past it, build gives up.
	 */
	private static final int MAX_DISPLACEMENT = 1000000;

	public static void main(String[] args) {
		// Exactly three arguments, "-o" first.
		if (args.length != 3 || !args[0].equals("-o")) {
			System.err.println("usage: PrecomputeHash -o <dir> <definition>");
			System.exit(1);
		}
		try {
			File definition = new File(args[2]);
			String base = definition.getName();
			// dot > 0 keeps a name that starts with its only dot whole: "a.b.xml" gives
			// "a.b.hash", ".rel" gives ".rel.hash".
			int dot = base.lastIndexOf('.');
			if (dot > 0) {
				base = base.substring(0, dot);
			}
			File out = new File(args[1], base + ".hash");
			write(definition, out);
			System.out.println("PrecomputeHash: wrote " + out.getPath());
		} catch (Exception ex) {
			System.err.println("PrecomputeHash: " + args[2] + ": " + ex.getMessage());
			System.exit(1);
		}
	}

	static void write(File definition, File out) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(definition);
		NodeList relations = doc.getElementsByTagName("relation");
		StringBuilder text = new StringBuilder();
		text.append("# minimal perfect hash of the columns of each relation in " + definition.getName() + "\n");
		for (int i = 0; i < relations.getLength(); i++) {
			Element relation = (Element) relations.item(i);
			String name = relation.getAttribute("name");
			List<String> columns = new ArrayList<String>();
			// Only direct "field" children count; nested elements are not searched.
			for (Node n = relation.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals("field")) {
					// Upper-cased, so the lookup must upper-case the name it looks for.
					columns.add(((Element) n).getAttribute("name").toUpperCase());
				}
			}
			// A relation without a name or without fields writes nothing; with n = 0 the
			// remainders in build would divide by zero.
			if (name.length() == 0 || columns.isEmpty()) {
				continue;
			}
			// One displacement per bucket, and there are as many buckets as keys.
			int[] displacements = new int[columns.size()];
			String[] slots = build(columns, displacements);
			text.append(name + ".size=" + columns.size() + "\n");
			text.append(name + ".displacements=" + join(displacements) + "\n");
			text.append(name + ".slots=" + join(slots) + "\n");
		}
		// out is made from a directory and a name, so its parent is never null.
		out.getParentFile().mkdirs();
		Writer w = new OutputStreamWriter(new FileOutputStream(out), "UTF-8");
		try {
			w.write(text.toString());
		} finally {
			w.close();
		}
	}

	/**
	 * Hash and displace: the keys are put in buckets by hash(key, 0), then the largest buckets
	 * first, each bucket gets the smallest displacement that sends all its keys to free slots.
	 */
	static String[] build(List<String> keys, int[] displacements) {
		final int n = keys.size();
		// Equal keys always land in the same slot, so no displacement could part them. Names equal
		// except for case are equal after upper-casing.
		if (new HashSet<String>(keys).size() != n) {
			throw new IllegalArgumentException("duplicate column in " + keys);
		}
		List<List<String>> buckets = new ArrayList<List<String>>();
		for (int i = 0; i < n; i++) {
			buckets.add(new ArrayList<String>());
		}
		for (String key : keys) {
			// hash is never negative, so the bucket is in 0..n-1.
			buckets.get(hash(key, 0) % n).add(key);
		}
		List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < n; i++) {
			order.add(Integer.valueOf(i));
		}
		final List<List<String>> sizes = buckets;
		// The largest buckets are placed while most slots are still free. Sizes are at most n, so
		// the difference cannot overflow.
		Collections.sort(order, new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				return sizes.get(b.intValue()).size() - sizes.get(a.intValue()).size();
			}
		});
		String[] slots = new String[n];
		for (Integer b : order) {
			List<String> bucket = buckets.get(b.intValue());
			// Empty buckets sort last, so the first empty one ends the loop; their displacement
			// stays 0.
			if (bucket.isEmpty()) {
				break;
			}
			// Starting at 1 means a displacement of 0 in the output marks an empty bucket.
			int d = 1;
			while (!fits(bucket, d, slots)) {
				if (++d > MAX_DISPLACEMENT) {
					throw new IllegalStateException("no perfect hash found for " + keys);
				}
			}
			for (String key : bucket) {
				slots[hash(key, d) % n] = key;
			}
			displacements[b.intValue()] = d;
		}
		return slots;
	}

	private static boolean fits(List<String> bucket, int d, String[] slots) {
		HashSet<Integer> taken = new HashSet<Integer>();
		for (String key : bucket) {
			int slot = hash(key, d) % slots.length;
			// A slot must be free and must not be taken twice within this bucket.
			if (slots[slot] != null || !taken.add(Integer.valueOf(slot))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * FNV-1a over the characters of the key, its start mixed with the displacement, then the
	 * high bits folded into the low ones (the remainder takes the low bits); never negative.
	 */
	static int hash(String key, int d) {
		// With d = 0 the start is the plain FNV-1a basis, so bucket hashes are FNV-1a followed by
		// the mix below.
		int h = 0x811C9DC5 ^ (d * 0x9E3779B9);
		for (int i = 0; i < key.length(); i++) {
			// The multiply wraps modulo 2^32, as FNV-1a expects.
			h = (h ^ key.charAt(i)) * 0x01000193;
		}
		h = (h ^ (h >>> 16)) * 0x85EBCA6B;
		h = (h ^ (h >>> 13)) * 0xC2B2AE35;
		h = h ^ (h >>> 16);
		// Clears the sign bit, so the remainder is never negative: 0xFFFFFFFF gives 0x7FFFFFFF.
		return h & 0x7FFFFFFF;
	}

	private static String join(int[] values) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			s.append(i == 0 ? "" : ",").append(values[i]);
		}
		return s.toString();
	}

	/**
	 * No slot prints "null": the n keys fill the n slots once build returns.
	 */
	private static String join(String[] values) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			s.append(i == 0 ? "" : ",").append(values[i]);
		}
		return s.toString();
	}
}
