package com.valralio;

public final class R {
	private R() {
	}
}
