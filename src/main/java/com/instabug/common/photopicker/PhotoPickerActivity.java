package com.instabug.common.photopicker;

import Na.g0_2;

import Vd.i_2;
import Vd.l_2;
import Vd.n_2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.instabug.library.SdkInternalActivity;

import d.j_2;

/**
 * Activity that launches the system photo picker on creation and returns the picked Uri
 * as its result.
 */
public final class PhotoPickerActivity extends j_2 implements SdkInternalActivity {

    private f.c_2 pickMediaLauncher;

    private f.c_2 createPickMediaLauncher() {
        // Result callback that forwards the picked Uri to the activity.
        final class UriPickCallback implements f.b_2, i_2 {
            @Override
            public final Hd.c_2 a() {
                return new l_2(1, PhotoPickerActivity.this, PhotoPickerActivity.class, "onUriReady", "onUriReady(Landroid/net/Uri;)V", 0);
            }

            @Override
            public void b(Object obj) {
                onUriReady((Uri) obj);
            }

            public final void onUriReady(Uri uri) {
                PhotoPickerActivity.deliverUri(PhotoPickerActivity.this, uri);
            }

            @Override
            public final boolean equals(Object other) {
                if (other instanceof f.b_2 && (other instanceof i_2)) {
                    return n_2.a(a(), ((i_2) other).a());
                }
                return false;
            }

            @Override
            public final int hashCode() {
                return a().hashCode();
            }
        }
        return c2(new g.e_2(), new UriPickCallback());
    }

    private void returnPickedUri(Uri uri) {
        // -1 is RESULT_OK. The picked Uri goes back as the result intent's data, and the activity
        // finishes right away so the caller receives it.
        setResult(-1, new Intent().setData(uri));
        finish();
    }

    /**
     * Static bridge that lets the nested callback reach the private returnPickedUri.
     */
    public static final void deliverUri(PhotoPickerActivity activity, Uri uri) {
        activity.returnPickedUri(uri);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        g0_2.f(this);

        // The launcher is rebuilt and stored on every onCreate, before it is started below.
        f.c_2 launcher = createPickMediaLauncher();
        this.pickMediaLauncher = launcher;
        if (launcher == null) {
            n_2.t("pickMedia");
            launcher = null;
        }
        launcher.a(f.i_2.a(g.e_2.b_2.a));
    }
}
