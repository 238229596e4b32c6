/*
 * Parses a slash-separated path expression into a stack of step objects read with a CharTokenizer,
 * and caches parsed instances by their source text in a shared static table so repeated text
 * yields the same object. A leading slash marks the path absolute, and a doubled slash before a
 * step sets the flag passed to that step. toString returns the source text, or for a clone, text
 * rebuilt from the steps on first use.
 */
package com.hp.hpl.sparta.xpath;

import norratra.CharTokenizer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

public class v {

	// parsed steps, in path order
	private Stack a = new Stack();
	// true when the path starts with '/'
	private boolean b;
	// source text, or the text built lazily by a()
	private String c;
	// parsed paths by their source text
	private static Hashtable d = new Hashtable();

	private v(String pathString) throws XPathException {
		// Both the bytes and the reader use the platform default charset.
		this(pathString, new InputStreamReader(new ByteArrayInputStream(pathString.getBytes())));
	}

	private v(String pathString, Reader reader) throws XPathException {
		try {
			c = pathString;
			CharTokenizer tokenizer = new CharTokenizer(reader);
			tokenizer.treatAsSingle('/');
			tokenizer.treatAsSingle('.');
			tokenizer.treatAsPair(':', ':');
			tokenizer.treatAsPair('_', '_');
			b = false;
			boolean descendent = false;
			// Example: for //x the first two characters set the absolute flag and the descendent
			// flag, and the tokenizer moves past them before the step is read.
			if (tokenizer.nextChar() == '/') {
				b = true;
				if (tokenizer.nextChar() == '/') {
					descendent = true;
					tokenizer.nextChar();
				}
			}
			a.push(new n(this, descendent, tokenizer));
			while (tokenizer.currentChar == '/') {
				descendent = false;
				if (tokenizer.nextChar() == '/') {
					descendent = true;
					tokenizer.nextChar();
				}
				a.push(new n(this, descendent, tokenizer));
			}
			// Anything but end of input left after the last step is a parse error.
			if (tokenizer.currentChar != -1) {
				throw new XPathException(this, "at end of XPATH expression", tokenizer,
						"end of expression");
			}
		} catch (IOException e) {
			throw new XPathException(this, e);
		}
	}

	private v(boolean isAbsolute, n[] theSteps) {
		for (int i = 0; i < theSteps.length; i++) {
			a.addElement(theSteps[i]);
		}
		b = isAbsolute;
		c = null;
	}

	private String a() {
		StringBuffer sb = new StringBuffer();
		Enumeration e = a.elements();
		boolean first = true;
		while (e.hasMoreElements()) {
			n step = (n) e.nextElement();
			// Example: an absolute path of two steps, the second with c() true, gives
			// /first//second; a relative path gets no leading slash.
			if ((!first) || b) {
				sb.append('/');
				if (step.c()) {
					sb.append('/');
				}
			}
			sb.append(step.toString());
			first = false;
		}
		return sb.toString();
	}

	// Parses the path text, reusing an instance already parsed from the same text.
	public static v b(String pathString) throws XPathException {
		// Locking the table makes two threads parsing the same text store one instance; a failed
		// parse throws before the put, so nothing is cached.
		synchronized (d) {
			v p = (v) d.get(pathString);
			if (p == null) {
				p = new v(pathString);
				d.put(pathString, p);
			}
			return p;
		}
	}

	public Enumeration c() {
		return a.elements();
	}

	@Override
	public Object clone() {
		int stepCount = a.size();
		n[] newSteps = new n[stepCount];
		Enumeration e = a.elements();
		for (int i = 0; i < stepCount; i++) {
			newSteps[i] = (n) e.nextElement();
		}
		// The clone shares the same step objects and starts with no text, so toString rebuilds it.
		return new v(b, newSteps);
	}

	public boolean d() {
		return b;
	}

	public boolean e() {
		// The parsing constructor always pushes at least one step, so peek finds an element for
		// parsed paths.
		n lastStep = (n) a.peek();
		return lastStep.d();
	}

	@Override
	public String toString() {
		if (c == null) {
			c = a();
		}
		return c;
	}

}
