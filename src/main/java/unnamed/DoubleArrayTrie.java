package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.StringTokenizer;

/**
 * Implementation of the Trie data structure using arrays for a deterministic finite automaton, i.e.: a Double Array Trie. This implementation
 * allows to store a data item associated to every word in the trie. <br>
 * <br>
 * Technically, every state of the automaton is represented by an index <code>i</code> into the arrays. The array <code>check</code> holds the parent state of
 * each state and the array <code>base</code> holds the offset of the children of each state. Traversal from a state is performed in the following manner: the
 * base offset of the state is advanced by the code of the input character. If the absolute value of the cell in the array <code>check</code> at the new index
 * equals the state index then the new index represents the child state in the automaton.<br>
 * <br>
 * The mapping of a character into a code is performed in the array <code>charToCode</code>. If the cell in the array <code>check</code> is negative, the state
 * ends a word and its associated value is stored at the same index in the list <code>values</code>.<br>
 * <br>
 * The root state has index 1. The trie is either built from keys added with addKey() and build(), or restored from a stream with load().<br>
 * <br>
 * Search operations: - matchPrefixes(): returns the words that could be found in the input text, starting at the first position in the input string. traverses input chars
 * one by one until there is no more input to process or no valid transition exists in the automaton; - findSuffixes(): returns the words that end the input string;
 * - matchText(): returns all words present in the input string, not necessarily starting at its first position. The <code>overlapping</code> flag indicates whether
 * all matching words are returned.<br>
 */
public abstract class DoubleArrayTrie<E> {

	/**
	 * the fail (suffix) array
	 */
	private int[] fail = null;

	/**
	 * the base array
	 */
	private int[] base = null;

	/**
	 * the check array
	 */
	private int[] check = null;
	
	/**
	 * the associated values
	 */
	private List<E> values = null;

	/**
	 * the number of byte values
	 */
	private static final int MAX_ALPHABET = 256;

	/**
	 * mapping from code indices to character codes
	 */
	private int[] codeToChar = new int[256];
	
	/**
	 * mapping from character codes to code indices
	 */
	private int[] charToCode = new int[256];

	/**
	 * top most state (root of the trie)
	 */
	private int root = 0;

	/**
	 * the size of the arrays
	 */
	private int size = 0;

	/**
	 * the position for the next free slot
	 */
	private int nextFree = 1;

	/**
	 * the keys to be indexed
	 */
	private List<String> keys = new ArrayList<String>();

	/**
	 * <code>true</code> indicates that the overlapping words are allowed to be searched
	 */
	private boolean overlapping = true;

	public boolean allocate(int size) {

		// base offset array
		this.base = new int[size + 1];

		// 'next check' array
		this.check = new int[size + 1];

		// 'fail' (suffix) array
		this.fail = new int[size + 1];
		
		// Collections.nCopies gives an immutable list; wrapping it in an ArrayList lets put() and
		// load() call set() on indices 0 to size.
		this.values = new ArrayList<E>(Collections.nCopies(size + 1, (E) null));

		// initialize the data arrays
		for (int i = 0; i < size; i++) {

			this.base[i] = 0;
			this.check[i] = 0;
			this.fail[i] = 0;
		}

		// initialize the alphabet
		for (int i = 0; i < MAX_ALPHABET; i++) {

			this.charToCode[i] = 0;
		}

		// initialize the top most state automaton
		this.root = 1;

		// array size
		this.size = size;

		// the next free state
		this.nextFree = 1;

		// A nonzero base marks the root cell as taken and keeps getChild from treating the root as
		// empty. build replaces it when the root has children.
		this.base[this.root] = 1;

		return true;
	}

	/**
	 * Adds a new key to internal buffer. <br>
	 * The code indices are not assigned until the 'build' method is called.
	 * 
	 * @param key
	 *            the key to be indexed
	 * @return <code>true</code> operation completed successfully
	 */
	public boolean addKey(String key) {

		return this.keys.add(key);
	}

