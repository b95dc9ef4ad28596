/*
 * Declares a checked exception type with no members of its own.
 */
package com.elrobex.hmac;

public class CryptoException extends Exception {

}
