/*
 * Keeps the open element in d: c attaches a new element to it, or to document e as the root when
 * none is open, then makes it current. b steps back to the parent through d(). Text is merged into
 * the current element's trailing text node or added as a new one.
 */
package com.hp.hpl.sparta;

import norratra.d71;
import norratra.e71;
import norratra.g71;

// Builds a document tree from parse events
class a_2 implements g71, d71 {
    private c d;
    private final b e;
    private final e71 c;
    private g71 f;

    public a_2() {
        this(null);
    }

    @Override
    public void a(g71 locator) {
        this.f = locator;
        // The locator's string is stored on the document.
        this.e.r(locator.toString());
    }

    @Override
    public void b(c element) {
        this.d = this.d.d();
    }

    @Override
    public void c(c element) {
        c current = this.d;
        if (current == null) {
            this.e.q(element);
        } else {
            current.o(element);
        }
        this.d = element;
    }

    @Override
    public void characters(char[] chars, int start, int length) {
        c current = this.d;
        // Appending to an existing text node merges split chunks, and it needs an open element.
        if (current.u() instanceof m) {
            ((m) this.d.u()).o(chars, start, length);
        } else {
            current.p(new m(new String(chars, start, length)));
        }
    }

    public b d() {
        return this.e;
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void startDocument() {
    }

    @Override
    public String toString() {
        if (this.f != null) {
            return new StringBuffer().append("BuildDoc: ").append(this.f.toString()).toString();
        }
        return null;
    }

    public a_2(e71 handler) {
        this.d = null;
        this.e = new b();
        this.f = null;
        // A null handler is replaced with g71.a.
        this.c = handler == null ? g71.a : handler;
    }
}
