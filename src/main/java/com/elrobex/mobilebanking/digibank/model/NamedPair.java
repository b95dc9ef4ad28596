/*
 * Mutable holder for two strings with plain getters and setters and no validation, so either value
 * reads as null until it is set.
 */
package com.elrobex.mobilebanking.digibank.model;

public class NamedPair {

    private String first, second;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

}
