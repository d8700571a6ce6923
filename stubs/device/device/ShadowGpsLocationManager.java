// Stand-in for a device's LocationManager that still takes GpsStatus listeners from an app with an old target.
package device;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import android.location.GpsStatus;
import android.location.LocationManager;

@Implements(LocationManager.class)
public class ShadowGpsLocationManager extends ShadowLocationManager {

	private final List<GpsStatus.Listener> mGpsStatusListeners = new ArrayList<GpsStatus.Listener>();

	@Implementation
	@Override
	protected boolean addGpsStatusListener(GpsStatus.Listener iListener) {
		// A listener added twice is kept and told twice, where LocationManager keeps a listener
		// once.
		mGpsStatusListeners.add(iListener);
		return true;
	}

	@Implementation
	@Override
	protected void removeGpsStatusListener(GpsStatus.Listener iListener) {
		mGpsStatusListeners.remove(iListener);
	}

	@Override
	public List<GpsStatus.Listener> getGpsStatusListeners() {
		return new ArrayList<GpsStatus.Listener>(mGpsStatusListeners);
	}
}
