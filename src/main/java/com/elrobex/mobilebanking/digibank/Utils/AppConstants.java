/*
 * Shared constants: the network timeout read by ApiUtils.createApiClient, and fixed option lists
 * for bill, top-up, change, ID, religion, gender and marital choices.
 */
package com.elrobex.mobilebanking.digibank.Utils;

public final class AppConstants {
    /**
     * Not final, so changing it affects every client built afterwards.
     */
    public static long timeoutSeconds = 400;
    public static final String[] billTypes = {"Hp Pasca Bayar", "Internet", "PLN", "PDAM", "TV", "PLN Non Tagihan Listrik", "Telkom", "Pendidikan", "Pajak Daerah"};
    public static final String[] topupTypes = {"Pulsa", "PLN Prabayar"};
    public static final String[] changeOptions = {"Ubah Password", "Ubah Mobile Pin"};
    public static final String[] idTypes = {"KTP", "SIM"};
    public static final String[] religions = {"Islam", "Kristen", "Katolik", "Hindu", "Buddha"};
    public static final String[] genders = {"PRIA", "WANITA"};
    public static final String[] maritalStatuses = {"KAWIN", "BELUM KAWIN"};
    /**
     * A boxed Long of 10.
     */
    public static final Long defaultLimit = 10L;
}
