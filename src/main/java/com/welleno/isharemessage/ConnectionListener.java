/*
 * An empty interface with no methods.
 */
package com.welleno.isharemessage;

public abstract interface ConnectionListener {
}
