/*
 * Empty package-private class that declares no fields or methods.
 */
package com.pelderio.smartvideophone.dadi.widget;

class CustomDialog$1 {
	
}
