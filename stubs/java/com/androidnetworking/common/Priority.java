// Stand-in for the com.androidnetworking library, written for this project; not the original library.
package com.androidnetworking.common;

public enum Priority { HIGH, IMMEDIATE }
