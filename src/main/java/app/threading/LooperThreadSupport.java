package app.threading;

import android.os.Looper;

import f4.c_2;
import f4.e_2;
import f4.g_2;
import f4.k_2;

public class LooperThreadSupport implements g_2 {

    @Override
    public k_2 a(c_2 eventBus) {
        return new e_2(eventBus, Looper.getMainLooper(), 10);
    }

    @Override
    public boolean b() {
        // True only on the thread that owns the main looper.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
