/*
 * Stand-in, not a real SDK: one plain ad network, used by the AdFalcon and Inmobi providers and
 * by the Google and Facebook ad stand-ins. It serves no real ads. load() answers later on the
 * main looper, as a network would: it fails when a key it was given is null or blank, else it
 * loads. The ad is a plain coloured placeholder view; a full-screen ad shows it in a dialog.
 */
package adnetwork;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class NetworkAd {

    /** What the network reports; override what is needed. */
    public abstract static class Listener {
        public void onLoaded(NetworkAd ad) {
        }

        public void onFailed(NetworkAd ad, String reason) {
        }

        public void onClicked(NetworkAd ad) {
        }

        public void onShown(NetworkAd ad) {
        }

        public void onClosed(NetworkAd ad) {
        }
    }

    private final Context context;
    private final String label;
    private final String[] keys;
    private Listener listener;
    private boolean loaded, destroyed;
    private TextView view;

    /** label names the ad on its placeholder; keys are the network's ids for it (all needed). */
    public NetworkAd(Context context, String label, String... keys) {
        this.context = context;
        this.label = label;
        this.keys = keys;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                for (String key : keys) {
                    if (key == null || key.trim().isEmpty()) {
                        if (listener != null) listener.onFailed(NetworkAd.this, "missing ad key");
                        return;
                    }
                }
                loaded = true;
                if (listener != null) listener.onLoaded(NetworkAd.this);
            }
        });
    }

    public boolean isLoaded() {
        return loaded && !destroyed;
    }

    /** The placeholder; a tap on it is reported as a click. */
    public View getView() {
        if (view == null) {
            view = new TextView(context);
            view.setText("Ad · " + label);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.BLACK);
            view.setBackgroundColor(0xFFFFD54F);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !destroyed) listener.onClicked(NetworkAd.this);
                }
            });
        }
        return view;
    }

    /** Shows a loaded full-screen ad once; closing the dialog reports closed. */
    public boolean show() {
        if (!isLoaded()) {
            return false;
        }
        loaded = false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(getView());
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.onClosed(this);
        });
        dialog.show();
        if (listener != null) listener.onShown(this);
        return true;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }
}
