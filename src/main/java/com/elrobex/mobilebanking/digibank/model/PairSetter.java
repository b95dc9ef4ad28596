/*
 * Holds two package-visible strings that are set through setters; no getters are defined.
 */
package com.elrobex.mobilebanking.digibank.model;

public class PairSetter {

    String first, second;

    public void setSecond(String second) {
        this.second = second;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
