/*
 * Robolectric tests that start MainActivity from the package's launcher intent, then check its
 * WebView settings, its cache mode under changing connectivity, its progress bar, pull-to-refresh
 * and link handling. Each test calls launch, which fills the shared activity and web fields, and
 * connectivity is changed through the shadow ConnectivityManager.
 */
package example.theodoo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    Context app = RuntimeEnvironment.getApplication();
    ConnectivityManager net = app.getSystemService(ConnectivityManager.class);
    MainActivity activity;
    WebView web;

    // Starts the app through its launcher entry.
    void launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage("example.theodoo");
        // Fails early if the launcher entry resolves to another activity.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        web = activity.findViewById(R.id.myWebView);
    }

    @Test
    public void startLoadsThePortalOnline() {
        launch();
        assertEquals("https://portal.example/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_DEFAULT, web.getSettings().getCacheMode());
        assertTrue(activity.findViewById(R.id.ProgressBar).isShown());
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void offlineStartLoadsFromTheCache() {
        // A null active network makes the shadow report offline; it is set before launch because
        // the cache mode is checked right after start.
        shadowOf(net).setActiveNetworkInfo(null);
        launch();
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web.getSettings().getCacheMode());
    }

    @Test
    public void pageProgressFillsTheBar() {
        launch();
        // Drives the activity's chrome client directly; 42 should become the bar's progress out of
        // 100.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 42);
        ProgressBar bar = activity.findViewById(R.id.ProgressBar);
        assertEquals(42, bar.getProgress());
        assertEquals(100, bar.getMax());
    }

    @Test
    public void pullToRefreshReloadsOnlyWhileRefreshing() {
        // Keeps the default online network so it can be restored after an offline start.
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        launch();
        shadowOf(net).setActiveNetworkInfo(online);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        // SwipeRefreshLayout has no getter for its listener, so the private field is read.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipe, "mListener");
        // While refreshing, onRefresh should reload once, stop refreshing and return to
        // LOAD_DEFAULT now that the network is back.
        swipe.setRefreshing(true);
        listener.onRefresh();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertFalse(swipe.isRefreshing());
        assertEquals(WebSettings.LOAD_DEFAULT, web.getSettings().getCacheMode());
        // Refreshing is now off, so this call must not reload again.
        listener.onRefresh();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void linksStayInTheWebView() {
        launch();
        // False means the WebView loads the link itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://portal.example/web"));
    }
}
