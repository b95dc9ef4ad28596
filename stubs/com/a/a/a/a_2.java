// Stand-in for the Bluetooth receipt printer library com.a.a.a.a_2 (a device): connects only to
// the address of a device bonded with the default BluetoothAdapter, and keeps the bytes written
// to it, which printed() reads back.
package com.a.a.a;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.io.ByteArrayOutputStream;

public class a_2 {
    private static String connected;
    private static final ByteArrayOutputStream written = new ByteArrayOutputStream();

    // Connects to the bonded device with this address; false if there is none.
    public static boolean a(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null) {
            return false;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (address.equals(device.getAddress())) {
                connected = address;
                return true;
            }
        }
        return false;
    }

    // Resets the connection.
    public static void a() {
        connected = null;
    }

    // True when there is no connection to print on.
    public static boolean b() {
        return connected == null;
    }

    // Initialises the printer for a new receipt: the bytes kept so far are dropped.
    public static void f() {
        written.reset();
    }

    // Writes the first len bytes.
    public static void a(byte[] data, int len) {
        written.write(data, 0, len);
    }

    // Writes the text.
    public static void b(String text) {
        byte[] bytes = text.getBytes();
        written.write(bytes, 0, bytes.length);
    }

    // Ends the receipt: the stand-in has nothing buffered to flush.
    public static void g() {
    }

    // Disconnects.
    public static void d() {
        connected = null;
    }

    // The bytes written since the last f(), to read a printed receipt back.
    public static byte[] printed() {
        return written.toByteArray();
    }
}
