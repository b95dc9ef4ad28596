package com.elrobex.mobilebanking.digibank.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elrobex.mobilebanking.digibank.CreatePinActivity;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;

import e.b_2;
import e.d_2;
import e.l;

public class RequestExecutor {

    public static void execute(b_2<String> pendingRequest, Context context, ProgressDialog dialog) {
        dialog.show();
        pendingRequest.b().a(new d_2<String>() {
            @Override
            public void a(b_2<String> call, l<String> response) {
                dialog.dismiss();

                String resp = response.b() == null ? "NULL Response" : response.b().toString();
                boolean isSuccess = false;
                try {
                    isSuccess = ApiUtils.handleErrorResponse(resp, context) && response.a();

                    if (!isSuccess) {
                        Toast.makeText(context, response.c().toString(), Toast.LENGTH_LONG).show();
                    } else {
                        Intent data = new Intent();
                        ((CreatePinActivity) context).setResult(Activity.RESULT_OK, data);
                        data.putExtra("json", resp);
                        ((CreatePinActivity) context).finish();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void a(b_2<String> call, Throwable t) {
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
    }
}
