// Stand-in for the com.androidnetworking library, written for this project; not the original library.
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(String message) { super(message); }

    public ANError(Throwable cause) { super(cause); }
}
