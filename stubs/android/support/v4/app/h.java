// Stand-in for the Android support library's Fragment (android.support.v4.app), under the short
// name the code uses. Built on the platform's android.app.Fragment: the framework's callbacks
// reach both the readable overrides and the short-named ones.
package android.support.v4.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class h extends android.app.Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        b(savedInstanceState);
    }

    // onCreate
    public void b(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    // onCreateView
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        a(view, savedInstanceState);
    }

    // onViewCreated
    public void a(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    // onActivityResult
    public void a(int requestCode, int resultCode, Intent data) {
    }

    // startActivityForResult
    public void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    // getString
    public final String a(int resId) {
        return getString(resId);
    }

    // getArguments
    public final Bundle h() {
        return getArguments();
    }

    // getContext
    public android.content.Context j() {
        return getContext();
    }

    // getActivity
    public final FragmentActivity k() {
        return (FragmentActivity) getActivity();
    }

    // getFragmentManager
    public final FragmentManager m() {
        return new FragmentManager(getFragmentManager());
    }

    // getLayoutInflater
    public final LayoutInflater p() {
        return getLayoutInflater();
    }

    // getView
    public View q() {
        return getView();
    }
}
