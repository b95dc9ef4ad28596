/*
 * Mutable holder of six strings, each with a matching getter and setter that store and return the
 * value unchanged. Nothing is validated, so fields that were never set read as null.
 */
package com.elrobex.mobilebanking.digibank.model;

public class SixFieldRecord {

    /**
     * All six fields share one declaration, with private access and a null default.
     */
    private String first, second, third, fourth, fifth, sixth;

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

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public String getFourth() {
        return fourth;
    }

    public void setFourth(String fourth) {
        this.fourth = fourth;
    }

    public String getFifth() {
        return fifth;
    }

    public void setFifth(String fifth) {
        this.fifth = fifth;
    }

    public String getSixth() {
        return sixth;
    }

    public void setSixth(String sixth) {
        this.sixth = sixth;
    }

}
