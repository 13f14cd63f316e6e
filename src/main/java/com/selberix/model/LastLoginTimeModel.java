/*
 * Package-private, serializable holder of a single nanos count.
 */
package com.selberix.model;

import java.io.Serializable;

class LastLoginTimeModel implements Serializable {

    private int nanos;

    public int getNanos() {
        return nanos;
    }

    public void setNanos(int nanos) {
        this.nanos = nanos;
    }

}
