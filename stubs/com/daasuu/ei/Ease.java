package com.daasuu.ei;

/**
 * Stand-in for the easing library that ShineButton's animations use (not served here): the one
 * easing curve it asks for.
 */
public enum Ease {
    QUART_OUT
}
