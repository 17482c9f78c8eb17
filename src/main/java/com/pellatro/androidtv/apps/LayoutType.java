/*
 * Plain constants with no fields; reordering them changes their ordinals.
 */
package com.pellatro.androidtv.apps;

public enum LayoutType {
    grid, list, search, child
}
