/*
 * Builds and runs an Aho-Corasick automaton over the UTF-8 bytes of keys, stored as a double-array
 * trie: the child of node p on byte b sits at base[p] + codeMap[b], check holds the parent
 * (negated where a key ends), and fail holds the failure link. Callers allocate() a capacity,
 * addKey() each key and build(), or loadFromFile() a saved table; search() then reports keys found
 * in a text. Subclasses decide how node values are written and read, and only loadFromFile ever
 * fills those values.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.StringTokenizer;

public abstract class DoubleArrayTrie2<E> {
	private int[] fail = null;
	private int[] base = null;
	private int[] check = null;
	private List<E> values = null;
	private int[] reverseMap = new int[256];
	/**
	 * Maps each byte value to a dense code from 1 up in byte order, 0 meaning the byte occurs in
	 * no key; reverseMap turns a code back into its byte.
	 */
	private int[] codeMap = new int[256];
	private int rootIndex = 0;
	private int size = 0;
	private int nextFree = 1;
	private List<String> keys = new ArrayList<String>();
	private boolean returnAllMatches = true;

	public DoubleArrayTrie2() {
	}

	/**
	 * The root sits at index 1 so its children's check values are nonzero and can be negated to
	 * mark a key end; base 1 marks the root slot as occupied.
	 */
	public boolean allocate(int size) {
		base = new int[size + 1];
		check = new int[size + 1];
		fail = new int[size + 1];
		values = new ArrayList<E>(Collections.nCopies(size + 1, (E) null));
		for (int i = 0; i < size; i++) {
			base[i] = 0;
			check[i] = 0;
			fail[i] = 0;
		}
		for (int i = 0; i < 256; i++) {
			codeMap[i] = 0;
		}
		rootIndex = 1;
		this.size = size;
		nextFree = 1;
		base[rootIndex] = 1;
		return true;
	}

	public boolean addKey(String key) {
		return keys.add(key);
	}

	public boolean build() {
		// Codes go only to bytes that occur, so with keys "ab" and "b" bytes 'a' and 'b' get codes
		// 1 and 2 and every other byte stays 0.
		int code = 1;
		for (int i = 0; i < keys.size(); i++) {
			int[] codes = toByteCodes(keys.get(i));
			for (int j = 0; j < codes.length; j++) {
				codeMap[codes[j]] = 1;
			}
		}
		for (int i = 0; i < 256; i++) {
			if (codeMap[i] != 0) {
				codeMap[i] = code++;
			}
		}
		for (int i = 0; i < 256; i++) {
			if (codeMap[i] != 0) {
				reverseMap[codeMap[i]] = i;
			}
		}
		// buildChildren needs keys sharing a prefix to sit next to each other, which sorting
		// provides.
		Collections.sort(keys);
		if (!buildChildren(0, keys.size(), 0, rootIndex)) {
			return false;
		}
		// Breadth-first order sets each parent's failure link before its children's. A child links
		// to the first node on its parent's failure chain that has a child on the same byte, or to
		// the root when none does.
		Queue<Integer> q = new LinkedList();
		q.add(rootIndex);
		while (!q.isEmpty()) {
			int parent = q.poll();
			for (int i = 0; i < 256; i++) {
				int prev = parent;
				int curr = getChild(prev, i);
				if (curr != 0) {
					while (true) {
						if (fail[prev] == 0) {
							fail[curr] = prev;
						} else {
							if (getChild(fail[prev], i) == 0) {
								prev = fail[prev];
								continue;
							}
							fail[curr] = getChild(fail[prev], i);
						}
						break;
					}
					q.add(curr);
				}
			}
		}
		return true;
	}

	/**
	 * Returns the match count and refills result, plus resultValues when not null. In all-matches
	 * mode every key ending at each text position is reported, overlaps included: with keys a, ab
	 * and b the text ab yields a, then ab and b. Otherwise only the last key completed along an
	 * unbroken path is reported, when the path breaks or the text ends.
	 */
	public int search(String text, List<String> result, List<E> resultValues) {
		int count = 0;
		result.clear();
		if (null != resultValues) {
			resultValues.clear();
		}
		boolean lastMatched = false;
		E lastMatchedValue = null;
		int lastMatchedNode = rootIndex;
		int[] codes = toByteCodes(text);
		int curr = rootIndex;
		if (null == codes || 0 == codes.length) {
			return count;
		}

		for (int i = 0; i < codes.length; i++) {
			int next = getChild(curr, codes[i]);
			if (next == 0 && !returnAllMatches && lastMatched) {
				count++;
				result.add(getKey(lastMatchedNode));
				if (null != resultValues) {
					resultValues.add(lastMatchedValue);
				}
				lastMatched = false;
			}
			// Falls back through failure links until a node has a child on this byte; if even the
			// root has none, curr stays at the root.
			for (; next == 0 && fail[curr] != 0; next = getChild(curr, codes[i])) {
				curr = fail[curr];
			}
			if (next != 0 && !returnAllMatches) {
				if (check[next] < 0) {
					lastMatched = true;
					lastMatchedValue = values.get(next);
					lastMatchedNode = next;
				}
			}
			if (next != 0) {
				curr = next;
			}
			for (int m = curr; returnAllMatches && m != rootIndex; m = fail[m]) {
				if (check[m] < 0) {
					count++;
					result.add(getKey(m));
					if (null != resultValues) {
						resultValues.add(values.get(m));
					}
				}
			}
		}
		if (!returnAllMatches && lastMatched) {
			count++;
			result.add(getKey(lastMatchedNode));
			if (null != resultValues) {
				resultValues.add(lastMatchedValue);
			}
		}
		return count;
	}

	/**
	 * Writes a header of the used size and 256, the code map as 16 lines of 16, then one line per
	 * node: base, check, an optional serialised value and fail.
	 */
	public boolean saveToFile(String path) {
		PrintWriter count = null;
		try {
			 count = new PrintWriter(new OutputStreamWriter(new FileOutputStream(path), "UTF-8"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}
		int size = getSize();
		count.println(size + " " + 256);
		for (int i = 0; i < 256; i++) {
			count.print(codeMap[i] + "");
			if (i % 16 == 15) {
				count.print("\n");
			} else {
				count.print(" ");
			}
		}
		for (int i = 0; i < size; i++) {
			String valueStr = null;
			if (null != values.get(i)) {
				valueStr = serializeValue(values.get(i));
			}
			if (null != valueStr && !"".equals(valueStr)) {
				count.print(base[i] + " " + check[i] + " " + valueStr + " " + fail[i]);
			} else {
				count.print(base[i] + " " + check[i] + " " + fail[i]);
			}
			if (i < size - 1) {
				count.print("\n");
			}
		}
		count.close();
		return true;
	}

	public abstract String serializeValue(E value);

	/**
	 * Sets the capacity to the saved, trimmed size. More than one token left after base and check
	 * means a value is present, so deserializeValue must consume exactly the value tokens and
	 * leave fail. A missing line or non-numeric token raises an unchecked exception instead of
	 * returning false.
	 */
	public boolean loadFromFile(String path) {
		boolean isSuccess = true;
		InputStreamReader fileReader = null;
		BufferedReader reader = null;
		try {
			fileReader = new InputStreamReader(new FileInputStream(path), "UTF-8");
			reader = new BufferedReader(fileReader);
			StringTokenizer token = new StringTokenizer(reader.readLine());
			int size = Integer.valueOf(token.nextToken());
			int codeCount = Integer.valueOf(token.nextToken());
			allocate(size);
			int i = 0;
			while (i < codeCount) {
				if (!token.hasMoreTokens()) {
					token = new StringTokenizer(reader.readLine());
				}
				codeMap[i] = Integer.valueOf(token.nextToken());
				reverseMap[codeMap[i]] = i;
				i++;
			}
			i = 0;
			while (i < size) {
				token = new StringTokenizer(reader.readLine());
				base[i] = Integer.valueOf(token.nextToken());
				check[i] = Integer.valueOf(token.nextToken());
				if (token.countTokens() > 1) {
					values.set(i, deserializeValue(token));
				}
				fail[i] = Integer.valueOf(token.nextToken());
				i++;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			isSuccess = false;
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess = false;
		} finally {
			try {
				if (null != fileReader) {
					fileReader.close();
				}
				if (null != reader) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}

	public abstract E deserializeValue(StringTokenizer token);

	private int[] toByteCodes(String input) {
		byte[] units = input.getBytes(Charset.forName("utf-8"));
		int[] codes = new int[units.length];
		for (int i = 0; i < units.length; i++) {
			codes[i] = 255 & units[i];
		}
		return codes;
	}

	/**
	 * Places the children of parent for sorted keys in [start, end) at this depth, then recurses
	 * into each group sharing the byte at depth; false means no base fit the capacity.
	 */
	private boolean buildChildren(int start, int end, int depth, int parent) {
		List<Integer> labels = new ArrayList<Integer>();
		for (int i = start; i < end; i++) {
			int[] codes = toByteCodes(keys.get(i));
			if (codes.length > depth) {
				if (labels.isEmpty()) {
					labels.add(codes[depth]);
				} else if (codes[depth] != labels.get(labels.size() - 1)) {
					labels.add(codes[depth]);
				}
			}
		}
		if (labels.isEmpty()) {
			return true;
		}
		int firstIndex = findFreeBase(parent, labels);
		if (firstIndex == -1) return false;
		base[parent] = firstIndex;
		for (int i = 0; i < labels.size(); i++) {
			try {
				base[base[parent] + codeMap[labels.get(i)]] = 1;
			} catch (ArrayIndexOutOfBoundsException ex) {
				return false;
			}
			check[base[parent] + codeMap[labels.get(i)]] = parent;
		}
		for (int i = nextFree; i < size && base[i] != 0; i++) {
			nextFree++;
		}
		for (int i = start; i < end; i++) {
			int[] codes = toByteCodes(keys.get(i));
			if (codes.length == depth + 1) {
				check[base[parent] + codeMap[codes[depth]]] = -parent;
			}
		}
		// Keys no longer than depth + 1 have no deeper nodes; short keys swept into a later group
		// add no labels or end marks further down.
		while (start < end) {
			int[] codes = toByteCodes(keys.get(start));
			if (codes.length <= depth + 1) {
				start++;
			} else {
				break;
			}
		}
		int lastStart = start;
		for (int i = lastStart; i < end; i = lastStart) {
			int[] codes = toByteCodes(keys.get(i));
			int[] codes2 = toByteCodes(keys.get(lastStart));
			while (lastStart < end && (codes2.length <= depth + 1 || codes[depth] == codes2[depth])) {
				lastStart++;
				if (lastStart < end) {
					codes2 = toByteCodes(keys.get(lastStart));
				}
			}
			if (!buildChildren(i, lastStart, depth + 1, base[parent] + codeMap[codes[depth]])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * First-fit search from nextFree for a base whose child slots are all free; returns -1 as soon
	 * as a slot would reach the capacity.
	 */
	private int findFreeBase(int parent, List<Integer> labels) {
		int curr = nextFree;
		boolean found = false;
		for (; !found && curr < size; curr++) {
			found = true;
			for (int j = 0; j < labels.size() && found; j++) {
				int next = curr + codeMap[labels.get(j)];
				if (next >= size) return -1;
				if (base[next] != 0) {
					found = false;
				}
			}
			if (found) {
				break;
			}
		}
		return curr;
	}

	/**
	 * A slot counts as this parent's child only if it is occupied and its check, sign ignored,
	 * names this parent; 0 means no child.
	 */
	private int getChild(int parent, int label) {
		if (parent >= size) {
			return 0;
		}
		if (codeMap[label] == 0) {
			return 0;
		}
		if (base[parent] == 0) {
			return 0;
		}
		if (base[parent] + codeMap[label] >= size) {
			return 0;
		}
		if (base[base[parent] + codeMap[label]] == 0) {
			return 0;
		}
		if (Math.abs(check[base[parent] + codeMap[label]]) != parent) {
			return 0;
		}
		return base[parent] + codeMap[label];
	}

	private int getSize() {
		int size = 0;
		for (int i = 0; i < this.size; i++) {
			if (base[i] != 0) {
				size = i;
			}
		}
		return size + 1;
	}

	/**
	 * Climbs check links to the root collecting each node's byte, then reverses and decodes them
	 * as UTF-8.
	 */
	private String getKey(int node) {
		List<Integer> labels = new ArrayList<Integer>();
		int father = node;
		while (father != rootIndex) {
			int current = father;
			int label = getLabel(current);
			if (label > 127) {
				label = label - 256;
			}
			labels.add(label);
			father = Math.abs(check[current]);
		}
		byte[] units = new byte[labels.size()];
		for (int i = labels.size() - 1; i >= 0; i--) {
			units[labels.size() - i - 1] = labels.get(i).byteValue();
		}
		String key = null;
		try {
			key = new String(units, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return key;
	}

	/**
	 * The byte comes from the node's offset from its parent's base, through reverseMap.
	 */
	private int getLabel(int node) {
		int father = Math.abs(check[node]);
		int offset = node - base[father];
		return reverseMap[offset];
	}
}
