/*
 * Sends a prepared request in the background while a progress dialog is shown. It then either
 * shows the error text in a toast or finishes the calling PIN-creation screen with the response
 * text as its result.
 */
package com.elrobex.mobilebanking.digibank.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elrobex.mobilebanking.digibank.CreatePinActivity;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestExecutor {

    public static void execute(Call<String> pendingRequest, Context context, ProgressDialog dialog) {
        dialog.show();
        // A Retrofit Call can run only once, so cloning it lets the same pendingRequest be sent
        // again later. On Android, enqueue delivers these callbacks on the main thread.
        pendingRequest.clone().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dialog.dismiss();

                String resp = response.body() == null ? "NULL Response" : response.body().toString();
                boolean isSuccess = false;
                try {
                    // Success needs both the app-level check on the body and a 2xx HTTP status.
                    // The body check runs first, so it is consulted even when the status failed.
                    isSuccess = ApiUtils.handleErrorResponse(resp, context) && response.isSuccessful();

                    if (!isSuccess) {
                        Toast.makeText(context, response.errorBody().string(), Toast.LENGTH_LONG).show();
                    } else {
                        // The response text goes back under the extra key json. The context must
                        // be a CreatePinActivity, or the cast throws and the catch below ignores
                        // it.
                        Intent data = new Intent();
                        ((CreatePinActivity) context).setResult(Activity.RESULT_OK, data);
                        data.putExtra("json", resp);
                        ((CreatePinActivity) context).finish();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
    }
}
