package com.elrobex.mobilebanking.digibank;

import static org.junit.Assert.assertEquals;


import com.elrobex.mobilebanking.hansonmitra.R;

import org.junit.Test;

/** Activation, password and PIN, login, and the home screen's balance. */
public class LoginFlowTest extends AppTestBase {

    @Test
    public void activatedCustomerLogsInAndSeesBalance() {
        HomeActivity home = activateAndLogin();
        assertEquals("Rp. 10000000", balanceShown(home));
        assertEquals("Saldo Tabungan Anggota", text(home, R.id.saldoLabel));
    }
}
