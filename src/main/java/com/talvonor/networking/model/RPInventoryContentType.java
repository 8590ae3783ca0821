package com.talvonor.networking.model;

/**
 * What a lead or tour intent is about: a single listing or a whole building.
 */
public enum RPInventoryContentType {
    LISTING,
    BUILDING
}
