package com.elvivia.anm.mixgpsmonitor;

public final class BuildConfig {
}
