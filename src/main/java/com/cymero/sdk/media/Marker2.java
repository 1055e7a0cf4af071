/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cymero.sdk.media;

class Marker2 {}
