/*
 * Declares an interface with no methods, so it defines no requests.
 */
package com.elrobex.mobilebanking.digibank.api;

public interface PurchaseApi {
}
