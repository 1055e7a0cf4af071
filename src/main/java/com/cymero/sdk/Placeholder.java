/*
 * Empty package-private class with only a no-argument constructor and no state or behavior.
 */
package com.cymero.sdk;

class Placeholder {
    Placeholder() {
    }
}
