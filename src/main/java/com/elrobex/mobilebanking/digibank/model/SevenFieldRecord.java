/*
 * Mutable holder of seven strings. All seven have setters, but only the fifth, sixth and seventh
 * have getters, so the first four can be written but not read back through this class.
 */
package com.elrobex.mobilebanking.digibank.model;

public class SevenFieldRecord {

    /**
     * Every field starts as null until its setter runs.
     */
    private String first, second, third, fourth, fifth, sixth, seventh;

    public String getFifth() {
        return fifth;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSixth() {
        return sixth;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getSeventh() {
        return seventh;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public void setFourth(String fourth) {
        this.fourth = fourth;
    }

    public void setFifth(String fifth) {
        this.fifth = fifth;
    }

    public void setSixth(String sixth) {
        this.sixth = sixth;
    }

    public void setSeventh(String seventh) {
        this.seventh = seventh;
    }
}
