/*
 * Shows one web portal in a WebView with a page-load progress bar and pull-to-refresh. onCreate
 * binds the views and calls loadweb, which sets up the WebView and starts the first load. Both
 * loadweb and the refresh listener choose the cache mode from isNetworkAvailable, so a load made
 * while offline falls back to cached content.
 */
package example.theodoo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MainActivity extends AppCompatActivity {

    SwipeRefreshLayout mySwipeRefreshLayout;
    ProgressBar ProgressBarObj;

    private WebView myWebViewObj;

    String URL = "https://portal.example/";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // SwipeRefreshLayout
        mySwipeRefreshLayout = findViewById(R.id.swipeRefresh);
        ProgressBarObj = findViewById(R.id.ProgressBar);
        // A maximum of 100 matches the 0 to 100 progress that WebChromeClient reports, so each
        // progress value maps straight onto the bar.
        ProgressBarObj.setMax(100);
        myWebViewObj = findViewById(R.id.myWebView);

        ProgressBarObj.setVisibility(View.VISIBLE);

        loadweb(); //WebView

        // Reload the WebView on pull-to-refresh
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(mySwipeRefreshLayout.isRefreshing()) {
                    // The cache mode is chosen again on every refresh because connectivity may
                    // have changed since loadweb ran: online gives LOAD_DEFAULT, offline gives
                    // LOAD_CACHE_ELSE_NETWORK.
                    myWebViewObj.getSettings().setCacheMode(isNetworkAvailable() ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    myWebViewObj.reload();
                    // The spinner is cleared as soon as reload() is issued, not when the page
                    // finishes loading.
                    mySwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }



    void loadweb() {

        // A plain WebViewClient keeps link navigation inside this WebView.
        myWebViewObj.setWebViewClient(new WebViewClient());

        myWebViewObj.getSettings().setJavaScriptEnabled(true);
        myWebViewObj.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 10 = 10,485,760 bytes, which is 10 MB.
        myWebViewObj.getSettings().setAppCacheMaxSize(1024 * 1024 * 10);
        myWebViewObj.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        myWebViewObj.getSettings().setAllowFileAccess(true);
        myWebViewObj.getSettings().setAppCacheEnabled(true);
        myWebViewObj.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // If there is no internet, load data from the cache
        if (!isNetworkAvailable()) {
            myWebViewObj.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        myWebViewObj.loadUrl(URL);


        myWebViewObj.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Each progress callback moves the bar to the current percentage.
                ProgressBarObj.setProgress(progress);
            }

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }
        });
    }




    private boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // Returns false both when there is no active network (null) and when one exists but is not
        // connected.
        return networkInfo != null && networkInfo.isConnected();
    }


}
