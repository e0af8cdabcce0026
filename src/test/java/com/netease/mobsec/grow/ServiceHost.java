/*
 * Fakes a system service that the code under test binds to under Robolectric. It installs the
 * service's package, registers a Binder for an intent, and runs calls on a worker thread while
 * pumping the main looper. Tests set up the package and binder first, then make the call through
 * callOffMainThread.
 */
package com.netease.mobsec.grow;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

// Plays the phone's side of a bound service. The hidden names read "" in this build,
// so the service's package, action and class are all "".
final class ServiceHost {
    private ServiceHost() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void installServicePackage(int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = "";
        // The flags go on applicationInfo, where FLAG_SYSTEM separates a system package from an
        // ordinary one in DeviceIdHelperTest.
        info.setLongVersionCode(1);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "";
        info.applicationInfo.flags = flags;
        // Installing again under the same package name replaces the earlier entry, which the flag
        // change in DeviceIdHelperTest relies on.
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    // The intent that names the service's component.
    static Intent componentIntent() {
        Intent intent = new Intent();
        // The registered intent must match the one the code under test binds with, so both action
        // and component are set.
        intent.setAction("");
        intent.setComponent(new ComponentName("", ""));
        return intent;
    }

    // The intent that names the service's action and package.
    static Intent packageIntent() {
        Intent intent = new Intent("");
        intent.setPackage("");
        return intent;
    }

    // Binds the intent to a binder whose transaction `idCode` answers `id` and every other one true.
    static void serve(Intent intent, final int idCode, final String id) {
        Binder binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Each reply starts with the no-exception header that the caller's readException
                // expects before the payload.
                reply.writeNoException();
                // For example, serve(intent, 3, id) answers transaction 3 with the string and
                // transactions 1, 2 or any other with the int 1.
                if (code == idCode) {
                    reply.writeString(id);
                } else {
                    reply.writeInt(1);
                }
                // Returning true marks every transaction as handled.
                return true;
            }
        };
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName("", ""), binder);
    }

    // Runs the call on a worker thread, as the jobs ask, while the main looper connects the service.
    static <T> T callOffMainThread(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        // Gives the worker ten seconds. If it is still running after that, the loop ends and
        // task.get waits one more second before throwing TimeoutException.
        long deadline = System.currentTimeMillis() + 10000;
        while (!task.isDone() && System.currentTimeMillis() < deadline) {
            // Runs the main-thread work queued so far, including the service connection the worker
            // is waiting for.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A failure inside the call comes out as ExecutionException, with the original exception
        // as its cause.
        return task.get(1, TimeUnit.SECONDS);
    }
}
