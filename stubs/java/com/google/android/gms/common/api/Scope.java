package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Scope (not available here): a scope name; toString gives it.
 */
public class Scope {

    private final String name;

    public Scope(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
