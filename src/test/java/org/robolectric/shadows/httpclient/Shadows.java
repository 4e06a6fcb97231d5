package org.robolectric.shadows.httpclient;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

/**
 * Takes the place of the shadows-httpclient jar's provider, which was built for an older
 * Robolectric and fails at teardown: it registers the shadow that lets FakeHttp answer
 * DefaultHttpClient.
 */
public class Shadows implements ShadowProvider {
	@Override
	public void reset(ClassTracker classTracker) {
		// Runs between tests, so one test's FakeHttp state does not carry into the next.
		ShadowDefaultRequestDirector.reset();
	}

	@Override
	public String[] getProvidedPackageNames() {
		// Robolectric instruments only these packages, so DefaultRequestDirector must lie inside
		// one of them to be shadowed.
		return new String[] { "org.apache.http.impl.client" };
	}

	@Override
	public Collection<Map.Entry<String, String>> getShadows() {
		return Collections.<Map.Entry<String, String>>singletonList(new AbstractMap.SimpleEntry<String, String>(
				"org.apache.http.impl.client.DefaultRequestDirector", ShadowDefaultRequestDirector.class.getName()));
	}
}
