package com.elrobex.mobilebanking.digibank;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.elrobex.mobilebanking.hansonmitra.R;

import org.junit.Test;

/** Jobs 4, 5, 7 and 8: activation, password and PIN, login, and the home screen's balance. */
public class LoginFlowTest extends AppTestBase {

    @Test
    public void activatedCustomerLogsInAndSeesBalance() {
        HomeActivity home = activateAndLogin();
        assertEquals("Rp. 10000000", balanceShown(home));
        assertEquals("Saldo Tabungan Anggota", ((TextView) home.findViewById(R.id.saldoLabel)).getText().toString());
    }
}
