package com.pellatro.androidtv.models;

import java.io.Serializable;

/**
 * One language of the account, with the words of the screens in that language.
 */
public class LanguageModel implements Serializable {

    private String code;
    private String name;
    private WordModels words;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public WordModels getWords() {
        return words;
    }
}
