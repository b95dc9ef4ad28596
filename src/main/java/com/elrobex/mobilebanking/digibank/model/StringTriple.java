/*
 * Mutable holder of three strings with getters and setters. The fields have package access, so
 * other classes in this package can also read or write them directly.
 */
package com.elrobex.mobilebanking.digibank.model;

public class StringTriple {

    String first, second, third;

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }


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
