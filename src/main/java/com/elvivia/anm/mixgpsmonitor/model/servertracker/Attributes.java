/*
 * Empty, so Gson skips every key inside a device's attributes object.
 */
package com.elvivia.anm.mixgpsmonitor.model.servertracker;

public class Attributes {
}
