/*
 * Declares a public class with no fields or methods.
 */
package com.jallavio.tvprojector.dlan;

public class TVRemoteController {
}
