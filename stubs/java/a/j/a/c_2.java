// Stand-in for the support DialogFragment (a.j.a.c_2), over the framework DialogFragment; it is
// its own lifecycle owner.
package a.j.a;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public class c_2 extends DialogFragment implements LifecycleOwner {
    public final Lifecycle lifecycle = new Lifecycle();

    // isAdded
    public boolean L() {
        return isAdded();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return j1(savedInstanceState);
    }

    // onCreateDialog
    public Dialog j1(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    // show
    public void l1(i_2 manager, String tag) {
        show(manager.manager, tag);
    }

    // dismiss
    public void h1() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.moveTo(Lifecycle.State.CREATED);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycle.moveTo(Lifecycle.State.STARTED);
    }

    @Override
    public void onResume() {
        u0();
    }

    // onResume
    public void u0() {
        super.onResume();
        lifecycle.moveTo(Lifecycle.State.RESUMED);
    }

    @Override
    public void onPause() {
        lifecycle.moveTo(Lifecycle.State.STARTED);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycle.moveTo(Lifecycle.State.CREATED);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycle.moveTo(Lifecycle.State.DESTROYED);
        super.onDestroy();
    }

    // activity
    public Activity j() {
        return getActivity();
    }

    // resources
    public Resources B() {
        return getResources();
    }

    // context
    public Context p() {
        return getContext();
    }

    // getString
    public String G(int resId) {
        return getString(resId);
    }

    // lifecycle
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