	/**
	 * Creates a new trie on base of previously added keys to internal buffer. <br> The method assigns indices to the characters
	 * in the key set and creates 'base', 'next check' and 'fail' (suffix) arrays for the trie. <br>
	 * 
	 * @return <code>true</code> if the trie could be built
	 */
	public boolean build() {
		
		int i = 0;
		int codeIndex = 1;

		// prepare the alphabet
		for (i = 0; i < this.keys.size(); i++) {

			// allocate() must run first. Until the codes are assigned below, charToCode only holds
			// 1 as a "used" marker.
			int[] bits = this.encodeKey(this.keys.get(i));

			for (int j = 0; j < bits.length; j++) {

				// mark the byte as used
				this.charToCode[bits[j]] = 1;
			}
		}

		// Codes are given in ascending byte order starting at 1, so 0 keeps meaning "not in the
		// alphabet". Example: keys "ba" and "c" use bytes 0x61, 0x62 and 0x63, which get codes 1,
		// 2 and 3.
		for (i = 0; i < MAX_ALPHABET; i++) {

			if (0 != this.charToCode[i]) {

				this.charToCode[i] = codeIndex++;
			}
		}
		
		for (i = 0; i < MAX_ALPHABET; i++) {

			if (0 != this.charToCode[i]) {

				this.codeToChar[this.charToCode[i]] = i;
			}
		}
		
		// Sorting keeps keys with a common prefix adjacent. buildChildren relies on this to drop
		// repeated bytes by comparing with the last one only, and to split a range into one
		// contiguous group per byte.
		Collections.sort(this.keys);

		// build the superstructure
		if (!this.buildChildren(0, this.keys.size(), 0, this.root)) {

			// If the key set does not fit the arrays, build returns false with the trie only
			// partly built.
			return false;
		}

		// perform a breadth first traversal to fill the 'fail' array;
		// only set patterns indices here, values will be set separately in the put(String key, E value) method
		
		Queue<Integer> traversalQueue = new LinkedList<Integer>();

		// Breadth-first order sets a state's fail link before its children are taken from the
		// queue, which the walk along fail[parent] needs.
		traversalQueue.add(this.root);

		// queue processing
		while (!traversalQueue.isEmpty()) {

			int state = traversalQueue.poll();

			// iterate over the alphabet for the specific node
			for (i = 0; i < MAX_ALPHABET; i++) {

				int parent = state;

				int child = this.getChild(parent, i);

				if (0 != child) {

					while (true) {

						// 'fail' transition from the current node goes back
						// to the root state
						if (0 == this.fail[parent]) {

							// fail[parent] is 0 only for the root. Children of the root fail to
							// the root, and deeper states end up here once the chain has reached
							// the root.
							this.fail[child] = parent;
						}
						else {

							int suffix = this.getChild(this.fail[parent], i);

							if (0 == suffix) {

								parent = this.fail[parent];

								continue;
							}

							this.fail[child] = suffix;
						}

						traversalQueue.add(child);

						break;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Assigns a data to the key in the Trie.
	 * 
	 * @param key
	 *            the key for the associated value
	 * @param value
	 *            the value
	 * @return <code>true</code> if the value was successfully associated with the key
	 */
	public boolean put(String key, E value) {

		// get the internal representation
		int[] bits = this.encodeKey(key);

		// check the keys path in the trie until the automaton is created by now;
		// position in the trie, start with the root node (a.k.a.: state)
		int state = this.root;

		// iterate over the input string
		for (int i = 0; i < bits.length; i++) {

			int child = this.getChild(state, bits[i]);

			if (0 == child) {

				return false;
			}

			// advance to the child
			state = child;
		}
		
		// The value goes to the last state of the path even if no key ends there. An empty key
		// stores at the root, which is never marked as a key end.
		this.values.set(state, value);

		return true;
	}

	/**
	 * Finds values associated to matching words at the start of the input text.
	 * @param text
	 *            the text to be analysed
	 * @param keys
	 *            receives the matching keys
	 * @param values
	 *            receives the values of the matching keys, may be <code>null</code>
	 * @return the number of matches
	 */
	public int matchPrefixes(String text, List<String> keys, List<E> values) {

		int matchCounter = 0;
		
		keys.clear();
		
		if (null != values) {
		
			values.clear();
		}

		boolean flag = false;

		// get the internal representation
		int[] bits = this.encodeKey(text);

		// check the keys path in the trie until the automaton is created by now;
		// position in the trie, start with the root node (a.k.a.: state)
		int state = this.root;

		// the last state that ends a key
		int matched = this.root;

		// iterate over the input string
		for (int i = 0; i < bits.length; i++) {

			int child = this.getChild(state, bits[i]);

			// Without overlapping, only the longest key that is a prefix of the text is reported,
			// either here when the path breaks or after the loop. Keys "a" and "ab" with text
			// "abc" give "a" and "ab" when overlapping, otherwise only "ab".
			if (0 == child && false == this.overlapping && flag) {

				// increase the match counter
				matchCounter++;

				// register the match
				keys.add(this.keyOf(matched));
				
				if (values != null) {
					
					values.add(this.values.get(matched));
				}

				// reset the flag
				flag = false;
			}

			if (0 == child) {

				break;
			}
			else {
				
				// advance to the child
				state = child;

				if (false == this.overlapping && this.check[state] < 0) {

					flag = true;
					matched = state;
				}
			}

			if (this.check[state] < 0 && this.overlapping) {

				// match found
				matchCounter++;

				// register the match
				keys.add(this.keyOf(state));
				
				if (values != null) {
					
					values.add(this.values.get(state));
				}
			}
		}

		if (false == this.overlapping && flag) {

			// match found
			matchCounter++;

			// register the match
			keys.add(this.keyOf(matched));
			
			if (values != null) {
				
				values.add(this.values.get(matched));
			}
		}

		return matchCounter;
	}

	/**
	 * Finds keys in the tire that can serve as suffixes to the input text. <br>
	 * Example: if the Trie contains the word 'text' then methods returns the string 'text' (but not 'ext' or 'xt') for "... any text".
	 * 
	 * @param text
	 *            the text to be analysed
	 * @param keys
	 *            receives the matching keys
	 * @param values
	 *            receives the values of the matching keys, may be <code>null</code>
	 * @return the number of matches
	 */
	public int findSuffixes(String text, List<String> keys, List<E> values) {

		int matchCounter = 0;
		
		keys.clear();
		
		if (null != values) {
		
			values.clear();
		}

		// get the internal representation
		int[] bits = this.encodeKey(text);

		// check the keys path in the trie until the automaton is created by now;
		// position in the trie, start with the root node (a.k.a.: state)
		int state = this.root;
		
		// iterate over the input string
		for (int i = 0; i < bits.length; i++) {

			int child = this.getChild(state, bits[i]);
			
			// Follows fail links until a transition exists or the root is reached. If even the
			// root has no transition, the state stays at the root.
			while (0 == child && this.fail[state] != 0) {
				
				state = this.fail[state];
				
				child = this.getChild(state, bits[i]);
			}

			if (0 != child) {
				
				// advance to the child
				state = child;
			}
		}
		
		if (!overlapping) {
			
			// Only the final state counts here. Keys "abcd" and "c" with text "abc" report
			// nothing, while overlapping mode reports "c".
			if (this.check[state] < 0) {
			
				// match found
				matchCounter++;
	
				// register the match
				keys.add(this.keyOf(state));
				
				if (values != null) {
					
					values.add(this.values.get(state));
				}
			}
		}
		else if (overlapping) {

			// The fail chain visits the suffixes of the state that are trie paths, longest first.
			// Keys "text" and "t" with text "any text" give "text", then "t".
			while (state != this.root) {
			
				if (this.check[state] < 0) {
				
					// match found
					matchCounter++;
		
					// register the match
					keys.add(this.keyOf(state));
					
					if (values != null) {
						
						values.add(this.values.get(state));
					}
				}
				
				state = this.fail[state];
			}
		}

		return matchCounter;
	}

	/**
	 * Finds all keys of the trie that occur anywhere in the input text
	 * @param text
	 *            the text to be analysed
	 * @param keys
	 *            receives the matching keys
	 * @param values
	 *            receives the values of the matching keys, may be <code>null</code>
	 * @return the number of matches
	 */
	public int matchText(String text, List<String> keys, List<E> values) {

		int matchCounter = 0;
		
		keys.clear();
		
		if (null != values) {
		
			values.clear();
		}

		boolean flag = false;

		// get the internal representation
		int[] bits = this.encodeKey(text);

		// check the keys path in the trie until the automaton is created by now;
		// position in the trie, start with the root node (a.k.a.: state)
		int state = this.root;

		E value = null;

		// the last state that ends a key
		int matched = this.root;
		
		// iterate over the input string
		for (int i = 0; i < bits.length; i++) {

			int child = this.getChild(state, bits[i]);

			// flag, matched and value hold the longest key reached by direct transitions. It is
			// reported when the next byte cannot extend it, before fail links are followed, and
			// the report clears the flag. Keys "a" and "ab" with text "abx" give only "ab".
			if (0 == child && false == this.overlapping && flag) {

				// increase the match counter
				matchCounter++;

				// register the match
				keys.add(this.keyOf(matched));
				
				if (null != values) {
					
					values.add(value);
				}

				// reset the flag
				flag = false;
			}
			
			// find an appropriate node with outgoing edge
			// (possibly, the node, which label corresponds to the 'section' of input string)
			while (0 == child && this.fail[state] != 0) {
				
				state = this.fail[state];
				
				child = this.getChild(state, bits[i]);
			}

			if (0 != child) {
				
				// Only a key ending exactly at the new state sets the flag. Keys reachable only
				// through its fail links are not reported in this mode.
				if (false == this.overlapping && this.check[child] < 0) {

					flag = true;
					value = this.values.get(child);
					matched = child;
				}

				// advance to the child
				state = child;
			}
			
			int tmp = state;

			// Reports every key ending at the current position by walking the fail chain down to
			// the root.
			while (this.overlapping && tmp != this.root) {
			
				if (this.check[tmp] < 0) {
			
					// match found
					matchCounter++;
					
					// register the match
					keys.add(this.keyOf(tmp));
					
					if (null != values) {
					
						values.add(this.values.get(tmp));
					}
				}
				
				tmp = this.fail[tmp];
			}
		}

		if (false == this.overlapping && flag) {

			// increase the match counter
			matchCounter++;

			// register the match
			keys.add(this.keyOf(matched));
			
			if (null != values) {
			
				values.add(value);
			}
		}

		return matchCounter;
	}

	/**
	 * Restores a trie automaton from the given stream.
	 * 
	 * @param is
	 *            the stream containing the compact trie structure
	 * @return <code>true</code> if the stream could be closed after reading
	 */
	public boolean load(InputStream is) {
		
		// buffered input reader
		BufferedReader br = null;
		InputStreamReader isr = null;
		StringTokenizer st = null;
		
		// read the stream
		try {
			// Without a charset, InputStreamReader decodes with the platform default.
			isr = new InputStreamReader(is);
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		br = new BufferedReader(isr);

		// a failure to read the header skips the rest of the reading
		read: {
			try {
				// Stream layout: a header "size numberOfCodes", then numberOfCodes code tokens,
				// possibly spread over several lines, then size lines of "base check [value
				// tokens] fail".
				st = new StringTokenizer(br.readLine());
			}
			catch (IOException e) {
				e.printStackTrace();
				break read;
			}

			// allocate the arrays with the size
			int size = Integer.valueOf(st.nextToken());
			
			// the number of codes for the characters found in the trie
			int numberOfCodes = Integer.valueOf(st.nextToken());

			// the root state must lie within the arrays and the codes within the alphabet
			if (size < 1 || numberOfCodes < 0 || numberOfCodes > MAX_ALPHABET) {

				break read;
			}

			this.allocate(size);
			
			for (int i = 0; i < numberOfCodes; i++) {

				if (false == st.hasMoreTokens()) {
					
					try {
						st = new StringTokenizer(br.readLine());
					}
					catch (IOException e) {
						e.printStackTrace();
						break;
					}
				}
				
				int code = Integer.valueOf(st.nextToken());

				if (code < 0 || code >= MAX_ALPHABET) {

					break read;
				}

				// The i-th code token is the code of byte value i; a code of 0 leaves that byte
				// out of the alphabet.
				this.charToCode[i] = code;
				
				this.codeToChar[this.charToCode[i]] = i;
			}
			

			// read the arrays; each line holds base and check, optionally
			// the value tokens, and the fail state as last token
			for (int i = 0; i < size; i ++) {
				try {
					st = new StringTokenizer(br.readLine());
				}
				catch (IOException e) {
					e.printStackTrace();
					break;
				}
				
				this.base[i] = Integer.valueOf(st.nextToken());
				this.check[i] = Integer.valueOf(st.nextToken());
				
				// After base and check, more than one remaining token means value tokens come
				// before the fail state. parseValue must consume exactly those tokens and leave
				// the fail token.
				if (st.countTokens() > 1) {
				
					this.values.set(i, this.parseValue(st));
				}
				
				this.fail[i] = Integer.valueOf(st.nextToken());
			}
		}

		// close down the stream
		try {
			isr.close();
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		try {
			br.close();
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		// Breaking out of the read block still reaches this point, so true only says that closing
		// succeeded; the arrays may be partly filled.
		return true;
	}
	
	/**
	 * 
	 * @param st the tokenizer to parse the tokens from
	 * @return the data item built from the tokens in the tokenizer
	 */
	public abstract E parseValue(StringTokenizer st);
	
	/**
	 * Encodes a string to byte array of binary representation of the key;
	 * handles UTF-8 presentation, negative values are mapped to [0..255] range
	 * to enable array indexing
	 * 
	 * @param key the input string to encode
	 * @return internal representation of the input string
	 */
	private int[] encodeKey(String key) {
		
		byte[] bytes = key.getBytes(Charset.forName("utf-8"));
		
		int[] bits = new int[bytes.length];
		
		int ch = 0;
		
		for (int i = 0; i < bytes.length; i++) {
			
			// Masking maps signed bytes to 0..255 for array indexing: "é" encodes as the bytes -61
			// and -87, which become 195 and 169.
			ch = 0x000000FF & ((int) bytes[i]);
			
			bits[i] = ch;
		}
		
		return bits;
	}

	
	/**
	 * Builds the underlying automaton of the Trie. <br>
	 * <br>
	 * The algorithm is a recursive approach to create a deterministic automaton for each parent state node based on the 'base' and 'check' offsets. Each 'fail' (suffix) offset is
	 * provided by a breadth first traversal through the trie.
	 * 
	 * @param start
	 *            start element of the subarray to be processed by the method
	 * @param end
	 *            end element of the subarray to be processed by the method
	 * @param depth
	 *            the position of the processed character in the keys
	 * @param parentReference
	 *            index to the 'parent' array element in <code>base</code> and <code>check</code> arrays to build the respective child node list of automatons and write them
	 * @return <code>true</code> if automaton creation was successful
	 */
	private boolean buildChildren(int start, int end, int depth, int parentReference) {

		// child node list representation
		List<Integer> children = new ArrayList<Integer>();

		for (int i = start; i < end; i++) {

			int[] bits = this.encodeKey(this.keys.get(i));

			// Keys no longer than depth have no byte at this position. Equal bytes are adjacent
			// after sorting, so comparing with the last collected byte keeps the children
			// distinct.
			if (bits.length > depth) {

				if (children.isEmpty()) {

					// first symbol processed
					children.add(bits[depth]);
				}
				else if (bits[depth] != children.get(children.size() - 1)) {

					children.add(bits[depth]);
				}
			}
		}

		if (children.isEmpty()) {

			return true;
		}

		// Each child sits at base + code; for example, base 2 and code 3 put the child at 5.
		int referenceIndex = this.findFreeBase(parentReference, children);

		if (-1 == referenceIndex) {

			return false;
		}

		// inject the index to the parent node
		this.base[parentReference] = referenceIndex;

		// build leaf nodes in the 'parent' row in the automaton
		for (int j = 0; j < children.size(); j++) {

			// Base 1 only marks the child cell as taken, since findFreeBase and getChild treat
			// base 0 as free or empty. A child with children of its own gets its real base when
			// the recursion reaches it.
			this.base[this.base[parentReference] + this.charToCode[children.get(j)]] = 1;
			this.check[this.base[parentReference] + this.charToCode[children.get(j)]] = parentReference;
		}

		// maintain the 'next' free symbol pointer if possible
		for (int i = this.nextFree; i < this.size; i++) {

			// the base is free
			if (0 == this.base[i]) {

				// nextFree stops at the first cell whose base is still 0, so later searches skip
				// the cells filled so far.
				break;
			}

			this.nextFree++;
		}

		// negate the check of the states that end a key
		for (int i = start; i < end; i++) {

			int[] bits = this.encodeKey(this.keys.get(i));

			// A key of length depth+1 ends at this child, so its check holds -parentReference.
			// Parents are never 0 (the root is 1), so the sign always shows and Math.abs gives the
			// parent back.
			if (bits.length == depth + 1) {

				// negative sign denotes 'value'
				this.check[this.base[parentReference] + this.charToCode[bits[depth]]] = -parentReference;
			}
		}
		
		// Keys ending at this depth have no deeper children. After sorting they come before the
		// longer keys sharing their prefix, so once they are skipped the key at i is always longer
		// than depth+1.
		while (start < end && this.encodeKey(this.keys.get(start)).length <= depth + 1) {
			
			start++;
		}

		int i, j;

		for (i = start, j = start; i < end;) {

			// the word partition
			int[] bits = this.encodeKey(this.keys.get(i));
			int[] nextBits = this.encodeKey(this.keys.get(j));

			// Short keys inside the range join the current group; they have no byte at depth+1, so
			// the recursion ignores them. The length test comes first, so nextBits[depth] is only
			// read when it exists.
			while (j < end && (nextBits.length <= depth + 1 || bits[depth] == nextBits[depth])) {

				j++;

				if (j < end) {

					nextBits = this.encodeKey(this.keys.get(j));
				}
			}
			
			// build the superstructure recursively
			if (!this.buildChildren(i, j, depth + 1, this.base[parentReference] + this.charToCode[bits[depth]])) {

				return false;
			}

			// advance to the beginning of the next word partition
			i = j;
		}

		return true;
	}

	/**
	 * Finds the free position in the array to put the state to by plane; <br>
	 * 
	 * @param parentReference
	 *            the parent state in the trie array
	 * @param childList
	 *            list with characters that should be free in the trie array to find correct state
	 * @return the free base position, <code>-1</code> if a child would lie beyond the arrays
	 */
	private int findFreeBase(int parentReference, List<Integer> childList) {

		boolean flag = false;

		// First fit from nextFree: a base fits when every cell base+code still has base 0. Parents
		// may share a base, because check tells their children apart.
		int position = this.nextFree;

		while (false == flag && position < this.size) {

			flag = true;

			for (int i = 0; i < childList.size() && flag; i++) {

				int newPosition = position + this.charToCode[childList.get(i)];

				if (newPosition >= this.size) {
					
					// This cell only moves further out as position grows, so every later base
					// would overrun as well and -1 is returned at once.
					return -1;
				}

				// check whether the cell is free
				if (this.base[newPosition] != 0) {

					flag = false;
				}
			}

			// free base position has been found
			if (flag) {

				break;
			}

			position++;
		}

		return position;
	}

	/**
	 * Provides a child offset in the Double Array Trie (a.k.a.: DAT) if the corresponding character is defined for the state.
	 * 
	 * @param state
	 *            the state to retrieve the child offset from
	 * @param ch
	 *            the character of the child node
	 * @return the child offset
	 */
	private int getChild(int state, int ch) {

		// the state lies beyond the arrays
		if (state >= this.size) {
			
			return 0;
		}
		
		// the character is not part of the alphabet
		if (this.charToCode[ch] == 0) {

			return 0;
		}

		// the base refers to an empty automaton
		if (this.base[state] == 0) {

			return 0;
		}
		
		if (this.base[state] + this.charToCode[ch] >= this.size) {
			
			return 0;
		}

		// the child cell is empty
		if (this.base[this.base[state] + this.charToCode[ch]] == 0) {

			return 0;
		}

		// the base does not point to an initial state (e.g.: another parent)
		if (Math.abs(this.check[this.base[state] + this.charToCode[ch]]) != state) {

			return 0;
		}

		// After build every base and every code is at least 1, so a real child index is at least
		// 2. That makes 0 a safe "no child" result, and the root is never anyone's child.
		return this.base[state] + this.charToCode[ch];
	}

	/**
	 * Returns a key/pattern describing the state <code>state</code> as leaf in the trie. <br/>
	 * 
	 * @param state
	 *            the state in the automaton
	 * @return the key
	 */
	private String keyOf(int state) {

		List<Integer> prefix = new ArrayList<Integer>();

		// Climbs by |check| to the root, one byte per state, so the bytes arrive last first and
		// are reversed below.
		while (state != this.root) {

			int label = this.labelOf(state);
			
			// align the values to the signed byte range
			prefix.add(label > 127 ? label - 256 : label);

			// advance to the parent state
			state = Math.abs(this.check[state]);

		}

		int length = prefix.size();
		
		byte[] bits = new byte[length];
		
		// inverse the sequence of chars in the word from bottom up to representative string
		for (int i = length - 1; i >= 0; i--) {

			// decode to byte array
			bits[length - i - 1] = prefix.get(i).byteValue();
		}
		
		String key = null;
		
		try {

			key = new String(bits, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		
		return key;
	}

	/**
	 * Returns a character associated to the state with index <code>state</code> in the automaton.
	 * 
	 * @param state
	 *            the state to get a label from
	 * @return the label
	 */
	private int labelOf(int state) {

		int parent = Math.abs(this.check[state]);

		// The difference is the code of the edge into state. For example, parent base 2 and state
		// 5 give code 3, which codeToChar maps back to its byte.
		int diff = state - this.base[parent];
		
		int ch = this.codeToChar[diff];

		return ch;
	}
}
