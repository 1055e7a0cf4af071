// Stand-in BLE devices, not real ones: puts one advertising stand-in of each kind nearby under Robolectric (test source).
package stubdevices;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in BLE devices (not real ones): puts one advertising device of each kind the app talks to
 * "nearby" under Robolectric: a BeeBird (type 7), an A108 (8), an A308 (10) and an A306 (12).
 * Bluetooth is switched on and the Bluetooth/location permissions granted, as on a phone where the
 * user allowed them. The LE scanner (Nordic scanner-compat path) holds their scan results; the
 * classic LE scan (FastBle, BluetoothAdapter.startLeScan) hears them every 200 ms while it runs
 * and they are not connected. The returned handles show and change each device's state.
 */
public final class StandInDevices {
    public final BeeBirdStandIn beeBird;
    public final A108StandIn a108;
    public final A308StandIn a308;
    public final A308StandIn a306;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean advertising = true;

    private StandInDevices(BluetoothAdapter adapter) {
        beeBird = new BeeBirdStandIn(adapter, "C0:11:22:33:44:07", "BeeBird-4407", "BB20260007");
        a108 = new A108StandIn(adapter, "C0:11:22:33:44:08", "A108-4408", 1080042);
        a308 = new A308StandIn(adapter, "C0:11:22:33:44:10", "A308-4410", 10, 3080042);
        a306 = new A308StandIn(adapter, "C0:11:22:33:44:12", "A306-4412", 12, 3060042);
    }

    public List<StandInDevice> all() {
        return Arrays.asList(beeBird, a108, a308, a306);
    }

    public static StandInDevices installNearby(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        ShadowBluetoothAdapter sa = shadowOf(adapter);
        sa.setEnabled(true);
        sa.setState(BluetoothAdapter.STATE_ON);
        StandInDevices devices = new StandInDevices(adapter);
        for (StandInDevice d : devices.all()) {
            shadowOf(adapter.getBluetoothLeScanner()).addScanResult(d.scanResult());
        }
        devices.advertise(sa);
        return devices;
    }

    /**
     * The classic LE scan: the adapter's set of scan callbacks is swapped for one that starts a
     * round of advertisements (every 200 ms) for each callback added by startLeScan, ending when
     * stopLeScan removes it. No scan, no pending work on the main looper.
     */
    private void advertise(ShadowBluetoothAdapter sa) {
        Set<BluetoothAdapter.LeScanCallback> listening = new HashSet<BluetoothAdapter.LeScanCallback>() {
            @Override
            public boolean add(BluetoothAdapter.LeScanCallback cb) {
                boolean added = super.add(cb);
                if (added) {
                    main.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!advertising || !contains(cb)) {
                                return;
                            }
                            for (StandInDevice d : all()) {
                                if (!d.isConnected()) {
                                    cb.onLeScan(d.getDevice(), -50, d.scanRecordBytes());
                                }
                            }
                            main.postDelayed(this, 200);
                        }
                    }, 100);
                }
                return added;
            }
        };
        for (BluetoothAdapter.LeScanCallback cb : sa.getLeScanCallbacks()) {
            listening.add(cb);
        }
        ReflectionHelpers.setField(sa, "leScanCallbacks", listening);
    }

    /** Stops advertising on the classic scan. */
    public void stop() {
        advertising = false;
    }
}
