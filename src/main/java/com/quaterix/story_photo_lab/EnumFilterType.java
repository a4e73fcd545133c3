/*
 * Six named filter kinds, with no data beyond name and ordinal.
 */
package com.quaterix.story_photo_lab;

public enum EnumFilterType {
    Picas,

    Polish,

    Gleam,

    Sense,

    Tatty,

    Dist
}
