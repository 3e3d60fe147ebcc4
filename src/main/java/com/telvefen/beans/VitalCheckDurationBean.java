/*
 * Holds the four parts of the interval as separate ints, each 0 until its setter runs.
 */
package com.telvefen.beans;

import java.io.Serializable;

/**
 * The interval between vital checks that the user picks, in months, days, hours and minutes.
 */
public class VitalCheckDurationBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No part is range-checked or carried over, so 90 minutes stays 90 minutes rather than
     * becoming 1 hour 30.
     */
    private int months;
    private int days;
    private int hours;
    private int minutes;

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }
}
