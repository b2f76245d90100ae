/*
 * Part of the stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, served only by
 * JitPack): the headless fragment that asks for permissions and hands each answer to the
 * emitter that waits for it.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.ObservableEmitter;

public class RxPermissionsFragment extends Fragment {

    private final Map<Integer, ObservableEmitter<Boolean>> mPending = new HashMap<>();
    private int mNextCode = 1;

    @SuppressWarnings("deprecation")
    void request(String[] permissions, ObservableEmitter<Boolean> emitter) {
        int code = mNextCode++;
        mPending.put(code, emitter);
        requestPermissions(permissions, code);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ObservableEmitter<Boolean> emitter = mPending.remove(requestCode);
        if (emitter == null) {
            return;
        }
        // An interrupted request comes back with no results and counts as refused.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        emitter.onNext(granted);
        emitter.onComplete();
    }
}
