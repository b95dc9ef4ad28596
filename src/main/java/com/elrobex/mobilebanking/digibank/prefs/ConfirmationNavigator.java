/*
 * Builds and launches the confirmation or receipt screen from JSON data. The caller configures the
 * title, type, selection and header through setters, then calls one of the start methods. Each
 * start method serializes the data into Intent extras and starts the screen for a result with
 * requestCode. The context is cast to Activity when launching, so it must be one.
 */
package com.elrobex.mobilebanking.digibank.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elrobex.mobilebanking.digibank.Activities.ReceiptActivity;
import com.elrobex.mobilebanking.digibank.KonfirmasiActivity;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfirmationNavigator {

    Context context;
    String title = "EXAMPLE BANK";
    String type = "Konfirm";
    String selection = "";
    String headerTitle = "";
    /**
     * Public so the calling Activity can change it and match it in its result handler.
     */
    public int requestCode = 101;
    String printable = "";

    public ConfirmationNavigator(Context context) {
        this.context = context;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Sends the array as JSON text together with the title and type, plus the selection under the
     * key centang and the header under titleHeader.
     */
    public void startList(JSONArray list_data) {
        String listDataStr = list_data.toString();
        Intent intent;
        // The type is compared with == against the literal Receipt. A match opens ReceiptActivity;
        // any other outcome opens KonfirmasiActivity.
        if(type == "Receipt") {
            intent = new Intent(context, ReceiptActivity.class);
        } else {
            intent = new Intent(context, KonfirmasiActivity.class);
        }
        intent.putExtra("list_data", listDataStr);
        intent.putExtra("title", title);
        intent.putExtra("type",type);
        intent.putExtra("centang", selection);
        intent.putExtra("titleHeader", headerTitle);

        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    /**
     * Always opens KonfirmasiActivity, whatever the type. Each amount is converted to its string
     * form, so amounts [1000, 2500] become the String array {"1000", "2500"}. If reading either
     * array throws, the list_data, list_amount and fee extras are all left out, but title, type
     * and print are still sent.
     */
    public void startListWithAmounts(JSONArray list_data,JSONArray list_amount, String fee ) {
        String listDataStr = list_data.toString();
        String [] listAmount = new String[list_amount.length()];
        Intent intent = new Intent(context, KonfirmasiActivity.class);
        try {
            JSONArray new_list_data = new JSONArray();
            for(int i=0;i<=list_data.length()-1;i++){
                new_list_data.put(list_data.get(i));
            }
            for(int i=0;i < list_amount.length();i++){
                listAmount[i] = list_amount.get(i).toString();
            }
            intent.putExtra("list_data", new_list_data.toString());
            intent.putExtra("list_amount", listAmount);
            intent.putExtra("fee", fee);
        } catch (Exception e) {
        }
        intent.putExtra("title", title);
        intent.putExtra("type",type);
        intent.putExtra("print", printable);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    /**
     * Flattens the object's top-level entries into an array of key/value objects with string
     * values and skips nested objects. For example, {"name":"A","fee":1000,"info":{}} yields
     * [{"key":"name","value":"A"},{"key":"fee","value":"1000"}]. If anything throws, list_data is
     * sent as an empty string.
     */
    public void startListFromObject(JSONObject object) {
        String json = "";
        try {
            JSONArray array = new JSONArray();
            Iterator<String> it = object.keys();
            while (it.hasNext()) {
                String key = it.next();
                JSONObject prop = new JSONObject();
                if (object.get(key) instanceof JSONObject) {
                    continue;
                } else {
                    prop.put("key", key);
                    prop.put("value", object.get(key).toString());
                }
                array.put(prop);
            }

            json = array.toString();
        } catch(Exception e){

        }

        Intent intent;
        if(type == "Receipt") {
            intent = new Intent(context, ReceiptActivity.class);
        } else {
            intent = new Intent(context, KonfirmasiActivity.class);
        }
        intent.putExtra("list_data", json);
        intent.putExtra("title", title);
        intent.putExtra("type",type);

        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }
}
