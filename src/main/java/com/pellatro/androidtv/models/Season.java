/*
 * One season number. The package-private constructor lets InfoSerie.Episodes build a season on its
 * own.
 */
package com.pellatro.androidtv.models;

import java.io.Serializable;

public class Season implements Serializable {

    private int season_number;

    Season(int season_number) {
        this.season_number = season_number;
    }

    public int getSeason_number() {
        return season_number;
    }
}
