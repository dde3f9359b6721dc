/*
 * Checked exception for a missing key, thrown by getBytes.
 */
package com.qualarel.keyvalue;

public class NotFoundException extends Exception {
    public NotFoundException() {
    }

    public NotFoundException(String s) {
        super(s);
    }
}
