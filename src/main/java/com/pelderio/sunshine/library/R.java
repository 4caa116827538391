package com.pelderio.sunshine.library;

public final class R {
}
