/*
 * Empty class with no fields, constructors or methods of its own.
 */
package com.elvivia.anm.mixgpsmonitor.api;

public class TokenRequest {
}
