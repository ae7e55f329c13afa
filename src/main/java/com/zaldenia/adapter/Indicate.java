package com.zaldenia.adapter;

/**
 * One page dot of IndicatorAdapter; Color "1" marks the current page.
 */
public class Indicate {
    private String Color;

    public String getColor() {
        return this.Color;
    }
}
