/*
 * Carries a name, an int pro and a long last_position as one Serializable value with public fields
 * and plain accessors. None of the setters validates its input.
 */
package com.pellatro.androidtv.models;

import java.io.Serializable;

public class ResumeModel implements Serializable {

    public String name;
    public int pro;
    /**
     * Explicitly 0 until setLast_position is called. The setter accepts any long, including
     * negatives.
     */
    public long last_position = 0;


    public long getLast_position() {
        return last_position;
    }

    public String getName() {
        return name;
    }

    public int getPro() {
        return pro;
    }

    public void setLast_position(long last_position) {
        this.last_position = last_position;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPro(int pro) {
        this.pro = pro;
    }
}
