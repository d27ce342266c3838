// Stand-in for AppCompatActivity (a.a.a.c_2): the framework Activity, with its fragment manager
// handed out as the support one.
package a.a.a;

import a.j.a.i_2;

import android.app.Activity;

public class c_2 extends Activity {
    public i_2 getSupportFragmentManager() {
        return new i_2(getFragmentManager());
    }
}
